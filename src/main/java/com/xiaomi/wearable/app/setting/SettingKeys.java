/*
 * Module name and setting keys used to build record ids and to request settings from the server.
 * DEVICE_SETTING is the module that every record in this package is saved and looked up under; the
 * rest are keys. The last four are the keys BigSettingSync fetches as whole values.
 */
package com.xiaomi.wearable.app.setting;

public class SettingKeys {
    public static final String DEVICE_SETTING = "device_setting";

    public static final String HR_DETECT = "hrdetect";
    public static final String CURSE = "curse";
    public static final String NIGHT_MODE = "nightmode";
    public static final String SMS_NOTIFY_ENABLED = "smsNotifyEnabled";

    public static final String WEAR_HAND = "wearHand";
    public static final String LIFT_WRIST_BRIGHT_VIEW = "liftWristBrightView";
    public static final String WEATHER_SETTING = "weatherSetting";

    public static final String IN_CALL = "incall";
    public static final String SECONDARY_SCREEN = "secondaryscreen";
    public static final String APP_SORT = "appsort";
    public static final String SMS_REMINDER = "smsreminder";
    /**
     * Holds the same string as SECONDARY_SCREEN, so either constant selects the same record.
     */
    public static final String SECONDARY_SCREEN_TAG = "secondaryscreen";

    public static final String LANGUAGE = "language";
    public static final String LEFT_WRIST_LOCK = "leftwristlock";
    public static final String SEDENTARY_REMIND = "sedentaryRemind";
    public static final String GOAL_REMIND = "goalRemind";
    public static final String UNLOCK_LAPTOP = "unlockLaptop";
    public static final String UNLOCK_SCREEN_TYPE = "unlockScreenType";
    public static final String ALARM_NOTIFY_ENABLED = "alarmNotifyEnabled";

    public static final String WORLD_CLOCK = "worldclock";
    public static final String ALARM_CLOCK = "alarm_clock";
    public static final String EVENT_REMINDER = "event_reminder";
    public static final String ANDROID_APP_NOTIFY_SETTINGS = "androidappNotifySettings";
}
