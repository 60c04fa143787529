/*
 * Reads notch presence and size from a vendor utility class through reflection and turns the size
 * into one rect centred at the top.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Huawei's notch API (com.huawei.android.util.HwNotchSizeUtil), read by reflection; any failure
 * counts as no cutout.
 */
@TargetApi(Build.VERSION_CODES.O)
public class HuaweiCutoutProvider implements CutoutProvider {
    private static final String NOTCH_UTIL = "com.huawei.android.util.HwNotchSizeUtil";

    private static Object invoke(Activity activity, String name) throws Exception {
        Class<?> clz = activity.getClassLoader().loadClass(NOTCH_UTIL);
        Method method = clz.getMethod(name);
        // The methods are static, so the receiver passed to invoke is ignored.
        return method.invoke(clz);
    }

    @Override
    public void requestRects(WeakReference<Activity> ctx, RectsCallback callback) {
        Activity activity = ctx == null ? null : ctx.get();
        if (activity == null) {
            // No callback when the activity is gone.
            return;
        }
        try {
            // size[0] is used as the notch width and size[1] as its height.
            int[] size = (int[]) invoke(activity, "getNotchSize");
            int width = ScreenUtils.getScreenSize(activity)[0];
            // Centres the notch: screen width 1080 and a 300 by 80 notch give left 390 and rect
            // (390, 0, 690, 80).
            int left = (width - size[0]) / 2;
            List<Rect> rects = new ArrayList<>();
            rects.add(new Rect(left, 0, left + size[0], size[1]));
            callback.onRects(rects);
        } catch (Throwable t) {
            // Catching Throwable also covers a missing class, a wrong return type or a short
            // array, all reported as null rects.
            callback.onRects(null);
        }
    }

    @Override
    public boolean hasCutout(WeakReference<Activity> ctx) {
        Activity activity = ctx == null ? null : ctx.get();
        if (activity == null) {
            return false;
        }
        try {
            return (Boolean) invoke(activity, "hasNotchInScreen");
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void release(WeakReference<Activity> ctx) {
    }
}
