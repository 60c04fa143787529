/*
 * Gson puts the "data" map into mConfigs, keyed by config key. The two lookups go through items,
 * so both treat a missing map or key as empty. CardConfigManager reads its card configs through
 * getInfoList.
 */
package com.miui.tsmclient.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration groups of the TSM server: per config key, items of text (or JSON) content, each
 * for one card type or for all.
 */
public class GroupConfigInfo extends CommonResponseInfo {
    @SerializedName("data")
    private Map<String, List<ConfigItem>> mConfigs = new HashMap<>();

    public static class ConfigItem {
        @SerializedName("cardName")
        String mCardType;
        @SerializedName("content")
        String mContent;
    }

    private List<ConfigItem> items(String key) {
        // Gson can leave the map null when "data" is null. A new empty list is returned then, so
        // callers' loops run zero times and nothing is written into the map.
        List<ConfigItem> items = mConfigs == null ? null : mConfigs.get(key);
        return items == null ? new ArrayList<>() : items;
    }

    /** The contents of a key for the card type (items without a card type count for all). */
    public List<String> getContentList(String cardType, String key) {
        List<String> contents = new ArrayList<>();
        for (ConfigItem item : items(key)) {
            // Items with no card type match any requested type. A null cardType matches only those
            // items. A null content is added as it is.
            if (TextUtils.isEmpty(item.mCardType) || TextUtils.equals(item.mCardType, cardType)) {
                contents.add(item.mContent);
            }
        }
        return contents;
    }

    /** The contents of a key, each read as JSON of the given class. */
    public <T> List<T> getInfoList(String key, Class<T> clazz, Gson gson) {
        List<T> infos = new ArrayList<>();
        for (ConfigItem item : items(key)) {
            if (!TextUtils.isEmpty(item.mContent)) {
                infos.add(gson.fromJson(item.mContent, clazz));
            }
        }
        return infos;
    }
}
