/*
 * Starts ScreenService from the context given at construction each time initActivity is called;
 * that context is held for the object's lifetime.
 */
package com.alrera.companion;

import android.content.Context;
import android.content.Intent;

/**
 * 行程警告：启动 ScreenService 振动，主界面不在前台时由它打开全屏报警
 */
public class ArmNotifUtils {
	private Context context;

	public ArmNotifUtils(Context context) {
		this.context = context;
	}

	public void initActivity() {
		context.startService(new Intent(context, ScreenService.class));
	}
}
