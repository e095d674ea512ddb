// Stand-in for the AMap map SDK's walking-route overlay: the path as one line, and a camera fit to its ends.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * Draws the path as one polyline of fixed colour and width, without the start and end markers that
 * AMap's overlay adds.
 */
public class WalkRouteOverlay {
	private final AMap map;
	private final WalkPath path;
	private final LatLonPoint start, target;
	private Polyline line;

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.target = target;
	}

	public void addToMap() {
		PolylineOptions o = new PolylineOptions().color(0xFF3A8EE6).width(12);
		for (LatLonPoint p : path.getPolyline())
			o.add(new LatLng(p.getLatitude(), p.getLongitude()));
		line = map.addPolyline(o);
	}

	public void removeFromMap() {
		if (line != null)
			line.remove();
		line = null;
	}

	/**
	 * Unlike AMap, this fits only the start and target points, not the whole path. It steps down
	 * from zoom 19 until their span fits the view, and uses 15 when the view has no size yet.
	 */
	public void zoomToSpan() {
		double x1 = AMap.mx(start.getLongitude()), x2 = AMap.mx(target.getLongitude());
		double y1 = AMap.my(start.getLatitude()), y2 = AMap.my(target.getLatitude());
		int[] size = map.viewSize();
		int z = 19;
		if (size[0] == 0 || size[1] == 0)
			z = 15;
		else
			while (z > 0 && (Math.abs(x1 - x2) * 256 * (1 << z) > size[0] || Math.abs(y1 - y2) * 256 * (1 << z) > size[1]))
				z--;
		LatLng mid = new LatLng(AMap.lat((y1 + y2) / 2), AMap.lng((x1 + x2) / 2));
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mid, z, 0, 0)));
	}
}
