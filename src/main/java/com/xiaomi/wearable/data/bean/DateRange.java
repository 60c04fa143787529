/*
 * Pairs a Joda LocalDate start and end in public mutable fields.
 */
package com.xiaomi.wearable.data.bean;

import org.joda.time.LocalDate;

public class DateRange {
    public LocalDate start;
    public LocalDate end;

    public DateRange(LocalDate start, LocalDate end) {
        this.start = start;
        this.end = end;
    }
}
