/*
 * Orders items by name with a Collator for the default locale captured when the comparator is
 * created.
 */
package com.xiaomi.common.worldclock;

import java.text.Collator;
import java.util.Comparator;

public class TimeZoneNameComparator implements Comparator<TimeZoneItem> {
    @Override
    public int compare(TimeZoneItem item, TimeZoneItem item2) {
        return collator.compare(item.getName(), item2.getName());
    }

    private Collator collator = Collator.getInstance();
}
