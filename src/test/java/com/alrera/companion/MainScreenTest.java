/*
 * Robolectric tests of the main screen. Each test runs logged in, against the local backend, with
 * an empty search history. Location is faked through the shadow LocationManager: GPS is switched
 * on or off before the activity is built, and fix delivers a position and then idles the main
 * looper so listeners run. The map's camera target is read by reflection and compared within 30
 * metres. Gestures are raw MotionEvents sent to the map view, and screens a click would open are
 * built by hand from the recorded intent.
 */
package com.alrera.companion;

import static com.alrera.companion.AppTestSupport.dialogText;
import static com.alrera.companion.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrera.companion.activity.HistorySearchActivity;
import com.alrera.companion.bean.HistorySeachBean;
import com.alrera.companion.utils.HistorySearchUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/** My position and the map, finding a destination, search history, guide, exit and re-centre. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Package-private, so other tests in the package can place the user at the same point.
	 */
	static final double TIANANMEN_LAT = 39.908722, TIANANMEN_LNG = 116.397499;
	private Context app;

	@Before
	public void setUp() {
		// Started before any activity is built, so requests made during setup find a server.
		backend.BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		// Writes the preferences a finished login leaves, including firstLogin false, so the guide
		// overlay stays hidden unless a test sets that flag back.
		AppTestSupport.loggedIn(app, "13700000000", "Walker");
		// Clearing the stored history keeps each test independent of searches saved by earlier
		// ones.
		new HistorySearchUtils().clear();
	}

	static void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// simulateLocation hands the fix to listeners registered with the shadow LocationManager,
		// and idling the main looper then runs any work they posted.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		ShadowLooper.idleMainLooper();
	}

	/** The main screen with GPS on and a fix at Tiananmen. */
	static MainActivity mainWithFix() {
		// GPS must be enabled before the activity is built;
		// noLocationFixIsReportedAndTheTripCannotStart shows what happens when it is off.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		fix(TIANANMEN_LAT, TIANANMEN_LNG);
		return main;
	}

	static LatLng camera(Activity activity) throws Exception {
		// Reads AMap's private camera field by reflection, so these helpers depend on that field's
		// name and type.
		Field field = AMap.class.getDeclaredField("camera");
		field.setAccessible(true);
		return ((CameraPosition) field.get(((MapView) activity.findViewById(R.id.map)).getMap())).target;
	}

	static void assertNear(double lat, double lng, LatLng at) {
		float[] metres = new float[1];
		// Passes within 30 m, and the failure message reports the actual distance.
		Location.distanceBetween(lat, lng, at.latitude, at.longitude, metres);
		assertTrue(metres[0] + " m away", metres[0] < 30);
	}

	static void drag(View map, float fromY, float toY) {
		// Sends DOWN and then MOVE with no UP, so the gesture is still in progress and a test can
		// check state mid-drag; up finishes it.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, fromY, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, toY, 0));
	}

	static void up(View map) {
		// The UP event uses y 0 rather than the move's end point. Idling afterwards lets work
		// posted on release run before the test checks results.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 0, 0));
		ShadowLooper.idleMainLooper();
	}


	@Test
	public void fixCentresTheMapAndADragPicksADestinationNamedInTheHint() throws Exception {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View start = main.findViewById(R.id.start_trip);
		assertFalse(start.isEnabled());
		double lat = 39.9263, lng = 116.3891; // about 1.3 km from the nearest listed place
		fix(lat, lng);
		assertTrue(start.isEnabled());
		assertNear(lat, lng, camera(main));

		View map = main.findViewById(R.id.map);
		// Moving the finger from y 200 to y 100 pulls the map content up, which moves the view
		// south, so the camera latitude drops below the fix while the start button is disabled.
		drag(map, 200, 100);
		assertFalse("dragging disables the start", start.isEnabled());
		assertTrue("content follows the finger", camera(main).latitude < lat);
		up(map);
		assertTrue(start.isEnabled());
		// After release, the start button is enabled again and the search hint holds the district
		// name expected for the new centre.
		assertEquals("北京市东城区", ((EditText) main.findViewById(R.id.edt_search)).getHint().toString());

		// The re-centre button must bring the camera back near the last fix.
		main.findViewById(R.id.iv_tomylocation).performClick();
		assertNear(lat, lng, camera(main));
	}

	@Test
	public void searchListsTipsAndAPickedTipMovesTheMapAndIsRemembered() throws Exception {
		MainActivity main = mainWithFix();
		EditText search = main.findViewById(R.id.edt_search);
		ListView results = main.findViewById(R.id.search_resul);
		// Setting the text triggers the search, and idling the main looper lets the answer reach
		// the list before it is counted.
		search.setText("不存在");
		ShadowLooper.idleMainLooper();
		assertEquals(0, results.getAdapter().getCount());

		search.setText("北京");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_fl).getVisibility());
		int university = -1;
		// The university tip is found by name, so the test does not depend on where it sits among
		// the four tips.
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			if (((com.amap.api.services.help.Tip) results.getAdapter().getItem(i)).getName().equals("北京大学")) {
				university = i;
			}
		}
		assertEquals(4, results.getAdapter().getCount());
		// Picking the tip should move the camera to its point, hide the result panel and store it
		// as the newest history entry.
		results.performItemClick(null, university, university);
		ShadowLooper.idleMainLooper();
		assertNear(39.9869, 116.3059, camera(main));
		assertEquals(View.GONE, main.findViewById(R.id.search_fl).getVisibility());
		assertEquals("北京大学", new HistorySearchUtils().getHistorySearch().get(0).getName());
	}

	@Test
	public void historyKeepsTheTwentyNewestAndAPickMovesTheMap() throws Exception {
		// Saves 22 entries, the last being 颐和园. History keeps 20, newest first, so index 0 is 颐和园
		// (i = 21) and index 19 is i = 21 - 19 = 2, place2; place0 and place1 are dropped.
		for (int i = 0; i < 22; i++) {
			HistorySeachBean bean = new HistorySeachBean();
			bean.setName(i == 21 ? "颐和园" : "place" + i);
			bean.setAdcode("110108");
			bean.setDistrict("海淀区");
			HistorySearchUtils.saveHistory(bean);
		}
		MainActivity main = mainWithFix();
		main.findViewById(R.id.history_searche).performClick();
		// Under Robolectric, the main screen only records the start request, so the history screen
		// is built from that recorded intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		HistorySearchActivity history = Robolectric.buildActivity(HistorySearchActivity.class, open).setup().get();
		ListView list = history.findViewById(R.id.pb_listvew);
		// The history list gets its adapter only after loading, so the test waits for it while
		// idling the looper.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("颐和园", ((HistorySeachBean) list.getAdapter().getItem(0)).getName());
		assertEquals("place2", ((HistorySeachBean) list.getAdapter().getItem(19)).getName());
		List<HistorySeachBean> kept = new HistorySearchUtils().getHistorySearch();
		assertEquals("the oldest two are deleted", 20, kept.size());

		// Picking row 0 finishes the history screen, and its result intent is handed back to the
		// main screen through receiveResult.
		list.performItemClick(null, 0, 0);
		assertTrue(history.isFinishing());
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(history).getResultIntent());
		ShadowLooper.idleMainLooper();
		// The camera should end near the location expected for the picked entry.
		assertNear(39.9999, 116.2755, camera(main));

		// A second history screen, built without an intent, tests clearing: the list and storage
		// both end empty, and a second clear on the empty list must run without throwing.
		HistorySearchActivity again = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
		ListView listAgain = again.findViewById(R.id.pb_listvew);
		waitFor(() -> listAgain.getAdapter() != null);
		again.findViewById(R.id.tv_clear).performClick();
		assertEquals(0, listAgain.getAdapter().getCount());
		assertTrue(new HistorySearchUtils().getHistorySearch().isEmpty());
		again.findViewById(R.id.tv_clear).performClick();
	}

	@Test
	public void emptyHistoryShowsNothingToPick() {
		HistorySearchActivity history = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		history.findViewById(R.id.tv_clear).performClick();
		// With no saved entries the list never gets an adapter, and clear still runs without
		// throwing.
		assertNull(((ListView) history.findViewById(R.id.pb_listvew)).getAdapter());
	}

	@Test
	public void guideOverlayStepsThroughOnTapsOnceAndHelpShowsItAgain() {
		// Setting firstLogin back to true makes the guide overlay appear when the main screen
		// starts.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("firstLogin", true).commit();
		MainActivity main = mainWithFix();
		View guide = main.findViewById(R.id.guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The overlay stays through three taps and closes on the fourth, which also stores
		// firstLogin false, so a newly built main screen starts without it.
		for (int tap = 0; tap < 3; tap++) {
			guide.performClick();
			assertEquals(View.VISIBLE, guide.getVisibility());
		}
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertFalse(main.isFirstLogin());
		assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.guide).getVisibility());

		// Help shows the overlay again whatever the stored flag says.
		main.findViewById(R.id.iv_help).performClick();
		assertEquals(View.VISIBLE, guide.getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity main = mainWithFix();
		// Back opens a two-button confirmation: cancel keeps the screen open and OK finishes it.
		main.onBackPressed();
		assertEquals("确定退出应用程序吗？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_canel).performClick();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void noLocationFixIsReportedAndTheTripCannotStart() {
		// With GPS off, building the screen should show the missing-location message and leave the
		// start button disabled.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("缺少定位权限或定位开关未打开", dialogText());
		assertFalse(main.findViewById(R.id.start_trip).isEnabled());
	}
}
