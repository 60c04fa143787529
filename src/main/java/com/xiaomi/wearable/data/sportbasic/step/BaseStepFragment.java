/*
 * Drives a scrolling step bar chart whose unit is a day, week or month, as chosen by viewType.
 * loadData works out a time window in epoch seconds and queries step reports for it. onDataLoaded
 * converts results into RecyclerBarEntry items and either appends older data or prepends newer
 * data. The scroll listener requests more data when the list hits an edge and, once scrolling
 * settles, recomputes the visible window. onChartDataChanged then shows the report for the middle
 * bar. initView must set chartConfig, viewType and rangeSize before initChart, because the
 * formatter and renderer depend on them.
 */
package com.xiaomi.wearable.data.sportbasic.step;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.RecyclerBarAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.ComboBarDecoration;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateTypeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.StepDescFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.StepTimeRangeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.TimeTypeFormatter;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.StepChartEntries;
import com.xiaomi.wearable.data.view.DataStepTitleView;
import com.xiaomi.wearable.fitness.getter.daily.record.StepsRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.config.BarLayoutConfig;
import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;
import platform.lib.ui.chart.loader.DataLoader;
import platform.lib.ui.chart.loader.ScrollCallback;
import modules.wear.app.fitness.chart.entity.basic.ChartFitnessData;

import org.joda.time.LocalDate;

public abstract class BaseStepFragment extends BaseSportChartFragment<RecyclerBarEntry> {

    @BindView(R.id.recycler)
    protected BarChartRecyclerView recyclerView;
    @BindView(R.id.dataTitleView)
    protected DataStepTitleView dataStepTitleView;

    /**
     * anchorTime is the exclusive end of the next older window. startTime is the exclusive end
     * reached by loads of newer data. fromTime and toTime hold the bounds of the latest request.
     * All are epoch seconds.
     */
    protected long anchorTime;
    protected long toTime;
    protected long fromTime;
    protected long startTime;
    protected int sportType;
    protected int visibleCount;
    protected boolean loadForward;
    protected boolean resetScroll;
    protected int stepCount = 1;
    protected int rangeSize = 5;
    protected String deviceId;
    protected int viewType;

    protected List<RecyclerBarEntry> entries;
    protected RecyclerBarAdapter barAdapter;
    /**
     * The field names are swapped against their types: yAxis holds an XAxis built for visibleCount
     * bars, and highlight holds the YAxis.
     */
    protected XAxis yAxis;
    protected ComboBarDecoration barRenderer;
    protected YAxis highlight;
    protected ChartDataProvider valueFormatter;
    protected ChartConfig chartConfig;
    /**
     * Keyed by the start of a day, Monday week or month in seconds, which is the same key
     * findReport computes.
     */
    protected Map<Long, ChartFitnessData> reportsByTime = new HashMap<>();

    private ChartDataProvider createFormatter() {
        if (viewType == 0) {
            return new TimeTypeFormatter();
        } else if (viewType == 1) {
            return new DateLabelFormatter();
        } else {
            return new DateTypeFormatter(mActivity);
        }
    }

    private String getUnitName() {
        if (viewType == 0) {
            return "days";
        } else if (viewType == 1) {
            return "weeks";
        } else {
            return "months";
        }
    }

