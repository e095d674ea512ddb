/*
 * Runs the trip check on the main looper. Start schedules check one INTERVAL ahead, and each run
 * asks the listener for a position and re-posts itself, so it repeats until stop removes it. The
 * listener answers by calling ComputeLlatLonPoint, which compares the straight-line distance to
 * the destination with the previous reading. Both listeners must be set before Start.
 */
package com.alrera.companion;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;

/**
 * 行程监测：开始后每隔 INTERVAL 毫秒取一次当前位置（setComputeLlatLonPoint，由 ComputeLlatLonPoint
 * 回答），每次留下一个足迹（addMarker）；与上一次相比离目的地没有更近，就发出警告（warning）。
 */
public class WarningHint {
	public static final long INTERVAL = 60 * 1000;
	private final LatLng end;
	/**
	 * Metres to end at the previous reading. It is seeded from start, so the first check compares
	 * against the starting point.
	 */
	private float lastDistance;
	private WarningListener warningListener;
	private DrawMarkerListener drawMarkerListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			warningListener.setComputeLlatLonPoint();
			handler.postDelayed(this, INTERVAL);
		}
	};

	public WarningHint(LatLng start, LatLng end) {
		this.end = end;
		lastDistance = distance(start);
	}

	public void setWarningListener(WarningListener listener) {
		warningListener = listener;
	}

	public void setDrawMarkerListener(DrawMarkerListener listener) {
		drawMarkerListener = listener;
	}

	public void Start() {
		handler.postDelayed(check, INTERVAL);
	}

	public void stop() {
		handler.removeCallbacks(check);
	}

	/** 当前位置：留下足迹，离目的地没有更近时警告 */
	public void ComputeLlatLonPoint(LatLng now) {
		drawMarkerListener.addMarker();
		float distance = distance(now);
		// An equal distance also warns: 500 m followed by 500 m means no progress and warns, while
		// 500 m followed by 480 m does not.
		if (distance >= lastDistance) {
			warningListener.warning();
		}
		lastDistance = distance;
	}

	private float distance(LatLng from) {
		float[] results = new float[1];
		// distanceBetween writes the distance in metres into results[0].
		Location.distanceBetween(from.latitude, from.longitude, end.latitude, end.longitude, results);
		return results[0];
	}

	public interface WarningListener {
		void warning();

		void setComputeLlatLonPoint();
	}

	public interface DrawMarkerListener {
		void addMarker();
	}
}
