/*
 * Static helpers for fitness screens: integer percentages, distance and calorie text, avatar image
 * loading, text for the current device's connection state, week titles, and user goals and profile
 * values with fallbacks. Device helpers read DeviceManager's current device and return an empty
 * string or -1 when there is none, and profile helpers read UserInfoManager and fall back to fixed
 * defaults. The class keeps no mutable state.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.sync.DeviceEventBus;
import device.base.DeviceModel2;
import app.prefs.UserInfoManager;

import org.joda.time.LocalDate;

public class FitnessUtils {

    public static final int statusOff = 0;
    public static final int statusOn = 1;
    public static final int levelLow = 0;
    public static final int levelHigh = 1;
    public static final int levelMax = 2;

    /**
     * Maps a raw status code to statusOn for 1, 2 or 4 and to statusOff for any other code.
     */
    public static int statusCategory(int status) {
        switch (status) {
            case 1:
            case 2:
            case 4:
                return statusOn;
            default:
                return statusOff;
        }
    }

    /**
     * Multiplies in int, divides in float and rounds half up: 1 of 3 gives 33, 2 of 3 gives 67, 1
     * of 8 gives 13. A zero total divides by zero in float, so Math.round yields 0 for a zero
     * value and Integer.MAX_VALUE for a positive one.
     */
    public static int percentOf(int value, int all) {
        return Math.round(value * 100 / (all * 1.0f));
    }

    public static String deviceNameOf(String did) {
        // Any NullPointerException in the lookup chain, such as no model for the id, makes the raw
        // did the result.
        try {
            String deviceName = DeviceManager.getInstance().getDeviceModel(did)
                    .getName();
            return deviceName;
        } catch (NullPointerException e) {
            return did;
        }
    }

    public static String formatDistance(Context context, int meter) {
        return formatDistanceWithUnit(context, meter, 0);
    }

    public static String formatDistanceWithUnit(Context context, int meter, int unit) {
        // Kilometres are used only above 1000 m, rounded to two decimals, so 1000 stays 1000 with
        // the metre unit and 1500 becomes 1.5 km.
        float km = meter > 1000 ? DecimalFormatUtils.round(2, meter * 1.0f / 1000) : 0.0f;

        String KM;
        String M;
        // unit 1 picks upper-case labels and 2 lower-case ones; 0 or any other value picks
        // localized plural resources, counted by the kilometre value or the metre count.
        switch (unit) {
            case 1:
                KM = "KM";
                M = "M";
                break;

            case 2:
                KM = "km";
                M = "m";
                break;

            case 0:
            default:
                KM = context.getResources().getQuantityString(R.plurals.common_unit_kilometer, DecimalFormatUtils.getPluralCount(km));
                M = context.getResources().getQuantityString(R.plurals.common_unit_meter, meter);
                break;
        }
        return meter > 1000
                ? context.getString(R.string.common_join_str, DecimalFormatUtils.formatDecimal(2, km), KM)
                : context.getString(R.string.common_join_str, Integer.toString(meter), M);
    }

    public static void loadImage(ImageView imageView, String url, int gender) {
        loadImageDelayed(imageView, url, gender, 0);
    }

    public static void loadImageDelayed(ImageView imageView, String url, int gender, int shape) {
        if (imageView == null) {
            return;
        }
        // A width of 0 means the view has no size yet, so the load is queued with post to run
        // later on the UI thread rather than now.
        if (imageView.getWidth() == 0) {
            imageView.post(() -> {
                loadImageWithMode(imageView, url, gender, shape);
            });
        } else {
            loadImageWithMode(imageView, url, gender, shape);
        }
    }

    private static void loadImageWithMode(ImageView imageView, String url, int gender, int shape) {
        // shape 0, the value loadImage passes, uses ImageLoader.loadImage; any other shape uses
        // loadImageUrl.
        if (shape == 0) {
            ImageLoader.loadImage(imageView, url, gender);
        } else {
            ImageLoader.loadImageUrl(imageView, url, gender);
        }
    }

    /**
     * Above 1000 the value is shown in thousands with two decimals, e.g. 2500 becomes 2.5 before
     * formatting; 1000 and below are printed as they are, with no unit either way.
     */
    public static String formatCalories(int cal) {
        String formatted = cal > 1000 ? DecimalFormatUtils.formatDecimal(2, cal * 1.0f / 1000)
                : String.valueOf(cal);
        return formatted;
    }

    public static String describeCurrentStatus(Context context) {
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            int status = currentDevice.getConnectStatus();
            StringBuilder builder = new StringBuilder();
            builder.append(connectionText(context, status));
            // Battery text follows only for codes 7 and 5, which connectionText also treats as
            // connected, and a battery level of -1 is left out.
            if (status == 7 || status == 5) {
                int batteryLevel = currentDevice.getDeviceInfo().battery;
                if (-1 != batteryLevel) {
                    builder.append(" ")
                            .append(context.getString(R.string.device_electric_value_percent, batteryLevel));
                }
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Codes 3, 5, 6 and 7 all read as connected here, while statusText gives 5 and 7 their own
     * sync texts.
     */
    public static String connectionText(Context context, int status) {
        switch (status) {
            case 3:
            case 5:
            case 6:
            case 7:
                return context.getString(R.string.device_status_connected);

            default:
                return context.getString(R.string.device_not_connect);
        }
    }

    /**
     * The text always starts with a space; an unlisted status makes statusText return an empty
     * string, which leaves only that space unless the last sync text follows.
     */
    public static String describeCurrentDevice(Context context) {
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            int status = currentDevice.getConnectStatus();
            StringBuilder builder = new StringBuilder();
            builder.append(" ")
                    .append(statusText(context, status));
            if (currentDevice.isSyncEnabled()) {
                builder.append(DeviceEventBus.getInstance().getLastSyncTimeDesc());
            }
            return builder.toString();
        }
        return "";
    }

    public static String statusText(Context context, int status) {
        switch (status) {
            case 3:
            case 6:
                return context.getString(R.string.device_status_connected);
            case 7:
                return context.getString(R.string.device_status_synced);
            case 5:
                return context.getString(R.string.device_status_sync_failure);
            case 1:
            case 2:
            case 4:
                return context.getString(R.string.device_status_not_connected);
            default:
                return "";
        }
    }

    public static String currentDid() {
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        return (currentDevice != null) ? currentDevice.getDid() : "";
    }

    public static boolean isCurrentDevice(String did) {
        // TextUtils.equals treats two nulls as equal but null and an empty string as different, so
        // with no current device only an empty did matches.
        return TextUtils.equals(currentDid(), did);
    }

    public static String currentDeviceName() {
        String name = "";
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            name = currentDevice.getName().trim();
        }
        return name;
    }

    public static int currentDeviceStatus() {
        int status = -1;
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            status = currentDevice.getConnectStatus();
        }
        return status;
    }

    public static String formatWeekTitle(LocalDate startDate) {
        final Context context = WearableApplication.getInstance().getAppContext();
        // The week spans seven days, from startDate to six days later, and the end text carries
        // the full date only when the week crosses into a new year.
        final LocalDate endDate = startDate.plusDays(6);

        String startDateString = PaceFormatter.formatMonthDayShort(startDate);
        String endDateString = formatDateRange(startDate, endDate);
        return String.format(context.getString(R.string.data_calendar_week_title),
                startDateString, endDateString);
    }

    /**
     * Formats only endDate: short month-day when both dates share a year and the full date
     * otherwise, as for a range from late December into January.
     */
    public static String formatDateRange(LocalDate startDate, LocalDate endDate) {
        if (PaceFormatter.isSameYear(startDate, endDate)) {
            return PaceFormatter.formatMonthDayShort(endDate);
        } else {
            return PaceFormatter.formatDateFull(endDate);
        }
    }

    public static int dailyStepGoal() {
        UserModel.UserProfile userProfile
                = UserInfoManager.getInstance().getUserProfile();
        if (userProfile != null && userProfile.daily_step_goal != 0) {
            return userProfile.daily_step_goal;
        }
        return 6000;
    }

    /**
     * Uses a fixed factor of 20 per step, e.g. 300 steps give 6000.
     */
    public static int stepsToCalories(int step) {
        return step * 20;
    }

    public static int dailyCalorieGoal() {
        UserModel.UserProfile userProfile
                = UserInfoManager.getInstance().getUserProfile();
        if (userProfile != null && userProfile.daily_cal_goal != 0) {
            return userProfile.daily_cal_goal;
        }
        return 400;
    }

    public static boolean isZeroValue(int value) {
        return 0 == value;
    }

    public static boolean isFemaleUser() {
        UserModel.UserProfile userProfile = UserInfoManager.getInstance().getUserProfile();
        // The match is exact and case-sensitive, and a missing profile counts as not female.
        return userProfile != null && "female".equals(userProfile.sex);
    }

    public static String currentAccountName() {
        ArticleRecord article = UserInfoManager.getInstance().getCachedUserInfo();
        String name = "";
        if (article != null) {
            // url is preferred and title is the fallback when url is null or empty. The result is
            // trimmed, but it stays null if both are null, and it is empty when there is no cached
            // record.
            name = article.url;
            if (TextUtils.isEmpty(name)) {
                name = article.title;
            }
            name = name != null ? name.trim() : name;
        }
        return name;
    }

    /**
     * Maps types 2 to 5 onto indexes 3 down to 0 in reverse order; any other type gives -1.
     */
    public static int toSportTypeIndex(int sportType) {
        switch (sportType) {
            case 2:
                return 3;

            case 3:
                return 2;

            case 4:
                return 1;

            case 5:
                return 0;

            default:
                return -1;
        }
    }

}
