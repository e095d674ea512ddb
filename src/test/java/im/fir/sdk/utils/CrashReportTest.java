/*
 * Tests the crash and count reporting paths against the stub backend. The first test checks the
 * request JSON built for each path and stores it under crashLog or count in the app's files dir.
 * It then expects the file to vanish after the next b.a(ctx) or b.b(ctx) call. The second test
 * feeds answers straight into the result callbacks and checks which answers remove the stored
 * file.
 */
package im.fir.sdk.utils;

import static com.alrera.companion.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private Context ctx;

	@Before
	public void setUp() {
		backend.BackendServer.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void crashAndCountFilesAreUploadedAndDeleted() throws Exception {
		// nanoTime keeps the id new on every run in this JVM; the stub backend keeps every crash
		// id it has seen and answers a repeat with an error.
		String id = "crash-" + System.nanoTime();
		Exception e = new IllegalStateException("boom");
		String json = b.a(ctx, e, id, 0);
		JSONObject o = new JSONObject(json), crash = o.getJSONObject("crash");
		assertEquals(id, o.getString("request_id"));
		assertEquals(e.toString(), crash.getString("title"));
		assertTrue(crash.getString("md5").matches("[0-9a-f]{32}"));
		assertTrue(crash.getString("stack").contains("boom\n\tat " + getClass().getName()));
		b.a(ctx.getFilesDir() + "/crashLog/", "crash1", json);
		File f = new File(ctx.getFilesDir(), "crashLog/crash1");
		assertTrue(f.exists());
		b.a(ctx);
		waitFor(() -> !f.exists());
		// Posting the same body again by hand must now be refused as a repeat, which shows the
		// stored crash reached the backend before its file was removed.
		HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("fir.crash_url")).openConnection();
		con.setDoOutput(true);
		con.getOutputStream().write(json.getBytes("UTF-8"));
		assertEquals("{\"errors\":\"request_id repeated\"}", new String(con.getInputStream().readAllBytes(), "UTF-8"));

		String rid = "count-" + System.nanoTime();
		String req = b.a(ctx, rid);
		o = new JSONObject(req);
		assertFalse(o.has("crash"));
		assertEquals(rid, o.getString("request_id"));
		assertEquals(ctx.getPackageName(), o.getJSONObject("app").getString("package"));
		b.a(ctx.getFilesDir() + "/count/", "c1", req);
		File c1 = new File(ctx.getFilesDir(), "count/c1");
		b.b(ctx);
		waitFor(() -> !c1.exists());
	}

	@Test
	public void answersDecideWhetherTheFileIsDeleted() throws Exception {
		String[] bodies = { "{\"status\":\"ok\"}", "{\"errors\":\"request_id repeated\"}", "404", "500", "501", "{\"status\":\"fail\"}" };
		boolean[] deleted = { true, true, true, true, false, false };
		// The first six files go under crashLog with a c callback, the next six under count with
		// an e callback; i % bodies.length gives both halves the same answers, e.g. file 10 gets
		// "501" and must be kept.
		File[] files = new File[bodies.length * 2];
		for (int i = 0; i < files.length; i++) {
			String dir = i < bodies.length ? "crashLog" : "count", name = "f" + i, body = bodies[i % bodies.length];
			b.a(ctx.getFilesDir() + "/" + dir + "/", name, "{}");
			files[i] = new File(ctx.getFilesDir(), dir + "/" + name);
			im.fir.sdk.callback.FIRResultCallback cb = i < bodies.length ? new c(ctx, name) : new e(new d(ctx), name);
			if (body.startsWith("{"))
				cb.onSuccess(body);
			else
				cb.onFailure("error", Integer.parseInt(body));
		}
		// Only the files expected to go are waited for; the loop after it then also checks that
		// the others are still there.
		waitFor(() -> {
			for (int i = 0; i < files.length; i++)
				if (deleted[i % bodies.length] && files[i].exists())
					return false;
			return true;
		});
		for (int i = 0; i < files.length; i++)
			assertEquals(files[i].getPath(), !deleted[i % bodies.length], files[i].exists());
	}
}
