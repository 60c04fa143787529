/*
 * Maps heart rates to HrZoneLevel bands and supplies display data for sport screens: resource ids
 * for each sport type code, and the color and label band lists passed to DistributeCountModel.
 * Zone lookups and the heart-rate band list both read the user's recorded max heart rate from the
 * UserInfoManager profile through getUserMaxHrm. getMaxHeartRate instead estimates the max as 220
 * minus an age parsed from the profile's birth string. A missing profile or record gives 0 in both
 * helpers, which callers then see as the smooth zone or as all-zero thresholds.
 */
package com.xiaomi.wearable.data.sportmodel.sport.hrzone;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.sportmodel.sport.data.HrZoneLevel;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.prefs.UserInfoManager;
import modules.lib.core.data.view.model.DistributeCountModel;

public class HrZoneHelper {

    /**
     * Uses the ceiling thresholds against the recorded max; with no profile or no record the max
     * is 0, so the result is always smooth.
     */
    public static HrZoneLevel getHrZoneLevel(int hrm) {
        int maxHr = getUserMaxHrm();
        return getHrZoneLevelCeil(hrm, maxHr);
    }

    /**
     * Picks the zone from the percentage FitnessUtils.percentOf gives for hrm against maxHr, with
     * lower bounds 50, 60, 70, 80 and 90, so a percent of exactly 80 lands in anaerobic here. A
     * maxHr of 0 returns smooth before percentOf is called.
     */
    public static HrZoneLevel getHrZoneLevelFloor(int hrm, int maxHr) {
        if (maxHr == 0) {
            return HrZoneLevel.smooth;
        }

        int percent = FitnessUtils.percentOf(hrm, maxHr);
        if (percent >= 90) {
            return HrZoneLevel.extreme;
        } else if (percent >= 80) {
            return HrZoneLevel.anaerobic;
        } else if (percent >= 70) {
            return HrZoneLevel.aerobic;
        } else if (percent >= 60) {
            return HrZoneLevel.fatBurning;
        } else if (percent >= 50) {
            return HrZoneLevel.warmUp;
        }
        return HrZoneLevel.smooth;
    }

    /**
     * Same bands as the floor variant, but every lower bound except warmUp's is one higher: 50,
     * 61, 71, 81 and 91. A percent of exactly 80 therefore gives aerobic here but anaerobic in the
     * floor variant.
     */
    public static HrZoneLevel getHrZoneLevelCeil(int hrm, int maxHr) {
        if (maxHr == 0) {
            return HrZoneLevel.smooth;
        }
        int percent = FitnessUtils.percentOf(hrm, maxHr);
        if (percent >= 91) {
            return HrZoneLevel.extreme;
        } else if (percent >= 81) {
            return HrZoneLevel.anaerobic;
        } else if (percent >= 71) {
            return HrZoneLevel.aerobic;
        } else if (percent >= 61) {
            return HrZoneLevel.fatBurning;
        } else if (percent >= 50) {
            return HrZoneLevel.warmUp;
        }
        return HrZoneLevel.smooth;
    }


    public static DeviceModel2 getSportDataConfig() {
        return DeviceManager.getInstance().getCurrentDevice();
    }

    /**
     * Age 30 gives 190; when getUserAge cannot compute an age it returns 0, and this returns 220.
     */
    public static int getMaxHeartRate() {
        return 220 - getUserAge();
    }

    @StringRes
    public static int getSportTypeNameRes(int type) {
        // Codes 1 to 10 each have their own string, and any other code falls to data_type_others;
        // the order of the cases has no effect.
        switch (type) {
            case 1:
                return R.string.data_type_run_outdoor;
            case 3:
                return R.string.data_type_run_indoor;
            case 5:
                return R.string.data_type_cross_country;
            case 6:
                return R.string.data_type_cycling_outdoor;
            case 7:
                return R.string.data_type_cycling_indoor;
            case 10:
                return R.string.data_type_swim_outdoor;
            case 9:
                return R.string.data_type_swim_indoor;
            case 2:
                return R.string.data_type_health_walk;
            case 8:
                return R.string.data_type_free_activity;
            case 4:
                return R.string.data_type_mountain_climb;
            default:
                return R.string.data_type_others;
        }
    }

    @DrawableRes
    public static int getSportIconRes(int sportType) {
        // Uses the same codes as getSportTypeNameRes; an unknown code gets the disabled walking
        // icon rather than a dedicated fallback.
        switch (sportType) {
            case 1:
                return R.drawable.sport_data_run_outdoor;
            case 3:
                return R.drawable.sport_data_run_indoor;
            case 5:
                return R.drawable.sport_data_cross_country;
            case 6:
                return R.drawable.sport_data_cycling_outdoor;
            case 7:
                return R.drawable.sport_data_cycling_indoor;
            case 10:
                return R.drawable.sport_data_swim_outdoor;
            case 9:
                return R.drawable.sport_data_swim_indoor;
            case 2:
                return R.drawable.sport_data_health_walk;
            case 8:
                return R.drawable.sport_data_free_activity;
            case 4:
                return R.drawable.sport_data_climb;
            default:
                return R.drawable.sport_data_health_walk_disable;
        }
    }

