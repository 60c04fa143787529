package com.xiaomi.wearable.home.devices.wearos.bean;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders app labels as the user's language sorts them; rebuilt when the default locale changes.
 */
public class LabelCollator {
    private static LabelCollator instance;
    private final Locale locale;
    private final Collator collator;

    private LabelCollator(Locale locale) {
        this.locale = locale;
        this.collator = Collator.getInstance(locale);
    }

    public static synchronized LabelCollator getInstance() {
        Locale locale = Locale.getDefault();
        if (instance == null || !instance.locale.equals(locale)) {
            instance = new LabelCollator(locale);
        }
        return instance;
    }

    public int compare(String a, String b) {
        return collator.compare(a, b);
    }
}
