// Stand-in for the AMap map SDK: a line the map renderer draws.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.amap.api.maps.AMap;

public final class Polyline {
	private final AMap map;
	private final PolylineOptions o;

	public Polyline(AMap map, PolylineOptions o) {
		this.map = map;
		this.o = o;
	}

	public void remove() {
		map.detach(this, false);
	}

	// called by the stand-in's MapView
	public void draw(Canvas c) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(o.color);
		p.setStrokeWidth(o.width);
		for (int i = 1; i < o.points.size(); i++) {
			PointF a = map.toScreen(o.points.get(i - 1)), b = map.toScreen(o.points.get(i));
			c.drawLine(a.x, a.y, b.x, b.y, p);
		}
	}
}
