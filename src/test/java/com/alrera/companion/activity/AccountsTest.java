/*
 * Robolectric tests of the account screens. They cover the launch guide, login, four-step
 * registration, password reset, the registration fragments used on their own, and the
 * mobile-number check. Accounts are set up by posting straight to the backend, and the same calls
 * confirm afterwards what the app stored. Requests run in the background, so results are awaited
 * with waitFor on a dialog text, toast, visibility or finishing state. Verification codes are read
 * back from the SMSSDK log tag, so the tests can enter the code that was actually sent.
 */
package com.alrera.companion.activity;

import static com.alrera.companion.AppTestSupport.post;
import static com.alrera.companion.AppTestSupport.dialogText;
import static com.alrera.companion.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alrera.companion.AppTestSupport;
import com.alrera.companion.MainActivity;
import com.alrera.companion.R;
import com.alrera.companion.fragment.CodeFragment;
import com.alrera.companion.fragment.InputInfoFragment;
import com.alrera.companion.fragment.SetPasswordFragment;
import com.alrera.companion.utils.BaseTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Launch and guide, log in, register, reset password, the registration fragments. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void setUp() {
		backend.BackendServer.start();
	}

	/**
	 * Idles three simulated seconds after setup. After that the welcome view is gone and either
	 * the guide shows or the app has moved on.
	 */
	private static LoginActivity launch() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return activity;
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}


	private static void next(Activity activity) {
		activity.findViewById(R.id.btn_next).performClick();
	}

	private static void waitVisible(Activity activity, int id) {
		waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String smsCode() {
		// The code is the text after the last space of the newest SMSSDK log message. For example,
		// a message ending in " 4821" gives "4821". With no such log, logs.get(-1) throws.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		String msg = logs.get(logs.size() - 1).msg;
		return msg.substring(msg.lastIndexOf(' ') + 1);
	}

	private static String login(String phone, String password) throws Exception {
		return post("/appmember/login.ph", "account", phone, "password", password);
	}

	@Test
	public void firstRunShowsGuideWhoseStartButtonLeadsToLoginForm() {
		LoginActivity activity = launch();
		ViewPager pager = activity.findViewById(R.id.viewpager_spalash);
		assertEquals(View.GONE, activity.findViewById(R.id.wellcome).getVisibility());
		assertEquals(View.VISIBLE, pager.getVisibility());
		// The guide has three pages. Index 2 is the last one.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		View start = null;
		// The pager keeps several pages as children, so the start button is found on whichever
		// page shows it. If none is visible, start stays null and the click throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.img_start);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		start.performClick();
		assertEquals(View.GONE, pager.getVisibility());

		// A second launch in the same test skips the guide. Without a login it also starts no
		// activity and stays on the login form.
		LoginActivity later = launch();
		assertEquals(View.GONE, later.findViewById(R.id.viewpager_spalash).getVisibility());
		assertEquals(View.GONE, later.findViewById(R.id.wellcome).getVisibility());
		assertNull(shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void laterRunWhenLoggedInGoesToMain() {
		AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "13900000000", "Li");
		LoginActivity activity = launch();
		// A stored login sends a later launch straight to MainActivity and finishes the login
		// screen.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logInSavesStateAndOpensMainOnlyWithTheRightPassword() throws Exception {
		post("/appmember/regist.ph", "account", "13811112222", "password", "pw1", "mname", "王五", "sex", "1");
		LoginActivity activity = launch();
		type(activity, R.id.edt_name, "13811112222");
		activity.findViewById(R.id.btn_login).performClick();
		assertNull("an empty field sends nothing", ShadowDialog.getLatestDialog());

		type(activity, R.id.edt_password, "wrong");
		activity.findViewById(R.id.btn_login).performClick();
		// Login runs in the background, so the test waits for the toast. The wrong password gives
		// code 40002.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请求失败：40002", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isLogin());

		type(activity, R.id.edt_password, "pw1");
		activity.findViewById(R.id.btn_login).performClick();
		waitFor(() -> activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Logging in with the right password saves the login state, phone and name shown below.
		assertTrue(activity.isLogin());
		assertEquals("13811112222", activity.getPhone());
		assertEquals("王五", activity.getUsername());
	}

	@Test
	public void registerInFourStepsWithEachMistakeRefused() throws Exception {
		post("/appmember/regist.ph", "account", "13822223333", "password", "x", "mname", "taken", "sex", "1");
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Ten digits, not starting with 1. It is refused at once, with no request, so no wait is
		// needed.
		type(activity, R.id.edt_phone, "2381234567");
		next(activity);
		assertEquals("请输入正确的手机号码", dialogText());
		type(activity, R.id.edt_phone, "13822223333");
		next(activity);
		// This number was registered above, so the backend refuses it and the dialog comes after a
		// request.
		waitFor(() -> "手机号已经被注册".equals(dialogText()));

		type(activity, R.id.edt_phone, "13833334444");
		next(activity);
		waitVisible(activity, R.id.ll_code);
		// Types a code sure to differ from the one sent: "1111" if the sent code is "0000",
		// otherwise "0000".
		type(activity, R.id.edt_code, "0000".equals(smsCode()) ? "1111" : "0000");
		next(activity);
		waitFor(() -> "验证码不正确".equals(dialogText()));
		type(activity, R.id.edt_code, smsCode());
		next(activity);
		waitVisible(activity, R.id.ll_setpassword);

		type(activity, R.id.edt_password, "secret");
		// The two passwords differ only in case, and the check still refuses them.
		type(activity, R.id.edt_repassword, "secreT");
		next(activity);
		assertEquals("两次密码不一致", dialogText());
		type(activity, R.id.edt_repassword, "secret");
		next(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_inputinfo).getVisibility());

		// Going on with the name empty is refused first.
		next(activity);
		assertEquals("请输入名字", dialogText());
		type(activity, R.id.edt_name, "赵六");
		activity.findViewById(R.id.edt_sex).performClick();
		// Choosing the woman's button sets the sex field to "女". The backend later stores it as
		// sex "2".
		popup().findViewById(R.id.btn_woman).performClick();
		assertEquals("女", ((TextView) activity.findViewById(R.id.edt_sex)).getText().toString());
		JPushInterface.aliasCode = 6002; // the push service times out once
		try {
			next(activity);
			waitFor(() -> "推送设置失败，请重试".equals(dialogText()));
		} finally {
			// aliasCode is static, so it is reset in finally to keep a failed wait from affecting
			// later tests.
			JPushInterface.aliasCode = 0;
		}
		assertFalse(activity.isLogin());
		// Retrying with the alias code cleared completes registration, logs in and finishes with
		// RESULT_OK.
		next(activity);
		waitFor(() -> activity.isFinishing());

		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isLogin());
		assertEquals("赵六", activity.getUsername());
		assertTrue(login("13833334444", "secret").contains("\"mname\":\"赵六\""));
		assertTrue(login("13833334444", "secret").contains("\"sex\":\"2\""));
	}

	@Test
	public void resetPasswordOfARegisteredNumberOnly() throws Exception {
		post("/appmember/regist.ph", "account", "13844445555", "password", "old", "mname", "钱七", "sex", "1");
		ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		// This number was never registered, so reset stops at the first step.
		type(activity, R.id.edt_phone, "13899990000");
		next(activity);
		waitFor(() -> "手机号不存在".equals(dialogText()));
		type(activity, R.id.edt_phone, "13844445555");
		next(activity);
		waitVisible(activity, R.id.ll_code);
		type(activity, R.id.edt_code, smsCode());
		next(activity);
		waitVisible(activity, R.id.ll_setpassword);
		type(activity, R.id.edt_password, "new");
		type(activity, R.id.edt_repassword, "new");
		next(activity);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Login with the new password returns code 40000, and the old password now gives 40002.
		assertTrue(login("13844445555", "new").contains("\"code\":\"40000\""));
		assertTrue(login("13844445555", "old").contains("\"code\":\"40002\""));
	}

	@Test
	public void registrationFragmentsInflateResendAndCheckLikeTheActivities() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		CodeFragment code = new CodeFragment();
		SetPasswordFragment password = new SetPasswordFragment();
		InputInfoFragment info = new InputInfoFragment();
		// All three fragments go into the same container. executePendingTransactions creates their
		// views at once, so their fields can be used below.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.contain, code)
				.add(R.id.contain, password).add(R.id.contain, info).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		final boolean[] resent = { false };
		code.setOnresendCodeListener(() -> resent[0] = true);
		// The resend button calls the listener that was set just before it.
		code.btn_resend.performClick();
		assertTrue(resent[0]);

		password.edt_passwrod_one.setText("a");
		password.edt_password_two.setText("b");
		// "a" against "b" fails with the mismatch dialog. Matching values pass.
		assertFalse(password.checkParams());
		assertEquals("两次密码不一致", dialogText());
		password.edt_password_two.setText("a");
		assertTrue(password.checkParams());

		// The name is checked before the sex, so each missing field brings up its own dialog in
		// turn.
		assertFalse(info.checkParams());
		assertEquals("请输入名字", dialogText());
		info.edt_name.setText("n");
		assertFalse(info.checkParams());
		assertEquals("请输入性别", dialogText());
		info.edt_sex.setText("男");
		assertTrue(info.checkParams());
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOne() {
		// Only 11 digits starting with 1 pass. Ten or twelve digits, a leading 2 or a letter are
		// refused.
		assertTrue(BaseTools.isMobileNO("13800000000"));
		assertFalse(BaseTools.isMobileNO("1380000000"));
		assertFalse(BaseTools.isMobileNO("138000000001"));
		assertFalse(BaseTools.isMobileNO("23800000000"));
		assertFalse(BaseTools.isMobileNO("1380000000a"));
	}
}
