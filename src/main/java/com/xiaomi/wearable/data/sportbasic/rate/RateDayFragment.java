/*
 * Shows one day of heart-rate data as a line chart inside the rate host screen. When fitness data
 * arrives, reports and manual summaries are first merged into dataByTime, keyed by time. Daily
 * records then attach their zone durations to those same entries, and a map of the records is
 * passed to onDataLoaded. On each scroll, the visible entries are pushed to the chart. When a
 * y-axis can be built from their maximum, it replaces limitLine in both the adapter and the
 * decoration.
 */
package com.xiaomi.wearable.data.sportbasic.rate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.barchart.render.BarSummaryDecoration;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable.data.sportbasic.chartformat.HeartRateFormatter;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyHrmRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.wear.app.fitness.bean.rate.data.ManualHrSummary;
import lib.wear.app.fitness.bean.rate.data.RateCombinedData;
import lib.wear.app.fitness.bean.rate.data.RateData;
import app.calendar.config.ChartStyle;

/**
 * 心率天 ui
 *
 */
public class RateDayFragment extends BaseRateFragment<LineChartRecyclerView, ChartStyle, BarSummaryDecoration> {
    /**
     * Tag for the log line written each time data arrives.
     */
    private static final String FRAGMENT_NAME = "RateDayFragment";

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartConfig is taken from the line chart view's own style object, so initDataSource and
        // onRecyclerScroll both work on the view's style.
        chartConfig = ((LineChartRecyclerView) recyclerView).chartStyle;
        readArguments();
        initChart();
    }

    @Override
    protected void initDataSource() {
        // limitLine as it stands here is the starting axis; onRecyclerScroll later hands newer
        // axes to the decoration through setComponent.
        axisRenderer = new BarSummaryDecoration(limitLine,
                chartRenderer, chartConfig);
        axisRenderer.setStyle(new HeartRateFormatter(0));
        recyclerView.addItemDecoration(axisRenderer);
    }

    @Override
    protected int getDefaultRangeCount() {
        // Day uses 5; the week fragment uses 3 and the month fragment uses 2.
        return 5;
    }

    @Override
    protected int getRateType() {
        // 0 is the day type; the week and month fragments return 1 and 2.
        return 0;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_rate_day;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> allData) {
        FitnessLogger.logInfo(FRAGMENT_NAME, "getFitnessData size: " + allData.size());
        // Reports must be merged first, because updateHrmRecords looks up dataByTime to attach
        // zone durations, and a time with no entry yet gets none.
        updateHrmReports(allData);
        updateHrmRecords(allData);
    }

    @Override
    protected void onRecyclerScroll(RecyclerView recyclerView) {
        // Visible entries are recomputed from the scroll position for visibleCount slots, and
        // diff.maxValue then sizes the new axis.
        VisibleEntries diff = ChartUtils.getVisibleEntries(recyclerView, visibleCount);
        setChartData(diff);
        YAxis newLine
                = YAxis.create(chartConfig, diff.maxValue);
        // YAxis.create may return null; the previous line is then kept.
        if (newLine != null) {
            limitLine = newLine;
            // The adapter and the decoration receive the same axis object as limitLine, so the
            // chart items and the axis share one scale.
            barAdapter.setChart(newLine);
            axisRenderer.setComponent(limitLine);
        }
    }

    private void updateHrmRecords(Map<FitnessDataKey, List<Object>> allData) {
        // Records are keyed by time, so when two records share a time the later one wins in mData,
        // and its zone duration is the one left on the matching entry.
        List<Object> hrmRecords = allData.get(FitnessDataKey.HrmRecord);
        if (hrmRecords != null && hrmRecords.size() > 0) {
            Map<Long, DailyHrmRecord> mData = new HashMap<>();
            // The double cast is unchecked, so an element of another type fails only when the loop
            // reads it.
            List<DailyHrmRecord> list = (List<DailyHrmRecord>) (List<?>) hrmRecords;
            for (DailyHrmRecord record : list) {
                mData.put(record.time, record);
                RateCombinedData data = dataByTime.get(record.time);
                if (data != null) {
                    data.setZoneDuration(record.zoneDuration);
                }
            }
            onDataLoaded(mData, null);
        } else {
            // An absent or empty record list is passed on as two null maps.
            onDataLoaded((Map) null, (Map) null);
        }
    }

    private void updateHrmReports(Map<FitnessDataKey, List<Object>> allData) {
        List<Object> hrmReports = allData.get(FitnessDataKey.HrmReport);
        List<Object> manualRecords = allData.get(FitnessDataKey.NormezoManualHrSummary);

        if (hrmReports != null) {
            List<HeartRateReport> list = (List<HeartRateReport>) (List<?>) hrmReports;
            for (HeartRateReport data : list) {
                // Each report becomes a fresh RateCombinedData that replaces any entry already
                // stored for its time; manual summaries are reattached in the loop below.
                RateData detail
                        = new RateData(data);
                RateCombinedData dailyData = new RateCombinedData(detail.time, deviceId);
                dailyData.rateData = detail;
                dataByTime.put(detail.time, dailyData);
            }
        }

        if (manualRecords != null) {
            List<ManualHrSummary> datas = (List<ManualHrSummary>) (List<?>) manualRecords;
            for (ManualHrSummary record : datas) {
                // Example: a report and a manual summary both at time t share one entry, while a
                // summary at a time with no report gets a new entry that this method gives only
                // manual records.
                RateCombinedData data = dataByTime.get(record.time);
                if (data == null) {
                    data = new RateCombinedData(record.time, deviceId);
                    dataByTime.put(record.time, data);
                }
                data.manualRecords = record.records;
            }
        }
    }
}
