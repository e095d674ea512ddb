// Stand-in for AMap's web-service geocoding: looks names and points up in Places, answers on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main looper from the fixed Places list instead of AMap's web service: an exact
 * place name comes first, else a district's mean point, and reverse geocoding names the nearest
 * place only within the radius.
 */
public class GeocodeSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
		listener = l;
	}

	// a place of that name, else the centre (mean) of the district of that name
	public void getFromLocationNameAsyn(GeocodeQuery q) {
		final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		List<Places.Place> ps = Places.in(q.city);
		for (Places.Place p : ps)
			if (p.name.equals(q.name)) {
				list.add(new GeocodeAddress(new LatLonPoint(p.lat, p.lng), p.address()));
				break;
			}
		double la = 0, lo = 0;
		int n = 0;
		for (Places.Place p : ps)
			if (list.isEmpty() && p.district.equals(q.name)) {
				la += p.lat;
				lo += p.lng;
				n++;
			}
		if (n > 0)
			list.add(new GeocodeAddress(new LatLonPoint(la / n, lo / n), Places.CITY + q.name));
		main.post(new Runnable() {
			public void run() {
				listener.onGeocodeSearched(new GeocodeResult(list), 0);
			}
		});
	}

	public void getFromLocationAsyn(RegeocodeQuery q) {
		double lat = q.point.getLatitude(), lng = q.point.getLongitude();
		final RegeocodeResult r = new RegeocodeResult(new RegeocodeAddress(Places.nearest(lat, lng).address(lat, lng, q.radius)));
		main.post(new Runnable() {
			public void run() {
				listener.onRegeocodeSearched(r, 0);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}
}
