// Stand-in for the AMap map SDK: on-map controls, kept as flags (none are drawn).
package com.amap.api.maps;

public final class UiSettings {
	boolean myLocationButton = true, zoomControls = true;

	public void setMyLocationButtonEnabled(boolean b) {
		myLocationButton = b;
	}

	public void setZoomControlsEnabled(boolean b) {
		zoomControls = b;
	}
}
