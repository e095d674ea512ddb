// Stand-in for AMap's web-service SDK: a walking path, here the straight line between its ends at 1.2 m/s.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.Arrays;
import java.util.List;

public class WalkPath {
	private final List<LatLonPoint> line;
	private final float distance;

	WalkPath(LatLonPoint from, LatLonPoint to) {
		line = Arrays.asList(from, to);
		distance = Places.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return Math.round(distance / 1.2);
	}

	public List<LatLonPoint> getPolyline() {
		return line;
	}
}
