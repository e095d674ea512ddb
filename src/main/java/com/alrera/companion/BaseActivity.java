/*
 * Base of the app's screens. onCreate opens the "config" preferences and then calls initView,
 * initID and initData in that order, so subclasses can use sp in all three. It keeps the login
 * flag, phone, user name and guide flag in those preferences, and it shows one reusable progress
 * dialog. Request failures become toasts by posting codes to mHandler. A subclass that wants push
 * messages calls registerMessageReceiver and overrides onJPReceive; onDestroy drops the receiver.
 */
package com.alrera.companion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alrera.companion.http.CPNException;
import com.alrera.companion.utils.ToastUtil;
import com.alrera.companion.view.MyDialog;
import com.alrera.companion.view.ToastDialog;
import com.lidroid.xutils.exception.HttpException;

/**
 * 所有界面的基类：登录状态、对话框、进度框、推送消息的接收
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * JPushReceiver re-broadcasts each push under this action, and registerMessageReceiver filters
	 * on it.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.alrera.companion.MESSAGE_RECEIVED_ACTION";
	public SharedPreferences sp;
	private Dialog progressDialog;
	private BroadcastReceiver messageReceiver;

	/** 100：后台返回的错误码；101：网络异常；102：数据解析异常 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Code 100 expects msg.obj to be a CPNException whose message is the backend's
				// error code; showFXDException posts it that way.
				ToastUtil.show(BaseActivity.this, "请求失败：" + ((CPNException) msg.obj).getMessage());
				break;
			case 101:
				ToastUtil.show(BaseActivity.this, R.string.network_anomaly);
				break;
			case 102:
				ToastUtil.show(BaseActivity.this, R.string.json_anomaly);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened before initView so every init step and the login helpers can read sp.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		initView(savedInstanceState);
		initID();
		initData();
	}

	/** 界面关闭后不再接收推送（LocationActivity 注册后不注销） */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterMessageReceiver();
	}

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void initID();

	protected abstract void initData();

	public boolean isLogin() {
		return sp.getBoolean("isLogin", false);
	}

	public void setLoginState(boolean login) {
		// commit writes synchronously, so a screen that reads the value right afterwards sees the
		// new state.
		sp.edit().putBoolean("isLogin", login).commit();
	}

	public String getPhone() {
		return sp.getString("phone", "");
	}

	public void setPhone(String phone) {
		sp.edit().putString("phone", phone).commit();
	}

	public String getUsername() {
		return sp.getString("username", "");
	}

	public void setusername(String username) {
		sp.edit().putString("username", username).commit();
	}

	/** 引导层还没看过 */
	public boolean isFirstLogin() {
		// Defaults to true, so a fresh install counts as not having seen the guide overlay until
		// setFirstLogin stores false.
		return sp.getBoolean("firstLogin", true);
	}

	public void setFirstLogin() {
		sp.edit().putBoolean("firstLogin", false).commit();
	}

	public void showProgress() {
		// The dialog is created once and then reused. Because it is not cancelable, back cannot
		// close it, so every showProgress needs a matching dismissProgress.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.MyLoadDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(false);
		}
		// While the dialog is already showing, a second call does nothing.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void ShowToastDialog(String message) {
		// Code 0 is used for a plain message with no particular meaning.
		ShowToastDialog(message, 0);
	}

	public void ShowToastDialog(String message, int code) {
		// The OK button calls ok, which a subclass can override to act on dialog.getCode() before
		// or instead of dismissing.
		final ToastDialog dialog = new ToastDialog(this, message, code);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok(dialog);
			}
		});
		dialog.show();
	}

	protected void ok(ToastDialog dialog) {
		dialog.dismiss();
	}

	public void ShowMyDialog(String message, int code) {
		final MyDialog dialog = new MyDialog(this, message, code);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same pattern with two buttons: OK goes to the overridable DoubleOk, while
				// MyDialog's own cancel button only dismisses.
				DoubleOk(dialog);
			}
		});
		dialog.show();
	}

	protected void DoubleOk(MyDialog dialog) {
		dialog.dismiss();
	}

	public void showHttpException(HttpException e) {
		// Errors are posted to mHandler rather than shown directly, so the toast runs on the main
		// looper, where this field's Handler was created, whatever thread reports the error. The
		// HttpException rides along, but code 101 shows only a fixed text.
		mHandler.obtainMessage(101, e).sendToTarget();
	}

	public void showJSONException() {
		mHandler.obtainMessage(102).sendToTarget();
	}

	public void showFXDException(CPNException e) {
		mHandler.obtainMessage(100, e).sendToTarget();
	}

	public void registerMessageReceiver() {
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onJPReceive(context, intent);
			}
		};
		// The receiver is registered on this activity. Intents with this action reach onJPReceive
		// on the main thread.
		registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
	}

	public void unregisterMessageReceiver() {
		// The null check lets onDestroy call this whether or not the screen ever registered, and
		// clearing the field keeps a later call from unregistering twice.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}

	/** 收到推送消息，需要处理的界面重写 */
	public void onJPReceive(Context context, Intent intent) {
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.0, so the result is 5 instead of a truncated 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
