/*
 * Keeps one process-wide map from a device id to that device's cities, keyed by string. A copy is
 * stored on put, a stored or fresh map is returned on get, and a device's entry is dropped on
 * remove.
 */
package com.xiaomi.wearable.home.devices.common.worldclock;

import com.xiaomi.common.worldclock.TimeZoneItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WorldClockCache {
    private WorldClockCache() {
    }

    /**
     * The holder class is loaded on the first call, so the single instance is created lazily
     * without locking.
     */
    public static WorldClockCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Created by the first getCities or putCities; until then removeCities returns at once.
     */
    private ConcurrentHashMap<String, HashMap<String, TimeZoneItem>> cache;

    /**
     * With no entry, the caller gets a new empty map that is not stored, so filling it leaves the
     * cache unchanged until putCities is called.
     */
    public HashMap<String, TimeZoneItem> getCities(String did) {
        HashMap<String, TimeZoneItem> cities = null;
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        } else {
            cities = cache.get(did);
        }
        if (cities == null) {
            cities = new HashMap<>();
        }
        return cities;
    }

    public void putCities(@androidx.annotation.NonNull String did, HashMap<String, TimeZoneItem> cities) {
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        } else {
            cache.remove(did);
        }
        // Later edits to the caller's map do not reach the cache. A null map throws
        // NullPointerException from the HashMap constructor.
        HashMap<String, TimeZoneItem> copy = new HashMap<>(cities);
        cache.put(did, copy);
    }

    public void removeCities(@androidx.annotation.NonNull String did) {
        if (cache == null) {
            return;
        }
        Iterator<Map.Entry<String, HashMap<String, TimeZoneItem>>> it = cache.entrySet().iterator();
        while (it.hasNext()) {
            String key = it.next().getKey();
            if (key != null && key.equals(did)) {
                it.remove();
            }
        }
    }

    private static class InstanceHolder {
        private static final WorldClockCache INSTANCE = new WorldClockCache();
    }

}