    private int getUnitIndex() {
        if (viewType == 0) {
            return 0;
        } else if (viewType == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Day view decorates bars with time-range text; week and month views use the step description
     * style. Both read the current highlight and yAxis, so those must exist first.
     */
    private void initRenderer() {
        if (viewType == 0) {
            barRenderer = new ComboBarDecoration(highlight, yAxis, chartConfig);
            barRenderer.setStyle(new StepTimeRangeFormatter(mActivity));
        } else {
            barRenderer = new ComboBarDecoration(highlight, yAxis, chartConfig);
            barRenderer.setStyle(new StepDescFormatter(mActivity));
        }
        recyclerView.addItemDecoration(barRenderer);
    }

    /**
     * Returns the exclusive end of stepCount units after anchorTime. If that end is in the future,
     * it is clamped to the start of the unit after today. For example, day view with stepCount 1
     * gives anchorTime + 86400. Months use calendar arithmetic, so their lengths vary.
     */
    private long getTimeZoneOffset(long anchorTime) {
        if (viewType == 0) {
            long end = anchorTime + stepCount * 86400L;
            if (PaceFormatter.isInFuture(end)) {
                end = PaceFormatter.dayStartSeconds(LocalDate.now().plusDays(1));
            }
            return end;
        } else if (viewType == 1) {
            long end = anchorTime + stepCount * 7 * 86400L;
            if (PaceFormatter.isInFuture(end)) {
                end = PaceFormatter.nextWeekMondaySeconds(LocalDate.now());
            }
            return end;
        } else {
            LocalDate d = PaceFormatter.toLocalDateFromSeconds(anchorTime);
            d = d.plusMonths(stepCount);
            long end = PaceFormatter.dayStartSeconds(d);
            if (PaceFormatter.isInFuture(end)) {
                end = PaceFormatter.firstSecondsOfNextMonth(LocalDate.now());
            }
            return end;
        }
    }

    /**
     * Returns null when no report exists for the unit that contains the entry's date.
     */
    private ChartFitnessData findReport(RecyclerBarEntry entry) {
        long key;
        if (viewType == 0) {
            key = PaceFormatter.dayStartSeconds(entry.localDate);
        } else {
            LocalDate d = entry.localDate;
            if (viewType == 1) {
                key = PaceFormatter.dayStartSeconds(PaceFormatter.firstDayOfWeekMonday(d));
            } else {
                key = PaceFormatter.firstDayOfMonthSeconds(d);
            }
        }
        return reportsByTime.get(key);
    }

    /**
     * Moves rangeSize units back. In week view with rangeSize 5 this subtracts 5 × 604800 =
     * 3,024,000 seconds. Months are subtracted on the calendar, then converted to the start of
     * that day.
     */
    private long shiftBackward(long fromTime) {
        if (viewType == 0) {
            return fromTime - rangeSize * 86400L;
        } else if (viewType == 1) {
            return fromTime - rangeSize * 7 * 86400L;
        } else {
            LocalDate d = PaceFormatter.toLocalDateFromSeconds(fromTime);
            d = d.minusMonths(rangeSize);
            return PaceFormatter.dayStartSeconds(d);
        }
    }

    private LocalDate toDisplayDate(LocalDate d) {
        if (viewType == 0) {
            return d;
        } else if (viewType == 1) {
            return PaceFormatter.firstDayOfWeekMonday(d);
        } else {
            return PaceFormatter.firstDayOfMonth(d);
        }
    }

    /**
     * Gives the exclusive end of the unit containing stop. In day view, 10 Jan maps to the start
     * of 11 Jan.
     */
    private long toEndTime(LocalDate stop) {
        if (viewType == 0) {
            return PaceFormatter.dayStartSeconds(stop.plusDays(1));
        } else if (viewType == 1) {
            return PaceFormatter.nextWeekMondaySeconds(stop);
        } else {
            return PaceFormatter.firstSecondsOfNextMonth(stop);
        }
    }

    /**
     * The old decoration is removed before initRenderer adds a new one, so that two renderers
     * never draw on the chart at once.
     */
    private void updateYAxis(int visibleEntry) {
        yAxis = new XAxis(chartConfig, visibleEntry);
        yAxis.setValueFormatter(valueFormatter);
        barAdapter.setAxis(yAxis);
        recyclerView.removeItemDecoration(barRenderer);
        initRenderer();
    }

    @Override
    public void reloadData() {
        defaultDate = LocalDate.now();
        reloadAt(defaultDate);
    }

    /**
     * The adapter is notified only when entries actually changed. Touch is cancelled first so that
     * an in-progress gesture does not act on the cleared list.
     */
    protected void clearData() {
        cancelRecyclerTouch(recyclerView);
        if (entries != null && entries.size() > 0) {
            entries.clear();
            barAdapter.notifyDataSetChanged();
        }
        if (reportsByTime != null) {
            reportsByTime.clear();
        }
    }

    protected abstract int getViewType();

    protected abstract int getRangeSize();

    /**
     * Subtracting 60 seconds turns an exclusive end at midnight into the last day inside the
     * window. With anchorTime at the start of 11 Jan, stop becomes 10 Jan. This runs before
     * onDataLoaded moves anchorTime, so it still sees the requested bounds.
     */
    protected DateRange buildDateRange() {
        LocalDate stop;
        LocalDate start;
        if (loadForward) {
            stop = PaceFormatter.toLocalDateFromSeconds(anchorTime - 60);
            start = PaceFormatter.toLocalDateFromSeconds(fromTime);
        } else {
            stop = PaceFormatter.toLocalDateFromSeconds(toTime - 60);
            start = PaceFormatter.toLocalDateFromSeconds(startTime);
        }
        return new DateRange(start, stop);
    }

    /**
     * Each viewType builds entries through its own StepChartEntries helper. The day builder reads
     * records and takes its dates in end, start order. If the builder returns null or an empty
     * list, nothing changes.
     */
    public void onDataLoaded(Map<Long, StepsRecord> stepsToDates, Map<Long, StepsReport> reportsToDates) {
        DateRange dr = buildDateRange();
        List<RecyclerBarEntry> dsCollection;
        if (viewType == 0) {
            dsCollection = StepChartEntries.dayStepRangeEntries((BarLayoutConfig) chartConfig, dr.end, dr.start, stepsToDates);
        } else if (viewType == 1) {
            dsCollection = StepChartEntries.reportDateEntries(dr.start, dr.end, reportsToDates);
        } else {
            dsCollection = StepChartEntries.reportRangeEntries(chartConfig, dr.start, dr.end, reportsToDates);
        }
        if (dsCollection != null && dsCollection.size() != 0) {
            // Older data goes at the end, and anchorTime moves back to fromTime so the next older
            // request continues from there.
            if (loadForward) {
                entries.addAll(dsCollection);
                anchorTime = fromTime;
                barAdapter.notifyDataSetChanged();
            } else {
                entries.addAll(0, dsCollection);
                RecyclerBarEntry e = dsCollection.get(0);
                LocalDate eDate = e.localDate;
                // Takes the start of the unit after the first prepended entry as the new startTime.
                startTime = toEndTime(eDate);
                // After prepending, the visible window restarts at index 0.
                updateChartWindow(0);
            }
            if (resetScroll) {
                updateChartWindow(0);
            }
        }
    }

    /**
     * With no report or no dayData it shows 0 steps and an empty description. The step unit text
     * is chosen as a plural for the step count.
     */
    protected void showReport(ChartFitnessData report) {
        if (dataStepTitleView == null) {
            return;
        }
        String desc = "";
        int step = 0;
        if (report != null && report.dayData != null) {
            desc = String.format(getString(R.string.data_step_report_desc), FitnessUtils.formatDistance(mActivity, report.dayData.summary.distance));
            step = report.dayData.summary.steps;
        }
        String unit = getResources().getQuantityString(R.plurals.common_unit_step, step);
        dataStepTitleView.bindData(sportType, Integer.toString(step), unit, desc);
    }

    /**
     * defaultDate falls back to today when there is no bundle or no "local_date". sportType
     * defaults to 3.
     */
    protected void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            defaultDate = (LocalDate) bundle.getSerializable("local_date");
            sportType = bundle.getInt("sport_type", 3);
            deviceId = bundle.getString("did");
            if (defaultDate != null) {
                return;
            }
        }
        defaultDate = LocalDate.now();
    }

