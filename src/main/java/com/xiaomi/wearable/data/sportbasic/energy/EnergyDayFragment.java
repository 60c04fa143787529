/*
 * Drives the day view of energy data with two horizontal charts kept in step: the line chart from
 * the base class and a bar chart owned here. onFitnessDataLoaded stores daily reports in
 * summaryCache by date. It then turns per-day records into two parallel lists for the query range,
 * rate entries for the line chart and energy entries for the bar chart. Each scroll listener
 * copies its chart's movement to the other chart, asks for more data at either edge, and
 * re-centres both charts when scroll-to-scale is on. onChartDataChanged takes the summary for the
 * middle visible entry and shows its score.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.BarAxisDecoration;
import com.xiaomi.viewlib.chart.barchart.render.BarHighlightDecoration;
import com.xiaomi.viewlib.chart.barchart.EnergyAdapter;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.chartformat.EnergyTimeRangeFormatter;
import com.xiaomi.wearable.data.sportbasic.sleep.view.SleepQualityView;
import com.xiaomi.wearable.data.util.ChartEntryFactory;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.data.view.DispatchMaskDownLinearLayout;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyEnergyRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import app.calendar.config.ChartConfig;
import platform.lib.ui.chart.loader.ScrollCallback;
import platform.lib.ui.chart.loader.DataLoader;
import app.fitness.daily.cache.EnergyEntry2;
import app.health.tips.HealthTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * The type argument is the decoration that initAdapter creates and stores in chartView on the line
 * chart.
 */
public class EnergyDayFragment extends BaseEnergyFragment<BarHighlightDecoration> {

