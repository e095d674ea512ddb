// Stand-in for the AMap map SDK: how a marker is to be made (title, snippet and drag are not rendered here).
package com.amap.api.maps.model;

public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;
	float u = 0.5f, v = 1f;

	public MarkerOptions position(LatLng p) {
		position = p;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.u = u;
		this.v = v;
		return this;
	}

	public MarkerOptions title(String s) {
		return this;
	}

	public MarkerOptions snippet(String s) {
		return this;
	}

	public MarkerOptions draggable(boolean b) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor d) {
		icon = d;
		return this;
	}
}
