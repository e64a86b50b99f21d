package com.easemob.utils;

public class DistanceUtils {

	private static final double EARTH_RADIUS_KM = 6371.0;

	/**
	 * Great-circle distance between two points in km (haversine), rounded to two decimals for
	 * display.
	 */
	public static double distance2km(float lat1, float lng1, float lat2, float lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat2 - radLat1;
		double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
		return Math.round(km * 100) / 100.0;
	}
}
