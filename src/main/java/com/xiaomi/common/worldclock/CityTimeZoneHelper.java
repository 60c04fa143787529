/*
 * Holds the catalog of world-clock cities, built from parallel string-array resources, with a
 * lookup by city id and text search over it. refresh loads the catalog only when the default
 * locale differs from the last one loaded. It must run before any lookup, since the city list is
 * null until then. Search matches lowercase substrings of name, country or zone name. Under a
 * Chinese locale it also matches pinyin indexes that are built on BackgroundHandler and stay null
 * until that work runs.
 */
package com.xiaomi.common.worldclock;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.xiaomi.common.worldclock.util.BackgroundHandler;
import com.xiaomi.common.worldclock.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import module.lib.common.base.res.R;

public class CityTimeZoneHelper {

    private static final String TAG = "WCCityTimeZoneHelper";

    private ArrayList<TimeZoneItem> cities;
    /**
     * Filled together with cities by loadCities; a later id overwrites an earlier one with the
     * same key.
     */
    private HashMap<String, TimeZoneItem> cityById = new HashMap<>();

    private static CityTimeZoneHelper instance;

    /**
     * Map a city name or country to its lowercase full pinyin. They are keyed by text, so cities
     * sharing a name share one entry.
     */
    private HashMap<String, String> nameSearchIndex;
    private HashMap<String, String> countrySearchIndex;

    private static Locale locale;


    private static String asIs(String name) {
        return name;
    }

    private void buildNameIndex(final List<TimeZoneItem> items) {
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                if (items == null) {
                    return;
                }
                // Runs on the background handler; once an index exists, later requests keep it.
                if (nameSearchIndex != null) {
                    return;
                }

                nameSearchIndex = new HashMap<String, String>();
                for (TimeZoneItem item : items) {
                    String name = item.getName();
                    String search = PinyinUtils.toPinyinFull(name).toLowerCase();
                    nameSearchIndex.put(name, search);
                }
            }
        });

    }

    private boolean matchesName(TimeZoneItem city, String searchText) {
        boolean result = false;

        // Until the background index is ready this returns false and requests a build, so early
        // pinyin searches can miss cities that later ones find.
        if (nameSearchIndex != null) {
            String search = nameSearchIndex.get(city.getName());
            if (search != null) {
                result = search.contains(searchText);
            } else {
                result = false;
            }

        } else {
            buildNameIndex(cities);
        }

        return result;
    }

    private ArrayList<TimeZoneItem> loadCities(Context context) {
        Resources resources = context.getResources();
        String[] cityNames = resources.getStringArray(R.array.cities_names_miui);
        String[] cityTimeZones = resources.getStringArray(R.array.cities_tz_miui);
        String[] cityIds = resources.getStringArray(R.array.cities_id_miui);
        String[] countries = resources.getStringArray(R.array.countries_names_miui);

        ArrayList<TimeZoneItem> cities = new ArrayList<TimeZoneItem>();
        cityById.clear();

        long timeMs = System.currentTimeMillis();

        // The four arrays are read by the same index, so they must share one order and be at least
        // as long as the names array. Every item gets the same timestamp for its offset.
        for (int i = 0; i < cityNames.length; i++) {
            TimeZoneItem item = new TimeZoneItem(countries[i], cityNames[i], cityTimeZones[i], cityIds[i], timeMs);
            cities.add(item);
            cityById.put(item.getCityId(), item);
        }

        return cities;
    }

    private void buildCountryIndex(final List<TimeZoneItem> items) {
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                if (items == null) {
                    return;
                }
                if (countrySearchIndex != null) {
                    return;
                }
                countrySearchIndex = new HashMap<String, String>();
                for (TimeZoneItem item : items) {
                    String country = item.getCountry();
                    String search = PinyinUtils.toPinyinFull(country).toLowerCase();
                    countrySearchIndex.put(country, search);
                }
            }
        });
    }

    private boolean matchesCountry(TimeZoneItem city, String searchText) {
        boolean result = false;

        if (countrySearchIndex != null) {
            String search = countrySearchIndex.get(city.getCountry());
            if (search != null) {
                result = search.contains(searchText);
            } else {
                result = false;
            }
        } else {
            buildCountryIndex(cities);
        }

        return result;
    }

    public static synchronized CityTimeZoneHelper getInstance() {
        if (null == instance) {
            instance = new CityTimeZoneHelper();
        }
        return instance;
    }

    public TimeZoneItem getCityById(String id) {
        return cityById.get(id);
    }

    public ArrayList<TimeZoneItem> getCities() {
        return cities;
    }

    public ArrayList<TimeZoneItem> searchCities(String searchText, List<TimeZoneItem> itemLists) {

        // Empty or null text returns the catalog list itself and ignores itemLists, so changing
        // the result changes the catalog.
        if (TextUtils.isEmpty(searchText)) {
            return cities;
        }

        List<TimeZoneItem> searchItems;
        if (itemLists == null) {
            searchItems = cities;
        } else {
            searchItems = itemLists;
        }

        ArrayList<TimeZoneItem> matches = new ArrayList<TimeZoneItem>();
        String searchNorm = searchText.toLowerCase();

        for (TimeZoneItem city : searchItems) {
            String name = city.getName().toLowerCase();

            boolean match = false;

            // Checks name, then country, then short zone name, each as a lowercase substring; e.g.
            // "lon" matches a city named London.
            if (name.contains(searchNorm)) {
                match = true;
            } else if (city.getCountry().toLowerCase().contains(searchNorm)) {
                match = true;
            } else if (city.getTimezoneName().toLowerCase().contains(searchNorm)) {
                match = true;
            }

            // Pinyin matching runs only for cities that failed the plain checks.
            if (!match && isChineseLocale()) {
                match = matchesName(city, searchNorm) || matchesCountry(city, searchNorm);
            }

            if (match) {
                matches.add(city);
            }
        }

        return matches;
    }

    /**
     * Unknown ids add null entries, so the result has one slot per id, in input order.
     */
    public ArrayList<TimeZoneItem> getCitiesByIds(String[] cityIds) {
        ArrayList<TimeZoneItem> cities = new ArrayList<>();
        for (int i = 0; i < cityIds.length; i++) {
            TimeZoneItem item = getCityById(cityIds[i]);
            cities.add(item);
        }

        return cities;
    }

    public void refresh(Context context) {
        // Reloads only on the first call or after the default locale changes, since the names come
        // from localized resources.
        if (locale == null || !locale.equals(Locale.getDefault())) {
            cities = loadCities(context);
            if (isChineseLocale()) {
                buildNameIndex(cities);
                buildCountryIndex(cities);
            }
            locale = Locale.getDefault();
        }
    }

    public static boolean isChineseLocale() {
        // Exact equality only: a locale such as zh_HK or zh_SG is not treated as Chinese.
        return Locale.getDefault().equals(Locale.CHINESE) || Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE) || Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE);
    }

    public TimeZoneItem findCityByZoneId(String zoneId) {
        // Returns the first catalog city in that zone, or null.
        for (TimeZoneItem item : cities) {
            if (item.getZoneId().equals(zoneId)) {
                return item;
            }
        }

        return null;
    }

    public HashMap<String, TimeZoneItem> getCityMap() {
        return cityById;
    }


}
