/*
 * Converts parsed sport record data into chart and list models. Both methods build a new list,
 * empty when the input is null, and leave their inputs unchanged.
 */
package com.xiaomi.wearable.data.util;

import com.github.mikephil.charting.data.Entry;
import com.xiaomi.viewlib.chart.mpchart.ChartHelper;
import com.xiaomi.wearable.fitness.parser.sport.record.data.GroupTrainingInfo;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

import java.util.ArrayList;
import java.util.List;

import app.ui.model.GroupInfo;

/**
 * Turns a sport record's item values into chart points and its group trainings into group rows.
 */
public class ChartDataConverter {

    /**
     * One point per value: x the minutes since the first value's start, y the value.
     */
    public static List<Entry> toChartEntries(ChartHelper helper, List<SportItemValue> values) {
        List<Entry> entries = new ArrayList<>();
        if (values == null || values.isEmpty()) {
            return entries;
        }
        // Every x is measured from the first value's startTimeStamp, while each point uses its own
        // timeStamp. Start 1000 and timeStamp 1090 give x = 1.5.
        long start = values.get(0).startTimeStamp;
        for (SportItemValue value : values) {
            entries.add(new Entry((value.timeStamp - start) / 60f, value.value));
        }
        return entries;
    }

    /**
     * One row per group, named by its number; the heart rate is the middle of the start record's
     * range and the calories the growth over the end record.
     */
    public static List<GroupInfo> toGroupItems(List<GroupTrainingInfo> infos) {
        List<GroupInfo> items = new ArrayList<>();
        if (infos == null) {
            return items;
        }
        for (int i = 0; i < infos.size(); i++) {
            GroupTrainingInfo info = infos.get(i);
            // The duration is in the timestamps' own unit, cast to int.
            int duration = (int) (info.endTimeStamp - info.startTimeStamp);
            // Integer midpoint: a start record from 120 to 151 gives 135.
            int avgHr = info.startRecord == null ? 0 : (info.startRecord.minValue + info.startRecord.maxValue) / 2;
            // An end record from 50 to 80 gives 30; a missing record gives 0.
            int calories = info.endRecord == null ? 0 : info.endRecord.maxValue - info.endRecord.minValue;
            // Groups are named 1, 2, 3 and so on, in list order.
            items.add(new GroupInfo(String.valueOf(i + 1), duration, avgHr, calories));
        }
        return items;
    }
}
