/*
 * Detects a notch from a system property and reports it as one rect the width of the screen and
 * the height of the status bar.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * ROMs that report a notch through the system property ro.miui.notch; the notch spans the
 * status bar at the top of the screen.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotchRomCutoutProvider implements CutoutProvider {

    /**
     * Reads through the hidden SystemProperties class by reflection, defaulting to 0 when the
     * property is unset or the lookup fails.
     */
    private static int readNotchProperty() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method getInt = spClz.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0);
        } catch (Throwable ignore) {
            return 0;
        }
    }

    @Override
    public void requestRects(WeakReference<Activity> ctx, RectsCallback callback) {
        Activity activity = ctx == null ? null : ctx.get();
        if (activity == null) {
            return;
        }
        List<Rect> rects = new ArrayList<>();
        // Does not consult the property: screen width 1080 and status bar 80 give (0, 0, 1080,
        // 80), and the callback runs before requestRects returns.
        rects.add(new Rect(0, 0, ScreenUtils.getScreenSize(activity)[0], ScreenUtils.getStatusBarHeight(activity)));
        callback.onRects(rects);
    }

    @Override
    public boolean hasCutout(WeakReference<Activity> ctx) {
        // Reports a cutout only when the activity is alive and the property is exactly 1.
        return ctx != null && ctx.get() != null && readNotchProperty() == 1;
    }

    @Override
    public void release(WeakReference<Activity> ctx) {
    }
}
