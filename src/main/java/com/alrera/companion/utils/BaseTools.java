/*
 * Static helpers that check a phone number's format, network and GPS state, and report the display
 * size in pixels.
 */
package com.alrera.companion.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BaseTools {

	/** 大陆手机号：1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		// matches must fit the whole string: an 11-digit string starting with 1 passes, while 12
		// digits or any space fails. A null argument throws NullPointerException.
		return mobiles.matches("1\\d{10}");
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/** GPS 是否打开 */
	public static boolean isOPen(Context context) {
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static int getWindowsWidth(Activity activity) {
		// Reads the resources' display metrics in pixels, not the measured size of a view.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowsHeigh(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
