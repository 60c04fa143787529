/*
 * Maps weight records to rate chart entries in list order. The weight is used both as the plotted
 * value and as rateValue, and the list position is the index.
 */
package com.xiaomi.wearable.data.util;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.wearable.common.db.table.WeightRecord;

import java.util.ArrayList;
import java.util.List;

public class RateChartEntries {
    public static RateEntry rateEntry(WeightRecord dataRecord, int index) {
        // The time is in seconds, the same unit that toLocalDateFromSeconds expects when deriving
        // localDate.
        long time = dataRecord.getTime();
        float value = dataRecord.getWeight();
        RateEntry entry = new RateEntry(index, value, time, 2);
        entry.rateValue = value;
        entry.localDate = PaceFormatter.toLocalDateFromSeconds(time);
        return entry;
    }

    /**
     * records must not be null, and an empty list gives an empty result.
     */
    public static List<RateEntry> rateEntries(List<WeightRecord> records) {
        List<RateEntry> rateEntries = new ArrayList<>();
        int index = 0;
        while (index < records.size()) {
            rateEntries.add(rateEntry(records.get(index), index));
            index++;
        }
        return rateEntries;
    }
}
