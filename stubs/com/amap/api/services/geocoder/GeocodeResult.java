// Stand-in for AMap's web-service SDK: the answers to a geocoding request (possibly none).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private final List<GeocodeAddress> list;

	GeocodeResult(List<GeocodeAddress> list) {
		this.list = list;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return list;
	}
}
