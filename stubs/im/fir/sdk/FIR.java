// Stand-in for the crash-report SDK's FIR entry class: app key and custom values sent with reports.
package im.fir.sdk;

import java.util.HashMap;
import java.util.Map;

public class FIR {
	public static String GENERAL_KEY = "";
	private static final HashMap<String, Object> CUSTOM = new HashMap<String, Object>();

	public static Map getCustomizeValue() {
		return CUSTOM;
	}
}
