/*
 * Reads cutout rects from the platform's WindowInsets for an activity still held by the weak
 * reference.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The platform's cutout API (API 28 and up). Rects are known once the decor view is attached.
 */
@TargetApi(Build.VERSION_CODES.P)
public class DisplayCutoutProvider implements CutoutProvider {

    @Override
    public void requestRects(WeakReference<Activity> ctx, RectsCallback callback) {
        Activity activity = ctx == null ? null : ctx.get();
        if (activity == null) {
            // If the activity is gone, the callback is never called.
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Posting to the decor view defers the read until after pending layout, when root insets
        // are usually set; rects are null if the insets or the cutout are absent.
        decor.post(() -> {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
            callback.onRects(rects);
        });
    }

    @Override
    public boolean hasCutout(WeakReference<Activity> ctx) {
        // True whenever the activity is alive; whether any rects exist is left to requestRects.
        return ctx != null && ctx.get() != null;
    }

    @Override
    public void release(WeakReference<Activity> ctx) {
    }
}
