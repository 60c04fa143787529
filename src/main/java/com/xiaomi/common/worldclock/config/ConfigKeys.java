/*
 * Holds three string constants, one file name and two key names, so every caller spells them the
 * same way.
 */
package com.xiaomi.common.worldclock.config;

public class ConfigKeys {
    public static final String CITY_CONFIG_FILE = "world_clock_city_config";
    public static final String CITY_LIST_KEY = "city_list";
    public static final String USER_IS_SET_KEY = "user_is_set";
}
