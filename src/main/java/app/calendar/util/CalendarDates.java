package app.calendar.util;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Instant;
import org.joda.time.LocalDate;

/**
 * Date utility methods based on joda-time.
 */
public class CalendarDates {

    /**
     * Compute dates for a given month view respecting first day of week.
     *
     * @param monthDate   any date within target month.
     * @param startOfWeek calendar normalized start of week.
     * @return list of dates filling the month grid.
     */
    public static List<LocalDate> buildMonthDates(LocalDate monthDate, int startOfWeek) {
        // Joda clamps plusMonths to the last day of a shorter month. Only the year, the month and
        // the month length are read from these dates, so the clamping has no effect here.
        LocalDate preLocalDate = monthDate.plusMonths(-1);
        LocalDate nextMonthDate = monthDate.plusMonths(1);
        int monthDays = monthDate.dayOfMonth().getMaximumValue();
        int preDays = preLocalDate.dayOfMonth().getMaximumValue(); //上个月最大天数
        // Joda numbers days from Monday = 1 to Sunday = 7.
        int monthStartValue = new LocalDate(monthDate.getYear(), monthDate.getMonthOfYear(), 1).getDayOfWeek();
        int monthEndValue = new LocalDate(monthDate.getYear(), monthDate.getMonthOfYear(), monthDays).getDayOfWeek();
        List<LocalDate> monthDates = new ArrayList<>();
        // 301 表示以周一为一周的第一天
        if (startOfWeek == 301) {
            // With a Monday start there are monthStartValue - 1 leading days. A month starting on
            // Wednesday (3) gets preDays - 1 and preDays.
            for (int i = 0; i < monthStartValue - 1; i++) {
                monthDates.add(new LocalDate(preLocalDate.getYear(), preLocalDate.getMonthOfYear(), preDays - (monthStartValue - i - 2)));
            }
            for (int i = 0; i < monthDays; i++) {
                monthDates.add(new LocalDate(monthDate.getYear(), monthDate.getMonthOfYear(), i + 1));
            }
            for (int i = 0; i < 7 - monthEndValue; i++) {
                monthDates.add(new LocalDate(nextMonthDate.getYear(), nextMonthDate.getMonthOfYear(), i + 1));
            }
        } else {
            // With a Sunday start, Sunday (7) maps to 0 leading days and any other day to
            // monthStartValue. Trailing days are 6 minus the mapped end day, so a month ending on
            // Saturday adds none.
            int daysOfWeek = monthStartValue != 7 ? monthStartValue : 0;
            for (int i = 0; i < daysOfWeek; i++) {
                monthDates.add(new LocalDate(preLocalDate.getYear(), preLocalDate.getMonthOfYear(), preDays - (daysOfWeek - i - 1)));
            }
            for (int i = 0; i < monthDays; i++) {
                monthDates.add(new LocalDate(monthDate.getYear(), monthDate.getMonthOfYear(), i + 1));
            }
            monthEndValue = monthEndValue != 7 ? monthEndValue : 0;
            for (int i = 0; i < (6 - monthEndValue); i++) {
                monthDates.add(new LocalDate(nextMonthDate.getYear(), nextMonthDate.getMonthOfYear(), i + 1));
            }

        }

        //如果只有四周（28天），则补齐下个月的一周
        if (monthDates.size() == 28) {
            for (int i = 0; i < 7; i++) {
                monthDates.add(new LocalDate(nextMonthDate.getYear(), nextMonthDate.getMonthOfYear(), i + 1));
            }
        }
        return monthDates;
    }

    /**
     * 将秒级时间戳转换成日期
     *
     * @param timeStamps 时间戳 秒
     * @return 日期
     */
    public static LocalDate fromSeconds(long timeStamps) {
        // Multiplying by 1000 overflows long for values beyond about 9.2e15 seconds.
        return fromMillis(timeStamps * 1000);
    }

    /**
     * 得到指定日期所在周的周一日期
     *
     * @param pagerDate 时间
     * @return 指定日期所在周的周一日期
     */
    public static LocalDate getMonday(LocalDate pagerDate) {
        // ISO weeks start on Monday, so a Sunday maps back six days.
        return pagerDate.dayOfWeek().withMinimumValue();
    }

    /**
     * 返回当前一周的日期
     *
     * @param pagerDate      主日期
     * @param iSFirstDayWeek 周一或周日开始
     * @return 一周日期集
     */
    public static List<LocalDate> buildWeekDates(LocalDate pagerDate, int iSFirstDayWeek) {
        List<LocalDate> itemDates = new ArrayList<>();
        // 获取一周的第一天，301 为周一，否则为周日
        LocalDate currentMonday = iSFirstDayWeek == 301 ? getMonday(pagerDate) : getSunday(pagerDate);
        for (int i = 0; i < 7; i++) {
            LocalDate monday = currentMonday.plusDays(i);
            itemDates.add(monday);
        }
        return itemDates;
    }

    /**
     * 将毫秒级时间戳转换成日期
     *
     * @param timeStamps 时间戳 毫秒
     * @return 日期
     */
    public static LocalDate fromMillis(long timeStamps) {
        // The date is taken in the default time zone, so the same instant can give different dates
        // under different zones.
        return Instant.ofEpochMilli(timeStamps).toDateTime().toLocalDate();
    }

    /**
     * 得到指定日期所在周的周日日期
     *
     * @param pagerDate 时间
     * @return 指定日期所在周的周日日期
     */
    public static LocalDate getSunday(LocalDate pagerDate) {
        // A Sunday returns itself, and any other day goes to the Sunday before it. For example, a
        // Wednesday gives the date three days earlier.
        return pagerDate.dayOfWeek().get() == 7 ? pagerDate : pagerDate.minusWeeks(1).withDayOfWeek(7);
    }

}
