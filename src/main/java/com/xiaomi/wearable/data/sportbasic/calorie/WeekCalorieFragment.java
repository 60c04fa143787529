/*
 * Weekly calorie page that plugs period type 1 and a rewind count of 3 into BaseCalorieFragment,
 * with the same steps as the monthly page. Precomputed CalorieReportSummary objects become
 * CalorieStatInfo entries keyed by time, and active stage records are attached to or create the
 * entry with the same time. The CaloriesReport list, keyed by time, is then passed to
 * setCalorieData as its second argument.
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

public class WeekCalorieFragment extends BaseCalorieFragment {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_calorie_week;
    }

    @Override
    protected int getRewindCount() {
        return 3;
    }

    @Override
    protected int getPeriodType() {
        return 1;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> data) {
        // Binding reports first fills statInfoMap before setCalorieData runs.
        bindReports(data);
        bindRecords(data);
    }

    private void bindReports(Map<FitnessDataKey, List<Object>> data) {
        List<Object> caloriesReports = data.get(FitnessDataKey.CaloriesReportSummary);
        List<Object> stageSummary = data.get(FitnessDataKey.NormezoActiveStageSummary);
        if (caloriesReports != null) {
            for (CalorieReportSummary reportSummary : (List<CalorieReportSummary>) (List) caloriesReports) {
                CalorieStatInfo info = new CalorieStatInfo(reportSummary.time, did);
                info.reportSummary = reportSummary;
                statInfoMap.put(reportSummary.time, info);
            }
        }

        if (stageSummary != null) {
            for (ActiveStageSummary summary : (List<ActiveStageSummary>) (List) stageSummary) {
                // Missing entries are created, so stage data still shows for times with no
                // summary.
                CalorieStatInfo info = statInfoMap.get(summary.time);
                if (info == null) {
                    info = new CalorieStatInfo(summary.time, did);
                    statInfoMap.put(summary.time, info);
                }
                // Assignment means the last stage summary for a time wins.
                info.activeRecords = summary.records;
            }
        }
    }

    private void bindRecords(Map<FitnessDataKey, List<Object>> data) {

        List<Object> reports = data.get(FitnessDataKey.CaloriesReport);
        // An empty non-null list still lands here and passes an empty map; only a null list
        // reaches the else branch.
        if (reports != null) {
            Map records = new HashMap<>();
            for (CaloriesReport report : (List<CaloriesReport>) (List) reports) {
                records.put(report.time, report);
            }

            // Unlike the day page, the reports go in the second argument.
            setCalorieData(null, records);
        } else if (reports == null || reports.size() == 0) {
            setCalorieData(null, null);
        }
    }
}
