/*
 * Static hook for an activity's destruction: it passes the activity to InputMethodFixer so the
 * input method manager lets go of its views.
 */
package com.xiaomi.wearable.app.helper;

import android.app.Activity;

import com.xiaomi.wearable.app.environment.InputMethodFixer;

/**
 * Run when an activity is destroyed: drops the input method manager's hold on its views.
 */
public class ActivityDestroyHelper {
    private ActivityDestroyHelper() {
    }

    public static void onActivityDestroyed(Activity activity) {
        InputMethodFixer.clearInputMethodLeak(activity);
    }
}
