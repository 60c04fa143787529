/*
 * Indexes a report's sport items by their timeStamp. The map keeps its keys sorted, so iterating
 * by index walks the items in time order.
 */
package com.xiaomi.wearable.fitness.parser.sport.record.data;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 运动数据（时间戳-SportItemValue 映射）
 */
public class SportFloatValues implements Serializable {
    public final long timeStamp;
    public final int sportType;
    public final LongSparseArray<SportItemValue> valueMap;

    public SportFloatValues(SportBasicReport sportBasicReport,
                            List<SportItemValue> sportItemValueList) {
        timeStamp = sportBasicReport.timeStamp;
        sportType = sportBasicReport.sportType;
        valueMap = new LongSparseArray<>();
        // Null items are skipped, and a null or empty list gives an empty map; an item with a
        // duplicate timeStamp replaces the earlier one.
        if (sportItemValueList != null && sportItemValueList.size() != 0) {
            for (SportItemValue item : sportItemValueList) {
                if (item == null) {
                    continue;
                }
                valueMap.put(item.timeStamp, item);
            }
        }
    }
}
