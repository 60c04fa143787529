/*
 * Plain holder with no logic or defaults of its own: each value is exactly what the parser wrote,
 * with no range checks.
 */
package app.calendar.util;

/**
 * Calendar look and behaviour read from the NCalendar XML attributes by {@link AttributeParser}.
 */
public class CalendarStyle {
    public int solarTextColor;
    public int solarSelectTextColor;
    public int todaySolarTextColor;
    public int todaySolarSelectTextColor;
    public int solarTermTextColor;
    public int selectCircleColor;
    public float solarTextSize;
    public float selectCircleRadius;
    /**
     * Booleans default to false, so a flag the parser skips is off, not on.
     */
    public boolean isDefaultSelect;
    public boolean isShowOtherMonthDate;
    public float pointSize;
    public float pointDistance;
    public int pointColor;
    public int todayWeekBgColor;
    public float hollowCircleStroke;
    public int calendarHeight;
    public int duration;
    public boolean isShowHoliday;
    public boolean isWeekHold;
    public int holidayColor;
    public int workdayColor;
    public int bgCalendarColor;
    public int bgChildColor;
    public int firstDayOfWeek;
    public int pointLocation;
    public int defaultCalendar;
    public boolean showAnimator;
    public int holidayLocation;
    public int lunarTextColor;
    public int lunarHolidayTextColor;
    public int solarHolidayTextColor;
    public float lunarTextSize;
    public float lunarDistance;
    public boolean isShowLunar;
    public float holidayDistance;
    public float holidayTextSize;
    public int hollowCircleColor;
    public int alphaColor;
    public int disabledAlphaColor;
    public int weekBarTextColor;
    public float weekBarTextSize;
    public float monthTextSize;
    public float monthUnitTextSize;
    /**
     * These three strings stay null, not empty, when never set, so readers must test for null
     * before using them.
     */
    public String disabledString;
    public String startDate;
    public String endDate;
    /**
     * Stays 0 when never set, a value Android never assigns to a real resource, so 0 can be tested
     * as unset.
     */
    public int calendarTxtFontRes;
}
