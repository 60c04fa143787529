/*
 * Static helpers that convert between epoch seconds, epoch milliseconds and Joda LocalDate values
 * in the device's default time zone, test dates against each other and against now, and format
 * dates, times and durations as display text. Formatting goes through SimpleDateFormat, Joda
 * patterns, Android DateUtils flags, or string and plural resources read from the context returned
 * by AppUtils.getApplication(). No state is kept between calls beyond the default zone, the
 * default locale and that context. Callers that lay out weeks pass MONDAY_FIRST_FLAG or any other
 * int to choose Monday-first or Sunday-first weeks. Dates turned into instants through
 * toEpochMillis keep the current time of day, and the dayStart helpers are the ones that snap to
 * local midnight.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wearable2.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.health.format.HourLabel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Instant;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Months;
import org.joda.time.Weeks;

/**
 * Every member is static; methods take epoch seconds or epoch milliseconds as their parameter
 * names say, except isSameYearSeconds, whose values go to new LocalDate(long) and so are read as
 * milliseconds.
 */
public class PaceFormatter {

    public static final long SECONDS_PER_DAY = 86400L;
    public static final long SECONDS_PER_HOUR = 3600L;
    public static final int SECONDS_PER_HOUR_INT = 3600;
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int MINUTES_PER_HOUR = 60;
    public static final int DAYS_PER_WEEK = 7;
    public static final int HOURS_PER_DAY = 24;
    public static final int HOURS_PER_HALF_DAY = 12;

    // Week layout flag: weeks start on Monday; any other value starts them on Sunday.
    private static final int MONDAY_FIRST_FLAG = 301;

    /**
     * Builds an instant on the date at the current time of day and lets DateUtils render only the
     * weekday name.
     */
    public static String getWeekdayString(LocalDate date) {
        return formatWeekday(toEpochMillis(date));
    }

    public static LocalDate toLocalDateFromSeconds(long epochSeconds) {
        return toLocalDateFromMillis(epochSeconds * 1000L);
    }

    /**
     * The Instant becomes a DateTime in the default zone, so the resulting calendar date depends
     * on the device's zone.
     */
    public static LocalDate toLocalDateFromMillis(long epochMillis) {
        return Instant.ofEpochMilli(epochMillis).toDateTime().toLocalDate();
    }

    public static boolean isAfterToday(LocalDate date) {
        return date.isAfter(LocalDate.now());
    }

    /**
     * Gives the same result as isAfterToday; today itself returns false.
     */
    public static boolean isFutureDate(LocalDate date) {
        return date.isAfter(LocalDate.now());
    }

    public static boolean isLastDayOfMonth(LocalDate date) {
        // True only when the next day falls in another month, so e.g. Feb 29 2024 is true and Feb
        // 28 2024 is false.
        return date.getMonthOfYear() != date.plusDays(1).getMonthOfYear();
    }

    public static boolean isCurrentWeek(LocalDate date) {
        // The year check uses the calendar year while getWeekOfYear returns the ISO week of the
        // week-year, so both must match the values for today.
        return isSameYearAsNow(date) && getWeekOfYear(date) == getCurrentWeekOfYear();
    }

    public static boolean isSunday(LocalDate date) {
        // Joda numbers weekdays 1 for Monday through 7 for Sunday.
        return date.getDayOfWeek() == 7;
    }

    private static boolean isSameYearAsNow(LocalDate date) {
        return date.getYear() == LocalDate.now().getYear();
    }

    public static boolean isToday(LocalDate date) {
        return new LocalDate().equals(date);
    }

    /**
     * Carries the current time of day, so two calls on the same date give different values; use
     * dayStartSeconds for midnight.
     */
    public static long toEpochSeconds(LocalDate date) {
        return toEpochMillis(date) / 1000L;
    }

    private static long toEpochMillis(LocalDate date) {
        // Places the date at the present wall-clock time in the default zone rather than at
        // midnight.
        return date.toDateTimeAtCurrentTime().getMillis();
    }

    public static int getDaysInMonth(int year, int month) {
        // Calendar field 5 is DAY_OF_MONTH, 1 is YEAR and 2 is MONTH; the day is set to 1 first so
        // a current day such as 31 cannot roll a short target month into the next one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(5, 1);
        calendar.set(1, year);
        // Calendar months are 0-based, so the 1-based month is shifted down; e.g.
        // getDaysInMonth(2024, 2) yields 29.
        calendar.set(2, month - 1);
        return calendar.getActualMaximum(5);
    }

