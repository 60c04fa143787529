/*
 * Loads the transit card configurations once from the configuration service and keeps them in a
 * volatile map keyed by card type. Every lookup goes through getSupportedTransCardMap, so the
 * first lookup made while nothing is loaded blocks on a network request. GroupConfigInfo turns
 * each item of the config group into a CardConfig with Gson. A failed or thrown request leaves the
 * earlier map in place.
 */
package com.miui.tsmclient.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.net.request.ConfigListRequest;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The transit cards the TSM server supports, with each card's SE settings (AID, HCI layout),
 * from the server's "TRANS_CARD_CONFIG" configuration group; kept in memory once loaded.
 */
public class CardConfigManager {
    static final String CONFIG_KEY = "TRANS_CARD_CONFIG";
    /**
     * Created lazily by double-checked locking; volatile makes sure other threads only ever see a
     * fully constructed instance.
     */
    private static volatile CardConfigManager sInstance;
    /**
     * Always replaced as a whole and never changed in place, so a reader sees either the old map
     * or the complete new one. An empty map means load again on the next call.
     */
    private volatile Map<String, CardConfig> mTransCards = Collections.emptyMap();

    public static CardConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (CardConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new CardConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The supported transit cards by card type. With update, or while nothing is loaded, they are
     * asked of the server; a failed request keeps what was loaded before.
     */
    public Map<String, CardConfig> getSupportedTransCardMap(boolean update) {
        // A successful answer that holds no configs also leaves the map empty, so the server is
        // asked again on every later call.
        if (update || mTransCards.isEmpty()) {
            ConfigListRequest request = new ConfigListRequest(null, CONFIG_KEY, null);
            try {
                HttpClient.getInstance(EnvironmentConfig.getContext()).execute(request);
                GroupConfigInfo info = request.getResult();
                if (request.isSuccess() && info != null) {
                    // LinkedHashMap keeps the server's order. If two configs share a card type,
                    // the later one replaces the value but keeps the first one's position.
                    Map<String, CardConfig> cards = new LinkedHashMap<>();
                    for (CardConfig config : info.getInfoList(CONFIG_KEY, CardConfig.class, new Gson())) {
                        cards.put(config.mCardType, config);
                    }
                    mTransCards = cards;
                }
            } catch (IOException e) {
                LogUtils.e("failed to load the transit card configs", e);
            }
        }
        return mTransCards;
    }

    /**
     * Follows the map's order. A config without an AID adds a null entry.
     */
    public List<String> getSupportedTransCardAids() {
        List<String> aids = new ArrayList<>();
        for (CardConfig config : getSupportedTransCardMap(false).values()) {
            aids.add(config.mAid);
        }
        return aids;
    }

    /**
     * Matches the AID ignoring case, so "a0…" finds "A0…". Returns null for a null or unknown AID,
     * because configs without an AID are skipped and equalsIgnoreCase(null) is false.
     */
    public CardConfig getCardConfig(String aid) {
        for (CardConfig config : getSupportedTransCardMap(false).values()) {
            if (config.mAid != null && config.mAid.equalsIgnoreCase(aid)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Null when the card type is not configured.
     */
    public CardConfig getCardConfigByType(String cardType) {
        return getSupportedTransCardMap(false).get(cardType);
    }

    public static class CardConfig {
        @SerializedName("cardName")
        String mCardType;
        @SerializedName("aid")
        String mAid;
        @SerializedName("supportCityUHci")
        boolean mSupportCityUHci;
        @SerializedName("supportRechargeOnInvalidDate")
        boolean mSupportRechargeOnInvalidDate;
        @SerializedName("hciRule")
        HCIRule mHCIRule;

        public boolean isSupportCityUHci() {
            return mSupportCityUHci;
        }

        public boolean isSupportRechargeOnInvalidDate() {
            return mSupportRechargeOnInvalidDate;
        }

        public HCIRule getHCIRule() {
            return mHCIRule;
        }
    }

    /** Where the watch finds balance and trade amount in a transaction event (HCI) of the card. */
    public static class HCIRule {
        /**
         * Read as the server's "hciRule" object gives the values. Fields missing from the JSON
         * stay 0.
         */
        @SerializedName("dataLength")
        int mDataLength;
        @SerializedName("balanceOffset")
        int mBalanceOffset;
        @SerializedName("tradeAmountOffset")
        int mTradeAmountOffset;

        public int getDataLength() {
            return mDataLength;
        }

        public int getBalancetOffset() {
            return mBalanceOffset;
        }

        public int getTradeAmountOffset() {
            return mTradeAmountOffset;
        }
    }
}
