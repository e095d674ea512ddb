// Stand-in for the crash-report SDK's device helper: network check and device info as JSON.
package im.fir.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class m {
	static boolean a(Context context) {
		NetworkInfo n = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return n != null && n.isConnected();
	}

	static JSONObject c(Context context) throws JSONException {
		return new JSONObject().put("manufacturer", Build.MANUFACTURER).put("brand", Build.BRAND).put("model", Build.MODEL)
				.put("os_version", Build.VERSION.RELEASE).put("sdk_int", Build.VERSION.SDK_INT).put("locale", Locale.getDefault().toString());
	}
}