    /**
     * Treats the list as consecutive seven-day rows, such as the grid from buildMonthGrid, and
     * returns the 1-based row holding the date, or -1 when the date is absent; e.g. list index 9
     * gives row 2.
     */
    public static int getWeekIndexInMonth(List<LocalDate> weekList, LocalDate date) {
        int index = -1;
        int listIndex = weekList.indexOf(date);
        if (listIndex >= 0) {
            int division = listIndex / 7;
            index = division + 1;
        }
        return index;
    }

    /**
     * Both ends are first moved back to the start of their own week, so the count is whole
     * calendar weeks between those starts rather than days divided by seven.
     */
    public static int weeksBetween(LocalDate start, LocalDate end, int firstDayFromSystem) {
        LocalDate startDate = firstDayFromSystem == MONDAY_FIRST_FLAG ? firstDayOfWeekMonday(start) : getWeekStartSunday(start);
        LocalDate endDate = firstDayFromSystem == MONDAY_FIRST_FLAG ? firstDayOfWeekMonday(end) : getWeekStartSunday(end);
        return Weeks.weeksBetween(startDate, endDate).getWeeks();
    }

    public static long dayStartSecondsOfEpoch(long epochSeconds) {
        return dayStartSeconds(toLocalDateFromSeconds(epochSeconds));
    }

    /**
     * Adds 1,000,000 ms before truncating division by one day's milliseconds; e.g. a difference of
     * 86,399,000 becomes 87,399,000 and yields 1, while 85,000,000 becomes 86,000,000 and yields
     * 0.
     */
    public static long dayDifferenceMillis(long timeA, long timeB) {
        return (timeA - timeB + 1000000L) / 86400000L;
    }

    /**
     * Depends on dayStartMillis, so the value is local midnight in the default zone, not UTC
     * midnight.
     */
    public static long dayStartSeconds(LocalDate date) {
        return dayStartMillis(date) / 1000L;
    }

