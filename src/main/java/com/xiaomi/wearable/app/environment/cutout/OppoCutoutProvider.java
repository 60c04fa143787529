/*
 * Reads a vendor system property through the hidden SystemProperties class and parses it into one
 * cutout rectangle. hasCutout checks a package manager system feature. requestRects calls back
 * with one rectangle, with null when parsing fails, or not at all when the property is empty or
 * the activity is gone.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.O)
public class OppoCutoutProvider implements CutoutProvider {

    /**
     * Any reflection failure yields "", which requestRects treats as no data.
     */
    private static String readOppoProperty() {
        String result = "";
        try {
            @SuppressLint("PrivateApi")
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method getMethod = spClz.getMethod("get", String.class);
            result = (String) getMethod.invoke(spClz.newInstance(), "ro.oppo.screen.heteromorphism");
        } catch (Throwable ignore) {
        }
        return result;
    }

    @Override
    public void requestRects(WeakReference<Activity> ctx, RectsCallback callback) {
        if (ctx == null) {
            return;
        }
        Activity activity = ctx.get();
        if (activity == null) {
            return;
        }

        try {
            String property = readOppoProperty();
            // An empty property ends the request without any callback.
            if (!TextUtils.isEmpty(property)) {
                // The property is read as "x1,y1:x2,y2", giving the left-top and right-bottom
                // corners; for example "324,0:756,80" becomes Rect(324,0,756,80) in portrait, and
                // with each pair swapped becomes Rect(0,324,80,756) in landscape.
                String[] whSplit = property.split(":");
                String[] leftPointSplit = whSplit[0].split(",");
                String[] rightPointSplit = whSplit[1].split(",");
                int left;
                int top;
                int right;
                int bottom;
                if (ScreenUtils.isPortrait(activity)) {
                    left = Integer.valueOf(leftPointSplit[0]);
                    top = Integer.valueOf(leftPointSplit[1]);
                    right = Integer.valueOf(rightPointSplit[0]);
                    bottom = Integer.valueOf(rightPointSplit[1]);
                } else {
                    left = Integer.valueOf(leftPointSplit[1]);
                    top = Integer.valueOf(leftPointSplit[0]);
                    right = Integer.valueOf(rightPointSplit[1]);
                    bottom = Integer.valueOf(rightPointSplit[0]);
                }
                Rect rect = new Rect(left, top, right, bottom);
                List<Rect> rects = new ArrayList<>();
                rects.add(rect);
                callback.onRects(rects);
            }
        } catch (Throwable t) {
            // A missing ':' or ',' or a non-numeric part lands here, and CutoutManager treats null
            // as no cutout.
            callback.onRects(null);
        }
    }

    @Override
    public boolean hasCutout(WeakReference<Activity> ctx) {
        if (ctx == null) {
            return false;
        }
        Activity activity = ctx.get();
        if (activity == null) {
            return false;
        }
        try {
            // Any failure of the feature query counts as no cutout.
            return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    @Deprecated
    public void release(WeakReference<Activity> ctx) {
    }
}
