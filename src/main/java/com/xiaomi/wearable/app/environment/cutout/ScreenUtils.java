/*
 * Static screen helpers: system dimensions looked up by name, the full physical screen size,
 * orientation, and the centered top-edge rectangle that FtFeatureCutoutProvider reports as its
 * cutout.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {
    public static int getNavigationBarHeight(Context ctx) {
        return getDimenPixelSize(ctx, "navigation_bar_height");
    }

    private static int getDimenPixelSize(Context ctx, String id) {
        Resources r = ctx.getResources();
        int resourceId = r.getIdentifier(id, "dimen", "android");
        // getIdentifier returns 0 when the name is absent, and 0 px is returned then.
        return (resourceId > 0) ? r.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * In portrait the rectangle is centered on the top edge. In landscape it sits on the left
     * edge, with width running vertically and height horizontally. Example: a 1080 px portrait
     * width with w=300, h=81 gives (390,0,690,81); a 1080 px landscape height gives
     * (0,390,81,690).
     */
    public static Rect getSafeRect(Context ctx, int width, int height) {
        int[] screenWH = getScreenSize(ctx);
        int screenWidth = screenWH[0];
        int screenHeight = screenWH[1];
        int left = 0;
        int top = 0;
        int right;
        int bottom;
        if (isPortrait(ctx)) {
            left = (screenWidth - width) / 2;
            top = 0;
            right = left + width;
            bottom = height;
        } else {
            left = 0;
            top = (screenHeight - width) / 2;
            right = height;
            bottom = top + width;
        }
        return new Rect(left, top, right, bottom);
    }

    public static View getContentView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public static Rect getVisibleFrame(Activity activity) {
        View v = getContentView(activity);
        Rect r = new Rect();
        // The frame excludes areas covered by system decorations such as the status bar.
        v.getWindowVisibleDisplayFrame(r);
        return r;
    }

    public static int[] getScreenSize(Context ctx) {
        int[] wh = new int[2];
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Starts from display metrics, then overwrites them with getRealSize when reflection
        // succeeds; on failure the metrics values stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point rawSize = new Point();
                Method get_real_size = Display.class.getMethod("getRealSize", Point.class);
                get_real_size.invoke(display, rawSize);
                width = rawSize.x;
                height = rawSize.y;
            } catch (Throwable ignore) {
            }
        }

        wh[0] = width;
        wh[1] = height;

        return wh;
    }

    public static int getContentHeight(Activity activity) {
        View contentView = getContentView(activity);
        // The height is 0 until the content view has been laid out.
        return contentView.getHeight();
    }

    public static int getStatusBarHeight(Context ctx) {
        return getDimenPixelSize(ctx, "status_bar_height");
    }

    public static boolean isPortrait(Context ctx) {
        Configuration config = ctx.getResources().getConfiguration();
        // Only ORIENTATION_PORTRAIT returns true; square or undefined orientation counts as
        // landscape.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            return true;
        }
        return false;
    }

}
