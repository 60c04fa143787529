/*
 * Wraps the list of workouts read from the band; the constructor stores the given list, which the
 * getter returns as is.
 */
package com.xiaomi.hm.health.bt.sdk.sport;

import java.util.List;

public class SportResult {
    private final List<SportItem> sportList;

    public SportResult(List<SportItem> sportList) {
        this.sportList = sportList;
    }

    public List<SportItem> getSportList() {
        return sportList;
    }
}
