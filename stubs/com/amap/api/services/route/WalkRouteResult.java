// Stand-in for AMap's web-service SDK: a walking route result with one path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

/**
 * Always holds exactly one straight path between the two ends.
 */
public class WalkRouteResult {
	private final LatLonPoint start, target;
	private final List<WalkPath> paths;

	WalkRouteResult(LatLonPoint start, LatLonPoint target) {
		this.start = start;
		this.target = target;
		paths = Collections.singletonList(new WalkPath(start, target));
	}

	public List<WalkPath> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return start;
	}

	public LatLonPoint getTargetPos() {
		return target;
	}
}
