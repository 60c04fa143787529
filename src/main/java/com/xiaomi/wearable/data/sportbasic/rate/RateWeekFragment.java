/*
 * Shows heart-rate data by week as a bar chart inside the rate host screen. Incoming daily
 * summaries and manual summaries are merged into dataByTime under their time. Weekly reports are
 * then collected by time and handed to onDataLoaded as its second map. On scroll, the visible
 * entries refresh the chart, and a y-axis sized to their maximum is stored in limitLine and given
 * to the decoration.
 */
package com.xiaomi.wearable.data.sportbasic.rate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.barchart.render.ComboBarDecoration;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.sportbasic.chartformat.HeartRateDescFormatter;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.wear.app.fitness.bean.rate.data.ManualHrSummary;
import lib.wear.app.fitness.bean.rate.data.RateCombinedData;
import lib.wear.app.fitness.bean.rate.data.RateData;
import app.calendar.config.ChartConfig;

public class RateWeekFragment extends BaseRateFragment<BarChartRecyclerView, ChartConfig, ComboBarDecoration> {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The bar chart view supplies chartConfig, and the combo decoration is later built from
        // it.
        chartConfig = ((BarChartRecyclerView) recyclerView).chartConfig;
        readArguments();
        initChart();
    }

    @Override
    protected void initDataSource() {
        axisRenderer = new ComboBarDecoration(limitLine,
                chartRenderer, chartConfig);
        axisRenderer.setStyle(new HeartRateDescFormatter(0));
        recyclerView.addItemDecoration(axisRenderer);
    }

    @Override
    protected int getDefaultRangeCount() {
        return 3;
    }

    @Override
    protected int getRateType() {
        // Week uses type 1 and range count 3, between the day and month fragments.
        return 1;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_rate_week;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> allData) {
        // Order matters: the summaries and manual records fill dataByTime first, then
        // updateReports triggers onDataLoaded.
        updateSummaries(allData);
        updateReports(allData);
    }

    @Override
    protected void onRecyclerScroll(RecyclerView recyclerView) {
        VisibleEntries diff = ChartUtils.getVisibleEntries(recyclerView, visibleCount);
        setChartData(diff);
        YAxis newLine
                = limitLine = YAxis.create(chartConfig, diff.maxValue);
        axisRenderer.setComponent(newLine);
    }

    private void updateSummaries(Map<FitnessDataKey, List<Object>> allData) {
        List<Object> dailyList = allData.get(FitnessDataKey.HrmReportSummary);
        List<Object> manualRecords = allData.get(FitnessDataKey.NormezoManualHrSummary);

        if (dailyList != null) {
            // The cast is unchecked; a list element that is not a RateData fails only when the
            // loop reaches it.
            List<RateData> summaries = (List<RateData>) (List<?>) dailyList;
            for (RateData summary : summaries) {
                RateCombinedData dailyData = new RateCombinedData(summary.time, deviceId);
                dailyData.rateData = summary;
                // Each summary replaces any entry already at its time, so a repeated time keeps
                // the last summary.
                dataByTime.put(summary.time, dailyData);
            }
        }

        if (manualRecords != null) {
            List<ManualHrSummary> datas = (List<ManualHrSummary>) (List<?>) manualRecords;
            for (ManualHrSummary record : datas) {
                // A manual record joins the entry for its time if one exists; otherwise a new
                // entry holding only the manual records is created.
                RateCombinedData data = dataByTime.get(record.time);
                if (data == null) {
                    data = new RateCombinedData(record.time, deviceId);
                    dataByTime.put(record.time, data);
                }
                data.manualRecords = record.records;
            }
        }
    }

    private void updateReports(Map<FitnessDataKey, List<Object>> allData) {
        List<Object> reports = allData.get(FitnessDataKey.HrmReport);

        if (reports != null && reports.size() > 0) {
            // Maps each report's time to the report, and a repeated time keeps the last one.
            Map mData = new HashMap<>();
            List<HeartRateReport> list = (List<HeartRateReport>) (List<?>) reports;
            for (HeartRateReport report : list) {
                mData.put(report.time, report);
            }
            // The first map is null and the reports travel as the second one.
            onDataLoaded(null, mData);
        } else {
            // A missing or empty report list becomes two null maps.
            onDataLoaded((Map) null, (Map) null);
        }
    }
}
