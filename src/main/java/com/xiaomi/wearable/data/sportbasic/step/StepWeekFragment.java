/*
 * Turns the week tab's loaded data into chart input in two passes. First, StepsReportSummary
 * entries (DayFitnessData) are wrapped as ChartFitnessData in the inherited reportsByTime map,
 * keyed by date. Then the StepsReport objects, keyed by time, are passed to onDataLoaded as its
 * second argument. The summary pass runs first.
 */
package com.xiaomi.wearable.data.sportbasic.step;

import com.xiaomi.wearable.fitness.getter.daily.report.BaseReport;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.wear.app.fitness.chart.entity.basic.DayFitnessData;
import modules.wear.app.fitness.chart.entity.basic.ChartFitnessData;

public class StepWeekFragment extends BaseStepFragment {

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        bindWeekSummary(map);
        bindWeekReports(map);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_step_week;
    }

    /**
     * A missing or empty report list sends two nulls to onDataLoaded. The local map shadows the
     * inherited reportsByTime, so that field is not touched here.
     */
    private void bindWeekReports(Map<FitnessDataKey, List<Object>> map) {
        List<Object> list = map.get(FitnessDataKey.StepsReport);
        if (list != null && list.size() > 0) {
            Map reportsByTime = new HashMap<>();
            for (Object obj : list) {
                // A report with the same time as an earlier one replaces it.
                BaseReport stepsReport = (StepsReport) obj;
                reportsByTime.put(stepsReport.time, stepsReport);
            }
            onDataLoaded(null, reportsByTime);
        } else {
            onDataLoaded((Map) null, (Map) null);
        }
    }

    /**
     * Each summary is cast to DayFitnessData and stored under its date, replacing any entry
     * already there for that date.
     */
    private void bindWeekSummary(Map<FitnessDataKey, List<Object>> map) {
        List<Object> summaryList = map.get(FitnessDataKey.StepsReportSummary);
        List<Object> stageList = map.get(FitnessDataKey.NormezoActiveStageRecord);
        if (summaryList != null) {
            for (Object summaryObj : summaryList) {
                DayFitnessData reportSummary = (DayFitnessData) summaryObj;
                ChartFitnessData chartFitnessData = new ChartFitnessData(reportSummary.date, deviceId);
                chartFitnessData.dayData = reportSummary;
                reportsByTime.put(reportSummary.date, chartFitnessData);
            }
        }
    }

    @Override
    protected int getViewType() {
        return 1;
    }

    @Override
    protected int getRangeSize() {
        return 3;
    }
}
