/*
 * Robolectric tests of companion-position pushes. A custom push message is broadcast while
 * MainActivity is in front, and the app should show a dialog. Confirming that dialog opens
 * LocationActivity, which puts a marker at the pushed position and then moves it to the account's
 * newest uploaded position on a timed refresh. Each test starts the backend, clears both static
 * foreground flags, logs a user in and sets up MainActivity. push() delivers and drains a message,
 * ok() confirms the latest dialog and raises the started LocationActivity, and assertMarker()
 * reads the marker by reflection. Time passes only as the Robolectric main looper is idled, with
 * waitFor covering fetches that finish in the background.
 */
package com.alrera.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alrera.companion.activity.LocationActivity;
import com.alrera.companion.bean.PushMessageBean;
import com.alrera.companion.utils.FastJsonUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** A push about a companion's position, shown on the map and followed. */
@RunWith(RobolectricTestRunner.class)
public class PushFollowTest {
	/**
	 * Rebuilt in every setUp, so each test starts with a freshly resumed MainActivity.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		backend.BackendServer.start();
		// These flags are static, so a value left by an earlier test in the same JVM would carry
		// over unless it is reset here.
		MainActivity.isForeground = false;
		LocationActivity.isForeground = false;
		AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "13800000001", "小王");
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Builds the push payload with coordinates as strings. For example, json("A", "1", "2") gives
	 * noticeTitle "A的位置", noticeSmallTitle "A出发了", type "开始" and both coordinates. A null lat
	 * drops the latitude and longitude keys altogether, which is the case
	 * pushWithoutPositionShowsUnknownError relies on.
	 */
	private static String json(String account, String lat, String lng) {
		return "{\"noticeTitle\":\"" + account + "的位置\",\"noticeSmallTitle\":\"" + account + "出发了\",\"account\":\"" + account
				+ "\",\"type\":\"开始\"" + (lat == null ? "" : ",\"latitude\":\"" + lat + "\",\"longitude\":\"" + lng + "\"") + "}";
	}

	// as the push service delivers a custom message
	private static void push(String json) {
		// The Intent carries the message action, the category and the JSON in EXTRA_EXTRA.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.addCategory("com.alrera.companion").putExtra(JPushInterface.EXTRA_EXTRA, json));
		// Draining the main looper runs the receiver, so any dialog the push raises already exists
		// when push() returns.
		shadowOf(Looper.getMainLooper()).idle();
	}