    /**
     * The axis, highlight and renderer are created before the adapter, because the adapter
     * receives yAxis and the renderer needs highlight and yAxis.
     */
    protected void initChart() {
        visibleCount = chartConfig.displayNumbers;
        valueFormatter = createFormatter();
        entries = new ArrayList<>();
        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getActivity(), chartConfig);
        highlight = new YAxis(chartConfig);
        yAxis = new XAxis(chartConfig, visibleCount);
        yAxis.setValueFormatter(valueFormatter);
        initRenderer();
        barAdapter = new RecyclerBarAdapter(getActivity(), entries, recyclerView, yAxis, chartConfig);
        recyclerView.setAdapter(barAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Loading older data covers rangeSize units ending at anchorTime. Loading newer data covers
     * stepCount units starting at startTime. No query is sent unless toTime is after fromTime,
     * which for example skips a window clamped to zero length.
     */
    protected void loadData(boolean resetScroll, boolean loadForward) {
        this.resetScroll = resetScroll;
        this.loadForward = loadForward;
        if (loadForward) {
            toTime = anchorTime;
            fromTime = shiftBackward(toTime);
        } else {
            fromTime = startTime;
            toTime = getTimeZoneOffset(fromTime);
        }
        if (!PaceFormatter.isFirstAfterSecond(toTime, fromTime)) {
            return;
        }
        queryFitnessData(deviceId, "watch_steps_report", getUnitName(), fromTime, toTime);
    }

    protected void updateCenter(RecyclerView rv) {
        ChartData data = ChartUtils.getVisibleEntries(rv, visibleCount);
        setChartData(data);
        highlight = YAxis.create((BarLayoutConfig) chartConfig, data.maxValue);
        barRenderer.setComponent(highlight);
    }

    /**
     * Shows up to visibleCount entries starting at start; start + size must not exceed
     * entries.size(). A non-null result from updateMaximum is installed in both the renderer and
     * the adapter.
     */
    protected void updateChartWindow(int start) {
        if (entries.size() == 0) {
            return;
        }
        int size = Math.min(visibleCount, entries.size());
        recyclerView.scrollToIndex(start);
        List<RecyclerBarEntry> data = entries.subList(start, start + size);
        float maxY = ChartUtils.getMaxValue(data);
        YAxis newHL = highlight.updateMaximum(highlight, maxY);
        barAdapter.notifyDataSetChanged();
        if (newHL != null) {
            highlight = newHL;
            barRenderer.setComponent(highlight);
            barAdapter.setChart(highlight);
        }
        setChartData(new ChartData(maxY, data));
    }

    /**
     * Both ends start at the end of the unit containing date. The first load is an older-data load
     * with resetScroll set, and the axes are rebuilt afterwards.
     */
    protected void reloadAt(LocalDate date) {
        clearData();
        anchorTime = toEndTime(date);
        startTime = anchorTime;
        loadData(true, true);
        updateYAxis(visibleCount);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        chartConfig = this.recyclerView.chartConfig;
        viewType = getViewType();
        rangeSize = getRangeSize();
        loadArguments();
        initChart();
    }

    /**
     * Arguments are read again on each show. A previously selected date wins over the argument
     * date.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarFontBlack(false);
        loadArguments();
        LocalDate defaultDate = this.selectedDate == null ? this.defaultDate : selectedDate;
        reloadAt(defaultDate);
    }

    @Override
    protected void setListener() {
        dataLoader = new DataLoader<>(mActivity, recyclerView, new ScrollCallback() {
            private boolean scrolledLeft;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                // State 0 is RecyclerView's idle state. At the left edge after a leftward drag,
                // older data is loaded. At the right edge, newer data is loaded only while
                // startTime is not in the future.
                if (state == 0) {
                    if (!rv.canScrollHorizontally(-1) && scrolledLeft) {
                        loadData(false, true);
                    } else if (!rv.canScrollHorizontally(1) && !PaceFormatter.isInFuture(startTime)) {
                        loadData(false, false);
                    }
                    if (chartConfig.enableScrollToScale) {
                        rv.scrollBy(ChartUtils.centerOffset(rv, visibleCount, getUnitIndex()), 0);
                    }
                    // select the middle item
                    updateCenter(rv);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Remembers the direction of the most recent scroll step, which the idle handler
                // uses to tell a leftward drag from an edge reached the other way.
                scrolledLeft = dx < 0;
            }
        });
        recyclerView.addOnScrollListener(dataLoader);
    }

    @Override
    protected void onChartDataChanged() {
        // The middle item is used, so 7 items give index 3. defaultDate follows the selection only
        // when a listener is set.
        if (items.size() == 0) {
            return;
        }
        RecyclerBarEntry e = items.get(items.size() / 2);
        ChartFitnessData report = findReport(e);
        showReport(report);
        if (listener != null) {
            listener.onChartDataSelected(chartData, report, viewType);
            defaultDate = toDisplayDate(e.localDate);
        }
    }
}
