// Stand-in for AMap's web-service SDK: one geocoding answer.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Holds only the point and the formatted address, unlike AMap's fuller geocode answer.
 */
public class GeocodeAddress {
	private final LatLonPoint point;
	private final String address;

	GeocodeAddress(LatLonPoint point, String address) {
		this.point = point;
		this.address = address;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getFormatAddress() {
		return address;
	}
}
