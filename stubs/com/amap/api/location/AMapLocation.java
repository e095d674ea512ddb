// Stand-in for the AMap location SDK: a device fix plus address and city code, or an error (code 0 = fix).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
	int errorCode;
	String errorInfo = "success", address, cityCode;

	AMapLocation(Location l) {
		super(l);
	}

	AMapLocation(int errorCode, String errorInfo) {
		super(LocationManager.GPS_PROVIDER);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getAddress() {
		return address;
	}

	public String getCityCode() {
		return cityCode;
	}
}
