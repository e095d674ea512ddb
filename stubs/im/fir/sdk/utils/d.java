// Stand-in for the crash-report SDK's count upload task: sends each file under filesDir/count.
package im.fir.sdk.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

final class d implements Runnable {
	final Context a_3;

	d(Context context) {
		a_3 = context;
	}

	public void run() {
		HashMap<String, String> counts = b.e(a_3);
		for (Map.Entry<String, String> en : counts.entrySet()) {
			try {
				im.fir.sdk.data.a.a(a_3, new StringEntity(en.getValue(), "utf-8"), new e(this, en.getKey()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
