/*
 * Reports a cutout when the hidden FtFeature class says the feature is supported. It then returns
 * a single fixed-size rectangle built by ScreenUtils.getSafeRect from 100 dp by 27 dp, converted
 * to pixels with the display density.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.O)
public class FtFeatureCutoutProvider implements CutoutProvider {

    private static float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }

    public static boolean isFtCutoutSupported() {
        boolean isCutoutSupported = false;
        try {
            @SuppressLint("PrivateApi")
            Class<?> claz = Class.forName("android.util.FtFeature");

            Method isSupportCutout = claz.getMethod("isFtFeatureSupport", int.class);
            Object ftFeature = claz.newInstance();
            // Any reflection failure, such as a missing class, is logged and leaves the result
            // false.
            isCutoutSupported = (boolean) isSupportCutout.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            Log.e("tag", "get error() ", e);
        }
        return isCutoutSupported;
    }

    /**
     * Truncating cast; for example density 3.0 gives 81 px here and 300 px for the width.
     */
    public static int getCutoutHeightPx(Context ctx) {
        // 刘海屏高度: 27dp(px = density * dp)
        return (int) (27 * getDensity(ctx));
    }

    public static int getCutoutWidthPx(Context ctx) {
        // 刘海宽度:100dp
        return (int) (100 * getDensity(ctx));
    }

    @Override
    public void requestRects(WeakReference<Activity> ctx, RectsCallback callback) {
        // With a null reference or a collected activity, it returns without calling the callback.
        if (ctx == null) {
            return;
        }
        Activity activity = ctx.get();
        if (activity == null) {
            return;
        }
        List<Rect> rects = new ArrayList<>();
        // Width and height go to getSafeRect, which centers the rectangle on the top edge in
        // portrait.
        rects.add(ScreenUtils.getSafeRect(activity, getCutoutWidthPx(activity), getCutoutHeightPx(activity)));
        callback.onRects(rects);
    }

    @Override
    public boolean hasCutout(WeakReference<Activity> ctx) {
        // Ignores the activity and answers only from the reflected feature query.
        return isFtCutoutSupported();
    }

    @Override
    @Deprecated
    public void release(WeakReference<Activity> ctx) {
    }
}
