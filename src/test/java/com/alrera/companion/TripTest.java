/*
 * Robolectric tests of a trip. They cover picking a destination and two companions, starting the
 * trip, the trip actions, the warning monitor and its full-screen alarm, and ending the trip, plus
 * the distance and time text formats. Each test logs in a fresh account, installs a fake contacts
 * provider with two people and registers a stub SMS binder so SmsManager works. Trip events are
 * checked through the backend: lastUpload() reads the type of the account's newest upload record,
 * and waitUpload() polls until it matches, since uploads finish in the background. startTrip()
 * drives the whole flow from a location fix at Tiananmen to the companions' picker result arriving
 * in MainActivity.
 */
package com.alrera.companion;

import static com.alrera.companion.AppTestSupport.post;
import static com.alrera.companion.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrera.companion.activity.ContactsActivity1;
import com.alrera.companion.utils.Utils;
import com.android.internal.telephony.ISms;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.TimeUnit;

/** Start a trip with companions, the trip actions, the monitor's alarm, end a trip. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
	/**
	 * Static because JUnit creates a new instance for each test method. This way each setUp gets a
	 * new account, 13600000000, then 13600000001 and so on, and no test sees another test's
	 * uploads.
	 */
	private static int accounts;
	private Application app;
	private String phone;

	/** The phone's contacts: two people. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Alice", "138 0000 1111" });
			cursor.addRow(new Object[] { "Bob", "13900002222" });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		backend.BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		phone = String.valueOf(13600000000L + accounts++);
		AppTestSupport.loggedIn(app, phone, "Walker");
		// Registered under the contacts authority, so the picker's contact queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Robolectric has no SMS service for SmsManager.divideMessage: a phone's, answering subscription 0
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			public IBinder asBinder() { return new Binder(); }
		});
	}

	private String lastUpload() throws Exception {
		// Returns null while the account has no upload, which is when resobj is null. Otherwise it
		// returns the type of the newest record.
		JSONObject answer = new JSONObject(post("/applocationdata/selectNewByCreatetime.ph", "account", phone));
		return answer.isNull("resobj") ? null : answer.getJSONObject("resobj").getString("type");
	}

	private void waitUpload(String type) {
		waitFor(() -> {
			try {
				return type.equals(lastUpload());
			} catch (Exception e) {
				// The checked exception from the request is rethrown unchecked from inside the
				// polling lambda.
				throw new RuntimeException(e);
			}
		});
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	/** Fix at Tiananmen, destination the Palace Museum, both contacts picked. */
	private MainActivity startTrip(ActivityController<MainActivity> controller) {
		MainActivity main = controller.get();
		// The location fix is set first, so the route is planned from Tiananmen once the
		// destination is chosen.
		MainScreenTest.fix(MainScreenTest.TIANANMEN_LAT, MainScreenTest.TIANANMEN_LNG);
		((TextView) main.findViewById(R.id.edt_search)).setText("故宫");
		// Each idle lets the search results, and then the chosen item, be handled before the next
		// step.
		ShadowLooper.idleMainLooper();
		((ListView) main.findViewById(R.id.search_resul)).performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.start_trip).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactsActivity1.class.getName(), pick.getComponent().getClassName());
		// The picker is built from the Intent MainActivity started.
		ContactsActivity1 contacts = Robolectric.buildActivity(ContactsActivity1.class, pick).setup().get();
		ListView list = contacts.findViewById(R.id.import_list);
		// Both rows are picked, so the trip has two companions.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		contacts.findViewById(R.id.btn_ok).performClick();
		// The two controllers are separate, so the picker's result is handed to MainActivity by
		// hand, as onActivityResult would receive it.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		ShadowLooper.idleMainLooper();
		return main;
	}

	private MainActivity startTrip() {
		// GPS is enabled before MainActivity is built, so the activity starts with the provider
		// on.
		shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		return startTrip(Robolectric.buildActivity(MainActivity.class).setup());
	}

	@Test
	public void startingATripShowsTheRouteUploadsAndTextsEveryCompanion() throws Exception {
		MainActivity main = startTrip();
		// Type "11" is the upload that marks the trip start. The later tests wait on the same
		// value before acting.
		waitUpload("11");
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tripstart).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_contacs_menu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.start_trip).getVisibility());
		// The route from Tiananmen to the Palace Museum must read 800–999 m, and the walk must
		// read 10–19 minutes.
		assertTrue(((TextView) main.findViewById(R.id.tv_distance)).getText().toString().matches("[89]\\d\\d米"));
		assertTrue(((TextView) main.findViewById(R.id.tv_duration)).getText().toString().matches("1\\d分钟"));
		// Bob is picked second, so his number is the destination of the last text sent.
		assertEquals("13900002222", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms().getLastSentTextMessageParams().getText().startsWith("Walker,正使用【陪伴】APP"));
		JSONObject upload = new JSONObject(post("/applocationdata/selectNewByCreatetime.ph", "account", phone)).getJSONObject("resobj");
		// Numbers are joined with a comma in pick order, with the spaces gone from Alice's number.
		assertEquals("13800001111,13900002222", upload.getString("phone"));
		assertEquals("北京市东城区天安门", upload.getString("addr"));
		View map = main.findViewById(R.id.map);
		// Dragging the map during a trip must leave the trip panel showing.
		MainScreenTest.drag(map, 200, 100); // the map is dragged during the trip
		MainScreenTest.up(map);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tripstart).getVisibility());
	}

	@Test
	public void pickingNoCompanionIsRefused() {
		// The picker is built here on its own, without MainActivity, so Utils is initialised
		// directly.
		Utils.init(app);
		ContactsActivity1 contacts = Robolectric.buildActivity(ContactsActivity1.class).setup().get();
		assertEquals(2, ((ListView) contacts.findViewById(R.id.import_list)).getAdapter().getCount());
		contacts.findViewById(R.id.btn_ok).performClick();
		// With nothing picked, OK keeps the picker open and shows a dialog instead.
		assertFalse(contacts.isFinishing());
		assertEquals("请至少选择一位伙伴", AppTestSupport.dialogText());
	}

	@Test
	public void tripActionsUploadTextAndCall() throws Exception {
		MainActivity main = startTrip();
		waitUpload("11");
		// "Nervous", once confirmed, uploads type "1" and texts the companions.
		main.findViewById(R.id.btn_nervous).performClick();
		confirm();
		waitUpload("1");
		assertTrue(sms().getLastSentTextMessageParams().getText().startsWith("Walker,行动异常"));

		// Clearing the last SMS means the text asserted next must come from the alert, not from
		// the earlier action.
		sms().clearLastSentTextMessageParams();
		main.findViewById(R.id.btn_alert).performClick();
		confirm();
		View warning = popup().getContentView();
		assertTrue(popup().isShowing());
		assertEquals("北京市东城区天安门", ((TextView) warning.findViewById(R.id.tv_myadree)).getText().toString());
		// The companion names are shown in List.toString form.
		assertEquals("[Alice, Bob]", ((TextView) warning.findViewById(R.id.contact_name)).getText().toString());
		assertTrue(sms().getLastSentTextMessageParams().getText().startsWith("Walker,行动异常"));
		warning.findViewById(R.id.tv_110).performClick();
		// The alert popup's 110 button starts a tel:110 Intent.
		assertEquals("tel:110", shadowOf(main).getNextStartedActivity().getData().toString());

		main.findViewById(R.id.unknown).performClick();
		assertEquals(main.getString(R.string.unknow), AppTestSupport.dialogText());

		// Cleared again so the contact popup's send button has to produce a text of its own.
		sms().clearLastSentTextMessageParams();
		main.findViewById(R.id.contact).performClick();
		popup().getContentView().findViewById(R.id.btn_sendMSG).performClick();
		assertEquals("13900002222", sms().getLastSentTextMessageParams().getDestinationAddress());
		popup().getContentView().findViewById(R.id.btn_callPH).performClick();
		ListView companions = popup().getContentView().findViewById(R.id.popu_listview);
		assertEquals(2, companions.getAdapter().getCount());
		companions.performItemClick(null, 0, 0);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled number keeps Alice's spaces, which are percent-encoded in the Uri. It is
		// decoded before comparing.
		assertEquals("tel:138 0000 1111", Uri.decode(call.getData().toString()));
	}

	@Test
	public void monitorWarnsWhenTheWalkerGetsNoNearerAndTheCountdownAlertsCompanions() throws Exception {
		MainActivity main = startTrip();
		waitUpload("11");
		View warning = main.findViewById(R.id.ll_warning);
		// One monitor interval at the same fix counts as getting no nearer. That raises the
		// warning, starts ScreenService and uploads type "0".
		ShadowLooper.idleMainLooper(WarningHint.INTERVAL, TimeUnit.MILLISECONDS);
		assertEquals("standing still raises the warning", View.VISIBLE, warning.getVisibility());
		assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		waitUpload("0");
		// Answering "OK" hides the warning and stops ScreenService.
		main.findViewById(R.id.btn_isok).performClick();
		assertEquals(View.GONE, warning.getVisibility());
		assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A fix closer to the destination means the next interval finds the walker nearer, so no
		// warning is raised.
		MainScreenTest.fix(39.9125, 116.3973);
		ShadowLooper.idleMainLooper(WarningHint.INTERVAL, TimeUnit.MILLISECONDS);
		assertEquals("getting nearer raises nothing", View.GONE, warning.getVisibility());

		sms().clearLastSentTextMessageParams();
		// Another interval without moving raises the warning again.
		ShadowLooper.idleMainLooper(WarningHint.INTERVAL, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, warning.getVisibility());
		// Left unanswered for 15 seconds, the countdown hides the warning, shows the notice text,
		// uploads type "2" and texts the companions.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertEquals(View.GONE, warning.getVisibility());
		assertEquals("通知了你的伙伴", ((TextView) main.findViewById(R.id.tv_warning_time)).getText().toString());
		waitUpload("2");
		assertTrue(sms().getLastSentTextMessageParams().getText().startsWith("Walker,行动异常"));
	}

	@Test
	public void withMainNotInFrontTheFullScreenAlarmAnswers() throws Exception {
		// The activity is built before GPS is enabled, the reverse of startTrip(), so the flow
		// must work in either order.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		startTrip(controller);
		waitUpload("11");
		// Pausing takes MainActivity out of the front, so the interval's warning goes through
		// ScreenService instead.
		controller.pause();
		ShadowLooper.idleMainLooper(WarningHint.INTERVAL, TimeUnit.MILLISECONDS);
		Intent service = shadowOf(app).getNextStartedService();
		// Starting the service makes the phone vibrate and opens the full-screen alarm.
		Robolectric.buildService(ScreenService.class, service).create().startCommand(0, 1);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		Intent alarm = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlertFullScreen.class.getName(), alarm.getComponent().getClassName());

		AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, alarm).setup().get();
		// The cancel button finishes the alarm screen, uploads type "2" and hides MainActivity's
		// warning.
		screen.findViewById(R.id.btn_canel).performClick();
		assertTrue(screen.isFinishing());
		ShadowLooper.idleMainLooper();
		waitUpload("2");
		assertEquals(View.GONE, controller.get().findViewById(R.id.ll_warning).getVisibility());

		// A second alarm screen is built from the same Intent. The warning is forced visible
		// first, so hiding it can be seen.
		AlarmAlertFullScreen safe = Robolectric.buildActivity(AlarmAlertFullScreen.class, alarm).setup().get();
		controller.get().findViewById(R.id.ll_warning).setVisibility(View.VISIBLE);
		safe.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, controller.get().findViewById(R.id.ll_warning).getVisibility());
		// The newest upload is still "2", so the OK button here hides the warning without
		// uploading another type.
		assertEquals("2", lastUpload());
	}

	@Test
	public void endingATripStopsTheMonitorAndUploadsTheEnd() throws Exception {
		MainActivity main = startTrip();
		waitUpload("11");
		ViewGroup triping = main.findViewById(R.id.ll_triping);
		// The last child of the trip bar is the end button. Ending uploads type "12" and restores
		// the start button.
		triping.getChildAt(triping.getChildCount() - 1).performClick();
		waitUpload("12");
		assertEquals(View.VISIBLE, main.findViewById(R.id.start_trip).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_contacs_menu).getVisibility());
		// Two whole intervals pass with no warning, and no upload follows "12", so the monitor has
		// stopped.
		ShadowLooper.idleMainLooper(2 * WarningHint.INTERVAL, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, main.findViewById(R.id.ll_warning).getVisibility());
		assertEquals("12", lastUpload());
	}

	@Test
	public void distanceAndTimeTextsChangeUnitAtTheirBoundaries() {
		// 999.9 gives "999米", so metres are cut off rather than rounded. From 1000 on, distance is
		// shown in kilometres with one decimal.
		assertEquals("999米", Utils.getDistanceString(999.9f));
		assertEquals("1.0公里", Utils.getDistanceString(1000));
		assertEquals("59秒", Utils.getTimeString(59));
		assertEquals("1分钟", Utils.getTimeString(60));
		assertEquals("59分钟", Utils.getTimeString(3599));
		// Below 60 seconds the time is shown in seconds and below 3600 in minutes. 3660 is 1 hour
		// plus 60 seconds, so it reads "1小时1分钟".
		assertEquals("1小时1分钟", Utils.getTimeString(3660));
	}
}