    private static final String TAG = "EnergyDayFragment";

    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.sleep_quality)
    SleepQualityView sleepQuality;
    @BindView(R.id.recycler_bar_chart)
    BarChartRecyclerView recyclerBarChart;
    @BindView(R.id.dispatchMaskDownLinearLayout)
    DispatchMaskDownLinearLayout maskDownLinearLayout;
    /**
     * Built once in initBarChart. Its axis and chart are swapped later through setAxis and
     * setChart rather than by building a new adapter.
     */
    EnergyAdapter barAdapter;
    YAxis barYAxis;
    private ChartConfig chartConfig;
    private XAxis barXAxis;
    BarAxisDecoration chartDecoration;
    /**
     * The EnergyAdapter holds this same list, so every change to it must be followed by
     * notifyDataSetChanged. It is kept parallel to the base class's entries list.
     */
    List<EnergyEntry> energyEntries;

    /**
     * The list is created before the adapter because the adapter is given this exact instance.
     * chartConfig must already be set by initView, since the axes, layout manager, decoration and
     * adapter are all built from it.
     */
    private void initBarChart() {
        energyEntries = new ArrayList<>();
        barYAxis = new YAxis<>(chartConfig);
        barXAxis = new XAxis(chartConfig, visibleCount, dataProvider);

        SpeedRatioLayoutManager barSpeedRatioLayoutManager = new SpeedRatioLayoutManager(getActivity(), chartConfig);
        recyclerBarChart.setLayoutManager(barSpeedRatioLayoutManager);
        recyclerBarChart.setNestedScrollingEnabled(false);

        BarAxisDecoration decoration = new BarAxisDecoration(barYAxis, barXAxis, chartConfig);
        chartDecoration = decoration;
        recyclerBarChart.addItemDecoration(decoration);

        // rateComponent is the axis available at this point. setupRateComponent later replaces it
        // on the adapter.
        EnergyAdapter energyAdapter = new EnergyAdapter(getActivity(), energyEntries, recyclerBarChart, rateComponent, chartConfig);
        barAdapter = energyAdapter;
        recyclerBarChart.setAdapter(energyAdapter);
    }

    @Override
    protected void onBeforeLoad() {
        // Returns the bar chart to its first position before a load, matching the reset of the
        // line chart.
        recyclerBarChart.scrollToPosition(0);
    }

    @Override
    protected void clearData() {
        super.clearData();
        // The null check covers a call made before initBarChart has run. The size check skips a
        // needless adapter refresh when the list is already empty.
        if (energyEntries != null && energyEntries.size() > 0) {
            this.energyEntries.clear();
            barAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initAdapter() {
        // This highlight decoration goes on the line chart, not the bar chart. Its formatter takes
        // 0, the same period value that getChartType returns.
        chartView = new BarHighlightDecoration(chartComponent, rateComponent, chartStyle);
        chartView.setStyle(new EnergyTimeRangeFormatter(0));
        recyclerLineChart.addItemDecoration(chartView);
    }

    @Override
    protected int getChartType() {
        // 0 marks the day period. initView copies it into periodType, and the week and month code
        // treats 1 as week.
        return 0;
    }

    protected void refreshBarChart() {
        // With no bar entries there is nothing to show, so the scroll and refresh are skipped.
        if (energyEntries.size() == 0) {
            return;
        }
        recyclerBarChart.scrollToPosition(0);
        barAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        FitnessLogger.logInfo(TAG, "getFitnessData size: " + map.size());
        handleEnergyReports(map);
        handleEnergyRecords(map);
    }

    private void handleEnergyReports(Map<FitnessDataKey, List<Object>> map) {
        // Reports are keyed by their date. A later report with the same date replaces an earlier
        // one in summaryCache.
        List<Object> energyReports = map.get(FitnessDataKey.EnergyReport);
        FitnessLogger.logInfo(TAG, "getFitnessData EnergyReport size: " + map.size());
        if (energyReports != null) {
            // The raw-list cast is unchecked, so an element that is not an EnergyReport throws
            // ClassCastException while the loop runs.
            for (EnergyReport energyRecord : (List<EnergyReport>) (List) energyReports) {
                summaryCache.put(energyRecord.date, new EnergyEntry2(energyRecord));
            }
        }
    }

    private void handleEnergyRecords(Map<FitnessDataKey, List<Object>> map) {
        List<Object> records = map.get(FitnessDataKey.EnergyRecord);
        if (records != null && records.size() > 0) {
            // Records are keyed by record.time. The builders look days up with dayStartSeconds, so
            // a record is only found if its time equals its day's start in seconds. If two records
            // share a time, the last one wins.
            Map<Long, DailyEnergyRecord> recordsMap = new HashMap<>();
            for (DailyEnergyRecord record : (List<DailyEnergyRecord>) (List) records) {
                recordsMap.put(record.time, record);
            }
            applyDayRecords(recordsMap);
        } else {
            // With no records, entries are still built for every day in the range from empty
            // placeholder records, so both charts get one slot per day.
            applyDayRecords(null);
        }
    }

    /**
     * Both lists are built over the same range so that rate entries and bar entries stay aligned.
     * Backward loads append older days at the end. Forward loads prepend, and anchorStart moves to
     * the start of the day after range.end. When reload is set, both charts are refreshed even
     * after a backward append.
     */
    private void applyDayRecords(Map<Long, DailyEnergyRecord> recordsMap) {
        // range.end is passed first because both builders walk backward from end to start, which
        // puts the newest day first in each list.
        DateRange range = buildQueryRange();
        List<RateEntry> newEntries = buildRateEntries(range.end, range.start, recordsMap);
        List<EnergyEntry> newEnergies = buildEnergyEntries(range.end, range.start, recordsMap);
        if (backward) {
            entries.addAll(newEntries);
            energyEntries.addAll(newEnergies);
            chartAdapter.notifyDataSetChanged();
            barAdapter.notifyDataSetChanged();
            // Backward loads continue from rangeStart on the next request.
            anchorTime = rangeStart;
        } else {
            entries.addAll(0, newEntries);
            energyEntries.addAll(0, newEnergies);
            // If range.end is day D, anchorStart becomes the start of day D+1 in seconds, the
            // first day that has not been loaded yet.
            anchorStart = PaceFormatter.dayStartSeconds(range.end.plusDays(1));
            updateChart();
            refreshBarChart();
        }

        // After a reload, both charts are refreshed again whichever direction was loaded.
        if (reload) {
            updateChart();
            refreshBarChart();
        }
    }

    /**
     * Walks from end down to start, both days included. For example, with end three days after
     * start it visits 4 days, newest first, and adds whatever buildRateEntriesFromRecord returns
     * for each. If end is before start, the list is empty.
     */
    private List<RateEntry> buildRateEntries(LocalDate end, LocalDate start, Map<Long, DailyEnergyRecord> recordsMap) {
        DailyEnergyRecord day;
        long dayTime;
        List<RateEntry> newEntries = new ArrayList<>();
        while (!end.isBefore(start)) {
            dayTime = PaceFormatter.dayStartSeconds(end);
            day = null;
            if (recordsMap != null) {
                day = recordsMap.get(dayTime);
            }
            if (day == null) {
                // A day with no stored record gets an empty record for its start time, so the day
                // still gets its slot.
                day = new DailyEnergyRecord(dayTime);
            }
            newEntries.addAll(ChartEntryFactory.buildRateEntriesFromRecord(chartConfig, day, visibleCount));
            end = end.minusDays(1);
        }
        return newEntries;
    }

    /**
     * Uses the same walk and placeholder rule as buildRateEntries, so both lists cover the same
     * days in the same order.
     */
    private List<EnergyEntry> buildEnergyEntries(LocalDate end, LocalDate start, Map<Long, DailyEnergyRecord> recordsMap) {
        DailyEnergyRecord day;
        long dayTime;
        List<EnergyEntry> newEntries = new ArrayList<>();
        while (!end.isBefore(start)) {
            dayTime = PaceFormatter.dayStartSeconds(end);
            day = null;
            if (recordsMap != null) {
                day = recordsMap.get(dayTime);
            }
            if (day == null) {
                day = new DailyEnergyRecord(dayTime);
            }
            newEntries.addAll(ChartEntryFactory.buildEnergyEntries(chartConfig, day, visibleCount));
            end = end.minusDays(1);
        }
        return newEntries;
    }

    @Override
    protected void loadDate(LocalDate date) {
        // the passed date is ignored: the selected date wins, else the stored default date
        super.loadDate(selectedDate == null ? defaultDate : selectedDate);
        // Runs after super.loadDate, rebuilding the rate axis for the current visibleCount.
        // barAdapter must exist, so initBarChart has to have run first.
        setupRateComponent(visibleCount);
    }

    private void setupRateComponent(int visibleCount) {
        // Builds a new axis on each call. The parameter hides the field of the same name but
        // receives that field's value here.
        rateComponent = new XAxis(chartConfig, visibleCount);
        barAdapter.setAxis(rateComponent);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartStyle and chartConfig are read from the chart views before initChart and
        // initBarChart run. periodType is set before readArguments and initChart.
        chartStyle = recyclerLineChart.chartStyle;
        chartConfig = recyclerBarChart.chartConfig;
        // Hands both charts to the wrapping layout so it can manage touch dispatch across them.
        maskDownLinearLayout.setRecyclerViews(recyclerLineChart, recyclerBarChart);
        periodType = getChartType();
        readArguments();
        initChart();
        initBarChart();
        titleView.bindType(sportType);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_energy_day;
    }

    @Override
    protected void setListener() {
        // The line chart's scroll handler. dx from onScrolled records the last direction, which
        // onScrollStateChanged reads once scrolling stops.
        lineScrollListener = new DataLoader<>(mActivity, recyclerLineChart, new ScrollCallback() {
            private boolean scrollingLeft;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reaching the left end after a leftward move asks for more data with true as
                    // the second argument. Reaching the right end asks with false, but only while
                    // anchorStart is not in the future.
                    if (!recyclerView.canScrollHorizontally(-1) && scrollingLeft) {
                        loadRange(false, true);
                    } else if (!recyclerView.canScrollHorizontally(1) && !PaceFormatter.isInFuture(anchorStart)) {
                        loadRange(false, false);
                    }

                    if (chartStyle.enableScrollToScale) {//滚动居中
                        // Both charts are moved by the same offset so their positions stay aligned
                        // after centering.
                        int offsetX = ChartUtils.centerOffset(recyclerView, visibleCount, getPeriodIndex());
                        recyclerView.scrollBy(offsetX, 0);
                        recyclerBarChart.scrollBy(offsetX, 0);
                    }
                    onRecyclerScrolled(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollingLeft = dx < 0;
                // Line movement is copied to the bar chart only while the line chart is moving on
                // its own. driven is set by the bar listener before it pushes the line chart, so a
                // scroll that came from the bar chart is not sent back to it.
                if (recyclerLineChart.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && !lineScrollListener.driven) {
                    recyclerBarChart.scrollBy(dx, dy);
                }
            }
        });
        recyclerLineChart.addOnScrollListener(lineScrollListener);
        // The bar chart's scroll handler. It uses the same edge and centering rules as the line
        // handler but updates the bar axis when scrolling stops.
        recyclerBarChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrollingLeft;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollHorizontally(-1) && scrollingLeft) {
                        loadRange(false, true);
                    } else if (!recyclerView.canScrollHorizontally(1) && !PaceFormatter.isInFuture(anchorStart)) {
                        loadRange(false, false);
                    }

                    if (chartConfig.enableScrollToScale) {
                        int offsetX = ChartUtils.centerOffset(recyclerView, visibleCount, getPeriodIndex());
                        recyclerView.scrollBy(offsetX, 0);
                        recyclerLineChart.scrollBy(offsetX, 0);
                    }
                    // Rebuilds the bar chart's Y axis for the range that is now visible.
                    updateChartComponent(recyclerView);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollingLeft = dx < 0;
                if (recyclerBarChart.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    // Marks the line listener as driven before scrolling the line chart, which
                    // stops the line listener from copying the movement back.
                    lineScrollListener.setDriven();
                    recyclerLineChart.scrollBy(dx, dy);
                }
            }
        });
    }

    private void updateChartComponent(RecyclerView recyclerView) {
        // Finds the first visible index and moves the boundary to it. It then builds a fresh Y
        // axis from chartConfig and gives the same instance to both the adapter and the
        // decoration, so they share one axis.
        int newStart = ChartUtils.firstVisibleIndex(recyclerView, visibleCount);
        nextBoundary(newStart);
        YAxis yAxis = new YAxis<>(chartConfig);
        if (yAxis != null) {
            barYAxis = yAxis;
            barAdapter.setChart(yAxis);
            chartDecoration.setComponent(barYAxis);
        }
    }

    @Override
    public void onChartDataChanged() {
        if (items.size() == 0) return;

        // The middle item stands for the current view. For example, with 24 items, index 12 is
        // used.
        RateEntry item = items.get(items.size() / 2);
        // Used as the score when the summary has no energy value.
        int effectiveCount = ChartEntryFactory.findLastPositiveValue(items);
        EnergyEntry2 summary = summaryCache.get(item.localDate);
        updateSleepQuality(summary, effectiveCount);

        if (listener != null && chartData != null) {
            // 0 is the day period passed to the listener.
            listener.onChartDataSelected(chartData, summary, 0);
        }
    }

    private void updateSleepQuality(EnergyEntry2 summary, int effectiveCount) {
        if (summary != null) {
            sleepQuality.setVisibility(View.VISIBLE);
            // Prefers the summary's stored energy and falls back to effectiveCount. For example,
            // with energy null and effectiveCount 40, the score is 40.
            int score = summary.energy != null ? summary.energy : effectiveCount;
            String scoreName = HealthTips.getEnergyLabel(mActivity, score);
            String tips = HealthTips.getEnergyTip(mActivity, score);
            sleepQuality.showQuality(Integer.toString(score),
                    scoreName, "%", tips);
        } else {
            // With no cached summary for the middle day, the quality view is hidden.
            sleepQuality.setVisibility(View.GONE);
        }
    }
}
