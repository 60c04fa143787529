/*
 * Android resource helpers, plus persistence of the selected theme flag. Colors, color lists and
 * drawables come from the context's resources: on API 23 and later the overloads taking a theme
 * are used, with a null theme, and the older overloads are used below that. The theme flag is an
 * int stored under one key in the private preferences file named "note".
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class ThemeHelper {

    private final static String PREFS_NAME = "note";
    private final static String KEY_CURRENT_THEME = "currentTheme";

    public static int getColor(Context context, @ColorRes int color) {
        //返回color数据
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? context.getResources().getColor(color, null)
                : context.getResources().getColor(color);
    }

    public static int getCurrentTheme(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to ThemeManager.THEME_DEFAULT, which is 0, when no theme has been stored yet.
        return sharedPreferences.getInt(KEY_CURRENT_THEME, ThemeManager.THEME_DEFAULT);
    }

    public static void setCurrentTheme(Context context, int flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_CURRENT_THEME, flag);
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // a getCurrentTheme call right after already sees the new flag.
        editor.apply();
    }

    public static ColorStateList getColorStateList(Context context, @ColorRes int color) {
        //返回color数据
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? context.getResources().getColorStateList(color, null)
                : context.getResources().getColorStateList(color);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? context.getResources().getDrawable(id, null)
                : context.getResources().getDrawable(id);
    }

    public static int getScreenHeight(Context context) {
        // Sizes are in pixels, taken from the context's resource display metrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}
