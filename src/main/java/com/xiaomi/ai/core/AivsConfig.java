/*
 * Keeps settings in one untyped map, written by chained typed puts and read by typed gets. Each
 * get checks the stored value's type, so a key put with another type reads as the default. For
 * example, putString("asr.codec", "x") followed by getInt("asr.codec", 5) gives 5.
 */
package com.xiaomi.ai.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a voice session ("auth.client_id", "asr.codec", "track.enable" …). A key never put
 * reads as the given default, else false, 0 or null.
 */
public class AivsConfig {
    /**
     * The last put for a key wins, whatever its type; the plain HashMap has no synchronization of
     * its own.
     */
    private final Map<String, Object> values = new HashMap<>();

    public AivsConfig putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    public AivsConfig putInt(String key, int value) {
        values.put(key, value);
        return this;
    }

    public AivsConfig putBoolean(String key, boolean value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
