package com.dralaro.smart_agriculture.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A trip ({@code guides[]} of the trip API): its routes, each a list of units. {@code createdAt}
 * (the save time) and {@code tag} (the "loading more" placeholder row of the trip list) are set
 * locally. Serializable: it is passed through Intent extras and saved to a file as a whole, so its
 * RouteInfo and UnitInfo parts are Serializable too.
 */
public class GuideInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private List<RouteInfo> routes;
	/** local: when the trip was saved on the phone */
	private String createdAt;
	/** local: the "loading more" placeholder row */
	private boolean tag;

	public GuideInfo() {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<RouteInfo> getRoutes() {
		return routes;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public boolean isTag() {
		return tag;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
