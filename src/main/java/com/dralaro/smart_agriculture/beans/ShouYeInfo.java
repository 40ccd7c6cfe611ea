/*
 * Plain holder of five String fields with one getter and one setter each; nothing is validated and
 * every field starts as null.
 */
package com.dralaro.smart_agriculture.beans;

public class ShouYeInfo {
	private String KEYWORDS;
	private String ENTITY_URL;
	private String TITLE_IMAGE_URL;
	private String INFOSUMMARY;
	private String TITLE;

	public String getKEYWORDS() {
		return KEYWORDS;
	}

	/**
	 * The parameter name differs from the field only in the case of its first letter, so the bare
	 * name on the left resolves to the field and no "this" is needed.
	 */
	public void setKEYWORDS(String kEYWORDS) {
		KEYWORDS = kEYWORDS;
	}

	public String getENTITY_URL() {
		return ENTITY_URL;
	}

	public void setENTITY_URL(String eNTITY_URL) {
		ENTITY_URL = eNTITY_URL;
	}

	public String getTITLE_IMAGE_URL() {
		return TITLE_IMAGE_URL;
	}

	public void setTITLE_IMAGE_URL(String tITLE_IMAGE_URL) {
		TITLE_IMAGE_URL = tITLE_IMAGE_URL;
	}

	public String getINFOSUMMARY() {
		return INFOSUMMARY;
	}

	public void setINFOSUMMARY(String iNFOSUMMARY) {
		INFOSUMMARY = iNFOSUMMARY;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

}
