// Stand-in for the crash-report SDK's count upload task: sends each file under filesDir/count.
package im.fir.sdk.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

final class d implements Runnable {
	final Context context;

	d(Context context) {
		this.context = context;
	}

	public void run() {
		HashMap<String, String> counts = b.e(context);
		for (Map.Entry<String, String> en : counts.entrySet()) {
			try {
				im.fir.sdk.data.a.a(context, new StringEntity(en.getValue(), "utf-8"), new e(this, en.getKey()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
