package com.dralaro.smart_agriculture.beans;

/**
 * A news / activity item ({@code result[]} of DongTaiAPI). {@code releaseDate} is text like
 * "yyyy-MM-dd HH:mm". {@code tag} is local: true marks the "loading more" placeholder row.
 */
public class DongTaiBean {
	private String key;
	private String title;
	/** relative to the portal base */
	private String titleImageUrl;
	/** "yyyy-MM-dd HH:mm" */
	private String releaseDate;
	/** local: the "loading more" placeholder row */
	private boolean tag;

	public DongTaiBean() {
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

	public String getReleaseDate() {
		return releaseDate;
	}

	public boolean isTag() {
		return tag;
	}
}
