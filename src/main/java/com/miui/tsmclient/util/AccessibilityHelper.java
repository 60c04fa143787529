/*
 * Reports whether a running spoken-feedback accessibility service is able to request touch
 * exploration, through one lazily created instance. Callers get it with getInstance and then call
 * isEnable with any Context; a null Context or a disabled accessibility manager gives false before
 * any service is inspected.
 */
package com.miui.tsmclient.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.xiaomi.wearable.nfc.NfcLogger;

public class AccessibilityHelper {

    private static volatile AccessibilityHelper sInstance;

    private AccessibilityHelper() {
    }

    public static AccessibilityHelper getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // object, and the second check inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (AccessibilityHelper.class) {
                if (sInstance == null) {
                    sInstance = new AccessibilityHelper();
                }
            }
        }
        return sInstance;
    }

    public boolean isEnable(Context context) {
        AccessibilityManager accessibilityManager = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return false;
        }

        // Only services enabled for spoken feedback are listed; the first whose capability bits
        // include the touch-exploration request returns true, and an empty list falls through to
        // false.
        for (AccessibilityServiceInfo info : accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)) {
            int capabilities = info.getCapabilities();
            NfcLogger.log("accessibility manager support FEEDBACK_SPOKEN by flag " + capabilities);
            boolean hasSpeaker = (capabilities & AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION) == AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION;
            if (hasSpeaker) {
                return true;
            }
        }
        return false;
    }
}
