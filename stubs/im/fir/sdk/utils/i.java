// Stand-in for the crash-report SDK's logger: android.util.Log under tag FIR.
package im.fir.sdk.utils;

import android.util.Log;

final class i {
	static void a(String tag, String msg) {
		Log.i("FIR", tag + ": " + msg);
	}

	static void a(String msg) {
		Log.i("FIR", msg);
	}

	static void b(String msg) {
		Log.d("FIR", msg);
	}

	static void c(String msg) {
		Log.e("FIR", msg);
	}
}
