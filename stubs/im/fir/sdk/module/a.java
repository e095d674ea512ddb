// Stand-in for the crash-report SDK's app info holder: version code, version name and package as JSON.
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
	public static String b;
	public static String c;
	public static String d;

	public static JSONObject a() throws JSONException {
		return new JSONObject().put("build", b).put("version", c).put("package", d);
	}
}
