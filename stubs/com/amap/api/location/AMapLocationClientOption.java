// Stand-in for the AMap location SDK: client options (the mode is kept; the device GPS is used in every mode).
package com.amap.api.location;

public class AMapLocationClientOption {
	AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
		return this;
	}

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}
}
