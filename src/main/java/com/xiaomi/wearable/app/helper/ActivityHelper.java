/*
 * Static hook for a fragment's view destruction: it passes the hosting activity to
 * InputMethodFixer, so the input method manager lets go of views.
 */
package com.xiaomi.wearable.app.helper;

import android.app.Activity;

import com.xiaomi.wearable.app.environment.InputMethodFixer;

/**
 * Run when a fragment's view is destroyed: drops the input method manager's hold on the view.
 */
public class ActivityHelper {
    private ActivityHelper() {
    }

    public static void onFragmentViewDestroyed(Activity activity) {
        // A fragment whose view is destroyed may already be detached and have no activity, so null
        // is skipped.
        if (activity != null) {
            InputMethodFixer.clearInputMethodLeak(activity);
        }
    }
}
