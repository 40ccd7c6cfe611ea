package com.dralaro.smart_agriculture.beans;

import java.io.Serializable;

/**
 * A supplier (company) from the portal. Gson fills the fields by name. Serializable because
 * GongYingShangActivity passes it to GYSMapActivity through an Intent extra.
 */
public class SourceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String title;
	/** relative to the portal base */
	private String titleImageUrl;
	private String companyAddress;
	/** contains Wugonghai/Lvse/Youji/Dilibiaozhi */
	private String companyHonor;
	private String contactPerson;
	/** comma-separated phone numbers */
	private String contactPhone;
	private String registeredCapital;
	private String infosummary;
	/** HTML */
	private String content;
	private String webUrl;
	/** decimal degrees as text, may be null */
	private String latitude;
	/** decimal degrees as text, may be null */
	private String longitude;

	public SourceInfo() {
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImageUrl() {
		return titleImageUrl;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCompanyHonor() {
		return companyHonor;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getRegisteredCapital() {
		return registeredCapital;
	}

	public String getInfosummary() {
		return infosummary;
	}

	public String getContent() {
		return content;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
