/*
 * Holds a latitude and longitude as doubles. It shares its simple name with
 * android.location.Location, so imports must pick the right class.
 */
package com.alrera.companion.bean;

/**
 * 后台保存的最新位置
 */
public class Location {
	private double latitude, longitude;

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
}
