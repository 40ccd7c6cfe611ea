/*
 * Carries one message's key, title and release date; the fields have getters only, with no
 * setters.
 */
package com.dralaro.smart_agriculture.beans;

/**
 * A message ({@code result[]} of XiaoXiAPI).
 */
public class XiaoXiInfo {
	private String key;
	private String title;
	private String releaseDate;

	public XiaoXiInfo() {
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getReleaseDate() {
		return releaseDate;
	}
}
