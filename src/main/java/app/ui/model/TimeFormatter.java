/*
 * Builds display text for durations and periods. formatDurationParts splits seconds into hour,
 * minute and second fields and zero-pads each to two digits. It joins them with separators chosen
 * by the caller and builds a matching unit string from resources, using the application context
 * from AppUtils. formatDuration picks the separators by whether the duration reaches an hour.
 * Other helpers map a period name to a title resource, wrap a number as a summary, and log
 * negative durations.
 */
package app.ui.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable2.R;

public class TimeFormatter {

    /**
     * Two display strings; ofSummary leaves primary null and puts the number in secondary.
     */
    public final String primary;
    public final String secondary;

    public TimeFormatter(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /** A summary value with no title: secondary holds the number. */
    public static TimeFormatter ofSummary(int value) {
        return new TimeFormatter(null, String.valueOf(value));
    }

    @StringRes
    public static int getPeriodTitleRes(String period) {
        // Any period other than "weeks" or "months", null included, gets the day title.
        int titleRes = R.string.data_detail_day;
        if (TextUtils.equals(period, "weeks")) {
            titleRes = R.string.data_detail_week;
        } else if (TextUtils.equals(period, "months")) {
            titleRes = R.string.data_detail_month;
        }
        return titleRes;
    }

    public static FormattedText formatDuration(int valueSeconds) {
        // Durations of an hour or more get an hour separator. For example, 3725 gives
        // "01:02:05" and 65 gives "01:05".
        if (valueSeconds >= 3600) {
            return formatDurationParts(valueSeconds, ":", ":", "");
        }
        // Below an hour, hr stays empty, so an empty hour separator changes nothing except the
        // unit-free join.
        return formatDurationParts(valueSeconds, "", ":", "");
    }

    public static FormattedText formatDurationParts(int valueSeconds, String separatorHr, String separatorMin, String separatorSec) {
        String formattedValue,unit;
        Context context = AppUtils.getApplication();
        String hr = "",min = "" , sec = "";
        String hrUnit = "",minUnit = "" , secUnit = "";
        // Hours are not capped: 36000 seconds gives hrInt 10 and "10" plus the separator. A
        // negative input makes every field zero or below, so it falls to the "0" case further
        // down.
        int hrInt = valueSeconds / 3600;
        if (hrInt >= 10) {
            hr = hrInt + separatorHr;
        } else if (hrInt > 0) {
            hr = "0" + hrInt + separatorHr;
        }
        if (hrInt > 0) {
            // Unit names are joined with '/', so 3725 seconds builds the hour, minute and second
            // units as "h/min/s"-style text in that order.
            hrUnit = context.getString(R.string.unit_hour) + '/';
        }
        int minInt = (valueSeconds % 3600) / 60;
        if (minInt >= 10) {
            min = minInt + separatorMin;
        } else if (minInt > 0) {
            min = "0" + minInt + separatorMin;
        }
        if (minInt > 0) {
            minUnit = context.getString(R.string.unit_min) + '/';
        }
        int secInt = (valueSeconds % 3600) % 60;
        if (secInt >= 10) {
            sec = secInt + separatorSec;
        } else if (secInt > 0){
            sec = "0" + secInt + separatorSec;
        }
        if (secInt > 0) {
            secUnit = context.getString(R.string.unit_seconds);
        }
        // An hour with zero minutes still shows minutes: 3605 gives "01:" + "00:" + "05", that is
        // "01:00:05".
        if (!TextUtils.isEmpty(hr) && TextUtils.isEmpty(min)) {
            min = "00"+separatorMin;
            minUnit = context.getString(R.string.unit_min) + '/';
        }
        // Whole minutes still show "00" seconds, so the value never ends in a separator.
        if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(sec)) {
            sec = "00" + separatorSec;
        }
        unit = hrUnit + minUnit + secUnit;
        formattedValue = hr + min + sec;
        // Zero seconds leaves all three fields empty, so the value is "0" plus the seconds
        // separator, with the seconds unit.
        if (TextUtils.isEmpty(formattedValue)) {
            formattedValue = "0" + separatorSec;
            unit = context.getString(R.string.unit_seconds);
        } else {
            // Seconds alone, such as 45, become "00:45" with only the seconds unit.
            if (TextUtils.isEmpty(hr) && TextUtils.isEmpty(min)) {
                //如果只是秒,没有时分的内容，先补充一个秒，然后把分补充为00
                formattedValue = "00"+separatorMin + sec;
                unit = context.getString(R.string.unit_seconds);
            }
        }
        return new FormattedText(formattedValue, unit);
    }

    public static String formatNumber(int valueSeconds) {
        // Delegates to PaceFormatter.formatHmsCompact.
        return PaceFormatter.formatHmsCompact(valueSeconds);
    }

    /**
     * Reports a derived duration that is negative (two independently recorded durations
     * subtracted); the value itself is left to the caller.
     */
    public static void checkDuration(int valueSeconds) {
        // Only logs a warning; nothing is thrown and nothing is returned.
        if (valueSeconds < 0) {
            android.util.Log.w("TimeFormatter", "negative duration: " + valueSeconds);
        }
    }
}
