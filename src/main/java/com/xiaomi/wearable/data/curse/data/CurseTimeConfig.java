/*
 * Holds static time values computed once at class load: a minimum date from a fixed LocalDate, the
 * day start of the load time, and a selected time. The selected time starts a fixed offset before
 * that day start and can be replaced through setSelectedTime.
 */
package com.xiaomi.wearable.data.curse.data;

import com.xiaomi.wearable.common.util.ViewVisibilityUtilsKt;

import org.joda.time.LocalDate;

public final class CurseTimeConfig {

    private static final String tag = "CurseCal";


    private static final int rowCount = 4;

    public static final long periodMillis = 5184000000L;

    private static final int noValue = -1;


    /**
     * Static shared state: setSelectedTime changes it for every caller until the process ends.
     */
    private static long selectedTime = CurseExtKt.getDayStart(System.currentTimeMillis())
             - 10368000000L;

    /**
     * A fixed calendar day is converted to millis and then passed through getDayStart.
     */
    private static final long minDate = CurseExtKt.getDayStart(
            ViewVisibilityUtilsKt.getMills(new LocalDate(2019, 1, 1)));

    /**
     * Fixed at class initialization, so it keeps the load-time value for the life of the process.
     */
    private static final long todayMillis = CurseExtKt.getDayStart(System.currentTimeMillis());


    public static final long getMinDate() {
        return minDate;
    }

    public static final void setSelectedTime(long time) {
        selectedTime = time;
    }

    public static final long getSelectedTime() {
        return selectedTime;
    }

    public static final long getTodayMillis() {
        return todayMillis;
    }


}
