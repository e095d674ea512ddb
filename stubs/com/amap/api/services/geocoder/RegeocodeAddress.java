// Stand-in for AMap's web-service SDK: a reverse-geocoding answer; the address is null when nothing is near.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String address;

	RegeocodeAddress(String address) {
		this.address = address;
	}

	public String getFormatAddress() {
		return address;
	}
}
