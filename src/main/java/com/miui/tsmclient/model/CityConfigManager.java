/*
 * Keeps two lazily loaded lookup tables: city id to CityConfig, which carries an RF config URL,
 * and card type to CardCityInfo, which names the card's city. getCityConfigByCard maps a card to
 * its city id and then looks up that city's config, falling back to the DEFAULT_CONFIG entry when
 * the city is unknown. Each table is fetched from the server under its own ReentrantLock; a
 * successful response is also saved as JSON in prefs, and that saved copy is used when the request
 * throws or returns nothing. A non-null table is reused for the singleton's lifetime, while a null
 * result leaves the field null so the next call fetches again.
 */
package com.miui.tsmclient.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardCityInfo;
import com.miui.tsmclient.entity.GroupConfigInfo;
import com.miui.tsmclient.net.request.CardCityInfoRequest;
import com.miui.tsmclient.net.request.ConfigListRequest;
import com.miui.tsmclient.util.PrefUtils;
import com.xiaomi.wearable.nfc.NfcLogger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class CityConfigManager {
    /**
     * Prefs key for the cached JSON of the whole city-config response.
     */
    private static final String PREF_KEY_CITY_CONFIG = "key_city_config";
    /**
     * Prefs key for the cached JSON list of card-to-city entries.
     */
    private static final String PREF_KEY_CARD_CITY = "key_card_city";
    /**
     * Serves both as the fallback key in the city-config map and as the id that isDefault compares
     * against.
     */
    private static final String DEFAULT_CONFIG = "DEFAULT_CONFIG";
    /**
     * Used both as the config name sent in the request and as the key passed to getInfoList.
     */
    private static final String CITY_CONFIG_LIST = "CITY_CONFIG";
    /**
     * volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CityConfigManager sInstance;
    /**
     * Null until the first fetch that yields data; only read or written while mCityConfigMapLock
     * is held.
     */
    private Map<String, CityConfig> mCityConfigMap;
    private Map<String, CardCityInfo> mCardCityMap;
    private final ReentrantLock mCityConfigMapLock = new ReentrantLock();
    private final ReentrantLock mCardCityMapLock = new ReentrantLock();

    private CityConfigManager() {
    }

    public static CityConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (CityConfigManager.class) {
                if (sInstance == null) {
                    CityConfigManager instance = new CityConfigManager();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * An unknown or null cityId yields the DEFAULT_CONFIG entry, which is itself null if the
     * server sent no default.
     */
    public CityConfig getCityConfigByCity(Context context, String cityId) throws IOException {
        Map<String, CityConfig> cityConfigMap = getCityConfigMap(context);
        CityConfig cityConfig = cityConfigMap.get(cityId);
        if (cityConfig == null) {
            return cityConfigMap.get(DEFAULT_CONFIG);
        }
        return cityConfig;
    }

    public CityConfig getCityConfigByCard(Context context, String cardRef) throws IOException {
        Map<String, CardCityInfo> cardCityMap = getCardCityMap(context);
        CardCityInfo cardCityInfo = cardCityMap.get(cardRef);
        // A card missing from the map gives a null city id, so the result falls through to the
        // default config.
        String cityId = cardCityInfo == null ? null : cardCityInfo.getCityId();
        return getCityConfigByCity(context, cityId);
    }

    private Map<String, CityConfig> getCityConfigMap(Context context) throws IOException {
        // Concurrent first callers wait here, so only one of them triggers the network fetch.
        mCityConfigMapLock.lock();
        try {
            if (mCityConfigMap == null) {
                mCityConfigMap = fetchCityConfigMap(context);
            }
            // An empty map stands in for a null fetch result, so callers' get() returns null
            // instead of throwing.
            return mCityConfigMap == null ? Collections.emptyMap() : mCityConfigMap;
        } finally {
            mCityConfigMapLock.unlock();
        }
    }

    private Map<String, CardCityInfo> getCardCityMap(Context context) throws IOException {
        mCardCityMapLock.lock();
        try {
            if (mCardCityMap == null) {
                mCardCityMap = fetchCardCityMap(context);
            }
            return mCardCityMap == null ? Collections.emptyMap() : mCardCityMap;
        } finally {
            mCardCityMapLock.unlock();
        }

    }

    // Falls back to the cached copy in prefs when the request yields nothing
    private Map<String, CityConfig> fetchCityConfigMap(Context context) throws IOException {
        // No card info and no listener are given, because the request is run synchronously with
        // execute rather than enqueued.
        SecureRequest<GroupConfigInfo> request = new ConfigListRequest(null,CITY_CONFIG_LIST, null);
        GroupConfigInfo configInfo = null;
        boolean success = false;
        try {
            // Only IOException from execute is caught below; any other exception reaches the
            // caller.
            configInfo = (GroupConfigInfo) HttpClient.getInstance(context).execute(request).getResult();
            // Only a successful request overwrites the cached JSON in prefs.
            success = request.isSuccess();
            if (success) {
                String infoJson = new Gson().toJson(configInfo);
                PrefUtils.putString(context, PREF_KEY_CITY_CONFIG, infoJson);
            }
        } catch (IOException e) {
            NfcLogger.error("ConfigListRequest Exception occurred on CityConfigManager", e);
        }
        // The cache is read when the request threw or returned a null result.
        if (configInfo == null) {
            String infoJson = PrefUtils.getString(context, PREF_KEY_CITY_CONFIG, null);
            if (!TextUtils.isEmpty(infoJson)) {
                configInfo = new Gson().fromJson(infoJson, GroupConfigInfo.class);
            }
        }


        Map<String, CityConfig> configMap = null;
        if (configInfo != null) {
            // If two entries share a cityId, the later one replaces the earlier in the map.
            List<CityConfig> configList = configInfo.getInfoList(CITY_CONFIG_LIST, CityConfig.class, new Gson());
            configMap = new HashMap<>();
            for (CityConfig config : configList) {
                configMap.put(config.mCityId, config);
            }
        } else if (!success) {
            NfcLogger.info("fetchCityConfigMap failed");
            throw new IOException("network error occurred when fetch city config");
        }
        return configMap;
    }

    // Falls back to the cached copy in prefs when the request yields nothing
    private Map<String, CardCityInfo> fetchCardCityMap(Context context) throws IOException {
        CardCityInfoRequest request = new CardCityInfoRequest();
        List<CardCityInfo> cardInfoList = null;
        boolean success = false;
        // The same type is used to write and read the cached JSON so the list round-trips with
        // CardCityInfo elements.
        Type itemType = new TypeToken<List<CardCityInfo>>() {
        }.getType();

        try {
            // The result is read back from the request object after execute, not from execute's
            // return value.
            HttpClient.getInstance(context).execute(request);
            success = request.isSuccess();
            if (success) {
                cardInfoList = request.getResult().getCardCityInfoList();
                String infoJson = new Gson().toJson(cardInfoList, itemType);
                PrefUtils.putString(context, PREF_KEY_CARD_CITY, infoJson);
            }
        } catch (IOException e) {
            NfcLogger.error("CardCityInfoRequest Exception occurred on CityConfigManager", e);
        }

        // Also covers a successful request whose list is null, in which case the cached list is
        // used.
        if (cardInfoList == null) {
            String infoJson = PrefUtils.getString(context, PREF_KEY_CARD_CITY, null);
            if (!TextUtils.isEmpty(infoJson)) {
                cardInfoList = new Gson().fromJson(infoJson, itemType);
            }
        }

        Map<String, CardCityInfo> cardCityMap = null;
        if (cardInfoList != null) {
            cardCityMap = new HashMap<>();
            for (CardCityInfo info : cardInfoList) {
                // Keyed by card type, which is what getCityConfigByCard's cardRef is matched
                // against.
                cardCityMap.put(info.getCardType(), info);
            }
        } else if (!success) {
            NfcLogger.info("fetchCardCityMap failed");
            throw new IOException("network error occurred when fetch cardRef");
        }
        return cardCityMap;
    }

    /**
     * Filled in by Gson through the SerializedName fields; it has no setters.
     */
    public static final class CityConfig {
        @SerializedName("cityId")
        private String mCityId;
        @SerializedName("rfConfigUrl")
        private String mRfConfigUrl;

        public String getCityId() {
            return mCityId;
        }

        public String getRfConfigUrl() {
            return mRfConfigUrl;
        }

        /**
         * True only for the fallback entry stored under DEFAULT_CONFIG.
         */
        public boolean isDefault() {
            return TextUtils.equals(mCityId, DEFAULT_CONFIG);
        }
    }
}
