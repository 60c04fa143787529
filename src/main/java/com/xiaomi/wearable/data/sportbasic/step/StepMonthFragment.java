/*
 * Turns the month tab's loaded data into chart input in two passes. First, StepsReportSummary
 * entries, which are already DayFitnessData, are wrapped as ChartFitnessData in the inherited
 * reportsByTime map, keyed by date. Then the StepsReport objects, keyed by time, are passed to
 * onDataLoaded as its second argument. The summary pass runs first.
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

public class StepMonthFragment extends BaseStepFragment {

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        bindStepSummary(map);
        bindStepReports(map);
    }

    /**
     * Any non-null list, even an empty one, yields a map passed as the second argument; only a
     * missing list sends two nulls. The week tab handles this differently and treats an empty list
     * like a missing one.
     */
    private void bindStepReports(Map<FitnessDataKey, List<Object>> map) {
        List<Object> list = map.get(FitnessDataKey.StepsReport);
        if (list != null) {
            Map dailyRecordsByTime = new HashMap<>();
            for (Object obj : list) {
                // A report with the same time as an earlier one replaces it in the map.
                BaseReport report = (StepsReport) obj;
                dailyRecordsByTime.put(report.time, report);
            }
            onDataLoaded(null, dailyRecordsByTime);
        } else if (list == null || list.size() == 0) {
            onDataLoaded((Map) null, (Map) null);
        }
    }

    /**
     * Each summary is cast to DayFitnessData, and a summary with a date already present replaces
     * the earlier entry.
     */
    private void bindStepSummary(Map<FitnessDataKey, List<Object>> map) {
        List<Object> summaryList = map.get(FitnessDataKey.StepsReportSummary);
        List<Object> stageList = map.get(FitnessDataKey.NormezoActiveStageRecord);
        if (summaryList != null) {
            for (Object summaryObj : summaryList) {
                DayFitnessData summaryFitnessData = (DayFitnessData) summaryObj;
                ChartFitnessData chartFitnessData = new ChartFitnessData(summaryFitnessData.date, deviceId);
                chartFitnessData.dayData = summaryFitnessData;
                reportsByTime.put(summaryFitnessData.date, chartFitnessData);
            }
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_step_month;
    }

    @Override
    protected int getViewType() {
        return 2;
    }

    @Override
    protected int getRangeSize() {
        return 2;
    }
}
