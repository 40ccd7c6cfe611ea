package com.dralaro.smart_agriculture.beans;

/**
 * A recommended news article ({@code result[]} of ZiXunAPI).
 */
public class TuiJianZiXunInfo {
	private String title;
	/** relative to the portal base */
	private String titleImageUrl;
	/** the article key: the WebViewActivity "key" extra */
	private String infosummary;

	public TuiJianZiXunInfo() {
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImageUrl() {
		return titleImageUrl;
	}

	public String getInfosummary() {
		return infosummary;
	}
}
