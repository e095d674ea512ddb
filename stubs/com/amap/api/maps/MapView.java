// Stand-in for the AMap map SDK: the map renderer's view, drawing markers and lines on a plain background.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends View {
	private final AMap map = new AMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Lifecycle calls do nothing here; AMap's MapView uses them to create and free its map.
	 */
	public void onCreate(Bundle state) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle out) {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		map.touch(e);
		return true;
	}

	@Override
	protected void onDraw(Canvas c) {
		c.drawColor(0xFFF2EFE9);
		for (Polyline l : map.lines)
			l.draw(c);
		for (Marker m : map.markers)
			m.draw(c);
	}
}
