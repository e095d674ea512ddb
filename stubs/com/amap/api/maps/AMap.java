// Stand-in for the AMap map SDK: the map renderer's state (camera, markers, lines) in Web Mercator, 256*2^zoom px per world.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

public final class AMap {
	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final UiSettings ui = new UiSettings();
	private final HashMap<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
	final ArrayList<Marker> markers = new ArrayList<Marker>();
	final ArrayList<Polyline> lines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private LocationSource source;
	private Location myLocation;
	private OnCameraChangeListener cameraListener;
	private OnMapTouchListener touchListener;
	private OnMarkerDragListener dragListener;
	private float lastX, lastY;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return ui;
	}

	public void animateCamera(CameraUpdate u) {
		animateCamera(u, 0, null);
	}

	/**
	 * Unlike AMap, which animates over ms milliseconds, this stub jumps the camera at once and
	 * ignores ms; the finish callback is still posted to the main looper, and onCancel is never
	 * called.
	 */
	public void animateCamera(CameraUpdate u, long ms, CancelableCallback cb) {
		camera = u.apply(camera);
		changed();
		finish(cb);
	}

	private void finish(final CancelableCallback cb) {
		final CameraPosition c = camera;
		main.post(new Runnable() {
			public void run() {
				if (cameraListener != null)
					cameraListener.onCameraChangeFinish(c);
				if (cb != null)
					cb.onFinish();
			}
		});
	}

	public Marker addMarker(MarkerOptions o) {
		Marker m = new Marker(this, o);
		markers.add(m);
		changed();
		return m;
	}

	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> list, boolean moveToCenter) {
		ArrayList<Marker> out = new ArrayList<Marker>();
		double la = 0, lo = 0;
		for (MarkerOptions o : list) {
			Marker m = addMarker(o);
			out.add(m);
			la += m.getPosition().latitude;
			lo += m.getPosition().longitude;
		}
		if (moveToCenter && !out.isEmpty())
			animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(la / out.size(), lo / out.size()), camera.zoom));
		return out;
	}

	public Polyline addPolyline(PolylineOptions o) {
		Polyline l = new Polyline(this, o);
		lines.add(l);
		changed();
		return l;
	}

	public void clear() {
		markers.clear();
		lines.clear();
		changed();
	}

	public void setLocationSource(LocationSource s) {
		source = s;
	}

	public void setMyLocationEnabled(boolean on) {
		if (!on) {
			source.deactivate();
			return;
		}
		source.activate(new LocationSource.OnLocationChangedListener() {
			public void onLocationChanged(Location l) {
				// The fix is kept, but MapView draws no location dot for it, unlike AMap, which
				// shows one when my-location is on.
				myLocation = l;
				changed();
			}
		});
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraListener = l;
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		touchListener = l;
	}

	/**
	 * The drag listener is stored but never called here, so markers cannot be dragged, unlike
	 * AMap.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		dragListener = l;
	}

	void touch(MotionEvent e) {
		if (touchListener != null)
			touchListener.onTouch(e);
		int a = e.getActionMasked();
		if (a == MotionEvent.ACTION_MOVE) {
			double s = scale();
			LatLng t = camera.target;
			LatLng n = new LatLng(lat(my(t.latitude) - (e.getY() - lastY) / s), lng(mx(t.longitude) - (e.getX() - lastX) / s));
			camera = new CameraPosition(n, camera.zoom, camera.tilt, camera.bearing);
			if (cameraListener != null)
				cameraListener.onCameraChange(camera);
			changed();
		} else if (a == MotionEvent.ACTION_UP)
			finish(null);
		lastX = e.getX();
		lastY = e.getY();
	}

	// the rest is for the stand-in's own classes
	public void changed() {
		view.postInvalidate();
	}

	public void detach(Object o, boolean toTop) {
		markers.remove(o);
		lines.remove(o);
		if (toTop)
			markers.add((Marker) o);
		changed();
	}

	public Bitmap icon(int resId) {
		if (!icons.containsKey(resId))
			icons.put(resId, BitmapFactory.decodeResource(view.getResources(), resId));
		return icons.get(resId);
	}

	public int[] viewSize() {
		return new int[] { view.getWidth(), view.getHeight() };
	}

	private double scale() {
		return 256 * Math.pow(2, camera.zoom);
	}

	public PointF toScreen(LatLng p) {
		double s = scale();
		LatLng t = camera.target;
		return new PointF((float) ((mx(p.longitude) - mx(t.longitude)) * s + view.getWidth() / 2f),
				(float) ((my(p.latitude) - my(t.latitude)) * s + view.getHeight() / 2f));
	}

	public LatLng fromScreen(float x, float y) {
		double s = scale();
		LatLng t = camera.target;
		return new LatLng(lat(my(t.latitude) + (y - view.getHeight() / 2f) / s), lng(mx(t.longitude) + (x - view.getWidth() / 2f) / s));
	}

	public static double mx(double lng) {
		return (lng + 180) / 360;
	}

	public static double my(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	public static double lng(double x) {
		return x * 360 - 180;
	}

	public static double lat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition p);

		void onCameraChangeFinish(CameraPosition p);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent e);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker m);

		void onMarkerDrag(Marker m);

		void onMarkerDragEnd(Marker m);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location l);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}
}
