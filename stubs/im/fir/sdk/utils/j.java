// Stand-in for the crash-report SDK's JSON helper: turns a Bundle or Map into a JSONObject.
package im.fir.sdk.utils;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class j {
	static JSONObject a(Bundle bundle) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : bundle.keySet()) o.put(key, bundle.get(key));
		return o;
	}

	static JSONObject a(Map map) throws JSONException {
		JSONObject o = new JSONObject();
		for (Object en : map.entrySet()) o.put(String.valueOf(((Map.Entry) en).getKey()), ((Map.Entry) en).getValue());
		return o;
	}
}
