// Stand-in for the AMap map SDK: a marker the map renderer draws at a place or at a fixed screen point.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.amap.api.maps.AMap;

public final class Marker {
	private final AMap map;
	private LatLng position;
	private BitmapDescriptor icon;
	private final float u, v;
	private boolean byPixels, perspective;
	private int px, py;
	private float angle;

	public Marker(AMap map, MarkerOptions o) {
		this.map = map;
		position = o.position;
		icon = o.icon;
		u = o.u;
		v = o.v;
	}

	public void setPosition(LatLng p) {
		position = p;
		byPixels = false;
		map.changed();
	}

	public LatLng getPosition() {
		return byPixels ? map.fromScreen(px, py) : position;
	}

	public void setPositionByPixels(int x, int y) {
		px = x;
		py = y;
		byPixels = true;
		map.changed();
	}

	public void setIcon(BitmapDescriptor d) {
		icon = d;
		map.changed();
	}

	public void destroy() {
		map.detach(this, false);
	}

	public void setToTop() {
		map.detach(this, true);
	}

	/**
	 * Perspective and rotation are stored, but draw ignores them, unlike AMap, which tilts and
	 * rotates the icon.
	 */
	public void setPerspective(boolean b) {
		perspective = b;
	}

	public void setRotateAngle(float a) {
		angle = a;
	}

	// called by the stand-in's MapView
	public void draw(Canvas c) {
		LatLng p = getPosition();
		Bitmap b = icon == null ? null : map.icon(icon.resId);
		if (p == null || b == null)
			return;
		PointF s = map.toScreen(p);
		c.drawBitmap(b, s.x - u * b.getWidth(), s.y - v * b.getHeight(), null);
	}
}
