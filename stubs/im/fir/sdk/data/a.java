// Stand-in for the crash-report SDK's HTTP client: POSTs a JSON entity to System property fir.crash_url on a new thread.
package im.fir.sdk.data;

import android.content.Context;

import im.fir.sdk.callback.FIRResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.StringEntity;

public class a {
	public static void a() {
	}

	public static void a(Context context, final StringEntity entity, final FIRResultCallback cb) {
		new Thread(new Runnable() {
			public void run() {
				cb.start();
				try {
					String url = System.getProperty("fir.crash_url");
					if (url == null || url.isEmpty()) {
						cb.onFailure("no crash service configured", 0);
						return;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					try (OutputStream os = conn.getOutputStream()) {
						entity.writeTo(os);
					}
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
						in.close();
					}
					conn.disconnect();
					if (status / 100 == 2) cb.onSuccess(body.toString("UTF-8"));
					else cb.onFailure(body.toString("UTF-8"), status);
				} catch (IOException e) {
					cb.onFailure(e.toString(), 0);
				} finally {
					cb.finish();
				}
			}
		}).start();
	}
}
