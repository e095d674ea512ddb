/*
 * Re-broadcasts every intent it receives as MESSAGE_RECEIVED_ACTION, with the incoming extras
 * bundle under "message", so screens registered through BaseActivity get it in onJPReceive.
 */
package com.alrera.companion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收极光推送的自定义消息，把它的 extras 作为 "message" 转发给前台界面
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent message = new Intent(BaseActivity.MESSAGE_RECEIVED_ACTION);
		message.putExtra("message", intent.getExtras());
		context.sendBroadcast(message);
	}
}
