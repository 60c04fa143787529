/*
 * Maps a manual data type to its unit text, item value, summary key and record model, and builds
 * the display models for manual records. Heart rate and stress are the only types handled. The
 * label and value helpers fall back to a distance unit or 0, while the key and model helpers treat
 * every type other than heart rate as stress.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.manual.DataManualModel;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;
import com.xiaomi.wearable2.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.fitness.daily.cache.MutableEntry;
import app.fitness.daily.cache.HeartRateRecordEntry;
import app.fitness.daily.cache.StressRecordEntry;

public class ManualDataUtils {

    public static String unitLabel(int value, int dataType) {
        final Context context = WearableApplication.getInstance().getAppContext();
        switch (dataType) {
            case SportTypeUtils.TYPE_HEART_RATE:
                return context.getString(R.string.data_rate_unit_only);

            case SportTypeUtils.TYPE_STRESS:
                // Stress uses a label chosen from the value itself instead of a fixed unit.
                return StressChartEntries.stressLabel(value);

            default:
                break;
        }
        return context.getString(R.string.sport_unit_distance);
    }

    public static int valueOfItem(int dataType, ManualItem item) {
        switch (dataType) {
            case SportTypeUtils.TYPE_HEART_RATE:
                return item.hrm;

            case SportTypeUtils.TYPE_STRESS:
                return item.stress;

            default:
                break;
        }
        return 0;
    }

    public static FitnessDataKey manualSummaryKey(int dataType) {
        if (dataType == SportTypeUtils.TYPE_HEART_RATE) {
            return FitnessDataKey.NormezoManualHrSummary;
        }
        return FitnessDataKey.NormezoManualStressSummary;
    }

    public static MutableEntry createRecordModel(int dataType, long timestamp, String date) {
        if (dataType == SportTypeUtils.TYPE_HEART_RATE) {
            return new HeartRateRecordEntry(timestamp, date);
        }
        return new StressRecordEntry(timestamp, date);
    }

    public static List<DataManualModel> buildManualModels(
            List<ManualRecordSet> recordSetList, int key, int dataType) {
        final List<DataManualModel> models = new LinkedList<>();
        // Any non-zero key returns an empty list before the records are read.
        if (recordSetList == null || recordSetList.size() == 0
                || key != 0) {
            return models;
        }
        // only the first non-empty record set is used, capped at four items
        for (ManualRecordSet recordSet : recordSetList) {
            if (recordSet.manualItems == null || recordSet.manualItems.size() == 0) {
                continue;
            }
            final List<ManualItem> items = recordSet.manualItems;
            final int len = items.size();
            final int limit = 4;
            for (int j = 0; j < len; j++) {
                if (j >= limit) {
                    break;
                }
                ManualItem item = items.get(j);
                models.add(new DataManualModel(item, dataType));
            }
            break;
        }
        // Sorting comes after the cap, so the four kept are the first four in list order, not the
        // first four in the models' sort order.
        Collections.sort(models);
        return models;
    }

}
