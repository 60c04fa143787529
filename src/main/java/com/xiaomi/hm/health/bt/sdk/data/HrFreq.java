/*
 * Each constant carries its interval in the public minutes field, so FREQ_10 gives 10.
 */
package com.xiaomi.hm.health.bt.sdk.data;

/**
 * Heart-rate measuring interval of the band, in minutes.
 */
public enum HrFreq {
    FREQ_1(1), FREQ_5(5), FREQ_10(10), FREQ_30(30);

    public final int minutes;

    HrFreq(int minutes) {
        this.minutes = minutes;
    }
}
