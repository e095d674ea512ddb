/*
 * Shows over the lock screen, turns the screen on and keeps it on, and offers two buttons that
 * answer the safety prompt. OK broadcasts ScreenService.STATE_OK, the other button broadcasts
 * STATE_NO_OK, and the screen closes either way. The CPU wake lock is taken first so the device
 * stays awake while the window appears.
 */
package com.alrera.companion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏报警：安全发出 STATE_OK，不安全发出 STATE_NO_OK，然后关闭
 */
public class AlarmAlertFullScreen extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlarmAlertWakeLock.acquireCpuWakeLock(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_waining);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_canel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than btn_ok, which here can only be btn_canel, sends STATE_NO_OK.
		sendBroadcast(new Intent(v.getId() == R.id.btn_ok ? ScreenService.STATE_OK : ScreenService.STATE_NO_OK));
		finish();
	}
}