	// OK on the shown dialog of front; it goes to the background and the started LocationActivity comes up
	private static ActivityController<LocationActivity> ok(Activity front, ActivityController<?> c) {
		// This must be the dialog raised by the last push, since the latest dialog is the only one
		// checked.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(d.isShowing());
		Intent next = shadowOf(front).getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
		// The front activity is paused and stopped before the new one is set up, so only
		// LocationActivity is resumed afterwards.
		c.pause().stop();
		// Built from the Intent the click started, so the new activity gets the pushed extras.
		ActivityController<LocationActivity> loc = Robolectric.buildActivity(LocationActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return loc;
	}

	private static void assertMarker(LocationActivity a, double lat, double lng) throws Exception {
		// The private marker is read through reflection. Both coordinates must match within 1e-6
		// degrees.
		Field f = LocationActivity.class.getDeclaredField("locationMarker");
		f.setAccessible(true);
		LatLng p = ((Marker) f.get(a)).getPosition();
		assertNotNull(p);
		assertEquals(lat, p.latitude, 1e-6);
		assertEquals(lng, p.longitude, 1e-6);
	}

	@Test
	public void followCompanion() throws Exception {
		push(json("13900000001", "39.9263", "116.3891"));
		assertEquals("13900000001出发了", AppTestSupport.dialogText());
		LocationActivity loc = ok(main.get(), main).get();
		assertEquals("13900000001的位置", ((TextView) loc.findViewById(R.id.title)).getText().toString());
		assertMarker(loc, 39.9263, 116.3891);
		// Uploads a newer position for the followed account once LocationActivity is already
		// showing the pushed one.
		AppTestSupport.post("/applocationdata/insert.ph", "account", "13900000001", "type", "1", "latitude", "39.9340", "longitude", "116.4010");
		// At 19 simulated seconds the next refresh is still one second away, so the marker must
		// not move yet.
		ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
		// The real-time pause lets any background fetch come back, so the unchanged marker below
		// shows that no refresh ran, not just that an answer came late.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertMarker(loc, 39.9263, 116.3891);
		// One more second reaches the refresh, and the marker then follows the upload.
		refresh(loc, 1, 39.9340, 116.4010);
	}

	// seconds on to the next refresh, then the marker once its fetch in the background has come back
	private static void refresh(LocationActivity a, int seconds, double lat, double lng) {
		// Advances simulated time so the refresh fires, then polls until the background result has
		// moved the marker.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		AppTestSupport.waitFor(() -> {
			try {
				assertMarker(a, lat, lng);
				return true;
			} catch (Throwable e) {
				return false;
			}
		});
	}

	@Test
	public void newIntentFollowsTheNewAccount() throws Exception {
		push(json("13900000006", "39.9263", "116.3891"));
		ActivityController<LocationActivity> loc = ok(main.get(), main);
		// The new Intent carries a PushMessageBean parsed from the same JSON format, under the
		// "location" key that LocationActivity reads back.
		loc.newIntent(new Intent().putExtra("location", FastJsonUtils.getPerson(json("13900000007", "39.908722", "116.397499"), PushMessageBean.class)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13900000007的位置", ((TextView) loc.get().findViewById(R.id.title)).getText().toString());
		assertMarker(loc.get(), 39.908722, 116.397499);
		AppTestSupport.post("/applocationdata/insert.ph", "account", "13900000007", "type", "1", "latitude", "39.9340", "longitude", "116.4010");
		// A full 20 seconds later the marker follows the upload for account 007 and not 006, so
		// the refresh now tracks the account from the new Intent.
		refresh(loc.get(), 20, 39.9340, 116.4010);
	}

	@Test
	public void refreshGoesOnAfterAFailedFetchOrReverseGeocode() throws Exception {
		push(json("13900000008", "39.9263", "116.3891"));
		LocationActivity loc = ok(main.get(), main).get();
		// The first refresh finds no upload yet for this account and reports the failure as a
		// toast with code 40004.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		AppTestSupport.waitFor(() -> "请求失败：40004".equals(ShadowToast.getTextOfLatestToast())); // no upload yet
		AppTestSupport.post("/applocationdata/insert.ph", "account", "13900000008", "type", "1", "latitude", "39.9340", "longitude", "116.4010");
		Field f = LocationActivity.class.getDeclaredField("geocoderSearch");
		f.setAccessible(true);
		GeocodeSearch service = (GeocodeSearch) f.get(loc);
		boolean[] failed = { false };
		// Swaps in a GeocodeSearch whose first request reports error code 27 straight to the
		// activity. Later requests are passed on to the real service kept in service.
		f.set(loc, new GeocodeSearch(loc) {
			public void getFromLocationAsyn(RegeocodeQuery q) {
				if (failed[0]) {
					service.getFromLocationAsyn(q);
				} else {
					failed[0] = true; // the network fails once
					loc.onRegeocodeSearched(null, 27);
				}
			}
		});
		// The second refresh fetches the upload, but its reverse geocode fails. The asserts below
		// expect the network toast and the marker still at the pushed point.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		AppTestSupport.waitFor(() -> failed[0]);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertMarker(loc, 39.9263, 116.3891);
		// The following refresh geocodes normally, so refreshing has carried on after both
		// failures.
		refresh(loc, 20, 39.9340, 116.4010);
	}

	@Test
	public void pushIgnoredUntilMainInFront() {
		main.pause();
		// This may be null, and assertSame still compares it correctly, so the push while paused
		// must raise no dialog at all.
		Dialog before = ShadowDialog.getLatestDialog();
		push(json("13900000002", "39.908722", "116.397499"));
		assertSame(before, ShadowDialog.getLatestDialog());
		// Once MainActivity is resumed, the same push raises its dialog.
		main.resume();
		push(json("13900000002", "39.908722", "116.397499"));
		assertEquals("13900000002出发了", AppTestSupport.dialogText());
	}

	@Test
	public void locationInFrontShowsNoticeTitleAndOpensNewPosition() throws Exception {
		push(json("13900000003", "39.908722", "116.397499"));
		ActivityController<LocationActivity> loc = ok(main.get(), main);
		// Counting the shown dialogs proves that the push while LocationActivity is in front adds
		// exactly one dialog.
		int n = ShadowDialog.getShownDialogs().size();
		push(json("13900000004", "39.916345", "116.397155"));
		assertEquals(n + 1, ShadowDialog.getShownDialogs().size());
		// With LocationActivity in front the dialog shows the noticeTitle ("…的位置"), not the
		// noticeSmallTitle shown over MainActivity.
		assertEquals("13900000004的位置", AppTestSupport.dialogText());
		LocationActivity next = ok(loc.get(), loc).get();
		// The second LocationActivity is opened for the newly pushed account and its coordinates.
		assertEquals("13900000004", ((PushMessageBean) next.getIntent().getSerializableExtra("location")).getAccount());
		assertMarker(next, 39.916345, 116.397155);
	}

	@Test
	public void pushWithoutPositionShowsUnknownError() {
		push(json("13900000005", null, null));
		LocationActivity loc = ok(main.get(), main).get();
		// With no position in the payload, LocationActivity shows an error dialog, and confirming
		// it finishes the activity.
		assertEquals("未知异常", AppTestSupport.dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(loc.isFinishing());
	}
}
