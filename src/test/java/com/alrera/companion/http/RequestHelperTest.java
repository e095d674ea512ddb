/*
 * Checks that FxdRequestUtils.Request shows a progress dialog, runs the loader off the main thread
 * and passes its value to onResult. It also checks that an HttpException, JSONException or
 * CPNException from the loader hides the dialog, shows a matching toast and passes null. A helper
 * runs one request and blocks until onResult has fired.
 */
package com.alrera.companion.http;

import static com.alrera.companion.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.activity.HistorySearchActivity;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
	private BaseActivity activity;
	/**
	 * Slot 0 is what onResult got, with null stored as the string "null" so the wait can tell it
	 * from no answer yet; slot 1 is the thread that ran toLoading.
	 */
	private final Object[] got = new Object[2];

	@Before
	public void setUp() {
		backend.BackendServer.start();
		activity = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
	}

	/**
	 * fail must be null, an HttpException, a JSONException or a CPNException; any other Exception
	 * would fail the last cast inside the loader.
	 */
	private Dialog request(Exception fail) {
		// Reset so that a value left by an earlier case cannot end the wait early.
		got[0] = got[1] = null;
		new FxdRequestUtils(activity).Request(String.class, new FxdRequestUtils.onLoadintListenr<String>() {
			public String toLoading() throws HttpException, JSONException, CPNException {
				got[1] = Thread.currentThread();
				if (fail instanceof HttpException) throw (HttpException) fail;
				if (fail instanceof JSONException) throw (JSONException) fail;
				if (fail != null) throw (CPNException) fail;
				return "loaded";
			}

			public void onResult(String result) {
				got[0] = result == null ? "null" : result;
			}
		});
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> got[0] != null);
		assertFalse(progress.isShowing());
		return progress;
	}

	@Test
	public void resultReachesCallerAfterBackgroundLoad() {
		request(null);
		assertEquals("loaded", got[0]);
		assertNotSame(Looper.getMainLooper().getThread(), got[1]);
	}

	@Test
	public void failuresAreToldToTheUserAndGiveNull() {
		Object[][] cases = { { new HttpException(0, "down"), "网络异常，请稍后重试" },
				{ new JSONException("bad"), "数据解析异常" }, { new CPNException("40002"), "请求失败：40002" } };
		for (Object[] c : cases) {
			request((Exception) c[0]);
			assertEquals("null", got[0]);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
