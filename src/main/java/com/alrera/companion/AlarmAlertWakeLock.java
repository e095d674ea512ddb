/*
 * Keeps one process-wide wake lock in a static field that keeps the CPU running and turns the
 * screen on when taken. A repeated acquire does nothing until releaseCpuLock has cleared the
 * field.
 */
package com.alrera.companion;

import android.content.Context;
import android.os.PowerManager;

/**
 * 全屏报警显示时持有的唤醒锁
 */
public class AlarmAlertWakeLock {
	private static PowerManager.WakeLock cpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		if (cpuWakeLock == null) {
			cpuWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "companion:alarm");
			cpuWakeLock.acquire();
		}
	}

	public static void releaseCpuLock() {
		if (cpuWakeLock != null) {
			cpuWakeLock.release();
			// Clearing the field lets the next acquire create and take a fresh lock.
			cpuWakeLock = null;
		}
	}
}
