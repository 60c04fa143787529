/*
 * Decides which cities the world clock lists and stores the user's choice in preferences under
 * "world_clock_city_config". Until saveCities has run once, getCities builds a default list from
 * the resource array of city names and moves cities in the device's zone to the front. After that,
 * it rebuilds the list from the stored comma-separated city ids. Both paths look cities up in the
 * CityTimeZoneHelper singleton, so that helper's catalog must be loaded first.
 */
package com.xiaomi.common.worldclock;

import android.content.Context;
import android.util.Log;

import com.xiaomi.common.worldclock.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.TimeZone;

import module.lib.common.base.res.R;

public class CityListManager {
    private static final String TAG = "ChooseTimeZoneHandler";

    private static CityListManager instance = null;

    private CityListManager() {
    }

    public static CityListManager getInstance() {
        if (instance == null) {
            instance = new CityListManager();
        }
        return instance;
    }

    /**
     * Stable partition: cities in the device's default zone go first and the rest keep their
     * order. E.g. with default Asia/Tokyo, [London, Tokyo, Sydney] becomes [Tokyo, London,
     * Sydney].
     */
    private ArrayList<TimeZoneItem> sortByCurrentZone(ArrayList<TimeZoneItem> cities) {
        if (cities == null) {
            return null;
        }
        ArrayList<TimeZoneItem> currentCityZone = new ArrayList<>();
        ArrayList<TimeZoneItem> otherCityZone = new ArrayList<>();
        for (TimeZoneItem city : cities) {
            if (TimeZone.getDefault().getID().equals(city.getZoneId())) {
                currentCityZone.add(city);
            } else {
                otherCityZone.add(city);
            }
        }
        currentCityZone.addAll(currentCityZone.size(), otherCityZone);
        return currentCityZone;
    }

    private static final String[] DEFAULT_TIME_ZONE_IDS = new String[]{
            "America/New_York",
            "Europe/London",
            "Europe/Moscow",
            "Asia/Shanghai",
            "Asia/Tokyo",
            "Australia/Sydney"
    };

    /**
     * True only when the device's zone ID exactly equals one of the six listed IDs.
     */
    private boolean isInDefaultZones() {
        boolean isInDefaultZones = false;
        TimeZone currentZone = TimeZone.getDefault();
        for (String id : DEFAULT_TIME_ZONE_IDS) {
            if (currentZone.getID().equals(id)) {
                isInDefaultZones = true;
                break;
            }
        }
        return isInDefaultZones;
    }

    private ArrayList<TimeZoneItem> loadDefaultCities(Context context) {
        ArrayList<TimeZoneItem> cities = new ArrayList<>();
        CityTimeZoneHelper cityHelper = CityTimeZoneHelper.getInstance();
        String[] cityNames = context.getResources().getStringArray(R.array.default_world_clock_citys);
        // In a listed zone, each name in the array yields its first search hit. That hit may be
        // any city whose name, country or zone name contains the text. Names with no hit are
        // skipped.
        if (isInDefaultZones()) {
            for (String city : cityNames) {
                ArrayList<TimeZoneItem> timeZoneItems = cityHelper.searchCities(city, null);
                if (timeZoneItems != null && timeZoneItems.size() > 0) {
                    cities.add(timeZoneItems.get(0));
                }
            }
        } else {
            // Otherwise the device's own zone city leads, if the helper knows that zone, followed
            // by the first five names of the array, which must hold at least five entries.
            TimeZoneItem currentCity = cityHelper.findCityByZoneId(TimeZone.getDefault().getID());
            if (currentCity != null) {
                cities.add(currentCity);
            } else {
                Log.e(TAG, "can not found timezone " + TimeZone.getDefault().getID() + TimeZone.getDefault().getDisplayName());
            }
            for (int i = 0; i < 5; i++) {
                ArrayList<TimeZoneItem> timeZoneItems = cityHelper.searchCities(cityNames[i], null);
                if (timeZoneItems != null && timeZoneItems.size() > 0) {
                    cities.add(timeZoneItems.get(0));
                }
            }
        }
        return cities;
    }

    private ArrayList<TimeZoneItem> loadSavedCities(Context context) {
        ArrayList<TimeZoneItem> cities;

        String cityList = getSavedCityList(context);
        if (cityList == null) {
            return null;
        }

        // Ids the helper does not know are dropped, so the result can be shorter than the stored
        // list.
        String[] cityIds = cityList.split(",");
        cities = new ArrayList<>();
        CityTimeZoneHelper cityHelper = CityTimeZoneHelper.getInstance();
        for (String cityId : cityIds) {
            TimeZoneItem city = cityHelper.getCityById(cityId);
            if (city != null) {
                cities.add(city);
            }
        }
        return cities;
    }

    private String getSavedCityList(Context context) {
        return (String) PreferenceUtils.get(context, "world_clock_city_config", "city_list", "");
    }

    private void markUserSet(Context context) {
        PreferenceUtils.put(context, "world_clock_city_config", "user_is_set", true);
    }

    public void saveCities(Context context, final ArrayList<TimeZoneItem> cities) {
        String cityIds = "";
        if (cities == null || cities.size() == 0) {
            cityIds = "";
        } else {
            StringBuilder builder = new StringBuilder("");
            for (TimeZoneItem city : cities) {
                builder.append(city.getCityId());
                builder.append(",");
            }
            // Drops the trailing comma, so ids a, b and c are stored as "a,b,c".
            cityIds = builder.toString().substring(0, builder.length() - 1);
        }

        PreferenceUtils.put(context, "world_clock_city_config", "city_list", cityIds);
        // Marks the choice as made even for an empty list, so getCities then reads the saved list
        // instead of building defaults.
        markUserSet(context);
    }

    public boolean isUserSet(Context context) {
        return (boolean) PreferenceUtils.get(context, "world_clock_city_config", "user_is_set", false);
    }

    public ArrayList<TimeZoneItem> getCities(Context context) {
        if (!isUserSet(context)) {
            return sortByCurrentZone(loadDefaultCities(context));
        } else {
            return loadSavedCities(context);
        }
    }

}
