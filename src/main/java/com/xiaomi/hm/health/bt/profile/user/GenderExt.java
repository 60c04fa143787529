/*
 * Maps each gender to and from its ordinal, so reordering the constants changes the bytes sent and
 * read.
 */
package com.xiaomi.hm.health.bt.profile.user;

public enum GenderExt {
    UNSPECIFIED, MALE, FEMALE;

    /** The byte the band stores for the gender (its position: 0, 1, 2). */
    public int getValue() {
        return ordinal();
    }

    /** The gender for the band's byte; UNSPECIFIED for an unknown one. */
    public static GenderExt fromValue(byte value) {
        // Example: 2 gives FEMALE, while -1 or 3 give UNSPECIFIED.
        return value >= 0 && value < values().length ? values()[value] : UNSPECIFIED;
    }
}
