/*
 * Builds the day view of stress data from one map of loaded fitness data, keyed by FitnessDataKey.
 * onFitnessDataLoaded first fills the inherited recordsByTime map from stress reports and manual
 * stress summaries, then hands the stress records, keyed by their time, to showData as its first
 * argument with null as the second. The layout, a default step count of 5 and period type 0 are
 * supplied to the base class through overrides.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import com.xiaomi.wearable.fitness.getter.daily.record.DailyRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyStressRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wearable.fitness.model.daily.stress.summary.bean.ManualStressSummary;
import app.fitness.daily.cache.StressRecordEntry;
import app.fitness.daily.cache.StressEntry2;

public class DailyStressFragment extends BaseStressFragment {

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        // Summaries are bound before the records so recordsByTime is filled by the time showData
        // runs.
        bindSummaries(map);
        bindDailyRecords(map);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_stress_day;
    }

    @Override
    protected int getDefaultSteps() {
        return 5;
    }

    @Override
    protected int getPeriodType() {
        return 0;
    }

    private void bindDailyRecords(Map<FitnessDataKey, List<Object>> records) {
        // A missing or empty record list still calls showData(null, null), so the view is
        // refreshed with no record data instead of keeping old values.
        List<Object> daliyRecords = records.get(FitnessDataKey.StressRecord);
        if (daliyRecords == null || daliyRecords.size() <= 0) {
            showData(null, null);
            return;
        }
        // Keyed by record time, so a later record with the same time replaces the earlier one in
        // this map.
        Map<Long, DailyRecord> rawRecords = new HashMap<>();
        for (Object obj : daliyRecords) {
            // Every element under StressRecord must be a DailyStressRecord; any other type throws
            // ClassCastException here and stops the loop.
            DailyStressRecord dailyStressRecord = (DailyStressRecord) obj;
            DailyRecord record = dailyStressRecord;
            rawRecords.put(dailyStressRecord.time, record);
        }
        showData(rawRecords, null);
    }

    private void bindSummaries(Map<FitnessDataKey, List<Object>> summaryList) {
        List<Object> reports = summaryList.get(FitnessDataKey.StressReport);
        List<Object> manuals = summaryList.get(FitnessDataKey.NormezoManualStressSummary);

        if (reports != null) {
            for (Object obj : reports) {
                StressReport report = (StressReport) obj;
                // Each report is wrapped in a StressEntry2, and its item replaces any earlier
                // item stored under the same time.
                StressEntry2 summary = new StressEntry2(report);
                // The wrapper's time is used for the item itself, while report.time is the key it
                // is stored under in recordsByTime.
                StressRecordEntry item = new StressRecordEntry(summary.time, deviceId);
                item.stress = summary;
                recordsByTime.put(report.time, item);
            }
        }
        // manual measurements are merged into the item of the same time, creating it if missing
        if (manuals != null) {
            for (Object obj : manuals) {
                ManualStressSummary summary = (ManualStressSummary) obj;
                // A report and a manual summary with the same time share one item: for example, a
                // report at time T creates the item with its stress set, and a manual summary at T
                // then adds its records to that same item.
                StressRecordEntry item = recordsByTime.get(summary.time);
                if (item == null) {
                    item = new StressRecordEntry(summary.time, deviceId);
                    recordsByTime.put(summary.time, item);
                }
                item.setRecords(summary.records);
            }
        }
    }

}
