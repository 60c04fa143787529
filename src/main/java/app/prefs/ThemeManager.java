/*
 * Process-wide theme facade, created lazily with double-checked locking. setTheme and getTheme
 * both delegate to ThemeHelper, so they share one stored preference.
 */
package app.prefs;

import android.content.Context;

public class ThemeManager {

    /**
     * Values stored as the theme flag; THEME_DEFAULT is also returned when nothing has been
     * stored.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_ALTERNATE = 1;

    private static ThemeManager instance;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (null == instance) {
            synchronized (ThemeManager.class) {//确保线程同步
                if (null == instance) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public static void setTheme(Context context, int flag) {
        ThemeHelper.setCurrentTheme(context, flag);
    }

    public int getTheme(Context context) {
        return ThemeHelper.getCurrentTheme(context);
    }

}
