/*
 * Keeps a locale tag from LocaleUtils in one lazily created shared instance, so callers can tell
 * whether the locale has changed since the tag was stored.
 */
package com.xiaomi.wearable.common.util;

import com.xiaomi.common.util.LocaleUtils;

public class ConfigUtil {

    String cachedValue;

    private ConfigUtil() {
    }

    private static ConfigUtil instance;

    public static ConfigUtil getInstance() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
        return instance;
    }

    public void updateCachedValue() {
        cachedValue = LocaleUtils.getLocaleTag();
    }

    /**
     * When nothing is stored yet, the current tag is adopted and the result is true. After a
     * mismatch the old tag is kept, so later calls keep returning false until updateCachedValue is
     * called.
     */
    public boolean checkUnchanged() {
        String configLocale = LocaleUtils.getLocaleTag();
        if (cachedValue == null) {
            cachedValue = configLocale;
        }
        boolean unchanged = cachedValue.equals(configLocale);
        if (unchanged) {
            updateCachedValue();
        }
        return unchanged;
    }
}
