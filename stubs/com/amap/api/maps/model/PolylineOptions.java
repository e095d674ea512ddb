// Stand-in for the AMap map SDK: how a line on the map is to be made.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xFF000000;
	float width = 10;

	public PolylineOptions add(LatLng... p) {
		Collections.addAll(points, p);
		return this;
	}

	public PolylineOptions color(int c) {
		color = c;
		return this;
	}

	public PolylineOptions width(float w) {
		width = w;
		return this;
	}
}
