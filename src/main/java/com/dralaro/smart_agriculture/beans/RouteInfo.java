package com.dralaro.smart_agriculture.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One route (day) of a trip: {@code guides[].routes[]}. Serializable because it is saved and
 * passed inside GuideInfo.
 */
public class RouteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private List<UnitInfo> units;

	public RouteInfo() {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<UnitInfo> getUnits() {
		return units;
	}
}