    /** Start (Monday 00:00, local time) of the week holding date, in epoch seconds. */
    public static long toWeekStartSeconds(LocalDate date) {
        return dayStartSeconds(mondayOfWeek(date));
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Returns an empty string for days outside 1 to 31; 11, 12 and 13 take the general suffix, and
     * other days choose by last digit, e.g. 22 picks date_day_suffix2.
     */
    private static String getDaySuffix(int day) {
        Context context = AppUtils.getApplication();
        if (day < 1 || day > 31) {
            return "";
        }
        if (day >= 11 && day <= 13) {
            return context.getString(R.string.date_day_suffix_other);
        }
        switch (day % 10) {
            case 1:
                return context.getString(R.string.date_day_suffix1);
            case 2:
                return context.getString(R.string.date_day_suffix2);
            case 3:
                return context.getString(R.string.date_day_suffix3);
            default:
                return context.getString(R.string.date_day_suffix_other);
        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds and drops zero parts; e.g. 3725 with ":",
     * "'", "\"" gives 1:2'5\", 3600 gives 1:0' because an hour with no minutes gets an explicit
     * zero-minute part, and 0 gives 0\".
     */
    private static String formatDuration(int totalSeconds, String hourSuffix, String minuteSuffix, String secondSuffix) {
        int hours = totalSeconds / 3600;
        String hourStr = hours > 0 ? hours + hourSuffix : "";
        int remainingSeconds = totalSeconds % 3600;
        int minutes = remainingSeconds / 60;
        String minuteStr = minutes > 0 ? minutes + minuteSuffix : "";
        int seconds = remainingSeconds % 60;
        String secondStr = seconds > 0 ? seconds + secondSuffix : "";
        String result = hourStr + (!TextUtils.isEmpty(hourStr) && TextUtils.isEmpty(minuteStr) ? "0" + minuteSuffix : minuteStr) + secondStr;
        return TextUtils.isEmpty(result) ? "0" + secondSuffix : result;
    }

    /**
     * With at least one hour both parts use the desc2 plurals and are joined even when minutes are
     * 0; e.g. 125 gives 2 hours joined with 5 minutes, while 45 uses unit_min_desc alone.
     */
    public static String formatMinutesDuration(int totalMinutes, boolean isEnglish) {
        Context context = AppUtils.getApplication();
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String hourStr = "";
        String minuteStr = "";
        if (hours > 0) {
            hourStr = context.getResources().getQuantityString(R.plurals.unit_hour_desc2, hours, hours);
            minuteStr = context.getResources().getQuantityString(R.plurals.unit_min_desc2, minutes, minutes);
        } else {
            minuteStr = context.getResources().getQuantityString(R.plurals.unit_min_desc, minutes, minutes);
        }
        return !TextUtils.isEmpty(hourStr) && !TextUtils.isEmpty(minuteStr) ? context.getString(R.string.common_time_join_str, hourStr, minuteStr) : minuteStr;
    }

    public static String formatTimestamp(long epochSeconds, String pattern) {
        return formatTimestampLocale(epochSeconds, pattern, Locale.getDefault());
    }

    public static String formatTimestampLocale(long epochSeconds, String pattern, Locale locale) {
        // Seconds are scaled to milliseconds for Date, and the formatter uses the default time
        // zone.
        return new SimpleDateFormat(pattern, locale).format(new Date(epochSeconds * 1000L));
    }

    /**
     * A new SimpleDateFormat is built per call and its zone set before formatting, so the output
     * shows wall-clock time in the given zone, not the device zone.
     */
    public static String formatTimestampInZone(long epochSeconds, String pattern, TimeZone timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = new Date(epochSeconds * 1000L);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

    /**
     * Takes milliseconds, unlike the SimpleDateFormat helpers here, and uses Joda pattern syntax.
     */
    public static String formatJodaTimestamp(long epochMillis, String pattern, DateTimeZone timeZone) {
        return new LocalDateTime(epochMillis, timeZone).toString(pattern);
    }

    public static String formatDateTimeInZone(long epochSeconds, TimeZone timeZone) {
        return formatTimestampInZone(epochSeconds, "yyyy-MM-dd HH:mm:ss", timeZone);
    }

    /**
     * All three parts empty yields an empty string; a missing major part joins minor and second
     * with the two-part join string, a missing second joins major and minor, otherwise the
     * three-part join string takes all three.
     */
    private static String combineTimeParts(Context context, String major, String minor, String second) {
        if (TextUtils.isEmpty(major) && TextUtils.isEmpty(minor) && TextUtils.isEmpty(second)) {
            return "";
        }
        if (TextUtils.isEmpty(major)) {
            return context.getString(R.string.common_time_join_str, minor, second);
        }
        return TextUtils.isEmpty(second) ? context.getString(R.string.common_time_join_str, major, minor) : context.getString(R.string.common_time_join_str1, major, minor, second);
    }

    public static String formatNowInZone(TimeZone timeZone, String pattern) {
        // Uses the default locale and shows the current moment's wall-clock time in the given
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date now = new Date();
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(now);
    }

    /**
     * The instant carries the current time of day, so patterns with time fields show now's clock
     * time on that date.
     */
    public static String formatLocalDate(LocalDate date, String pattern) {
        return formatTimestamp(toEpochSeconds(date), pattern);
    }

    public static String formatDateRange(LocalDate start, LocalDate end) {
        // DateUtils flag value 20 is FORMAT_SHOW_DATE combined with FORMAT_SHOW_YEAR; both ends
        // carry the current time of day.
        return DateUtils.formatDateRange(AppUtils.getApplication(), toEpochMillis(start), toEpochMillis(end), 20);
    }

    /**
     * Builds the dates for a month calendar view: padding days from the previous month, every day
     * of this month, then padding days from the next month up to the end of the last row.
     */
    public static List<LocalDate> buildMonthGrid(LocalDate date, int firstDayFromSystem) {
        // Only year and month of these neighbours are used, so Joda clamping e.g. March 31 to
        // February 29 does not matter.
        LocalDate lastMonth = date.plusMonths(-1);
        LocalDate nextMonth = date.plusMonths(1);
        int daysInCurrent = date.dayOfMonth().getMaximumValue();
        int daysInLast = lastMonth.dayOfMonth().getMaximumValue();
        int startDayOfWeek = new LocalDate(date.getYear(), date.getMonthOfYear(), 1).getDayOfWeek();
        int endDayOfWeek = new LocalDate(date.getYear(), date.getMonthOfYear(), daysInCurrent).getDayOfWeek();
        List<LocalDate> gridDates = new ArrayList<>();
        if (firstDayFromSystem == MONDAY_FIRST_FLAG) {
            // Monday-first: a month starting on Wednesday (3) adds two leading days, daysInLast
            // minus 1 then daysInLast.
            for (int i = 0; i < startDayOfWeek - 1; i++) {
                gridDates.add(new LocalDate(lastMonth.getYear(), lastMonth.getMonthOfYear(), daysInLast - (startDayOfWeek - i - 2)));
            }
            for (int day = 0; day < daysInCurrent; day++) {
                gridDates.add(new LocalDate(date.getYear(), date.getMonthOfYear(), day + 1));
            }
            // Adds days 1 onward of the next month until the row ends on Sunday (7); a month
            // ending on Sunday adds none.
            for (int day = 0; day < 7 - endDayOfWeek; day++) {
                gridDates.add(new LocalDate(nextMonth.getYear(), nextMonth.getMonthOfYear(), day + 1));
            }
        } else {
            // Sunday-first: a month starting on Sunday needs no leading days; otherwise a
            // Wednesday start adds three, from daysInLast minus 2 to daysInLast.
            if (startDayOfWeek != 7) {
                for (int i2 = 0; i2 < startDayOfWeek; i2++) {
                    gridDates.add(new LocalDate(lastMonth.getYear(), lastMonth.getMonthOfYear(), daysInLast - (startDayOfWeek - i2 - 1)));
                }
            }
            for (int day = 0; day < daysInCurrent; day++) {
                gridDates.add(new LocalDate(date.getYear(), date.getMonthOfYear(), day + 1));
            }
            // In Sunday-first rows Saturday (6) ends the week, so a Saturday end adds 0 trailing
            // days and a Sunday end, counted as 0, adds 6.
            int remainingDays = endDayOfWeek == 7 ? 0 : endDayOfWeek;
            for (int day = 0; day < 6 - remainingDays; day++) {
                gridDates.add(new LocalDate(nextMonth.getYear(), nextMonth.getMonthOfYear(), day + 1));
            }
        }
        // Exactly 28 entries happens only for a 28-day February that fills four rows exactly; a
        // fifth row of next-month days 1 to 7 is added.
        if (gridDates.size() == 28) {
            for (int day = 0; day < 7; day++) {
                gridDates.add(new LocalDate(nextMonth.getYear(), nextMonth.getMonthOfYear(), day + 1));
            }
        }
        return gridDates;
    }

    public static int daysBetween(LocalDate start, LocalDate end) {
        // Counts whole days from start to end; negative when end is earlier.
        return Days.daysBetween(start, end).getDays();
    }

    public static long dayStartMillis(LocalDate date) {
        long epochMillis = toEpochMillis(date);
        // Formats the date with the time fixed at 00:00:00 and parses it back with
        // Timestamp.valueOf, which reads it in the default zone, giving local midnight in
        // milliseconds.
        return Timestamp.valueOf(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault())
                .format(new Date(epochMillis)))
                .getTime();
    }

    public static String getTimeFormatPattern() {
        // The 12-hour pattern has no AM/PM marker; formatTimeByLocale adds one.
        return DateFormat.is24HourFormat(AppUtils.getApplication()) ? "HH:mm" : "hh:mm";
    }

    /**
     * Both branches pass the same suffixes to formatDuration; e.g. 65 gives 1'5\".
     */
    public static String formatHms(int totalSeconds) {
        return totalSeconds > 3600
                ? formatDuration(totalSeconds, ":", "'", "\"")
                : formatDuration(totalSeconds, ":", "'", "\"");
    }

    /**
     * Zero-pads each part to two digits; e.g. 3725 with ":", ":", "" gives 01:02:05, and with zero
     * hours the hour part takes minuteSuffix, so 65 gives 00:01:05.
     */
    private static String formatHmsPadded(int totalSeconds, String hourSuffix, String minuteSuffix, String secondSuffix) {
        int hours = totalSeconds / 3600;
        String hourStr = "00";
        if (hours >= 10) {
            hourStr = hours + hourSuffix;
        } else if (hours > 0) {
            hourStr = "0" + hours + hourSuffix;
        } else if (hours == 0) {
            hourStr = "00" + minuteSuffix;
        }
        int remainingSeconds = totalSeconds % 3600;
        int minutes = remainingSeconds / 60;
        String minuteStr = "00";
        if (minutes >= 10) {
            minuteStr = minutes + minuteSuffix;
        } else if (minutes > 0) {
            minuteStr = "0" + minutes + minuteSuffix;
        } else if (minutes == 0) {
            minuteStr = "00" + minuteSuffix;
        }
        int seconds = remainingSeconds % 60;
        String secondStr = "00";
        if (seconds >= 10) {
            secondStr = seconds + secondSuffix;
        } else if (seconds > 0) {
            secondStr = "0" + seconds + secondSuffix;
        } else if (seconds == 0) {
            secondStr = "00" + secondSuffix;
        }
        return hourStr + minuteStr + secondStr;
    }

    /**
     * The millis go to LocalDate in the default zone and back through toEpochMillis, so the range
     * is shown at date precision; DateUtils flag 16 is FORMAT_SHOW_DATE.
     */
    public static String formatDateRangeMillis(long startMillis, long endMillis) {
        return DateUtils.formatDateRange(
                AppUtils.getApplication(),
                toEpochMillis(new LocalDate(startMillis)),
                toEpochMillis(new LocalDate(endMillis)), 16
        );
    }

    /**
     * Converts the hour since local midnight into a 12-hour label: hours 1 to 11 keep their value
     * with isAm true, 13 to 23 become hour modulo 12 with isAm false, and 12 becomes 0 and is then
     * turned into 12.
     */
    private static HourLabel parseTwelveHour(long epochSeconds) {
        boolean isAm = false;
        int hour = getHoursSinceMidnight(epochSeconds);
        HourLabel hourLabel = new HourLabel();
        if (hour != 0) {
            if (hour < 12) {
                hourLabel.hour = hour;
                isAm = true;
            } else {
                hourLabel.hour = hour % 12;
            }
            hourLabel.isAm = isAm;
        }
        if (hourLabel.hour == 0) {
            hourLabel.hour = 12;
        }
        return hourLabel;
    }

    public static int daysBetweenMillis(long startMillis, long endMillis) {
        // Both instants are turned into local dates first, so 23:59 and 00:01 on the next day
        // count as one day apart.
        return daysBetween(new LocalDate(startMillis), new LocalDate(endMillis));
    }

    public static int monthsBetween(LocalDate start, LocalDate end) {
        // Both dates are moved to the 1st, so only calendar months count; e.g. Jan 31 to Feb 1
        // gives 1.
        return Months.monthsBetween(start.withDayOfMonth(1), end.withDayOfMonth(1)).getMonths();
    }

    public static String getMonthDayPattern() {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMd");
    }

    public static String formatHmsCompact(int totalSeconds) {
        return formatHmsPadded(totalSeconds, ":", ":", "");
    }

    /**
     * Labels the hour holding the timestamp and the hour after it, joined by a hyphen; both pass
     * through parseTwelveHour and so through getHoursSinceMidnight.
     */
    public static String formatHourRange(long epochSeconds) {
        HourLabel start = parseTwelveHour(epochSeconds);
        HourLabel end = parseTwelveHour(SECONDS_PER_HOUR + epochSeconds);
        return start.formatLabel() + "-" + end.formatLabel();
    }

    public static String formatMonthName(LocalDate date) {
        // English locales get the full month name and all others the short MMM form.
        return isEnglishLocale() ? formatLocalDate(date, "MMMM") : formatMonthShort(date);
    }

    public static String getDayOfMonthPattern() {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd");
    }

    /**
     * Splits minutes into days, hours and minutes; e.g. 1565 gives days 1, hours 26 minus 24 = 2
     * and minutes 1565 minus 1440 minus 120 = 5.
     */
    public static String formatDurationSimplified(int totalMinutes) {
        long minutesLong = totalMinutes;
        int days = (int) TimeUnit.MINUTES.toDays(minutesLong);
        int hours = (int) (TimeUnit.MINUTES.toHours(minutesLong) - days * 24);
        int minutes = totalMinutes - days * 1440 - hours * 60;

        Resources res = AppUtils.getApplication().getResources();
        String dayStr = days > 0 ? res.getQuantityString(R.plurals.day_in_simplify, days, days) : "";
        String hourStr = hours > 0 ? res.getQuantityString(R.plurals.hour_in_simplify, hours, hours) : "";
        String minuteStr = "";
        if (minutes > 0) {
            // min_in_simplify_2 is used only when minutes stand alone, and min_in_simplify when
            // they follow a larger unit.
            minuteStr = TextUtils.isEmpty(dayStr) && TextUtils.isEmpty(hourStr)
                    ? res.getQuantityString(R.plurals.min_in_simplify_2, minutes, minutes)
                    : res.getQuantityString(R.plurals.min_in_simplify, minutes, minutes);
        }

        // Starts from the largest non-empty unit; 0 minutes makes every part empty and returns an
        // empty string.
        String result = !dayStr.isEmpty() ? dayStr
                : (!hourStr.isEmpty() ? hourStr : minuteStr);
        // Days are joined with hours only when both exist.
        if (!dayStr.isEmpty() && !hourStr.isEmpty()) {
            result = res.getString(R.string.common_time_join_str, result, hourStr);
        }
        // Minutes are appended only when an hour part exists, so 1 day 0 hours 5 minutes shows
        // just the day part.
        if (!hourStr.isEmpty() && !minuteStr.isEmpty()) {
            result = res.getString(R.string.common_time_join_str, result, minuteStr);
        }
        return result;
    }

    public static String formatTimeOfDay(long epochSeconds) {
        return formatTimestamp(epochSeconds, getTimeFormatPattern());
    }

    public static String formatMonthShort(LocalDate date) {
        return formatLocalDate(date, "MMM");
    }

    public static boolean isFirstAfterSecond(long firstSeconds, long secondSeconds) {
        // Compares local calendar dates, not instants, so two times on the same day give false.
        LocalDate secondDate = toLocalDateFromSeconds(secondSeconds);
        return toLocalDateFromSeconds(firstSeconds).isAfter(secondDate);
    }

    public static boolean isSameMonth(LocalDate dateA, LocalDate dateB) {
        return dateA.getYear() == dateB.getYear() && dateA.getMonthOfYear() == dateB.getMonthOfYear();
    }

    public static int getCurrentWeekOfYear() {
        return getWeekOfYear(LocalDate.now());
    }

    public static String formatDurationLocalized(int totalMinutes) {
        // Always passes true as the isEnglish argument.
        return formatMinutesDuration(totalMinutes, true);
    }

    public static String formatTime12h(long epochSeconds) {
        // Uses the default locale's AM/PM markers through the aa field.
        return formatTimestamp(epochSeconds, "hh:mm aa");
    }

    public static String formatMonthDayWeek(LocalDate date) {
        // The pattern comes from a string resource, so each language can order month, day and
        // weekday.
        return formatLocalDate(date, AppUtils.getApplication().getString(R.string.date_pattern_mm_dd_week_simple));
    }

    public static boolean isSameYearSeconds(long startMillis, long endMillis) {
        return isSameYear(new LocalDate(startMillis), new LocalDate(endMillis));
    }

    public static boolean isNextMonth(LocalDate current, LocalDate reference) {
        // Compares month numbers only, ignoring the year; e.g. a December reference matches
        // January of any year.
        return reference.plusMonths(1).getMonthOfYear() == current.getMonthOfYear();
    }

    /**
     * Resource-backed counterpart of formatDuration; e.g. 3605 gives 1 hour, 0 minutes and 5
     * seconds through the three-part join, and 65 gives minutes and seconds through the two-part
     * join.
     */
    public static String formatDurationFull(int totalSeconds) {
        Context context = AppUtils.getApplication();
        int hours = totalSeconds / 3600;
        String hourStr = "";
        if (hours > 0) {
            hourStr = context.getResources().getQuantityString(R.plurals.unit_hour_desc2, hours, hours);
        }
        int remainingSeconds = totalSeconds % 3600;
        int minutes = remainingSeconds / 60;
        String minuteStr = "";
        if (minutes > 0) {
            minuteStr = context.getResources().getQuantityString(R.plurals.unit_min_desc2, minutes, minutes);
        }
        int seconds = remainingSeconds % 60;
        String secondStr = "";
        if (seconds > 0) {
            secondStr = context.getResources().getQuantityString(R.plurals.unit_seconds_desc, seconds, seconds);
        }
        // An hour part with no minutes gets the zero-minute plural so the output never jumps from
        // hours straight to seconds.
        String result = combineTimeParts(context, hourStr,
                !TextUtils.isEmpty(hourStr) && TextUtils.isEmpty(minuteStr)
                        ? context.getResources().getQuantityString(R.plurals.unit_min_desc2, 0, 0)
                        : minuteStr, secondStr);
        // A total of 0 produces the zero-seconds plural instead of an empty string.
        return TextUtils.isEmpty(result) ? context.getResources().getQuantityString(R.plurals.unit_seconds_desc, 0, 0) : result;
    }

    public static String formatTime24h(long epochSeconds) {
        return formatTimestamp(epochSeconds, "HH:mm");
    }

    public static String formatMonthDayPattern(LocalDate date) {
        return date.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMd"));
    }

    public static boolean isEnglishLocale() {
        // Reads the language of the application's resource configuration, not Locale.getDefault().
        String language = AppUtils.getApplication().getResources().getConfiguration().locale.getLanguage();
        // Matches any language code containing en after lowercasing.
        return language.toLowerCase().contains("en");
    }

    public static boolean isPreviousMonth(LocalDate current, LocalDate reference) {
        // Like isNextMonth, compares month numbers only, so the year is ignored.
        return reference.minusMonths(1).getMonthOfYear() == current.getMonthOfYear();
    }

    public static String formatTimeByLocale(long epochSeconds) {
        return formatTimestamp(epochSeconds,
                DateFormat.is24HourFormat(AppUtils.getApplication()) ? "HH:mm" : "hh:mm aa");
    }

    public static String formatDateFull(LocalDate date) {
        // Flags show the date as numbers without a year.
        return DateUtils.formatDateTime(AppUtils.getApplication(), toEpochMillis(date),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /**
     * E.g. 2024 is true, 1900 is false because divisible by 100 but not 400, and 2000 is true.
     */
    private static boolean isLeapYear(int year) {
        boolean fourthDivides = year % 4 == 0;
        boolean isNotHundred = year % 100 != 0;
        boolean quadHundred = year % 400 == 0;
        return (fourthDivides && isNotHundred) || quadHundred;
    }

    public static boolean isSameDay(LocalDate dateA, LocalDate dateB) {
        return dateA.getYear() == dateB.getYear()
                && dateA.getMonthOfYear() == dateB.getMonthOfYear()
                && dateA.getDayOfMonth() == dateB.getDayOfMonth();
    }

    public static String formatTime24hWithSeconds(long epochSeconds) {
        return formatTimestamp(epochSeconds, "HH:mm:ss");
    }

    public static String formatMonthDayShort(LocalDate date) {
        return formatLocalDate(date, AppUtils.getApplication().getString(R.string.date_pattern_mm_dd_simple));
    }

    public static boolean isSameYearAndMonth(LocalDate dateA, LocalDate dateB) {
        return dateA.getYear() == dateB.getYear() && dateA.getMonthOfYear() == dateB.getMonthOfYear();
    }

    public static String formatMonthShortOfEpoch(long epochMillis) {
        // The millis are read into a local date in the default zone before formatting.
        return formatMonthShort(new LocalDate(epochMillis));
    }

    public static String formatDateAbbrev(LocalDate date) {
        // Flags show a numeric date that includes the year.
        return DateUtils.formatDateTime(AppUtils.getApplication(), toEpochMillis(date), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static boolean isSameMonthInYear(LocalDate dateA, LocalDate dateB) {
        return dateA.getYear() == dateB.getYear() && dateA.getMonthOfYear() == dateB.getMonthOfYear();
    }

    public static String formatDateFullOfEpoch(long epochMillis) {
        return formatDateFull(new LocalDate(epochMillis));
    }

    public static String formatYear(@NonNull LocalDate date) {
        return date.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy"));
    }

    public static boolean isSameYear(LocalDate dateA, LocalDate dateB) {
        return dateA.getYear() == dateB.getYear();
    }

    public static String formatMonthDay(long epochMillis) {
        return formatMonthDayShort(new LocalDate(epochMillis));
    }

    public static String formatDateNumeric(LocalDate date) {
        // Flags show the year with month but without the day of month.
        return DateUtils.formatDateTime(AppUtils.getApplication(), toEpochMillis(date), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
    }

    public static String formatDateTimeShort(long epochSeconds) {
        return DateUtils.formatDateTime(AppUtils.getApplication(), epochSeconds * 1000L,
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String formatYearOnly(LocalDate date) {
        // DateUtils flag 4 is FORMAT_SHOW_YEAR.
        return DateUtils.formatDateTime(AppUtils.getApplication(), toEpochMillis(date), 4);
    }

    public static String formatDateTimeLong(long epochMillis) {
        return DateUtils.formatDateTime(AppUtils.getApplication(), epochMillis,
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String formatDayOfMonth(LocalDate date) {
        // English gets the bare number plus an ordinal suffix from getDaySuffix; other locales use
        // the locale's best day-of-month pattern.
        return isEnglishLocale()
                ? date.getDayOfMonth() + getDaySuffix(date.getDayOfMonth())
                : date.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd"));
    }

    public static int getWeekOfYear(LocalDate date) {
        return date.getWeekOfWeekyear();
    }

    public static String formatYearOfEpoch(long epochMillis) {
        return formatYear(new LocalDate(epochMillis));
    }

    public static String formatDateTimeFull(long epochSeconds) {
        // Flags show time and date with year, numeric date and a 24-hour clock.
        return DateUtils.formatDateTime(AppUtils.getApplication(), epochSeconds * 1000L,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static LocalDate firstDayOfMonth(LocalDate date) {
        // Goes through local-midnight epoch seconds and back to a LocalDate, so the result is day
        // 1 of the same month.
        return toLocalDateFromSeconds(firstDayOfMonthSeconds(date));
    }

    public static long firstDayOfMonthSeconds(LocalDate date) {
        // Subtracts dayOfMonth minus 1 days; e.g. the 17th goes back 16 days to the 1st.
        return dayStartSeconds(date.minusDays(date.getDayOfMonth() - 1));
    }

    public static String formatDateTimeSimple(long epochSeconds) {
        return formatTimestamp(epochSeconds, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatYearOnlyOfEpoch(long epochMillis) {
        return formatYearOnly(new LocalDate(epochMillis));
    }

    public static LocalDate firstDayOfNextMonth(LocalDate date) {
        // Round-trips through local-midnight seconds like firstDayOfMonth.
        return toLocalDateFromSeconds(firstSecondsOfNextMonth(date));
    }

    /**
     * Uses the default zone and locale calendar for the month containing the instant.
     */
    public static int getDaysInMonthOfEpoch(long epochMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static LocalDate firstDayOfYear(LocalDate date) {
        // Steps back to January, where Joda clamps the day if needed, then to the 1st; e.g. Aug 31
        // becomes Jan 31 and then Jan 1.
        return firstDayOfMonth(date.minusMonths(date.getMonthOfYear() - 1));
    }

    public static int getHoursSinceMidnight(long epochSeconds) {
        // Seconds since local midnight of the same day.
        int totalSeconds = (int) (epochSeconds - dayStartSeconds(toLocalDateFromSeconds(epochSeconds)));
        // Returns -1 unless the instant lies exactly on an hour; e.g. 09:00:00 gives 9 and
        // 09:30:00 gives -1.
        return totalSeconds % (int) SECONDS_PER_HOUR != 0 ? -1 : totalSeconds / (int) SECONDS_PER_HOUR;
    }

    public static LocalDate firstDayOfWeekMonday(LocalDate date) {
        // Joda's minimum weekday is Monday, so this returns the Monday of the date's week.
        return date.dayOfWeek().withMinimumValue();
    }

    public static String getTimePeriodLabel(long epochSeconds) {
        // The hour is taken in the default zone.
        int hourOfDay = new DateTime(epochSeconds * 1000L).getHourOfDay();
        int labelRes = R.string.time_period_night;
        // Buckets: 0 to 6 early morning, 7 to 11 morning, 12 noon, 13 to 18 afternoon, and 19 to
        // 23 keep the night default.
        if (hourOfDay >= 0 && hourOfDay <= 6) {
            labelRes = R.string.time_period_early_morning;
        } else if (hourOfDay > 6 && hourOfDay < 12) {
            labelRes = R.string.time_period_morning;
        } else if (hourOfDay == 12) {
            labelRes = R.string.time_period_noon;
        } else if (hourOfDay > 12 && hourOfDay <= 18) {
            labelRes = R.string.time_period_afternoon;
        }
        return AppUtils.getApplication().getString(labelRes);
    }

    public static List<LocalDate> buildMonthGridMondayFirst(LocalDate date) {
        return buildMonthGrid(date, MONDAY_FIRST_FLAG);
    }

    public static long firstSecondsOfNextMonth(LocalDate date) {
        return dayStartSeconds(firstDayOfMonth(date.plusMonths(1)));
    }

    public static String formatPeriodAndTime(long epochSeconds) {
        Context context = AppUtils.getApplication();
        String period = getTimePeriodLabel(epochSeconds);
        // The clock part uses 12-hour hh:mm with no AM/PM marker, so the period label carries the
        // time of day.
        String time = formatTimestamp(epochSeconds, "hh:mm");
        return context.getString(R.string.common_join_str, period, time);
    }

    public static String formatDateTimeStandard(long epochSeconds) {
        return formatTimestamp(epochSeconds, "yyyy-MM-dd HH:mm:ss");
    }

    private static LocalDate nextWeekMonday(LocalDate date) {
        // Monday (1) moves 7 days and Sunday (7) moves 1, always landing on the next week's
        // Monday.
        return date.plusDays(8 - date.getDayOfWeek());
    }

    public static long nextWeekMondaySeconds(LocalDate date) {
        return dayStartSeconds(nextWeekMonday(date));
    }

    public static String formatDateAndWeekday(long epochMillis) {
        return DateUtils.formatDateTime(AppUtils.getApplication(), epochMillis, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
    }

    public static String formatWeekday(long epochMillis) {
        return DateUtils.formatDateTime(AppUtils.getApplication(), epochMillis, DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    private static LocalDate getWeekStartSunday(LocalDate date) {
        // Joda weeks run Monday to Sunday, so a non-Sunday date goes back a week and takes that
        // week's Sunday, which is the Sunday just before it; e.g. Wednesday Jan 10 2024 gives
        // Sunday Jan 7.
        return date.dayOfWeek().get() == 7 ? date : date.minusWeeks(1).withDayOfWeek(7);
    }

    public static LocalDate mondayOfWeek(LocalDate date) {
        // E.g. a Thursday (4) goes back 3 days.
        return date.minusDays(date.getDayOfWeek() - 1);
    }

    public static boolean isDstTransitionHour(long epochSeconds) {
        // Only exact hour boundaries can match.
        if (epochSeconds % SECONDS_PER_HOUR != 0L) {
            return false;
        }
        LocalDate current = toLocalDateFromSeconds(epochSeconds);
        LocalDate previous = toLocalDateFromSeconds(epochSeconds - SECONDS_PER_HOUR);
        // True only when the preceding hour falls on a different local weekday, that is, when the
        // timestamp is local midnight.
        return current.getDayOfWeek() != previous.getDayOfWeek();
    }

    public static String formatWeekdayDate(LocalDate date) {
        return formatDateAndWeekday(toEpochMillis(date));
    }

    public static boolean isInFuture(long epochSeconds) {
        // Compares whole seconds, so an instant within the current second counts as not in the
        // future.
        return epochSeconds > System.currentTimeMillis() / 1000L;
    }

    /**
     * Number of days of the month (1-based) in the year, e.g. 29 for February 2024.
     */
    public static int daysInMonth(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }
}
