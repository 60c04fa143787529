/*
 * Mutable settings holder whose public fields start at defaults: inDays 5, interval 20, prediction
 * on, and lastStart one day before the object was made.
 */
package com.xiaomi.wearable.data.curse.data;

import android.text.format.DateUtils;

public class CurseSet {
    public int inDays = 5;
    public int interval = 20;
    /**
     * Evaluated per instance at construction, so objects made at different times get different
     * defaults.
     */
    public long lastStart = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;

    public boolean predictEnable = true;

    @Override
    public String toString() {
        return "CurseSet{" +
                "inDays=" + inDays +
                ", interval=" + interval +
                ", lastStart=" + lastStart +
                ", predictEnable=" + predictEnable +
                '}';
    }
}
