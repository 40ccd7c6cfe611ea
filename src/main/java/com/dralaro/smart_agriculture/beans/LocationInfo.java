package com.dralaro.smart_agriculture.beans;

/**
 * The device's current position, shared by the whole process. The location service writes each
 * fix here; lists, maps and API calls read it to measure distances and to send lat/lng. Until the
 * first fix both values are 0.
 */
public class LocationInfo {
	private static final LocationInfo INSTANCE = new LocationInfo();

	/** volatile: the service may write from another thread than the readers' */
	private volatile double lat;
	private volatile double lng;

	private LocationInfo() {
	}

	public static LocationInfo getInstance() {
		return INSTANCE;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
