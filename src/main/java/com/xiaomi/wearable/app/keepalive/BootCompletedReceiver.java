/*
 * After the device boots, it re-arms the keep-alive job, alarm and service, or cancels them when
 * no eligible device is bound. It then tries to reconnect the current device. Other broadcast
 * actions are only logged.
 */
package com.xiaomi.wearable.app.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

    @SuppressWarnings("unused")
    private static final String TAG = "BootCompletedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        KeepAliveLog.logInfo("BootCompletedReceiver onReceiver");
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            KeepAliveHelper.getInstance().updateKeepAlive();
            KeepAliveHelper.getInstance().startConnect();
        }
    }
}
