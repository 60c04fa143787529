/*
 * Runs on each firing of the hourly alarm set by KeepAliveHelper.setupAlarm. It first retries the
 * device connection, then starts or refreshes the keep-alive service.
 */
package com.xiaomi.wearable.app.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @SuppressWarnings("unused")
    private static final String TAG = "AlarmBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        KeepAliveLog.logInfo("AlarmBroadcastReceiver.onReceive");
        KeepAliveHelper.getInstance().startConnect();
        KeepAliveHelper.getInstance().startService();
    }
}
