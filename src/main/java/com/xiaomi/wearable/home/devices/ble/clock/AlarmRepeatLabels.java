/*
 * Provides localized alarm repeat and weekday labels. getRepeatLabels and getShortRepeatLabels
 * build new arrays on every call. ensureLabelsLoaded caches two resource arrays in public static
 * fields and reloads them when the language reported by LanguageUtil changes. Code must call
 * ensureLabelsLoaded before reading weekLabels or repeatLabels, because both are null until it
 * runs.
 */
package com.xiaomi.wearable.home.devices.ble.clock;

import android.content.Context;
import android.content.res.Resources;

import com.xiaomi.common.util.LanguageUtil;
import com.xiaomi.wearable2.R;

public class AlarmRepeatLabels {

    public static String[] weekLabels;
    public static String[] repeatLabels;

    public final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static String cachedLanguage;

    public static String[] getRepeatLabels(Context context) {
        // The entries sit at indexes 0 to 3, the same values as RepeatType.ONCE through
        // RepeatType.CUSTOM.
        return new String[]{context.getString(R.string.alarm_only_one),
                context.getString(R.string.alarm_every_day),
                context.getString(R.string.alarm_mondy_friday),
                context.getString(R.string.common_custom)};
    }

    private static String[] loadRepeatLabels(Resources resources) {
        return resources.getStringArray(R.array.date_week_simple1);
    }

    public static String[] getShortRepeatLabels(Context context) {
        // Only three entries, with no Monday-to-Friday choice, so index 2 here is the custom
        // label, not MON_TO_FRI.
        return new String[]{context.getString(R.string.alarm_only_one),
                context.getString(R.string.alarm_every_day),
                context.getString(R.string.common_custom)
        };
    }

    private static String[] loadWeekLabels(Resources resources) {
        return resources.getStringArray(R.array.date_week);
    }

    public static void ensureLabelsLoaded(Context context) {
        String language = LanguageUtil.getLanguage();
        // On the first call or a language change, both caches are cleared so the loads below read
        // the arrays for the new language.
        if (null == cachedLanguage || !cachedLanguage.equals(language)) {
            repeatLabels = null;
            weekLabels = null;
            cachedLanguage = language;
        }
        // Each array loads only when it is still null, so repeated calls in the same language
        // reuse the cached arrays.
        Resources resources = context.getResources();
        if (null == repeatLabels) {
            repeatLabels = loadRepeatLabels(resources);
        }
        if (null == weekLabels) {
            weekLabels = loadWeekLabels(resources);
        }
    }

    public static class RepeatType {

        public static final int ONCE = 0;
        public static final int EVERY_DAY = 1;
        public static final int MON_TO_FRI = 2;
        public static final int CUSTOM = 3;
        public static final int WEEKLY = 4;
        public static final int MONTHLY = 5;
    }

}
