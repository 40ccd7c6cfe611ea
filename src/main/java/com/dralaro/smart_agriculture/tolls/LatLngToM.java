package com.dralaro.smart_agriculture.tolls;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Distance between two positions.
 */
public class LatLngToM {
	/** mean Earth radius in km */
	private static final double EARTH_RADIUS_KM = 6371.0088;

	public LatLngToM() {
	}

	/**
	 * The great-circle (haversine) distance between (lat1, lng1) and (lat2, lng2), in degrees, as
	 * kilometres with two decimals, e.g. "12.35". The text is a plain decimal number, the same in
	 * every locale, so it can be shown as-is and read back with Double.parseDouble.
	 */
	public String gps2String(double lat1, double lng1, double lat2, double lng2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dPhi = Math.toRadians(lat2 - lat1);
		double dLambda = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
				+ Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
		double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
		return new BigDecimal(km).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