    /**
     * Returns 0 when there is no profile, when the birth string does not parse as yyyy-MM-dd, or
     * when the birth date lies after now.
     */
    private static int getUserAge() {
        UserModel.UserProfile userProfile = UserInfoManager.getInstance().getUserProfile();
        if (userProfile == null) {
            return 0;
        }
        String birth = userProfile.birth;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(birth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar cal = Calendar.getInstance();
            if (calendar.after(cal)) {
                // 出生日期晚于当前时间，无法计算
                return 0;
            }
            // Subtracts calendar years, then subtracts one more when today's day of year is before
            // the birth day of year. Someone born 30 calendar years ago whose day of year is later
            // than today's gets 30, then 29.
            int age = cal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.DAY_OF_YEAR);
            int monthBirth = calendar.get(Calendar.DAY_OF_YEAR);
            if (monthNow < monthBirth) {
                // birthday not reached yet this year
                age--;
            }
            return age;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds five bands whose fourth constructor argument is 50, 60, 70, 80 and 90 percent of the
     * recorded max, truncated by the int cast. A max of 190 gives 95, 114, 133, 152 and 171, and
     * with no recorded max every value is 0. Each call builds a fresh list.
     */
    public static List<DistributeCountModel> getRunRateDistributeList(Context context) {
        int maxRateHm = getUserMaxHrm();
        List<DistributeCountModel> list = new LinkedList<>();
        DistributeCountModel zone1 = new DistributeCountModel(ColorUtil.getColor(R.color.run_rate_distribute_ffd410), context.getString(R.string.data_rate_distribute1), 3, (int) (maxRateHm * 0.5), 20);
        list.add(zone1);

        DistributeCountModel zone2 = new DistributeCountModel(ColorUtil.getColor(R.color.run_rate_distribute_ffba3b), context.getString(R.string.data_rate_distribute2), 3, (int) (maxRateHm * 0.6), 20);
        list.add(zone2);

        DistributeCountModel zone3 = new DistributeCountModel(ColorUtil.getColor(R.color.run_rate_distribute_ff9c3d), context.getString(R.string.data_rate_distribute3), 3, (int) (maxRateHm * 0.7), 20);
        list.add(zone3);

        DistributeCountModel zone4 = new DistributeCountModel(ColorUtil.getColor(R.color.run_rate_distribute_ff7d42), context.getString(R.string.data_rate_distribute4), 3, (int) (maxRateHm * 0.8), 20);
        list.add(zone4);

        DistributeCountModel zone5 = new DistributeCountModel(ColorUtil.getColor(R.color.run_rate_distribute_ff5f50), context.getString(R.string.data_rate_distribute5), 3, (int) (maxRateHm * 0.9), 20);
        list.add(zone5);
        return list;
    }

    /**
     * Builds four bands, each with its own color and label, the constant 4, and the pairs (0, 40),
     * (39, 20), (59, 20) and (79, 20); no user data is read.
     */
    public static List<DistributeCountModel> getPressureDistributeList(Context context) {
        List<DistributeCountModel> list = new LinkedList<>();
        DistributeCountModel relaxBand = new DistributeCountModel(ColorUtil.getColor(R.color.press_relax_distribute), context.getString(R.string.press_relax_normezo), 4, 0, 40);
        list.add(relaxBand);

        DistributeCountModel mildBand = new DistributeCountModel(ColorUtil.getColor(R.color.press_mild_distribute), context.getString(R.string.press_mild_normezo), 4, 39, 20);
        list.add(mildBand);

        DistributeCountModel moderateBand = new DistributeCountModel(ColorUtil.getColor(R.color.press_moderate_distribute), context.getString(R.string.press_moderate_normezo), 4, 59, 20);
        list.add(moderateBand);

        DistributeCountModel severeBand = new DistributeCountModel(ColorUtil.getColor(R.color.press_severe_distribute), context.getString(R.string.press_severe_normezo), 4, 79, 20);
        list.add(severeBand);
        return list;
    }

    /**
     * Returns the hrm of the profile's record_max_hrm, or 0 when either the profile or that record
     * is absent.
     */
    private static int getUserMaxHrm() {
        UserModel.UserProfile userProfile = UserInfoManager.getInstance().getUserProfile();
        if (userProfile == null) {
            return 0;
        }

        if (userProfile.record_max_hrm != null) {
            return userProfile.record_max_hrm.hrm;
        }
        return 0;
    }
}
