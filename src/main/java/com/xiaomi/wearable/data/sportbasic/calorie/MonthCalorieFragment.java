/*
 * Monthly calorie page that plugs period type 2 and a rewind count of 2 into BaseCalorieFragment.
 * It reads ready-made CalorieReportSummary objects, not raw reports, stores them as
 * CalorieStatInfo entries keyed by time in statInfoMap, and attaches active stage records by
 * matching time. It then passes the CaloriesReport list, keyed by time, to setCalorieData as its
 * second argument.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fitness.daily.cache.ActiveStageSummary;
import sport.fitness.data.calorie.stat.chart.model.CalorieReportSummary;
import sport.fitness.data.calorie.stat.chart.model.CalorieStatInfo;

public class MonthCalorieFragment extends BaseCalorieFragment {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_calorie_month;
    }

    @Override
    protected int getRewindCount() {
        return 2;
    }

    @Override
    protected int getPeriodType() {
        return 2;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> data) {
        bindReports(data);
        bindRecords(data);
    }

    private void bindReports(Map<FitnessDataKey, List<Object>> data) {
        // Month data arrives already summarised, so no CalorieReportSummary is built here, unlike
        // the day page.
        List<Object> caloriesReports = data.get(FitnessDataKey.CaloriesReportSummary);
        List<Object> stageSummary = data.get(FitnessDataKey.NormezoActiveStageSummary);
        if (caloriesReports != null) {
            for (CalorieReportSummary reportSummary : (List<CalorieReportSummary>) (List) caloriesReports) {
                CalorieStatInfo info = new CalorieStatInfo(reportSummary.time, did);
                info.reportSummary = reportSummary;
                // A later summary with the same time replaces the earlier entry.
                statInfoMap.put(reportSummary.time, info);
            }
        }

        if (stageSummary != null) {
            for (ActiveStageSummary summary : (List<ActiveStageSummary>) (List) stageSummary) {
                // A stage summary with no matching summary gets its own new entry.
                CalorieStatInfo info = statInfoMap.get(summary.time);
                if (info == null) {
                    info = new CalorieStatInfo(summary.time, did);
                    statInfoMap.put(summary.time, info);
                }
                info.activeRecords = summary.records;
            }
        }
    }

    private void bindRecords(Map<FitnessDataKey, List<Object>> data) {

        List<Object> reports = data.get(FitnessDataKey.CaloriesReport);
        // A non-null but empty list still takes this branch and passes an empty map; the else
        // branch runs only when the list is null.
        if (reports != null) {
            Map records = new HashMap<>();
            for (CaloriesReport report : (List<CaloriesReport>) (List) reports) {
                // Reports that share a time keep only the last one.
                records.put(report.time, report);
            }

            // Reports go in the second argument, and the first stays null.
            setCalorieData(null, records);
        } else if (reports == null || reports.size() == 0) {
            setCalorieData(null, null);
        }
    }
}
