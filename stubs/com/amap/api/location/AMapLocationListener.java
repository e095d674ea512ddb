// Stand-in for the AMap location SDK: receives fixes (or errors) from the location client.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
