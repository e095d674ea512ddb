/*
 * Runs alarm feedback as a started service: each start command sets the vibrator buzzing in an
 * endless loop and, when MainActivity is not in front, opens the full-screen alarm activity.
 * System services are fetched once in onCreate and used by the later calls. Vibration stops only
 * through vibratorCancle or onDestroy, and onDestroy also releases the CPU wake lock.
 */
package com.alrera.companion;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

@SuppressLint("Wakelock")
public class ScreenService extends Service {
    public static final String STATE_NO_OK = "com.alrera.companion.STATE_NO_OK";
    public static final String STATE_OK = "com.alrera.companion.STATE_OK";
    private static final int ID_NOTICE = 0x1000;
    KeyguardManager mKeyguardManager = null;

    private PowerManager pm;
    Vibrator vibrator;



    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    @Override
    public void onCreate() {
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE); //（电源管理器）
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        super.onCreate();
    }

    /**
     * 接受客户端的Intent命令，开始振动，主界面不在前台时跳转至全屏报警界面
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // Off/on pairs of 0 ms and 1000 ms give unbroken vibration, and repeat index 0 restarts
        // the pattern, so it runs until cancelled.
        long[] pattern = {0, 1000, 0, 1000, 0, 1000, 0, 1000, 0, 1000, 0, 1000, 0, 1000};
        vibrator.vibrate(pattern, 0);

        Log.i("Log : ", "------>mKeyguardLock");
        if (!MainActivity.isForeground) {

            Intent dialogIntent = new Intent(getBaseContext(), AlarmAlertFullScreen.class);
            // Needed because the activity is started from a service context rather than from an
            // activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(dialogIntent);
        }

    }

    public void vibratorCancle() {
        vibrator.cancel();
    }

    @Override
    public void onDestroy() {

        AlarmAlertWakeLock.releaseCpuLock();
        vibrator.cancel();
        super.onDestroy();
    }


    public class ScreenIBinder extends Binder {

        public ScreenService getService() {
            return ScreenService.this;
        }
    }

}
