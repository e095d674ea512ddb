// Stand-in for AMap's web-service route planning: walking routes only, answered on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

/**
 * Plans walking routes only, each one straight path between the two ends, with the walk mode
 * ignored; the bus and drive callbacks are never called, unlike AMap's planner.
 */
public class RouteSearch {
	public static final int WalkDefault = 0;
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener l) {
		listener = l;
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery q) {
		final WalkRouteResult r = new WalkRouteResult(q.fromAndTo.from, q.fromAndTo.to);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onWalkRouteSearched(r, 0);
			}
		});
	}

	public static class FromAndTo {
		final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;
		final int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}
}
