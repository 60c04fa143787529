/*
 * Shared week and month energy view with one line chart. Loaded summaries are stored in
 * summaryCache by period start. Reports are then turned into rate entries over the query range,
 * appended for backward loads or prepended for forward loads. periodType selects week (1) or month
 * (any other value) when entries are built and when dates are mapped to the start of their period.
 * onChartDataChanged finds the summary for the middle entry's period and gives it to the abstract
 * updateTitle.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.render.BarLegendDecoration;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.util.ChartEntryFactory;
import com.xiaomi.wearable.data.view.DataTitleEnergyView;
import com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import platform.lib.ui.chart.loader.ScrollCallback;
import platform.lib.ui.chart.loader.DataLoader;
import app.fitness.daily.cache.EnergyEntry2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class EnergyWeekMonthFragment extends BaseEnergyFragment<BarLegendDecoration> {

    @BindView(R.id.titleView)
    protected DataTitleEnergyView titleView;

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        // Summaries are stored before the report entries are applied and the chart is updated.
        handleSummaries(map);
        handleReports(map);
    }

    private void handleReports(Map<FitnessDataKey, List<Object>> map) {
        List<Object> energyReports = map.get(FitnessDataKey.EnergyReport);
        // An empty list goes the same way as a missing one, passing null on to the builder.
        if (energyReports != null && energyReports.size() > 0) {
            Map<LocalDate, EnergyReport> reportsMap = new HashMap<>();
            for (EnergyReport record : (List<EnergyReport>) (List) energyReports) {
                // Reports are keyed by date. A later report with the same date replaces an earlier
                // one.
                reportsMap.put(record.date, record);
            }
            applyReports(reportsMap);
        } else {
            applyReports((Map<LocalDate, EnergyReport>) null);
        }
    }

    /**
     * Nothing changes when no entries come back. Backward loads append and set anchorTime. Forward
     * loads prepend and set anchorStart to the end of the first new entry's week or month, in
     * seconds.
     */
    private void applyReports(Map<LocalDate, EnergyReport> recordsMap) {
        List<RateEntry> newEntries = buildRateEntries(recordsMap);
        if (newEntries == null || newEntries.size() == 0) return;

        if (backward) {
            entries.addAll(newEntries);
            chartAdapter.notifyDataSetChanged();
            anchorTime = rangeStart;
        } else {
            entries.addAll(0, newEntries);
            anchorStart = periodEndMillis(newEntries.get(0).localDate);
            updateChart();
        }

        // After a reload, the chart is refreshed again whichever direction was loaded.
        if (reload) updateChart();
    }

    private void handleSummaries(Map<FitnessDataKey, List<Object>> map) {
        List<Object> summaries = map.get(FitnessDataKey.EnergyReportSummary);
        if (summaries != null) {
            for (EnergyEntry2 entry : (List<EnergyEntry2>) (List) summaries) {
                // Keyed by entry.date. onChartDataChanged looks summaries up by period start, so
                // only summaries dated on a Monday or on the first day of a month can be found.
                summaryCache.put(entry.date, entry);
            }
        }
    }

    private List<RateEntry> buildRateEntries(Map<LocalDate, EnergyReport> recordsMap) {
        // Unlike the day builders, start is passed before end here.
        DateRange range = buildQueryRange();
        // periodType 1 is week. Any other value uses the variant that also takes chartStyle.
        if (periodType == 1) {
            return ChartEntryFactory.buildRateEntriesByDate(range.start, range.end, recordsMap);
        } else {
            return ChartEntryFactory.buildRateEntriesByDateWithBase(range.start, range.end, recordsMap, chartStyle);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Only the line chart is set up here. periodType comes from the subclass's getChartType
        // before readArguments and initChart run.
        chartStyle = recyclerLineChart.chartStyle;
        periodType = getChartType();
        readArguments();
        initChart();
    }

    /**
     * Receives null when no summary is cached for the period.
     */
    protected abstract void updateTitle(EnergyEntry2 summary);

    @Override
    protected void setListener() {
        lineScrollListener = new DataLoader(getActivity(), recyclerLineChart, new ScrollCallback() {
            private boolean scrollingLeft;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollHorizontally(-1) && scrollingLeft) {
                        loadRange(false, true);
                    } else if (!recyclerView.canScrollHorizontally(1) && !scrollingLeft && !PaceFormatter.isInFuture(anchorStart)) {
                        loadRange(false, false);
                    }

                    if (chartStyle.enableScrollToScale) {//滚动居中
                        int offsetX = ChartUtils.centerOffset(recyclerView, visibleCount, getPeriodIndex());
                        // Only the line chart is re-centred, since there is no second chart to
                        // keep aligned.
                        recyclerView.scrollBy(offsetX, 0);
                    }
                    onRecyclerScrolled(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollingLeft = dx < 0;
            }
        });
        recyclerLineChart.addOnScrollListener(lineScrollListener);
    }

    @Override
    public void onChartDataChanged() {
        if (items.size() == 0) return;

        RateEntry item = items.get(items.size() / 2);
        // The middle item's date is moved to its period start to match the keys used in
        // summaryCache.
        LocalDate time = periodStart(item.localDate);

        EnergyEntry2 summary = summaryCache.get(time);
        updateTitle(summary);

        if (listener != null && chartData != null) {
            listener.onChartDataSelected(chartData, summary, periodType);
            // defaultDate changes only when both a listener and chartData are present.
            defaultDate = time;
        }
    }

    /**
     * For week (1), a Wednesday maps to the Monday two days earlier. For any other type, the date
     * maps to the first day of its month.
     */
    private LocalDate periodStart(LocalDate time) {
        if (periodType == 1) {
            return PaceFormatter.mondayOfWeek(time);
        }
        return PaceFormatter.firstDayOfMonth(time);
    }
}
