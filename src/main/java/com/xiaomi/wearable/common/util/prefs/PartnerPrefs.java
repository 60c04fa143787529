/*
 * Eagerly created singleton BasePrefs whose store name repeats the PREF_NAME literal, so its
 * inherited last-sync accessors use that name.
 */
package com.xiaomi.wearable.common.util.prefs;

import org.jetbrains.annotations.NotNull;

public final class PartnerPrefs extends BasePrefs {


    private PartnerPrefs() {
    }

    @NotNull
    public static final String PREF_NAME = "app_pref_normezo";

    public static final PartnerPrefs INSTANCE = new PartnerPrefs();

    @NotNull
    @Override
    protected String getPrefName() {
        return "app_pref_normezo";
    }
}
