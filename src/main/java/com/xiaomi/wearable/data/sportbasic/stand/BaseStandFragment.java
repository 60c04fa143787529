/*
 * Base chart fragment for stand reports, drawn as scrollable bars per day, week or month as a
 * subclass picks through getDefaultPeriodType (0, 1, anything else). Loaded data spans from
 * endTime up to startTime, both in epoch seconds. reloadFrom puts both at the end of the chosen
 * period and loads windowCount periods before it, and settling a scroll at either edge loads
 * another window through loadRange. onStatsLoaded turns the stats map for the requested window
 * into bar entries, moves the matching bound and rescales the axis. reloadFrom needs the adapter
 * and axes that setupRecycler builds in initView.
 */
package com.xiaomi.wearable.data.sportbasic.stand;

import com.xiaomi.viewlib.chart.component.YAxis;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.DefaultBarAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.ComboBarDecoration;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateTypeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.StandStatusFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.StandTopFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.TimeTypeFormatter;
import com.xiaomi.wearable.data.util.DayBarEntries;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;
import platform.lib.ui.chart.loader.ScrollCallback;
import platform.lib.ui.chart.loader.DataLoader;
import shared.base.model.fitness.report.daily.item.StandReportItem;

import org.joda.time.LocalDate;

public abstract class BaseStandFragment extends BaseSportChartFragment<RecyclerBarEntry> {
    protected String deviceId;
    protected DefaultBarAdapter entryAdapter;
    protected XAxis yAxis;
    protected YAxis highlight;
    @BindView(R.id.recycler)
    protected BarChartRecyclerView recyclerView;
    protected ChartDataProvider dataSource;
    protected ChartConfig config;

    protected List<RecyclerBarEntry> entries;
    @BindView(R.id.dataTitleView)
    protected DataTitleView dataTitleView;

    protected int sportType;
    protected long startTime;
    protected long endTime;
    protected int periodType;
    protected ComboBarDecoration chartAdapter;
    /**
     * Report items keyed by the start second of their period; findStatsFor builds keys the same
     * way (day start, Monday of the week, or first second of the month) and gets null when nothing
     * is cached.
     */
    protected Map<Long, StandReportItem> statsCache = new HashMap<>();
    /**
     * Bounds in seconds of the window most recently requested by loadRange; onStatsLoaded reads
     * them through buildQueryRange.
     */
    protected long rangeStart;
    protected long rangeEnd;
    /**
     * Periods per window loaded before endTime; initView replaces this default with
     * getDefaultWindowCount.
     */
    protected int windowCount = 5;
    /**
     * Direction of the last loadRange call; decides which bound onStatsLoaded moves and where new
     * entries go.
     */
    protected boolean forward;
    protected int pageSize;
    protected int rangeStep = 1;
    /**
     * When set, onStatsLoaded scrolls back to the first entry after adding data.
     */
    protected boolean reload;

    /**
     * Formatter for the horizontal axis labels: time-style for days, date labels for weeks,
     * date-type labels for any other period.
     */
    private ChartDataProvider createDataSource() {
        ChartDataProvider formatter;
        if (periodType == 0) {
            formatter = new TimeTypeFormatter();
        } else {
            if (periodType == 1) {
                formatter = new DateLabelFormatter();
            } else {
                formatter = new DateTypeFormatter(mActivity);
            }
        }
        return formatter;
    }

