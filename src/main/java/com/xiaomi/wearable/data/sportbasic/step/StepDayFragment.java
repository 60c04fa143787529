/*
 * Turns the day tab's loaded fitness data into chart input in two passes. First, step reports and
 * active-stage summaries are merged into the inherited reportsByTime map, keyed by date. Then the
 * raw step records, keyed by their own time, are passed to onDataLoaded. onFitnessDataLoaded runs
 * the report pass first, so reportsByTime is already filled when onDataLoaded is called.
 */
package com.xiaomi.wearable.data.sportbasic.step;

import com.xiaomi.wearable.fitness.getter.daily.record.StepsRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import app.fitness.daily.cache.ActiveStageSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.wear.app.fitness.chart.entity.basic.DayFitnessData;
import modules.wear.app.fitness.chart.entity.basic.ChartFitnessData;

public class StepDayFragment extends BaseStepFragment {

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        bindReportSummary(map);
        bindStepRecords(map);
    }

    /**
     * Each step record is stored under its time, and a later record with the same time replaces an
     * earlier one. The record map goes into the first argument of onDataLoaded, while the week and
     * month tabs use the second. A missing or empty list sends two nulls instead.
     */
    private void bindStepRecords(Map<FitnessDataKey, List<Object>> map) {
        List<Object> list = map.get(FitnessDataKey.StepsRecord);
        if (list != null && list.size() > 0) {
            Map dailyRecordsByTime = new HashMap<>();
            for (Object obj : list) {
                // Every element is cast to StepsRecord, so any other type in this list throws
                // ClassCastException.
                DailyRecord record = (StepsRecord) obj;
                dailyRecordsByTime.put(record.time, record);
            }
            onDataLoaded(dailyRecordsByTime, null);
        } else {
            onDataLoaded((Map) null, (Map) null);
        }
    }

    /**
     * Each report becomes a fresh ChartFitnessData for its date, replacing any entry already held
     * for that date. The stage pass then attaches records to these entries.
     */
    private void bindReportSummary(Map<FitnessDataKey, List<Object>> map) {
        List<Object> list = map.get(FitnessDataKey.StepsReport);
        List<Object> stageList = map.get(FitnessDataKey.NormezoActiveStageSummary);
        if (list != null) {
            for (Object obj : list) {
                StepsReport detailReport = (StepsReport) obj;
                DayFitnessData dayFitnessData = new DayFitnessData(detailReport);
                ChartFitnessData chartFitnessData = new ChartFitnessData(dayFitnessData.date, deviceId);
                chartFitnessData.dayData = dayFitnessData;
                reportsByTime.put(dayFitnessData.date, chartFitnessData);
            }
        }
        if (stageList != null) {
            // The day's active stages join the day's chart data (its own entry when no report came).
            for (ActiveStageSummary summary : (List<ActiveStageSummary>) (List) stageList) {
                // Reports are keyed by dayFitnessData.date and summaries by summary.time, so a
                // summary joins a report's entry only when the two values are equal as map keys.
                ChartFitnessData chartFitnessData = reportsByTime.get(summary.time);
                if (chartFitnessData == null) {
                    chartFitnessData = new ChartFitnessData(summary.time, deviceId);
                    reportsByTime.put(summary.time, chartFitnessData);
                }
                // activeRecords is assigned, not appended, so with two summaries for the same time
                // the last one in the list wins.
                chartFitnessData.activeRecords = summary.records;
            }
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_step_day;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    protected int getRangeSize() {
        return 5;
    }
}
