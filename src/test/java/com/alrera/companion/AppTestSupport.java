package com.alrera.companion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.alrera.companion.view.ToastDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared steps of the Robolectric tests: waiting for background work, the backend stand-in, login state. */
public class AppTestSupport {

	/** Runs the main looper until the condition holds (background threads finish meanwhile). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in 10 s");
	}

	/** The text of the message dialog in front, or null when none shows. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ToastDialog && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.info)).getText().toString() : null;
	}

	/** A form POST to the backend stand-in, as the app sends it; returns the answer. */
	public static String post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(backend.BackendServer.start() + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The state a login leaves: logged in as phone, guide pages and guide overlay already seen. */
	public static void loggedIn(Context context, String phone, String name) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
				.putString("phone", phone).putString("username", name).putInt("versionCode", 5)
				.putBoolean("firstLogin", false).commit();
	}
}
