/*
 * Builds a new CalendarStyle from a view's XML attributes on every call. It obtains the NCalendar
 * styled attributes, reads each entry with a fallback for when the attribute is absent, then
 * recycles the TypedArray and returns the filled style. Fallbacks come from color resources, from
 * fixed sp or dp sizes converted to pixels through DensityUtils, or from literal numbers and
 * strings.
 */
package app.calendar.util;

import static com.xiaomi.wearable2.R.color.*;
import static com.xiaomi.wearable2.R.styleable.*;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.xiaomi.common.util.DensityUtils;

/**
 * Parses XML attributes into a {@link CalendarStyle} instance.
 */
public class AttributeParser {

    /**
     * Parse calendar style attributes from the provided {@link AttributeSet}.
     *
     * @param context calling context for resources.
     * @param attrs   attribute set from layout.
     * @return populated {@link CalendarStyle} instance.
     */
    public static CalendarStyle parseAttributes(Context context, AttributeSet attrs) {
        CalendarStyle style = new CalendarStyle();
        // Every read below goes through ta, so all of them must happen before the recycle call at
        // the end; a recycled TypedArray must not be read.
        TypedArray ta = context.obtainStyledAttributes(attrs, NCalendar);
        style.solarTextColor = ta.getColor(NCalendar_solarTextColor, context.getResources().getColor(solarTextColor));
        // solarSelectTextColor falls back to the same solarTextColor resource as solarTextColor,
        // so without the attribute the selected and unselected solar text share one color.
        style.solarSelectTextColor = ta.getColor(NCalendar_solarSelectTextColor, context.getResources().getColor(solarTextColor));
        style.todaySolarTextColor = ta.getColor(NCalendar_todaySolarTextColor, context.getResources().getColor(todaySolarTextColor));
        // todaySolarSelectTextColor and bgChildColor default to common_white, and bgCalendarColor
        // defaults to common_transparent.
        style.todaySolarSelectTextColor = ta.getColor(NCalendar_todaySolarSelectTextColor, context.getResources().getColor(common_white));
        style.solarTermTextColor = ta.getColor(NCalendar_solarTermTextColor, context.getResources().getColor(solarTermTextColor));
        style.selectCircleColor = ta.getColor(NCalendar_selectCircleColor, context.getResources().getColor(selectCircleColor));
        // Size defaults are given in sp or dp and converted to pixels first, because getDimension
        // returns a pixel value when the attribute is present.
        style.solarTextSize = ta.getDimension(NCalendar_solarTextSize, DensityUtils.sp2px(context, 18f));
        style.selectCircleRadius = ta.getDimension(NCalendar_selectCircleRadius, DensityUtils.dp2px(context, 22f));
        style.isDefaultSelect = ta.getBoolean(NCalendar_isDefaultSelect, true);
        style.isShowOtherMonthDate = ta.getBoolean(NCalendar_isShowOtherMonthDate, true);
        style.pointSize = ta.getDimension(NCalendar_pointSize, DensityUtils.dp2px(context, 2f));
        style.pointDistance = ta.getDimension(NCalendar_pointDistance, DensityUtils.dp2px(context, 18f));
        style.pointColor = ta.getColor(NCalendar_pointColor, context.getResources().getColor(pointColor));
        style.todayWeekBgColor = ta.getColor(NCalendar_todayWeekBgColor, context.getResources().getColor(todayWeekBgColor));
        style.hollowCircleStroke = ta.getDimension(NCalendar_hollowCircleStroke, DensityUtils.dp2px(context, 2f));
        // The cast truncates calendarHeight, e.g. 300.7 px becomes 300.
        style.calendarHeight = (int) ta.getDimension(NCalendar_calendarHeight, DensityUtils.dp2px(context, 300f));
        style.duration = ta.getInt(NCalendar_duration, 240);
        style.isShowHoliday = ta.getBoolean(NCalendar_isShowHoliday, false);
        style.isWeekHold = ta.getBoolean(NCalendar_isWeekHold, false);
        style.holidayColor = ta.getColor(NCalendar_holidayColor, context.getResources().getColor(holidayColor));
        style.workdayColor = ta.getColor(NCalendar_workdayColor, context.getResources().getColor(workdayColor));
        style.bgCalendarColor = ta.getColor(NCalendar_bgCalendarColor, context.getResources().getColor(common_transparent));
        style.bgChildColor = ta.getColor(NCalendar_bgChildColor, context.getResources().getColor(common_white));
        // firstDayOfWeek, pointLocation, defaultCalendar and holidayLocation fall back to bare
        // integer codes and are copied as they are, with no check against any set of allowed
        // values.
        style.firstDayOfWeek = ta.getInt(NCalendar_firstDayOfWeek, 300);
        style.pointLocation = ta.getInt(NCalendar_pointLocation, 200);
        style.defaultCalendar = ta.getInt(NCalendar_defaultCalendar, 101);
        style.showAnimator = ta.getBoolean(NCalendar_showAnimator, false);
        style.holidayLocation = ta.getInt(NCalendar_holidayLocation, 400);
        style.lunarTextColor = ta.getColor(NCalendar_lunarTextColor, context.getResources().getColor(lunarTextColor));
        style.lunarHolidayTextColor = ta.getColor(NCalendar_lunarHolidayTextColor, context.getResources().getColor(lunarHolidayTextColor));
        style.solarHolidayTextColor = ta.getColor(NCalendar_solarHolidayTextColor, context.getResources().getColor(solarHolidayTextColor));
        style.lunarTextSize = ta.getDimension(NCalendar_lunarTextSize, DensityUtils.sp2px(context, 10f));
        style.lunarDistance = ta.getDimension(NCalendar_lunarDistance, DensityUtils.sp2px(context, 15f));
        style.isShowLunar = ta.getBoolean(NCalendar_isShowLunar, false);
        style.holidayDistance = ta.getDimension(NCalendar_holidayDistance, DensityUtils.sp2px(context, 15f));
        style.holidayTextSize = ta.getDimension(NCalendar_holidayTextSize, DensityUtils.sp2px(context, 10f));
        style.hollowCircleColor = ta.getColor(NCalendar_hollowCircleColor, context.getResources().getColor(hollowCircleColor));
        style.alphaColor = ta.getInt(NCalendar_alphaColor, 90);
        style.disabledAlphaColor = ta.getInt(NCalendar_disabledAlphaColor, 50);
        // weekBarTextColor falls back to a literal color int instead of a resource, so its default
        // does not change with resource qualifiers.
        style.weekBarTextColor = ta.getColor(NCalendar_weekBarTextColor, -7829368);
        style.weekBarTextSize = ta.getDimension(NCalendar_weekBarTextSize, DensityUtils.sp2px(context, 12f));
        // These two defaults are converted with dpToPx, which takes no Context, unlike the sp2px
        // and dp2px calls above.
        style.monthTextSize = ta.getDimension(NCalendar_monthTextSize, DensityUtils.dpToPx(23f));
        style.monthUnitTextSize = ta.getDimension(NCalendar_monthUnitTextSize, DensityUtils.dpToPx(20f));
        // getString returns null for a missing attribute. TextUtils.isEmpty treats null and empty
        // alike, so either case falls back to the fixed default dates below. disabledString has no
        // fallback and stays null when it is absent.
        String startDate = ta.getString(NCalendar_startDate);
        String endDate = ta.getString(NCalendar_endDate);
        style.disabledString = ta.getString(NCalendar_disabledString);
        style.startDate = TextUtils.isEmpty(startDate) ? "1901-01-01" : startDate;
        style.endDate = TextUtils.isEmpty(endDate) ? "2099-12-31" : endDate;
        // getResourceId returns the given -1 when the attribute is missing or is not a resource,
        // so readers of calendarTxtFontRes can test for -1 before loading a font.
        style.calendarTxtFontRes = ta.getResourceId(NCalendar_calendarTxtFontRes, -1);
        ta.recycle();
        return style;
    }
}
