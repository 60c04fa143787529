/*
 * Argument keys shared by the calendar fragments, plus the number of years CalendarMonthFragment
 * loads before and after the current year.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

public class CalendarConstants {

    public static final String KEY_CALENDAR_DATE = "calendar_date";

    public static final String KEY_CALENDAR = "calendar";

    public static final String KEY_POSITION= "position";

    public static final String KEY_INTENT_FRAGMENT = "intentFragment";

    public final static int LOAD_COUNT_BACK = 49;

    public final static int LOAD_COUNT_FORWARD = 49;
}
