// Stand-in for the AMap map SDK: a camera move (newLatLngZoom keeps the current tilt and bearing).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
	private final CameraPosition to;
	private final boolean keepTilt;

	CameraUpdate(CameraPosition to, boolean keepTilt) {
		this.to = to;
		this.keepTilt = keepTilt;
	}

	CameraPosition apply(CameraPosition now) {
		return keepTilt ? new CameraPosition(to.target, to.zoom, now.tilt, now.bearing) : to;
	}
}
