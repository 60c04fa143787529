/*
 * Holds one day as a LocalDate with lunar, holiday and solar-term fields; equality and hashing
 * look only at localDate, so two instances for the same day match whatever the other fields hold.
 */
package com.xiaomi.viewlib.calendar.entity;

import java.io.Serializable;

import org.joda.time.LocalDate;

/**
 * 用于改造的公历实体类
 */

public class NDate implements Serializable {
    public LocalDate localDate;
    public LunarDate lunar;
    public String lunarHoliday;
    public String solarHoliday;
    public String solarTerm;

    public NDate() {

    }

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NDate) {
            NDate o = (NDate) obj;
            // localDate must be set first, because a null here, as left by the no-argument
            // constructor, throws NullPointerException; hashCode has the same precondition.
            return localDate.equals(o.localDate);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return localDate.hashCode();
    }
}
