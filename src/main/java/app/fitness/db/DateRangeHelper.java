/*
 * Maps an epoch-seconds timestamp to the start of the period that contains it, leaving the
 * calendar arithmetic to PaceFormatter.
 */
package app.fitness.db;

import android.text.TextUtils;

import com.xiaomi.common.util.PaceFormatter;

import org.joda.time.LocalDate;

public class DateRangeHelper {

    public static long getPeriodStart(long dateTime, String period) {
        LocalDate localDate = PaceFormatter.toLocalDateFromSeconds(dateTime);
        long startTime;
        // "months" and "weeks" choose the month start and the Monday-based week start. Any other
        // string, including null or "days", falls back to the start of the day.
        if (TextUtils.equals(period, "months")) {
            startTime = PaceFormatter.firstDayOfMonthSeconds(localDate);
        } else if (TextUtils.equals(period, "weeks")) {
            startTime = PaceFormatter.dayStartSeconds(
                    PaceFormatter.firstDayOfWeekMonday(localDate));
        } else {
            startTime = PaceFormatter.dayStartSeconds(localDate);
        }
        return startTime;
    }
}
