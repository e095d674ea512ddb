// Stand-in for the AMap location SDK: the device's GPS via Android's LocationManager, fixes named from Places.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
	private static final String GPS = LocationManager.GPS_PROVIDER;
	private final LocationManager lm;
	private final Handler main = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option;
	private final LocationListener gps = new LocationListener() {
		public void onLocationChanged(Location l) {
			report(l);
		}
	};

	public AMapLocationClient(Context context) {
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener l) {
		listener = l;
	}

	/**
	 * The option is stored but never read, so its mode changes nothing and GPS is asked for
	 * updates at most every 2 seconds whatever it says, whereas AMap's client applies these
	 * settings.
	 */
	public void setLocationOption(AMapLocationClientOption o) {
		option = o;
	}

	// the last known fix and errors are posted; later fixes come from the LocationManager on the main looper
	public void startLocation() {
		Location last = null;
		boolean ok;
		try {
			ok = lm.isProviderEnabled(GPS);
			if (ok) {
				lm.requestLocationUpdates(GPS, 2000, 0, gps, Looper.getMainLooper());
				last = lm.getLastKnownLocation(GPS);
			}
		} catch (SecurityException e) {
			ok = false;
		}
		final Location first = last;
		final boolean failed = !ok;
		if (failed || first != null)
			main.post(new Runnable() {
				public void run() {
					if (failed)
						listener.onLocationChanged(new AMapLocation(12, "缺少定位权限或定位开关未打开"));
					else
						report(first);
				}
			});
	}

	private void report(Location l) {
		AMapLocation a = new AMapLocation(l);
		Places.Place p = Places.nearest(l.getLatitude(), l.getLongitude());
		a.address = p.address(l.getLatitude(), l.getLongitude(), Places.NEAR);
		a.cityCode = p.cityCode;
		listener.onLocationChanged(a);
	}

	public void stopLocation() {
		lm.removeUpdates(gps);
	}

	public void onDestroy() {
		lm.removeUpdates(gps);
	}
}
