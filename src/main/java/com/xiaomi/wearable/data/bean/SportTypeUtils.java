/*
 * Maps integer data and sport type codes to display resources and to related codes. A code comes
 * either from the TYPE_ constants or from a FitnessDataKey through getSportTypeOf. Callers then
 * pass that code to the lookup switches to get strings, colors, drawables and icon sizes, and each
 * switch falls back to a default for codes it does not list. toBaseSportType folds individual
 * sports into the sport-record category, isSportType tells them apart, and isFeatureEnabled asks
 * the current device about energy, PAI and stress. Every method is static and the class keeps no
 * state beyond its constants.
 */
package com.xiaomi.wearable.data.bean;

import android.content.Context;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class SportTypeUtils {
    public static final String SPORT_TYPE_KEY = "sport_type";

    /**
     * getSportTypeOf returns this for keys it does not map, and toBaseSportType returns it for
     * TYPE_WEEK_RECORD. No lookup switch has a case for 0, so it gets their defaults; for example,
     * getTypeNameRes(0) yields the step string.
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Every switch in the class dispatches on these values, so two constants that share a value
     * would be a compile error wherever both appear as case labels. TYPE_WEIGHT sits apart at 111,
     * outside both the 1 to 10 and the 19 to 35 ranges.
     */
    public static final int TYPE_WEEK_RECORD = 1;
    public static final int TYPE_CALORIE = 2;
    /**
     * getTypeNameRes, getIconRes and getDataIconRes have no case for TYPE_STEP and reach it only
     * through their default branches, so any unknown code also renders as steps there.
     */
    public static final int TYPE_STEP = 3;
    public static final int TYPE_HEART_RATE = 4;
    public static final int TYPE_STANDING = 5;
    public static final int TYPE_SLEEP = 6;
    public static final int TYPE_STRESS = 7;
    public static final int TYPE_ENERGY = 8;
    public static final int TYPE_FEMALE_HEALTH = 9;
    public static final int TYPE_PAI = 10;
    public static final int TYPE_WEIGHT = 111;
    public static final int TYPE_SPORT_RECORD = 19;

    /**
     * Codes 20 to 35 are the individual sports. isSportType accepts exactly these sixteen codes,
     * and toBaseSportType folds them into TYPE_SPORT_RECORD.
     */
    public static final int TYPE_CROSS_COUNTRY = 20;
    public static final int TYPE_RUN_INDOOR = 21;
    public static final int TYPE_RUN_OUTDOOR = 22;
    public static final int TYPE_SWIM_INDOOR = 23;
    public static final int TYPE_SWIM_OUTDOOR = 24;
    public static final int TYPE_CYCLING_INDOOR = 25;
    public static final int TYPE_CYCLING_OUTDOOR = 26;
    public static final int TYPE_CLIMB = 27;
    public static final int TYPE_HEALTH_WALK = 28;
    public static final int TYPE_FREE_ACTIVITY = 29;
    public static final int TYPE_YOGA = 30;
    public static final int TYPE_ROPE_SKIPPING = 31;
    public static final int TYPE_ELLIPTICAL = 32;
    public static final int TYPE_ROWING_MACHINE = 33;
    public static final int TYPE_ON_FOOT = 34;
    public static final int TYPE_HIIT = 35;
    /**
     * Only getSportTypeOf produces this code. No resource switch lists it, so it gets each
     * default, and toBaseSportType maps it to TYPE_SPORT_RECORD.
     */
    public static final int TYPE_ECG = 201;

    /**
     * Only TYPE_HEART_RATE selects the manual heart-rate key. TYPE_STRESS and every other code,
     * sports and unknown values included, get the manual stress key. The method returns the key's
     * value string rather than the enum.
     */
    public static String getManualDataKeyValue(int sportType) {
        FitnessDataKey fitnessDataKey;
        if (sportType != TYPE_HEART_RATE) {
            fitnessDataKey = FitnessDataKey.NormezoManualStressRecord;
        } else {
            fitnessDataKey = FitnessDataKey.NormezoManualHrRecord;
        }
        return fitnessDataKey.value;
    }

    /**
     * Does the same lookup as getTypeName, but resolves it against
     * WearableApplication.getInstance() instead of a Context supplied by the caller.
     */
    public static String getLocalizedTypeName(int type) {
        return WearableApplication.getInstance().getString(getTypeNameRes(type));
    }

    /**
     * Returns a string resource id. Every unlisted code falls to the default step name, including
     * TYPE_STEP itself, TYPE_UNKNOWN and TYPE_ECG.
     */
    public static int getTypeNameRes(int type) {
        switch (type) {
            case TYPE_WEEK_RECORD:
                return R.string.data_type_week_record;
            case TYPE_CALORIE:
                return R.string.data_type_calorie;
            case TYPE_STANDING:
                return R.string.data_type_standing;
            case TYPE_HEART_RATE:
                return R.string.data_type_heart_rate;
            case TYPE_SLEEP:
                return R.string.data_type_sleep;
            case TYPE_STRESS:
                return R.string.data_type_press;
            case TYPE_SPORT_RECORD:
                return R.string.data_type_sport_record;
            case TYPE_CROSS_COUNTRY:
                return R.string.data_type_cross_country;
            case TYPE_RUN_INDOOR:
                return R.string.data_type_run_indoor;
            case TYPE_RUN_OUTDOOR:
                return R.string.data_type_run_outdoor;
            case TYPE_SWIM_INDOOR:
                return R.string.data_type_swim_indoor;
            case TYPE_SWIM_OUTDOOR:
                return R.string.data_type_swim_outdoor;
            case TYPE_CYCLING_INDOOR:
                return R.string.data_type_cycling_indoor;
            case TYPE_CYCLING_OUTDOOR:
                return R.string.data_type_cycling_outdoor;
            case TYPE_CLIMB:
                return R.string.data_type_mountain_climb;
            case TYPE_HEALTH_WALK:
                return R.string.data_type_health_walk;
            case TYPE_FREE_ACTIVITY:
                return R.string.data_type_free_activity;
            case TYPE_YOGA:
                return R.string.data_type_yoga;
            case TYPE_ROPE_SKIPPING:
                return R.string.data_type_rope_skipping;
            case TYPE_ELLIPTICAL:
                return R.string.data_type_elliptical_machine;
            case TYPE_ROWING_MACHINE:
                return R.string.data_type_rowing_machine;
            case TYPE_ON_FOOT:
                return R.string.data_type_on_foot;
            case TYPE_HIIT:
                return R.string.data_type_high_intensity_gap_training;
            case TYPE_ENERGY:
                return R.string.data_type_energy;
            case TYPE_FEMALE_HEALTH:
                return R.string.data_type_curse;
            case TYPE_PAI:
                return R.string.pai_name;
            case TYPE_WEIGHT:
                return R.string.common_weight;
            default:
                return R.string.data_type_step;
        }
    }

    /**
     * Translates a FitnessDataKey into a code. The report, record and summary keys of one measure
     * collapse onto the same code; for example, HrmReport, HrmRecord and both manual heart-rate
     * keys all give TYPE_HEART_RATE. Sport keys map one to one, and unlisted keys give
     * TYPE_UNKNOWN. No key yields TYPE_WEEK_RECORD, TYPE_FEMALE_HEALTH, TYPE_PAI, TYPE_WEIGHT or
     * TYPE_SPORT_RECORD. A null key throws NullPointerException from the enum switch.
     */
    public static int getSportTypeOf(FitnessDataKey key) {
        switch (key) {
            case ValidStandReport:
                return TYPE_STANDING;
            case CaloriesReport:
            case CaloriesRecord:
                return TYPE_CALORIE;
            case StepsReport:
            case StepsRecord:
                return TYPE_STEP;
            case HrmReport:
            case HrmRecord:
            case NormezoManualHrReport:
            case NormezoManualHrSummary:
                return TYPE_HEART_RATE;
            case StressRecord:
            case StressReport:
            case NormezoManualStressReport:
            case NormezoManualStressSummary:
                return TYPE_STRESS;
            case SleepReport:
            case NightSleepRecord:
            case DaySleepRecord:
                return TYPE_SLEEP;
            // Key names and code names differ in this block. OutdoorHiking gives TYPE_ON_FOOT,
            // OutdoorWalking gives TYPE_HEALTH_WALK and CrossHiking gives TYPE_CROSS_COUNTRY, so
            // edit by key rather than by matching names.
            case OutdoorHiking:
                return TYPE_ON_FOOT;
            case FreeTraining:
                return TYPE_FREE_ACTIVITY;
            case HighIntervalTraining:
                return TYPE_HIIT;
            case OutdoorWalking:
                return TYPE_HEALTH_WALK;
            case IndoorRiding:
                return TYPE_CYCLING_INDOOR;
            case OutdoorRiding:
                return TYPE_CYCLING_OUTDOOR;
            case CrossHiking:
                return TYPE_CROSS_COUNTRY;
            case IndoorRunning:
                return TYPE_RUN_INDOOR;
            case OutdoorRunning:
                return TYPE_RUN_OUTDOOR;
            case Climbing:
                return TYPE_CLIMB;
            case SwimmingPool:
                return TYPE_SWIM_INDOOR;
            case SwimmingOpen:
                return TYPE_SWIM_OUTDOOR;
            case EllipticalTrainer:
                return TYPE_ELLIPTICAL;
            case Yoga:
                return TYPE_YOGA;
            case RowingMachine:
                return TYPE_ROWING_MACHINE;
            case RopeSkipping:
                return TYPE_ROPE_SKIPPING;
            case EcgReport:
                return TYPE_ECG;
            case EnergyReport:
            case EnergyRecord:
                return TYPE_ENERGY;
            default:
                return TYPE_UNKNOWN;
        }

    }

    /**
     * Resolves the resource id from getTypeNameRes through the given Context, so the text follows
     * that Context's configuration.
     */
    public static String getTypeName(Context context, int type) {
        return context.getString(getTypeNameRes(type));
    }

    /**
     * Shorthand for getTitleColorRes with selected set to true.
     */
    public static int getSelectedTitleColorRes(int type) {
        return getTitleColorRes(type, true);
    }

    /**
     * Returns a color resource id. When not selected, every code, listed or not, gives
     * black_20_transparent. When selected, each listed code gets its own color. Codes outside the
     * switch, such as TYPE_WEEK_RECORD, TYPE_FEMALE_HEALTH and TYPE_ECG, drop to the return after
     * it.
     */
    public static int getTitleColorRes(int type, boolean selected) {
        switch (type) {
            case TYPE_CALORIE:
                return selected ? R.color.calorie_title_txt_color : R.color.black_20_transparent;
            case TYPE_WEIGHT:
                return selected ? R.color.weight_title_txt_color : R.color.black_20_transparent;
            case TYPE_STEP:
                return selected ? R.color.step_title_txt_color : R.color.black_20_transparent;
            case TYPE_HEART_RATE:
                return selected ? R.color.rate_title_txt_color : R.color.black_20_transparent;
            case TYPE_STANDING:
                return selected ? R.color.stand_title_txt_color : R.color.black_20_transparent;
            case TYPE_SLEEP:
                return selected ? R.color.sleep_title_txt_color : R.color.black_20_transparent;
            case TYPE_STRESS:
                return selected ? R.color.press_chart : R.color.black_20_transparent;
            // TYPE_SPORT_RECORD falls through to the indoor-run case and shares its color.
            case TYPE_SPORT_RECORD:
            case TYPE_RUN_INDOOR:
                return selected ? R.color.data_run_indoor : R.color.black_20_transparent;
            case TYPE_CROSS_COUNTRY:
                return selected ? R.color.data_country_cross : R.color.black_20_transparent;
            case TYPE_CYCLING_OUTDOOR:
                return selected ? R.color.data_cycling_outdoor : R.color.black_20_transparent;
            case TYPE_YOGA:
                return selected ? R.color.data_yoga : R.color.black_20_transparent;
            case TYPE_ROPE_SKIPPING:
                return selected ? R.color.data_rope_skipping : R.color.black_20_transparent;
            case TYPE_CLIMB:
                return selected ? R.color.data_mountain_climb : R.color.black_20_transparent;
            case TYPE_RUN_OUTDOOR:
                return selected ? R.color.data_run_outdoor : R.color.black_20_transparent;
            case TYPE_SWIM_OUTDOOR:
                return selected ? R.color.data_swim_outdoor : R.color.black_20_transparent;
            case TYPE_CYCLING_INDOOR:
                return selected ? R.color.data_cycling_indoor : R.color.black_20_transparent;
            case TYPE_HEALTH_WALK:
                return selected ? R.color.data_health_walk : R.color.black_20_transparent;
            case TYPE_FREE_ACTIVITY:
                return selected ? R.color.data_free_activity : R.color.black_20_transparent;
            case TYPE_SWIM_INDOOR:
                return selected ? R.color.data_swim_indoor : R.color.black_20_transparent;
            case TYPE_ELLIPTICAL:
                return selected ? R.color.data_elliptical_machine : R.color.black_20_transparent;
            case TYPE_ROWING_MACHINE:
                return selected ? R.color.data_rowing_machine : R.color.black_20_transparent;
            case TYPE_ON_FOOT:
                return selected ? R.color.data_on_foot : R.color.black_20_transparent;
            case TYPE_HIIT:
                return selected ? R.color.data_high_intensity_gap_training : R.color.black_20_transparent;
            case TYPE_ENERGY:
                return selected ? R.color.data_energy : R.color.black_20_transparent;
            case TYPE_PAI:
                return selected ? R.color.color_7c66ff : R.color.black_20_transparent;
        }
        // Reached by any code the switch does not return on. It repeats the indoor-run colors, so
        // by color an unknown code cannot be told apart from indoor running.
        return selected ? R.color.data_run_indoor : R.color.black_20_transparent;
    }

    /**
     * Shorthand for getIconRes with selected set to true.
     */
    public static int getSelectedIconRes(int type) {
        return getIconRes(type, true);
    }

    /**
     * Returns a drawable id for item icons. The daily categories, TYPE_SPORT_RECORD, TYPE_ENERGY,
     * TYPE_FEMALE_HEALTH, TYPE_PAI and the step default each have a separate disabled drawable.
     * All sixteen individual sports return 0 when not selected, and since 0 is not a valid
     * resource id, callers need to check for it before loading.
     */
    public static int getIconRes(int type, boolean selected) {
        switch (type) {
            // Week record has a single drawable and returns it whatever the selected flag is.
            case TYPE_WEEK_RECORD:
                return R.drawable.sport_item_week_record;
            case TYPE_STANDING:
                return selected ? R.drawable.sport_item_standing : R.drawable.sport_item_standing_disable;
            case TYPE_CALORIE:
                return selected ? R.drawable.sport_calorie : R.drawable.sport_item_calorie_disable;
            case TYPE_HEART_RATE:
                return selected ? R.drawable.sport_item_heart_rate : R.drawable.fun_heart_rate_disable;
            case TYPE_SLEEP:
                return selected ? R.drawable.fun_sleep : R.drawable.fun_sleep_disable;
            case TYPE_WEIGHT:
                return selected ? R.drawable.weight : R.drawable.health_weight_disable;
            case TYPE_STRESS:
                return selected ? R.drawable.sport_item_stress : R.drawable.sport_item_stress_disable;
            case TYPE_RUN_INDOOR:
                return selected ? R.drawable.sport_item_run_indoor : 0;
            case TYPE_SPORT_RECORD:
                return selected ? R.drawable.sport_item_record : R.drawable.sport_item_record_disable;
            case TYPE_CROSS_COUNTRY:
                return selected ? R.drawable.sport_item_cross_country : 0;
            case TYPE_CLIMB:
                return selected ? R.drawable.sport_item_climb : 0;
            case TYPE_HEALTH_WALK:
                return selected ? R.drawable.sport_item_health_walk : 0;
            case TYPE_FREE_ACTIVITY:
                return selected ? R.drawable.sport_item_free_activity : 0;
            case TYPE_RUN_OUTDOOR:
                return selected ? R.drawable.sport_item_run_outdoor : 0;
            case TYPE_SWIM_OUTDOOR:
                return selected ? R.drawable.sport_item_swim_outdoor : 0;
            case TYPE_CYCLING_INDOOR:
                return selected ? R.drawable.sport_item_cycling_indoor : 0;
            case TYPE_CYCLING_OUTDOOR:
                return selected ? R.drawable.sport_item_cycling_outdoor : 0;
            case TYPE_SWIM_INDOOR:
                return selected ? R.drawable.sport_item_swim_indoor : 0;
            case TYPE_ELLIPTICAL:
                // For codes 30 to 35, the selected icon is the same sport_data_* drawable that
                // getDataIconRes returns. Changing one of these drawables affects both methods.
                return selected ? R.drawable.sport_data_elliptical_machine : 0;
            case TYPE_ROWING_MACHINE:
                return selected ? R.drawable.sport_data_rowing_machine : 0;
            case TYPE_YOGA:
                return selected ? R.drawable.sport_data_yoga : 0;
            case TYPE_ROPE_SKIPPING:
                return selected ? R.drawable.sport_data_rope_skipping : 0;
            case TYPE_ON_FOOT:
                return selected ? R.drawable.sport_data_on_foot : 0;
            case TYPE_HIIT:
                return selected ? R.drawable.sport_data_high_intensity_gap_training : 0;
            case TYPE_ENERGY:
                return selected ? R.drawable.sport_item_energy : R.drawable.sport_item_energy_disable;
            case TYPE_FEMALE_HEALTH:
                return selected ? R.drawable.normezo_shortcut_icon_femalehealth_enable : R.drawable.normezo_shortcut_icon_femalehealth_disable;
            case TYPE_PAI:
                return selected ? R.drawable.normezo_shortcut_icon_pai_enable : R.drawable.normezo_shortcut_icon_pai_disable;
            default:
                return selected ? R.drawable.sport_item_step : R.drawable.sport_item_step_disable;
        }
    }

    /**
     * Shorthand for getDataIconRes with selected set to true.
     */
    public static int getSelectedDataIconRes(int type) {
        return getDataIconRes(type, true);
    }

    /**
     * Returns a drawable id from the data icon family. Most listed codes have a disabled variant,
     * but codes 30 to 35 return 0 when not selected, and TYPE_PAI ignores the flag.
     * TYPE_FEMALE_HEALTH, TYPE_WEEK_RECORD and TYPE_WEIGHT have no case here, so unlike in
     * getIconRes they show step icons.
     */
    public static int getDataIconRes(int type, boolean selected) {
        switch (type) {
            case TYPE_CALORIE:
                return selected ? R.drawable.sport_data_calorie : R.drawable.sport_data_calorie_disable;
            case TYPE_STANDING:
                return selected ? R.drawable.sport_data_standing : R.drawable.sport_data_standing_disable;
            case TYPE_CROSS_COUNTRY:
                return selected ? R.drawable.sport_data_cross_country : R.drawable.sport_data_cross_country_disable;
            case TYPE_HEART_RATE:
                return selected ? R.drawable.sport_data_rate : R.drawable.sport_data_rate_disable;
            case TYPE_SLEEP:
                return selected ? R.drawable.sport_data_sleep : R.drawable.sport_data_sleep_disable;
            case TYPE_STRESS:
                return selected ? R.drawable.sport_data_stress : R.drawable.sport_data_stress_disable;
            case TYPE_RUN_INDOOR:
                return selected ? R.drawable.sport_data_run_indoor : R.drawable.sport_data_run_indoor_disable;
            case TYPE_CLIMB:
                return selected ? R.drawable.sport_data_climb : R.drawable.sport_data_climb_disable;
            case TYPE_HEALTH_WALK:
                return selected ? R.drawable.sport_data_health_walk : R.drawable.sport_data_health_walk_disable;
            case TYPE_FREE_ACTIVITY:
                return selected ? R.drawable.sport_data_free_activity : R.drawable.sport_data_free_activity_disable;
            case TYPE_RUN_OUTDOOR:
                return selected ? R.drawable.sport_data_run_outdoor : R.drawable.sport_data_run_outdoor_disable;
            case TYPE_SWIM_OUTDOOR:
                return selected ? R.drawable.sport_data_swim_outdoor : R.drawable.sport_data_swim_outdoor_disable;
            case TYPE_CYCLING_INDOOR:
                return selected ? R.drawable.sport_data_cycling_indoor : R.drawable.sport_data_cycling_indoor_disable;
            case TYPE_CYCLING_OUTDOOR:
                return selected ? R.drawable.sport_data_cycling_outdoor : R.drawable.sport_data_cycling_outdoor_disable;
            case TYPE_SWIM_INDOOR:
                return selected ? R.drawable.sport_data_swim_indoor : R.drawable.sport_data_swim_indoor_disable;
            // Sport record reuses the sport_item_record pair from getIconRes rather than a
            // sport_data_* pair.
            case TYPE_SPORT_RECORD:
                return selected ? R.drawable.sport_item_record : R.drawable.sport_item_record_disable;
            case TYPE_ELLIPTICAL:
                return selected ? R.drawable.sport_data_elliptical_machine : 0;
            case TYPE_ROWING_MACHINE:
                return selected ? R.drawable.sport_data_rowing_machine : 0;
            case TYPE_YOGA:
                return selected ? R.drawable.sport_data_yoga : 0;
            case TYPE_ROPE_SKIPPING:
                return selected ? R.drawable.sport_data_rope_skipping : 0;
            case TYPE_ON_FOOT:
                return selected ? R.drawable.sport_data_on_foot : 0;
            case TYPE_HIIT:
                return selected ? R.drawable.sport_data_high_intensity_gap_training : 0;
            case TYPE_ENERGY:
                return selected ? R.drawable.sport_data_energy : R.drawable.sport_data_energy_disable;
            // One drawable for PAI whether selected or not.
            case TYPE_PAI:
                return R.drawable.normezo_shortcut_icon_pai;
            default:
                return selected ? R.drawable.sport_data_step : R.drawable.sport_data_step_disable;
        }
    }

    /**
     * Builds a new IconSize on each call. The first two arguments are per-type dp values passed
     * through DensityUtils.dpToPx (for TYPE_STEP, 17 and 14), and the last two are 0 in every
     * branch. Codes without a case, such as TYPE_PAI, TYPE_YOGA or TYPE_WEIGHT, get 13 and 15.
     */
    public static IconSize getIconSize(int type) {
        switch (type) {
            case TYPE_STEP:
                return new IconSize(DensityUtils.dpToPx(17.0F), DensityUtils.dpToPx(14.0F), 0, 0);
            case TYPE_CALORIE:
                return new IconSize(DensityUtils.dpToPx(14.0F), DensityUtils.dpToPx(19.0F), 0, 0);
            case TYPE_STANDING:
                return new IconSize(DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(16.0F), 0, 0);
            case TYPE_HEART_RATE:
            // Heart rate and climb share one size.
            case TYPE_CLIMB:
                return new IconSize(DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(15.0F), 0, 0);
            case TYPE_CROSS_COUNTRY:
                return new IconSize(DensityUtils.dpToPx(19.0F), DensityUtils.dpToPx(16.0F), 0, 0);
            case TYPE_SLEEP:
                return new IconSize(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(17.0F), 0, 0);
            case TYPE_STRESS:
                return new IconSize(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(17.0F), 0, 0);
            case TYPE_RUN_OUTDOOR:
                return new IconSize(DensityUtils.dpToPx(14.0F), DensityUtils.dpToPx(15.0F), 0, 0);
            case TYPE_HEALTH_WALK:
                return new IconSize(DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(15.0F), 0, 0);
            case TYPE_RUN_INDOOR:
                return new IconSize(DensityUtils.dpToPx(17.0F), DensityUtils.dpToPx(18.0F), 0, 0);
            case TYPE_SWIM_OUTDOOR:
                return new IconSize(DensityUtils.dpToPx(19.0F), DensityUtils.dpToPx(14.0F), 0, 0);
            case TYPE_CYCLING_INDOOR:
                return new IconSize(DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(15.0F), 0, 0);
            case TYPE_CYCLING_OUTDOOR:
                return new IconSize(DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(14.0F), 0, 0);
            case TYPE_SWIM_INDOOR:
                return new IconSize(DensityUtils.dpToPx(19.0F), DensityUtils.dpToPx(12.0F), 0, 0);
            case TYPE_ENERGY:
                return new IconSize(DensityUtils.dpToPx(17.0F), DensityUtils.dpToPx(17.0F), 0, 0);
        }
        return new IconSize(DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(15.0F), 0, 0);
    }

    /**
     * Collapses a code into the category that owns it. The daily categories, TYPE_FEMALE_HEALTH
     * and TYPE_PAI map to themselves, and TYPE_WEEK_RECORD maps to TYPE_UNKNOWN. Everything else
     * maps to TYPE_SPORT_RECORD: not only the sports 20 to 35, but also TYPE_WEIGHT, TYPE_ECG,
     * TYPE_UNKNOWN and 19 itself. Example: TYPE_YOGA (30) gives 19, and TYPE_WEIGHT (111) also
     * gives 19.
     */
    public static int toBaseSportType(int type) {
        switch (type) {
            case TYPE_STEP:
                return TYPE_STEP;
            case TYPE_CALORIE:
                return TYPE_CALORIE;
            case TYPE_HEART_RATE:
                return TYPE_HEART_RATE;
            case TYPE_STANDING:
                return TYPE_STANDING;
            case TYPE_STRESS:
                return TYPE_STRESS;
            case TYPE_SLEEP:
                return TYPE_SLEEP;
            case TYPE_ENERGY:
                return TYPE_ENERGY;
            case TYPE_WEEK_RECORD:
                return TYPE_UNKNOWN;
            case TYPE_FEMALE_HEALTH:
                return TYPE_FEMALE_HEALTH;
            case TYPE_PAI:
                return TYPE_PAI;
            default:
                return TYPE_SPORT_RECORD;
        }
    }

    /**
     * Only TYPE_ENERGY, TYPE_PAI and TYPE_STRESS depend on the current device, and all three
     * return false when getCurrentDevice() returns null. Every other code returns true even then.
     */
    public static boolean isFeatureEnabled(int type) {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        // Starting both flags at false leaves energy and stress off when there is no device model.
        boolean hasEnergy = false;
        boolean hasStress = false;
        if (deviceModel != null) {
            // Both capabilities are read on every call whatever the type. hasPai is read only in
            // the TYPE_PAI case, which therefore repeats the null check itself.
            hasEnergy = deviceModel.hasEnergy();
            hasStress = deviceModel.hasPressure();
        }
        switch (type) {
            case TYPE_ENERGY:
                return hasEnergy;
            case TYPE_PAI:
                return deviceModel != null && deviceModel.hasPai();
            case TYPE_STRESS:
                return hasStress;
            default:
                return true;
        }
    }

    /**
     * True for exactly the sixteen codes 20 to 35. TYPE_SPORT_RECORD, TYPE_ECG, TYPE_WEIGHT and
     * the daily categories give false.
     */
    public static boolean isSportType(int type) {
        switch (type) {
            case TYPE_ELLIPTICAL:
            case TYPE_ROWING_MACHINE:
            case TYPE_CYCLING_OUTDOOR:
            case TYPE_CYCLING_INDOOR:
            case TYPE_SWIM_OUTDOOR:
            case TYPE_SWIM_INDOOR:
            case TYPE_RUN_INDOOR:
            case TYPE_RUN_OUTDOOR:
            case TYPE_CROSS_COUNTRY:
            case TYPE_CLIMB:
            case TYPE_FREE_ACTIVITY:
            case TYPE_HEALTH_WALK:
            case TYPE_YOGA:
            case TYPE_ROPE_SKIPPING:
            case TYPE_HIIT:
            case TYPE_ON_FOOT:
                return true;
        }
        return false;
    }

    /** Whether a recorded sport of this device sport type (6 and 7 cycling) is shown with pace. */
    public static boolean supportsPace(int sportType) {
        // Defined as the negation of supportsSpeed, so every value other than 6 and 7 counts as
        // pace-based, unknown values included.
        return !supportsSpeed(sportType);
    }

    /** Cycling (device sport types 6 outdoor and 7 indoor) is shown with speed instead of pace. */
    public static boolean supportsSpeed(int sportType) {
        // Compares raw literals from the device numbering, not the TYPE_ constants, where 6 and 7
        // are TYPE_SLEEP and TYPE_STRESS. Passing TYPE_CYCLING_OUTDOOR (26) returns false.
        return sportType == 6 || sportType == 7;
    }
}
