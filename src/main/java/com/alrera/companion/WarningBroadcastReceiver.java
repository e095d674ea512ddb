/*
 * Receives broadcasts and takes no action on any of them, as onReceive has an empty body.
 */
package com.alrera.companion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WarningBroadcastReceiver extends BroadcastReceiver {
    public WarningBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
