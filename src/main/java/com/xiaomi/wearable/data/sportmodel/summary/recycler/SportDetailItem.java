/*
 * A plain holder for one SecondaryDetailAdapter row: a date, a label and an integer value, all
 * public and mutable.
 */
package com.xiaomi.wearable.data.sportmodel.summary.recycler;

import org.joda.time.LocalDate;

public class SportDetailItem {
    //日期、标签、数值
    public LocalDate date;
    public String label;
    public int value;

    public SportDetailItem(LocalDate date, String label, int value) {
        this.date = date;
        this.label = label;
        this.value = value;
    }
}