    /**
     * Falls back to today when there are no arguments or no local_date entry; with a null bundle
     * sportType and deviceId keep their previous values.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            defaultDate = (LocalDate) bundle.getSerializable("local_date");
            sportType = bundle.getInt("sport_type", 5);
            deviceId = bundle.getString("did");
            if (null != defaultDate) {
                return;
            }
        }
        defaultDate = LocalDate.now();
    }

    private String getUnitName() {
        if (periodType == 0) {
            return "days";
        } else if (periodType == 1) {
            return "weeks";
        }
        return "months";
    }

    /**
     * Passed to ChartUtils.centerOffset when snapping after a scroll; any period type above 1 maps
     * to 2.
     */
    private int getUnitIndex() {
        if (periodType == 0) {
            return 0;
        } else if (periodType == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Both branches build the same decoration from highlight, yAxis and config, so those must
     * exist already; only the style formatter differs between days and longer periods.
     */
    private void setupChartAdapter() {
        ChartDataProvider formatter;
        if (periodType == 0) {
            chartAdapter = new ComboBarDecoration(highlight, yAxis, config);
            formatter = new StandStatusFormatter(mActivity);
        } else {
            chartAdapter = new ComboBarDecoration(highlight, yAxis, config);
            formatter = new StandTopFormatter(mActivity);
        }
        chartAdapter.setStyle(formatter);
        recyclerView.addItemDecoration(chartAdapter);
    }

    // End of the window that follows the given start, capped at the current period
    private long getTimeZoneOffset(long startTime) {
        // Day mode with rangeStep 1: a midnight start gives start plus 86400, but a result in the
        // future is cut to tomorrow's first second. So if startTime already is that second, the
        // end collapses onto it and loadRange sends no query.
        long offset;
        if (periodType == 0) {
            offset = startTime + 86400L * rangeStep;
            if (PaceFormatter.isInFuture(offset)) {
                offset = PaceFormatter.dayStartSeconds(LocalDate.now().plusDays(1));
            }
        } else if (periodType == 1) {
            offset = startTime + (rangeStep * 7 * 86400L);
            if (PaceFormatter.isInFuture(offset)) {
                offset = PaceFormatter.nextWeekMondaySeconds(LocalDate.now());
            }
        } else {
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(startTime);
            offset = PaceFormatter.dayStartSeconds(date.plusMonths(rangeStep));
            if (PaceFormatter.isInFuture(offset)) {
                offset = PaceFormatter.firstSecondsOfNextMonth(LocalDate.now());
            }
        }
        return offset;
    }

    @Override
    public void reloadData() {
        // Drops any remembered date and rebuilds the chart around today.
        defaultDate = LocalDate.now();
        reloadFrom(defaultDate);
    }

    private StandReportItem findStatsFor(RecyclerBarEntry entry) {
        long key;
        if (periodType == 0) {
            key = PaceFormatter.dayStartSeconds(entry.localDate);
        } else {
            LocalDate date = entry.localDate;
            if (periodType == 1) {
                key = PaceFormatter.dayStartSeconds(PaceFormatter.firstDayOfWeekMonday(date));
            } else {
                key = PaceFormatter.firstDayOfMonthSeconds(date);
            }
        }
        return statsCache.get(key);
    }

    /**
     * Cancels the recycler's current touch, then empties the entry list and stats cache; the
     * adapter is notified only if there were entries.
     */
    protected void clearData() {
        cancelRecyclerTouch(recyclerView);
        if (entries != null && entries.size() > 0) {
            entries.clear();
            entryAdapter.notifyDataSetChanged();
        }
        if (statsCache != null) {
            statsCache.clear();
        }
    }

    /**
     * Turns the last requested window into inclusive dates, reading endTime or startTime, so it
     * must run before onStatsLoaded moves them. Subtracting 60 seconds turns an exclusive bound
     * into the date before it: an end at a day's midnight yields the previous day as the last
     * date.
     */
    protected DateRange buildQueryRange() {
        LocalDate end;
        LocalDate start;
        if (forward) {
            end = PaceFormatter.toLocalDateFromSeconds(endTime - 60);
            start = PaceFormatter.toLocalDateFromSeconds(rangeStart);
        } else {
            end = PaceFormatter.toLocalDateFromSeconds(rangeEnd - 60);
            start = PaceFormatter.toLocalDateFromSeconds(startTime);
        }
        return new DateRange(start, end);
    }

    /**
     * pageSize and the label formatter feed the axes, and both axes must exist before
     * setupChartAdapter builds the decoration from them.
     */
    protected void setupRecycler() {
        pageSize = config.displayNumbers;
        dataSource = createDataSource();
        entries = new ArrayList<>();
        SpeedRatioLayoutManager speedRatioLayoutManager = new SpeedRatioLayoutManager(getActivity(),
                config);
        highlight = new YAxis(config);
        yAxis = new XAxis(config, pageSize);
        yAxis.setValueFormatter(dataSource);
        setupChartAdapter();

        entryAdapter = new DefaultBarAdapter(mActivity, entries, recyclerView, yAxis, config);
        recyclerView.setAdapter(entryAdapter);
        recyclerView.setLayoutManager(speedRatioLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    protected abstract int getDefaultWindowCount();

    protected abstract int getDefaultPeriodType();

    /**
     * Count shown in the title for week and month periods; 0 unless a subclass overrides it.
     */
    protected int computeStatsIndex(List<RecyclerBarEntry> entries) {
        return 0;
    }

    // Start of the window that precedes the given end bound
    private long getPreviousStart(long rangeEnd) {
        // Day and week windows count fixed 86400-second days: windowCount 5 in day mode starts
        // 432000 seconds before rangeEnd. Month windows step back whole calendar months from
        // rangeEnd's date.
        if (periodType == 0) {
            return rangeEnd - (windowCount * 86400L);
        } else if (periodType == 1) {
            return rangeEnd - (windowCount * 7 * 86400L);
        } else {
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(rangeEnd);
            return PaceFormatter.dayStartSeconds(date.minusMonths(windowCount));
        }
    }

    // forward: load the window before endTime; otherwise the window after startTime
    protected void loadRange(boolean reload, boolean forward) {
        this.reload = reload;
        this.forward = forward;
        if (forward) {
            rangeStart = getPreviousStart(rangeEnd = endTime);
        } else {
            rangeEnd = getTimeZoneOffset(rangeStart = startTime);
        }
        // Skips the query when the window is empty or reversed, as when the window after startTime
        // was capped at the current period.
        if (PaceFormatter.isFirstAfterSecond(rangeEnd, rangeStart)) {
            queryFitnessData(deviceId, "watch_valid_stand_report", getUnitName(), rangeStart, rangeEnd);
        }
    }

    /**
     * Rescales the vertical axis to the largest value among the pageSize entries now visible and
     * publishes them as chart data.
     */
    protected void updateHighlight(RecyclerView recyclerView) {
        VisibleEntries visibleRangeData = ChartUtils.getVisibleEntries((RecyclerView)recyclerView, pageSize);
        setChartData(visibleRangeData);
        highlight = YAxis.create(config, visibleRangeData.maxValue);
        chartAdapter.setComponent(highlight);
    }

    /**
     * Entries for the earlier window are appended at the end, entries for the later window
     * inserted at the front. An empty result returns with both bounds unchanged, so the next
     * scroll to that edge requests the same window again.
     */
    protected void onStatsLoaded(Map<Long, StandReportItem> statsMap) {
        List<RecyclerBarEntry> dayTypeEntries;
        DateRange dateRange = buildQueryRange();
        if (periodType == 0) {
            dayTypeEntries = DayBarEntries.dayEntriesForRange(dateRange.end, dateRange.start,
                    config, statsMap);
        } else if (periodType == 1) {
            dayTypeEntries = DayBarEntries.dailyRangeEntries(dateRange.start,
                    dateRange.end, statsMap);
        } else {
            dayTypeEntries = DayBarEntries.rangeEntries(config, dateRange.start,
                    dateRange.end, statsMap);
        }
        if (dayTypeEntries == null || dayTypeEntries.size() == 0) {
            return;
        }
        if (forward) {
            entries.addAll(dayTypeEntries);
            entryAdapter.notifyDataSetChanged();
            // The data now reaches back to rangeStart, so the next earlier window ends there.
            endTime = rangeStart;
        } else {
            entries.addAll(0, dayTypeEntries);
            RecyclerBarEntry entry = dayTypeEntries.get(0);
            // Newer entries are prepended. startTime becomes the end of the first new entry's
            // period, which is the next lower bound to load from.
            startTime = getRangeBound(entry.localDate);
            updateVisibleWindow(0);
        }

        // Only a reload jumps to the first entry; an earlier window loaded by scrolling keeps the
        // scroll position.
        if (reload) {
            updateVisibleWindow(0);
        }
    }

    /**
     * Scrolls to index and scales the axis to the largest value among at most pageSize entries
     * from there; with pageSize 7 and 3 entries only 3 count. The axis is swapped into the
     * decoration and adapter only when updateMaximum returns a new one.
     */
    protected void updateVisibleWindow(int index) {
        if (entries.size() == 0) {
            return;
        }
        int count = Math.min(pageSize, entries.size());
        recyclerView.scrollToIndex(index);
        List<RecyclerBarEntry> factors = entries.subList(index, index + count);
        float timeMax = ChartUtils.getMaxValue(factors);
        YAxis newHighlight = highlight.updateMaximum(highlight, timeMax);
        entryAdapter.notifyDataSetChanged();
        if (newHighlight != null) {
            highlight = newHighlight;
            chartAdapter.setComponent(highlight);
            entryAdapter.setChart(highlight);
        }
        setChartData(new VisibleEntries(timeMax, factors));
    }

    @Override
    protected void onChartDataChanged() {
        List<RecyclerBarEntry> entries = items;
        RecyclerBarEntry recyclerBarEntry = entries.get(entries.size() / 2);
        int index;
        StandReportItem stats = findStatsFor(recyclerBarEntry);
        if (periodType == 2 || periodType == 1) {
            index = computeStatsIndex(items);
        } else {
            index= 0;
            if (stats != null) {
                index = stats.standCount;
            }
        }
        updateTitle(index);
        if (listener != null) {
            listener.onChartDataSelected(chartData, stats, periodType);
            // Stores the selection normalised to the first day of its day, week or month.
            defaultDate = toPeriodDate(recyclerBarEntry.localDate);
        }
    }

    private LocalDate toPeriodDate(LocalDate date) {
        if (periodType == 0) {
            return date;
        } else if (periodType == 1) {
            return PaceFormatter.firstDayOfWeekMonday(date);
        } else {
            return PaceFormatter.firstDayOfMonth(date);
        }
    }

    private void updateTitle(int count) {
        // count picks the plural form and fills it in; the result is placed into the stand
        // description string.
        String time = getResources().getQuantityString(R.plurals.common_unit_time_desc, count, count);
        String desc = String.format(getString(R.string.data_stand_top_desc), time);
        if (dataTitleView != null) {
            dataTitleView.bindTypeDesc(sportType, desc);
        }
    }

    @Override
    protected void initView(View view) {
        // config and periodType must be set before setupRecycler, which reads both; readArguments
        // supplies defaultDate for the first reload.
        super.initView(view);
        config = recyclerView.chartConfig;
        periodType = getDefaultPeriodType();
        windowCount = getDefaultWindowCount();
        readArguments();
        setupRecycler();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarFontBlack(false);
        readArguments();
        LocalDate date = selectedDate == null ? defaultDate : selectedDate;
        reloadFrom(date);
    }

    private void reloadFrom(LocalDate date) {
        // Both bounds start at the end of date's period, so the first load fills the windowCount
        // periods ending with it and, as a reload, scrolls to the first entry.
        clearData();
        startTime = endTime = getRangeBound(date);
        loadRange(true, true);
        updateYAxis(pageSize);
    }

    /**
     * Exclusive end of date's period: in day mode the start of the next day, otherwise the
     * next-week Monday or next-month first second from PaceFormatter.
     */
    private long getRangeBound(LocalDate date) {
        if (periodType == 0) {
            return PaceFormatter.dayStartSeconds(date.plusDays(1));
        } else if (periodType == 1) {
            return PaceFormatter.nextWeekMondaySeconds(date);
        } else {
            return PaceFormatter.firstSecondsOfNextMonth(date);
        }
    }

    private void updateYAxis(int pageSize) {
        // Only the adapter receives the new axis; the decoration keeps the one it was built with.
        yAxis = new XAxis(config, pageSize);
        entryAdapter.setAxis(yAxis);
    }

    @Override
    protected void setListener() {
        dataLoader = new DataLoader<>(getActivity(), recyclerView,
                new ScrollCallback() {
                    private boolean scrollingBackward;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrollingBackward = dx < 0;
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView rv, int scrollState) {
                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            // At the edge in the negative direction, load the window before
                            // endTime; at the other edge, load the window after startTime unless
                            // startTime already lies in the future.
                            if (!rv.canScrollHorizontally(-1) && scrollingBackward) {
                                loadRange(false, true);
                            } else if (!rv.canScrollHorizontally(1)
                                    && !PaceFormatter.isInFuture(startTime)) {
                                loadRange(false, false);
                            }
                            if (config.enableScrollToScale) {
                                rv.scrollBy(ChartUtils.centerOffset(rv, BaseStandFragment.this.pageSize, BaseStandFragment.this.getUnitIndex()), 0);
                            }
                            updateHighlight(rv);
                        }
                    }
                });
        recyclerView.addOnScrollListener(dataLoader);
    }
}
