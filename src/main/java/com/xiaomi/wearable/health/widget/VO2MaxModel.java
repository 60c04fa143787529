/*
 * Holds one VO2 max reading: its date, its value and the sport it came from, as an id and a
 * display name. It implements Serializable, so a reading can be put into an Intent or Bundle.
 */
package com.xiaomi.wearable.health.widget;

import java.io.Serializable;

import org.joda.time.LocalDate;

public class VO2MaxModel implements Serializable {
    public LocalDate localDate;
    public int value;
    public int sportType;
    public String sportTypeName;

    public VO2MaxModel() {
    }

    public VO2MaxModel(LocalDate localDate, int value, int sportType, String sportTypeName) {
        this.localDate = localDate;
        this.value = value;
        this.sportType = sportType;
        this.sportTypeName = sportTypeName;
    }
}
