/*
 * Maps each workout kind to a fixed wire number from 1 to 10 kept in value. getValue returns that
 * number rather than the ordinal, so reordering the constants does not change what is sent.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

/** The kinds of workout the band runs, with the number the band knows each by. */
public enum SportType {
    SPORT_TYPE_ODRUN(1),
    SPORT_TYPE_IDRUN(2),
    SPORT_TYPE_RIDING(3),
    SPORT_TYPE_WALKING(4),
    SPORT_TYPE_EXERCISE(5),
    SPORT_TYPE_POOL_SWIM(6),
    SPORT_TYPE_JUMP_ROPE(7),
    SPORT_TYPE_ROWING(8),
    SPORT_TYPE_ELLIPTICAL(9),
    SPORT_TYPE_YOGA(10);

    private final int value;

    SportType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
