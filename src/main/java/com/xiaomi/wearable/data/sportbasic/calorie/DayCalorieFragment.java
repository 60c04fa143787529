/*
 * Daily calorie page that plugs period type 0 and a rewind count of 5 into BaseCalorieFragment.
 * When fitness data arrives, each CaloriesReport is wrapped in a CalorieReportSummary and stored
 * as a CalorieStatInfo in the inherited statInfoMap, keyed by time. Active stage records are
 * attached to the entry with the same time, and an entry is created if none exists. The day's
 * CaloriesRecord entries, keyed by time, are then handed to setCalorieData as its first argument.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import com.xiaomi.wearable.fitness.getter.daily.record.CaloriesRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fitness.daily.cache.ActiveStageSummary;
import sport.fitness.data.calorie.stat.chart.model.CalorieReportSummary;
import sport.fitness.data.calorie.stat.chart.model.CalorieStatInfo;

public class DayCalorieFragment extends BaseCalorieFragment {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_calorie_day;
    }

    @Override
    protected int getRewindCount() {
        // The base class reads the rewind count and period type; day pages use 5 and 0.
        return 5;
    }

    @Override
    protected int getPeriodType() {
        return 0;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> data) {
        // Reports are bound first, so statInfoMap is filled before setCalorieData is called.
        bindReports(data);
        bindRecords(data);
    }

    private void bindReports(Map<FitnessDataKey, List<Object>> data) {
        List<Object> caloriesReports = data.get(FitnessDataKey.CaloriesReport);
        List<Object> stageSummary = data.get(FitnessDataKey.NormezoActiveStageSummary);
        if (caloriesReports != null) {
            // Raw casts through List; any element that is not a CaloriesReport throws
            // ClassCastException during the loop.
            for (CaloriesReport reports : (List<CaloriesReport>) (List) caloriesReports) {
                CalorieReportSummary summary = new CalorieReportSummary(reports);
                CalorieStatInfo info = new CalorieStatInfo(summary.time, did);
                info.reportSummary = summary;
                // A report whose time matches an existing key replaces that key's whole entry.
                statInfoMap.put(reports.time, info);
            }
        }

        if (stageSummary != null) {
            for (ActiveStageSummary summary : (List<ActiveStageSummary>) (List) stageSummary) {
                // Reuses the entry a report created for the same time; otherwise it adds one with
                // no reportSummary set here.
                CalorieStatInfo info = statInfoMap.get(summary.time);
                if (info == null) {
                    info = new CalorieStatInfo(summary.time, did);
                    statInfoMap.put(summary.time, info);
                }
                // Assigns rather than appends, so a later stage summary with the same time wins.
                info.activeRecords = summary.records;
            }
        }
    }

    private void bindRecords(Map<FitnessDataKey, List<Object>> data) {

        List<Object> caloriesRecords = data.get(FitnessDataKey.CaloriesRecord);
        // A missing or empty record list passes null for both arguments.
        if (caloriesRecords != null && caloriesRecords.size() > 0) {
            Map records = new HashMap<>();
            for (CaloriesRecord record : (List<CaloriesRecord>) (List) caloriesRecords) {
                // Records that share a time keep only the last one.
                records.put(record.time, record);
            }

            // Records go in the first argument and the second stays null, unlike the week and
            // month pages.
            setCalorieData(records, null);
        } else {
            setCalorieData(null, null);
        }
    }
}
