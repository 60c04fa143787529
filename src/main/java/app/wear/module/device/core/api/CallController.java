/*
 * Process-wide singleton for call actions: ending a call is delegated to DateUtils2.endCall with
 * the application, silencing the ringer goes through TelecomManager.
 */
package app.wear.module.device.core.api;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;

/**
 * Carries out what the band asks of an incoming call: hang up, or silence the ringer.
 */
public class CallController {
    private static final CallController INSTANCE = new CallController();

    public static CallController getInstance() {
        return INSTANCE;
    }

    public void endCall() {
        DateUtils2.endCall(WearableApplication.getInstance());
    }

    @SuppressWarnings("MissingPermission")
    public void ignoreCall() {
        // TelecomManager exists only from API 21, so on older systems this does nothing.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        TelecomManager tm = (TelecomManager) WearableApplication.getInstance()
                .getSystemService(Context.TELECOM_SERVICE);
        try {
            if (tm != null) {
                tm.silenceRinger();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
