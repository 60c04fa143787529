/*
 * Singleton that prepares an activity window for the display cutout and asks CutoutManager whether
 * the screen has one. init extends the window into the short-edge cutout area. checkPrivacy
 * reports the cutout flag asynchronously through the Callback as a Result.
 */
package com.xiaomi.wearable.app.manager.privacy;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.xiaomi.wearable.app.environment.cutout.CutoutManager;

import java.lang.ref.WeakReference;

/**
 * Screen set-up for the full-screen consent page: its content may run under a display cutout,
 * and checkPrivacy tells whether the screen has one, so the page can move its title below it.
 */
public class PrivacyHelper {
    private static final PrivacyHelper INSTANCE = new PrivacyHelper();

    public static PrivacyHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        // layoutInDisplayCutoutMode exists from Android P on. On older releases the window is left
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes are set back on the window, because changing the copied params alone
            // would not apply them.
            activity.getWindow().setAttributes(lp);
        }
    }

    public void checkPrivacy(WeakReference<Activity> activity, Callback callback) {
        // The activity is passed as a weak reference, so a pending request does not keep a
        // finished activity alive. The callback receives enabled set to the cutout flag.
        CutoutManager.getInstance().requestRects(activity, info -> callback.onResult(new Result(info.hasCutoutFlag)));
    }

    public interface Callback {
        void onResult(Result result);
    }

    public static class Result {
        public final boolean enabled;

        Result(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
