// Stand-in for AMap's web-service SDK: a geocoding request (a place or district name, and a city code or adcode or "").
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String name, city;

	public GeocodeQuery(String locationName, String city) {
		this.name = locationName;
		this.city = city;
	}
}
