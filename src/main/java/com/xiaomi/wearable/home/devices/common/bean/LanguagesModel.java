/*
 * A plain holder whose constructor sets only the language, so displayName starts null and enabled
 * starts false until the caller fills them.
 */
package com.xiaomi.wearable.home.devices.common.bean;

import com.xiaomi.hm.health.bt.model.HMLanguage;

/**
 * One row of the device language list: the device's language, its shown name and whether it is
 * the language set on the device.
 */
public class LanguagesModel {
    public HMLanguage language;
    public String displayName;
    public boolean enabled;

    public LanguagesModel(HMLanguage language) {
        this.language = language;
    }
}
