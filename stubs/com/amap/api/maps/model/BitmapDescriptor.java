// Stand-in for the AMap map SDK: a marker icon, held as a drawable resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
