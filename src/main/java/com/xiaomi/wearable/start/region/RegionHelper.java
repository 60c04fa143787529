/*
 * Static helpers for the region and country setup flow. loadCountryList builds a country list from
 * a string resource and a code table, sorts it by pinyin and caches it per locale, and findCountry
 * looks an entry up by code. applyRegion pushes a server-assigned region into the region, web URL
 * and health modules, while saveRegion stores it. Both reset ProfileConfig.pageSize to 0 so that
 * getPageSize works it out again from the stored region.
 */
package com.xiaomi.wearable.start.region;

import android.text.TextUtils;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.manager.AccountStateManager;
import com.xiaomi.wearable.common.util.PinyinUtils;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import region.api.RegionManager;
import app.bridge.HealthBridge;
import app.config.server.WebUrlProvider;
import platform.modules.common.util.profile.ProfileConfig;
import start.profile.BirthdayPicker;

public class RegionHelper {

    public static final int DEFAULT_COUNT = 14;
    private static final int ALT_COUNT = 16;
    /**
     * Shared cache handed to every caller of loadCountryList; null until the first subscription
     * builds it.
     */
    private static List<CountryBean.CountryItem> countryList;
    /**
     * Locale tag the cached list was built for, read at class load; a different current tag drops
     * the cache.
     */
    private static String cachedLocale = LocaleUtils.getLocaleTag();

    /**
     * Matches the keyword against each item's country code, not its name, after uppercasing it, so
     * "fr" finds only an item whose code is "FR". Returns null for a null or empty keyword or when
     * nothing matches; the list itself must not be null.
     */
    public static CountryBean.CountryItem findCountry(List<CountryBean.CountryItem> countryList, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        for (CountryBean.CountryItem country : countryList) {
            if (country.country.equals(keyword.toUpperCase())) {
                return country;
            }
        }
        return null;
    }

    public static String getRegionCode() {
        // A null stored country falls back to "cn".
        String region = StartSharePrefConfig.getInstance().getLocaleCountry();
        if (region == null) {
            region = "cn";
        }
        // Lowercased so callers get one form whatever case was stored.
        return region.toLowerCase();
    }

    public static void applyRegion(@NonNull String region) {
        // Zero marks the page size as unset, so the next getPageSize call derives it from the
        // region.
        ProfileConfig.pageSize = 0;
        RegionManager.getInstance(WearableApplication.getInstance()).setRegion(region);
        WebUrlProvider.setLocale(region);
        HealthBridge.requireInstance().setRegion(region);
    }

    public static void saveRegion(String region, String country) {
        StartSharePrefConfig.getInstance().setCurrentRegion(region);
        StartSharePrefConfig.getInstance().setLocaleCountry(country);
        // Reset after the region is stored so getPageSize reads the new region rather than the old
        // one.
        ProfileConfig.pageSize = 0;
    }

    // "cn" or no region yet uses the default value, any other region the alternative one
    private static int getDefaultCount() {
        // Compared case-sensitively, so only the exact string "cn" picks DEFAULT_COUNT.
        if ((StartSharePrefConfig.getInstance().getCurrentRegion() == null) ||
                StartSharePrefConfig.getInstance().getCurrentRegion().equals("cn")) {
            return DEFAULT_COUNT;
        } else {
            return ALT_COUNT;
        }
    }

    public static int getPageSize() {
        int currentPageSize = ProfileConfig.pageSize;
        // Example: with pageSize 0 and stored region "de" this returns 16, and with "cn" or no
        // region it returns 14; a non-zero pageSize is returned as is.
        if (currentPageSize == 0) {
            currentPageSize = getDefaultCount();
        }
        return currentPageSize;
    }

    /**
     * The minimum age of the user's country, as last loaded by ProfileSetupPresenter.loadMinAge.
     */
    public static int getMinAge() {
        return BirthdayPicker.minAge;
    }

    public static boolean supportsRegionSwitch() {
        return true;
    }

    public static boolean supportsAccountSync() {
        return true;
    }

    public static boolean supportsSyncService() {
        return true;
    }

    public static boolean supportsDataService() {
        return true;
    }

    public static boolean isLegacyRegion() {
        return false;
    }

    public static boolean shouldRefreshAccount() {
        return AccountStateManager.getInstance().needRefresh();
    }

    public static boolean isRegionEnabled() {
        return true;
    }

    public static boolean isCountryListEnabled() {
        return true;
    }

    // the refresh state is queried, but the result is always true
    public static boolean isAccountRefreshing() {
        AccountStateManager.getInstance().needRefresh();
        return true;
    }

    public static boolean isPinyinSortEnabled() {
        return true;
    }

    public static Observable<List<CountryBean.CountryItem>> loadCountryList() {

        // The cached list is reused only while the locale is unchanged, because the names come
        // from localized resources.
        if (countryList != null) {
            if (cachedLocale.equals(LocaleUtils.getLocaleTag())) {
                return Observable.just(countryList);
            } else {
                // Drops the cache and records the new tag; the list is rebuilt below with the new
                // locale's names.
                countryList.clear();
                countryList = null;
                cachedLocale = LocaleUtils.getLocaleTag();

            }
        }

        // Built lazily: nothing is read until a subscriber subscribes, and each such subscription
        // replaces the static cache.
        return Observable.create(new ObservableOnSubscribe<List<CountryBean.CountryItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CountryBean.CountryItem>> e) throws Exception {
                countryList = new ArrayList<>();
                String[] names = WearableApplication.getInstance().getResources().getStringArray(R.array.country_name_array);
                int i = 0;
                for (String country : names) {
                    CountryBean.CountryItem item = new CountryBean.CountryItem();
                    item.name = country;
                    // Names and codes are paired by position, so the resource array and
                    // CountryCodes.codes must list countries in the same order, with at least as
                    // many codes as names.
                    item.country = CountryCodes.codes[i++];
                    item.pinyin = PinyinUtils.getFullPinyin(country).toUpperCase();
                    countryList.add(item);
                }

                // String compareTo orders the uppercased pinyin keys by character code, giving an
                // A to Z list.
                Collections.sort(countryList, new Comparator<CountryBean.CountryItem>() {
                    @Override
                    public int compare(CountryBean.CountryItem first, CountryBean.CountryItem second) {
                        return first.pinyin.compareTo(second.pinyin);
                    }
                });
                e.onNext(countryList);
                e.onComplete();
            }
        });
    }
}
