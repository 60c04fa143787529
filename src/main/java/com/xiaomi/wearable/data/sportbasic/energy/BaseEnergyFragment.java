/*
 * Base for energy chart screens that load watch energy reports around a date and show them in a
 * scrolling line chart. periodType chooses between days (0), weeks (1) and months (any other
 * value); it drives the label formatter, the period name sent with the query, and the boundary
 * arithmetic, which counts 86400 per day. When the fragment becomes visible, readArguments picks
 * the date, and loadDate clears old data, anchors at the end of that date's period and queries
 * backward from there. Subclasses build the adapter; chartView is read by updateChart and
 * onRecyclerScrolled but is assigned nowhere in this class.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.RateAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.BaseChartDecoration;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateTypeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.TimeTypeFormatter;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.lib.ui.chart.loader.DataLoader;
import support.library.chart.value.formatter.ChartDataProvider;
import app.calendar.config.ChartStyle;
import app.fitness.daily.cache.EnergyEntry2;

import org.joda.time.LocalDate;

public abstract class BaseEnergyFragment<T extends BaseChartDecoration> extends BaseSportChartFragment<RateEntry> {

    protected String deviceId;
    protected int sportType;

    @BindView(R.id.recycler)
    protected LineChartRecyclerView recyclerLineChart;

    protected RateAdapter chartAdapter;
    protected ChartStyle chartStyle;
    protected YAxis chartComponent;
    protected XAxis rateComponent;
    protected T chartView;
    protected List<RateEntry> entries;

    protected int visibleCount;

    protected ChartDataProvider dataProvider;

    /**
     * Holds per-date summaries; clearData empties it on every loadDate.
     */
    protected Map<LocalDate, EnergyEntry2> summaryCache = new HashMap<>();
    protected DataLoader<RateEntry> lineScrollListener;

    /**
     * anchorStart and anchorTime mark the edges already loaded; rangeStart and rangeEnd hold the
     * window last requested. backward and reload record the last loadRange call so that
     * buildQueryRange can use them.
     */
    protected long anchorStart;
    protected long anchorTime;
    protected long rangeStart;
    protected long rangeEnd;
    protected int periodType;
    protected boolean backward;
    protected boolean reload;

    /**
     * 每步前进1
     */
    protected int forwardStep = 1;
    /**
     * 往前，每步后退5
     */
    protected int backStep = 5;

    private ChartDataProvider createProvider() {
        if (periodType == 0) {
            return new TimeTypeFormatter();
        }
        if (periodType == 1) {
            return new DateLabelFormatter();
        }
        return new DateTypeFormatter(mActivity);
    }

    private String getPeriodName() {
        if (periodType == 0) {
            return "days";
        }
        if (periodType == 1) {
            return "weeks";
        }
        return "months";
    }

    /**
     * Moves forward by forwardStep periods, but never past the end of the current period. Day
     * example: with forwardStep 1 and current at the start of today, next is the start of
     * tomorrow. If a result lies in the future, it is replaced with the start of tomorrow, the
     * next Monday or the first second of next month.
     */
    protected long nextBoundary(long current) {
        if (periodType == 0) {
            long next = current + 86400L * forwardStep;
            return PaceFormatter.isInFuture(next) ? PaceFormatter.dayStartSeconds(LocalDate.now().plusDays(1)) : next;
        }
        if (periodType == 1) {
            long next = current + 86400L * 7 * forwardStep;
            return PaceFormatter.isInFuture(next) ? PaceFormatter.nextWeekMondaySeconds(LocalDate.now()) : next;
        }
        long next = PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(current).plusMonths(forwardStep));
        return PaceFormatter.isInFuture(next) ? PaceFormatter.firstSecondsOfNextMonth(LocalDate.now()) : next;
    }

    /**
     * No future clamp is needed when going back. With backStep 5, a day step is 432000 and a week
     * step is 3024000; months are subtracted as calendar months, not as fixed lengths.
     */
    private long previousBoundary(long current) {
        if (periodType == 0) {
            return current - 86400L * backStep;
        }
        if (periodType == 1) {
            return current - 86400L * 7 * backStep;
        }
        return PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(current).minusMonths(backStep));
    }

    /**
     * Returns the start of the period after the one containing localDate, which acts as an
     * exclusive end. For a Wednesday in week mode, this is the following Monday.
     */
    protected long periodEndMillis(LocalDate localDate) {
        if (periodType == 0) {
            return PaceFormatter.dayStartSeconds(localDate.plusDays(1));
        }
        if (periodType == 1) {
            return PaceFormatter.nextWeekMondaySeconds(localDate);
        }
        return PaceFormatter.firstSecondsOfNextMonth(localDate);
    }

    /**
     * The axis built here has no dataProvider, unlike the one built in initChart.
     */
    private void setupRateComponent(int itemCount) {
        rateComponent = new XAxis(chartStyle, itemCount);
        chartAdapter.setAxis(rateComponent);
    }

    @Override
    public void reloadData() {
        LocalDate now = LocalDate.now();
        defaultDate = now;
        loadDate(selectedDate != null ? selectedDate : now);
    }

    protected void onBeforeLoad() {
    }

    protected void clearData() {
        // The adapter is notified only when there were entries to remove.
        if (entries != null && entries.size() > 0) {
            entries.clear();
            chartAdapter.notifyDataSetChanged();
        }
        if (summaryCache != null) {
            summaryCache.clear();
        }
    }

    protected void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            defaultDate = (LocalDate) arguments.getSerializable("local_date");
            // Sport type falls back to 8 when the argument is absent.
            sportType = arguments.getInt("sport_type", 8);
            deviceId = arguments.getString("did");
            if (defaultDate != null) {
                return;
            }
        }
        // Reached when there are no arguments or no date among them.
        defaultDate = LocalDate.now();
    }

    protected int getPeriodIndex() {
        // Any periodType other than 0 or 1 maps to index 2, matching the month branches elsewhere.
        if (periodType == 0) {
            return 0;
        }
        if (periodType == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * chartStyle must already be set. initAdapter runs before chartAdapter is created, so
     * subclasses must not rely on chartAdapter inside initAdapter.
     */
    protected void initChart() {
        visibleCount = chartStyle.displayNumbers;
        dataProvider = createProvider();
        entries = new ArrayList<>();
        chartComponent = new YAxis<>(chartStyle);
        rateComponent = new XAxis(chartStyle, visibleCount, dataProvider);

        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getActivity(), chartStyle);

        initAdapter();

        chartAdapter = new RateAdapter<>(mActivity, entries, recyclerLineChart, rateComponent, chartStyle);

        recyclerLineChart.setAdapter(chartAdapter);
        recyclerLineChart.setLayoutManager(layoutManager);
        recyclerLineChart.setNestedScrollingEnabled(false);
    }

    protected void updateChart() {
        // With no entries the chart is left unchanged, including its axis.
        if (entries.size() == 0) {
            return;
        }
        // Only the first visibleCount entries, or fewer if the list is shorter, feed the average
        // and the Y axis.
        int size = Math.min(visibleCount, entries.size());
        onBeforeLoad();
        recyclerLineChart.scrollToIndex(0);
        List<RateEntry> subData = entries.subList(0, size);

        float average = ChartUtils.getAverage(subData);
        YAxis update = chartComponent.updateMaximum(chartComponent, average);

        chartAdapter.notifyDataSetChanged();
        // A non-null result from updateMaximum replaces the Y axis on the component, the chart
        // view and the adapter.
        if (update != null) {
            chartComponent = update;
            chartView.setComponent(update);
            chartAdapter.setChart(chartComponent);
        }
        setChartData(new VisibleEntries(average, subData));
    }

    protected abstract void initAdapter();

    protected abstract int getChartType();

    protected DateRange buildQueryRange() {
        final LocalDate rangeEndDate;
        LocalDate rangeStartDate;
        if (backward) {
            // Subtracting 60 turns the exclusive end boundary into a date inside the range. For
            // example, with anchorTime at the start of tomorrow, the end date becomes today rather
            // than tomorrow.
            rangeEndDate = PaceFormatter.toLocalDateFromSeconds(anchorTime - 60);
            rangeStartDate = PaceFormatter.toLocalDateFromSeconds(rangeStart);
        } else {
            rangeEndDate = PaceFormatter.toLocalDateFromSeconds(rangeEnd - 60);
            rangeStartDate = PaceFormatter.toLocalDateFromSeconds(anchorStart);
        }
        return new DateRange(rangeStartDate, rangeEndDate);
    }

    protected void loadRange(boolean reload, boolean backward) {
        this.reload = reload;
        this.backward = backward;
        // Backward loads end at the anchor and reach backStep periods earlier; forward loads start
        // at anchorStart and end at the clamped next boundary.
        if (backward) {
            rangeEnd = anchorTime;
            rangeStart = previousBoundary(rangeEnd);
        } else {
            rangeStart = anchorStart;
            rangeEnd = nextBoundary(rangeStart);
        }
        // A query is sent only for a non-empty window. A forward step whose start is already at
        // the clamp gives rangeEnd equal to rangeStart, so nothing is requested.
        if (PaceFormatter.isFirstAfterSecond(rangeEnd, rangeStart)) {
            queryFitnessData(deviceId, "watch_energy_report", getPeriodName(), rangeStart, rangeEnd);
        }
    }

    protected void onRecyclerScrolled(RecyclerView recyclerView) {
        // Each scroll recomputes the visible window and rebuilds the Y axis from that window's
        // maximum.
        VisibleEntries collect = ChartUtils.getVisibleEntries(recyclerView, visibleCount);

        setChartData(collect);
        YAxis update = YAxis.create(chartStyle, collect.maxValue);

        if (update != null) {
            chartComponent = update;
            chartAdapter.setChart(update);
            chartView.setComponent(chartComponent);
        }
    }

    protected void loadDate(LocalDate localDate) {
        clearData();
        // Day example: for today, end is the start of tomorrow. With backStep 5, the query then
        // covers the five days before it.
        long end = periodEndMillis(localDate);
        anchorTime = end;
        anchorStart = end;
        loadRange(true, true);
        // The X axis is rebuilt on every load with visibleCount slots.
        setupRateComponent(visibleCount);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarFontBlack(false);
        // Arguments are read again each time the fragment becomes visible, so defaultDate is reset
        // from them; selectedDate still wins.
        readArguments();
        loadDate(selectedDate != null ? selectedDate : defaultDate);
    }
}
