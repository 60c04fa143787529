/*
 * Names each optional device feature with a fixed lower-case, underscore-separated string key. All
 * members are compile-time constants, so their values are inlined into the classes that use them,
 * and a changed value needs those classes recompiled.
 */
package device.config.model;

public class FeatureKeys
{
  /**
   * Values must stay unique, because two equal strings would make their features indistinguishable
   * to any lookup by key.
   */
  public static final String TILE_KEY = "tile";
  public static final String SHORTCUT_KEY = "shortcut";
  public static final String WEATHER_KEY = "weather";
  public static final String WATCHFACE_KEY = "watchface";
  public static final String CALENDAR_KEY = "calendar";
  public static final String STOCK_KEY = "stock";
  public static final String ESIM_KEY = "esim";
  public static final String LANGUAGE_KEY = "language";
  public static final String MARKET_KEY = "market";
  public static final String LAUNCHER_KEY = "launcher";
  /**
   * "clock" is the ending of both "world_clock" and "miui_clock", so lookups must compare whole
   * strings. A test with endsWith or contains would match all three.
   */
  public static final String CLOCK_KEY = "clock";
  public static final String GOAL_REMIND_KEY = "goal_remind";
  public static final String WRIST_LOCK_KEY = "wrist_lock";
  public static final String NIGHT_MODE_KEY = "night_mode";
  public static final String WORLD_CLOCK_KEY = "world_clock";
  public static final String EVENT_REMIND_KEY = "event_remind";
  public static final String XIAOAI_KEY = "xiaoai";
  public static final String NFC_KEY = "nfc";
  public static final String SEDENTARY_KEY = "sedentary";
  public static final String HEART_RATE_KEY = "heart_rate";
  public static final String MEDIA_KEY = "media";
  public static final String MIUI_CLOCK_KEY = "miui_clock";

  /**
   * "wrist" is a prefix of "wrist_lock", so a startsWith test would also match the wrist lock key.
   */
  public static final String WRIST_KEY = "wrist";

  public static final String WEAR_TYPE_KEY = "wear_type";
  public static final String AUTH_UNLOCK_KEY = "auth_unlock";
  public static final String PAI_KEY = "pai";
  public static final String ENERGY_KEY = "energy";
  public static final String UNLOCK_PHONE_KEY = "unlock_phone";

  /**
   * 启动运动 APP 手表
   */
  public static final String LAUNCH_SPORT_KEY = "launch_sport";

  public static final String GUIDE_KEY = "guide";

  /**
   * ECG 心电图
   */
  public static final String ECG_KEY = "ecg";

  /**
   * 限制配对信息
   */
  public static final String RESTRICT_BIND_KEY = "restrict_bind";
  public static final String TAKE_PHOTO_KEY = "take_photo";
  public static final String PRESSURE_KEY = "pressure";
  public static final String NOTIFICATION_KEY = "notification";
  public static final String FIND_KEY = "find";
}
