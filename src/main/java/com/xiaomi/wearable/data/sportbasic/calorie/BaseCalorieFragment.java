/*
 * Drives a horizontally scrolling calorie bar chart for one period type (day, week or month),
 * which the subclass chooses through getPeriodType and getRewindCount. reloadFrom clears the
 * chart, sets anchorTime and baseTime to the end of the chosen date's period, and calls loadRange.
 * loadRange stores the direction flags and time bounds and issues an asynchronous queryFitnessData
 * request. setCalorieData later turns the returned records or reports into RecyclerBarEntry items,
 * appends older data to the entries list or puts newer data at its front, and moves the matching
 * time bound. Scroll-idle events at either edge trigger further loads and recompute the visible
 * window, whose middle entry drives the title and the listener callback.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.RecyclerBarAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.ComboBarDecoration;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.chartformat.CalorieLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.CalorieTimeRangeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateTypeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.TimeTypeFormatter;
import com.xiaomi.wearable.data.util.CalorieChartHelper;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable.fitness.getter.daily.record.CaloriesRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import app.calendar.config.BarLayoutConfig;
import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;
import platform.lib.ui.chart.loader.ScrollCallback;
import platform.lib.ui.chart.loader.DataLoader;
import sport.fitness.data.calorie.stat.chart.model.CalorieStatInfo;
import sport.fitness.data.calorie.stat.chart.model.CalorieReportSummary;

public abstract class BaseCalorieFragment extends BaseSportChartFragment<RecyclerBarEntry> {
    /**
     * Divisor for the title's ice-cream count; integer division drops the remainder, so 275
     * calories gives 5 and 49 gives 0.
     */
    private static final int CALORIES_PER_ICE_CREAM = 50;
    @BindView(R.id.recycler)
    protected BarChartRecyclerView recyclerView;
    @BindView(R.id.dataTitleView)
    protected DataTitleView dataTitleView;

    /**
     * Device id from the "did" argument, passed unchanged to every queryFitnessData call.
     */
    protected String did;
    protected RecyclerBarAdapter adapter;
    protected List<RecyclerBarEntry> entries;
    protected ComboBarDecoration renderer;
    /**
     * 0 means days and 1 means weeks; any other value takes the month branch in every switch
     * below.
     */
    protected int periodType;
    /**
     * The field named xAxis holds the YAxis that scales bar height and is rebuilt from each
     * window's maximum; the field named yAxis holds the XAxis that carries the label formatter.
     */
    protected YAxis xAxis;
    protected XAxis yAxis;
    protected ChartDataProvider formatter;
    /**
     * stepCount is how many periods a newer-side load covers, and rewindCount is how many periods
     * an older-side load covers.
     */
    protected int stepCount = 1;
    protected int rewindCount = 5;
    protected int visibleCount;
    protected int sportType;
    protected ChartConfig chartConfig;
    /**
     * All four hold epoch seconds. anchorTime is the start of the oldest data once a forward load
     * has returned entries. baseTime is the exclusive end of the newest data. queryTime and
     * cursorTime are the start and exclusive end of the request in flight.
     */
    protected long anchorTime, baseTime, queryTime, cursorTime;
    /**
     * Keyed by the start second of a day, week or month, matching the key findStats computes;
     * clearChart empties it on every reload.
     */
    protected Map<Long, CalorieStatInfo> statInfoMap = new HashMap<>();
    protected boolean refresh, forward;

    /**
     * Builds bars for the pending range with a builder chosen by periodType: day charts read the
     * per-record map and other periods read the report map. The bars are then merged into entries
     * according to the direction stored by loadRange.
     */
    public void setCalorieData(Map<Long, CaloriesRecord> stepDataMap, Map<Long, CaloriesReport> stepMonthDataMap) {
        DateRange dateRange = getQueryRange();
        List<RecyclerBarEntry> stepEntries;
        if (periodType == 0) {
            stepEntries = CalorieChartHelper.buildRangeCalorieEntries((BarLayoutConfig) chartConfig, dateRange.end, dateRange.start, stepDataMap);
        } else if (periodType == 1) {
            stepEntries = CalorieChartHelper.buildDateRangeEntries(dateRange.start, dateRange.end, stepMonthDataMap);
        } else {
            stepEntries = CalorieChartHelper.buildReportEntries(chartConfig, dateRange.start, dateRange.end, stepMonthDataMap);
        }
        // An empty result leaves entries and every time bound unchanged, so the next load in the
        // same direction asks for the same range again.
        if (stepEntries == null || stepEntries.size() == 0) return;
        // A forward load brings older bars, so they go at the end, and anchorTime moves to this
        // request's start; the next older load then begins where this one began.
        if (forward) {
            entries.addAll(stepEntries);
            anchorTime = queryTime;
            adapter.notifyDataSetChanged();
        } else {
            // A backward load adds newer bars at the front, then moves baseTime to the end of the
            // newest bar's period so the next load starts there.
            entries.addAll(0, stepEntries);
            baseTime = endTimeOf(stepEntries.get(0).localDate);
            updateWindow(0);
        }
        // A refresh resets the window to the first entry. After a backward load this means
        // updateWindow(0) runs twice.
        if (refresh) {
            updateWindow(0);
        }
    }


    /**
     * Both branches build the same decoration and differ only in style: a time-range formatter for
     * day charts, a label formatter otherwise. xAxis and yAxis must already exist because the
     * constructor takes them.
     */
    private void setupRenderer() {
        if (periodType == 0) {
            renderer = new ComboBarDecoration(xAxis, yAxis, chartConfig);
            renderer.setStyle(new CalorieTimeRangeFormatter(mActivity));
        } else {
            renderer = new ComboBarDecoration(xAxis, yAxis, chartConfig);
            renderer.setStyle(new CalorieLabelFormatter(mActivity));
        }
        recyclerView.addItemDecoration(renderer);
    }

    /**
     * @return the date range covered by the pending data query
     */
    protected DateRange getQueryRange() {
        // Both ends are exclusive period boundaries, so 60 seconds are subtracted to land inside
        // the last included period; for example, the start of tomorrow minus 60 s falls on today.
        LocalDate from, to;
        if (forward) {
            from = PaceFormatter.toLocalDateFromSeconds(anchorTime - 60L);
            to = PaceFormatter.toLocalDateFromSeconds(queryTime);
        } else {
            from = PaceFormatter.toLocalDateFromSeconds(cursorTime - 60L);
            to = PaceFormatter.toLocalDateFromSeconds(baseTime);
        }
        // The first argument is the earlier date: queryTime or cursorTime-side bounds are ordered
        // so that "to" precedes "from" in both branches.
        return new DateRange(to, from);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartConfig, periodType and rewindCount are set before initChart, because initChart and
        // setupRenderer branch on periodType and size the axes from chartConfig.
        chartConfig = recyclerView.chartConfig;
        periodType = getPeriodType();
        rewindCount = getRewindCount();
        parseArguments();
        initChart();
    }

    protected abstract int getRewindCount();

    protected abstract int getPeriodType();

    @Override
    public void reloadData() {
        // Unlike onVisible, this reload ignores selectedDate and always restarts at today.
        defaultDate = LocalDate.now();
        reloadFrom(defaultDate);
    }

    protected void clearChart() {
        // Stops any touch in progress before the list is emptied, so the view never handles a
        // gesture over bars that no longer exist.
        cancelRecyclerTouch(recyclerView);
        if (entries != null && entries.size() > 0) {
            entries.clear();
            adapter.notifyDataSetChanged();
        }
        if (statInfoMap != null) {
            statInfoMap.clear();
        }
    }

    /**
     * Requests the next range of calorie data.
     *
     * @param refresh reset the chart to its first entry once the data arrives
     * @param forward true to load the range before the anchor time, false to load the range after the base time
     */
    protected void loadRange(boolean refresh, boolean forward) {
        // The flags are stored for setCalorieData, which reads them once the asynchronous result
        // arrives.
        this.refresh = refresh;
        this.forward = forward;
        // Older side: the range ends at anchorTime and starts rewindCount periods earlier; with
        // day charts and rewindCount 5, queryTime = anchorTime − 432000.
        if (forward) {
            cursorTime = anchorTime;
            queryTime = shiftBackward(cursorTime);
        } else {
            queryTime = baseTime;
            cursorTime = shiftForward(queryTime);
        }
        // The unit passed with the range follows periodType: "days", "weeks" or "months".
        if (PaceFormatter.isFirstAfterSecond(cursorTime, queryTime)) {
            queryFitnessData(did, "watch_calories_report", periodUnit(), queryTime, cursorTime);
        }
    }

    private String periodUnit() {
        if (periodType == 0) return "days";
        else if (periodType == 1) return "weeks";
        else return "months";
    }

    /**
     * Advances stepCount periods; for example, with stepCount 1 a week chart adds 604800 s. A
     * result in the future is replaced by the boundary just after the current day, week or month.
     */
    private long shiftForward(long queryTime) {
        long cursor;
        if (periodType == 0) {
            cursor = queryTime + stepCount * 86400L;
            if (PaceFormatter.isInFuture(cursor)) {
                cursor = PaceFormatter.dayStartSeconds(LocalDate.now().plusDays(1));
            }
        } else if (periodType == 1) {
            cursor = queryTime + stepCount * 7 * 86400L;
            if (PaceFormatter.isInFuture(cursor)) {
                cursor = PaceFormatter.nextWeekMondaySeconds(LocalDate.now());
            }
        } else {
            cursor = PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(queryTime).plusMonths(stepCount));
            if (PaceFormatter.isInFuture(cursor)) {
                cursor = PaceFormatter.firstSecondsOfNextMonth(LocalDate.now());
            }
        }
        return cursor;
    }

    /**
     * Day and week charts subtract fixed second counts (rewindCount × 86400 or × 604800), while
     * month charts step back calendar months from the date's start, so month lengths are
     * respected.
     */
    private long shiftBackward(long cursor) {
        if (periodType == 0) {
            return cursor - rewindCount * 86400L;
        } else if (periodType == 1) {
            return cursor - rewindCount * 7 * 86400L;
        } else {
            return PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(cursor).minusMonths(rewindCount));
        }
    }

    private ChartDataProvider createFormatter() {
        if (periodType == 0) return new TimeTypeFormatter();
        else if (periodType == 1) return new DateLabelFormatter();
        else return new DateTypeFormatter(mActivity);
    }

    /**
     * Runs from both initView and onVisible, so arguments are re-read on each show. defaultDate
     * falls back to today when there is no bundle or no "local_date"; sport_type defaults to 2.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            defaultDate = (LocalDate) bundle.getSerializable("local_date");
            sportType = bundle.getInt("sport_type", 2);
            did = bundle.getString("did");
            if (defaultDate != null) {
                return;
            }
        }
        defaultDate = LocalDate.now();
    }

    /**
     * Order matters: the formatter feeds yAxis, both axes feed the decoration in setupRenderer,
     * and entries exists before the adapter is built around it.
     */
    protected void initChart() {
        visibleCount = chartConfig.displayNumbers;
        formatter = createFormatter();
        entries = new ArrayList<>();
        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getActivity(), chartConfig);
        xAxis = new YAxis(chartConfig);
        yAxis = new XAxis(chartConfig, visibleCount);
        yAxis.setValueFormatter(formatter);
        setupRenderer();
        adapter = new RecyclerBarAdapter(mActivity, entries, recyclerView, yAxis, chartConfig);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarFontBlack(false);
        parseArguments();
        reloadFrom(selectedDate != null ? selectedDate : defaultDate);
    }

    /**
     * Sets both bounds to the end of the date's period, so the first forward load covers
     * rewindCount periods ending with that date's period. The label axis is rebuilt right away,
     * before the asynchronous data arrives.
     */
    private void reloadFrom(LocalDate date) {
        clearChart();
        anchorTime = endTimeOf(date);
        baseTime = anchorTime;
        loadRange(true, true);
        rebuildYAxis(visibleCount);
    }

    /**
     * Returns the exclusive end of the period containing date: the start of the next day, the next
     * week's Monday, or the first second of the next month.
     */
    private long endTimeOf(LocalDate date) {
        if (periodType == 0) {
            return PaceFormatter.dayStartSeconds(date.plusDays(1));
        } else if (periodType == 1) {
            return PaceFormatter.nextWeekMondaySeconds(date);
        } else {
            return PaceFormatter.firstSecondsOfNextMonth(date);
        }
    }

    /**
     * Replaces the label axis with a fresh one for visibleCount bars and hands it to the adapter,
     * which otherwise keeps the axis built in initChart.
     */
    private void rebuildYAxis(int visibleCount) {
        yAxis = new XAxis(chartConfig, visibleCount);
        yAxis.setValueFormatter(formatter);
        adapter.setAxis(yAxis);
    }

    /**
     * Falls back to the period's empty text when there are no stats or no summary. Otherwise it
     * fills the title with the calorie count and its ice-cream equivalent, each pluralised by its
     * own number.
     */
    private void showTitle(CalorieStatInfo stats) {
        CalorieReportSummary cal;
        String desc = emptyText();
        if (stats != null && ((cal = stats.reportSummary) != null)) {
            desc = getString(R.string.data_calorie_top_desc);
            int iceCreams = cal.calories / CALORIES_PER_ICE_CREAM;
            desc = String.format(desc,
                    getResources().getQuantityString(R.plurals.common_unit_calorie_desc, cal.calories, cal.calories),
                    getResources().getQuantityString(R.plurals.data_calorie_ice_cream, iceCreams, iceCreams));
        }
        // The view can be null after unbinding, in which case the text is computed but not shown.
        if (dataTitleView != null) {
            dataTitleView.bindTypeDesc(sportType, desc);
        }
    }

    private String emptyText() {
        int stringId = periodType == 0 ? R.string.data_day_empty :
                periodType == 1 ? R.string.data_week_empty : R.string.data_month_empty;
        return getString(stringId);
    }

    @Override
    protected void setListener() {
        // scrollingLeft remembers the sign of the last horizontal move, so an edge load only
        // happens when the user actually pushed toward that edge.
        this.dataLoader = new DataLoader<RecyclerBarEntry>(
                getActivity(),
                recyclerView,
                new ScrollCallback() {
                    private boolean scrollingLeft;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrollingLeft = dx < 0;
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the work below runs once per
                        // finished scroll or fling.
                        if (state == 0) {
                            // scrolling has stopped
                            if (!recyclerView.canScrollHorizontally(-1) && scrollingLeft) {
                                // At the left edge after a leftward move, older data is requested
                                // without resetting the window.
                                loadRange(false, true);
                            } else if (!recyclerView.canScrollHorizontally(1) && !PaceFormatter.isInFuture(baseTime)) {
                                loadRange(false, false);
                            }
                            // Scrolls by the offset ChartUtils computes for this period index so
                            // the bars settle in a centred position before the visible set is
                            // read.
                            if (chartConfig.enableScrollToScale) {
                                recyclerView.scrollBy(ChartUtils.centerOffset(recyclerView,
                                        visibleCount,
                                        periodIndex()),
                                        0);
                            }
                            refreshChart(recyclerView);
                        }
                    }
                });
        this.recyclerView.addOnScrollListener(this.dataLoader);
    }

    /**
     * Reads the bars now on screen, publishes them, and rebuilds the height axis from their
     * maximum so the bars rescale to the visible data.
     */
    protected void refreshChart(RecyclerView recyclerView) {
        VisibleEntries d = ChartUtils.getVisibleEntries(recyclerView, visibleCount);
        setChartData(d);
        xAxis = YAxis.create((BarLayoutConfig) chartConfig, d.maxValue);
        renderer.setComponent(xAxis);
    }

    private int periodIndex() {
        if (periodType == 0) return 0;
        else if (periodType == 1) return 1;
        else return 2;
    }

    /**
     * Takes up to visibleCount entries starting at xIndex. For example, with visibleCount 7 and 5
     * entries the window is subList(0, 5). It then updates the height axis from their maximum and
     * publishes them as the chart data.
     */
    protected void updateWindow(int xIndex) {
        List<RecyclerBarEntry> list = entries;
        if (list.size() == 0) return;
        int endIndex = Math.min(visibleCount, list.size());
        recyclerView.scrollToPosition(xIndex);
        List<RecyclerBarEntry> currentValues = list.subList(xIndex, xIndex + endIndex);
        float max = ChartUtils.getMaxValue(currentValues);
        // A null result keeps the current axis; otherwise the new axis goes to both the decoration
        // and the adapter.
        YAxis axis = xAxis.updateMaximum(xAxis, max);
        adapter.notifyDataSetChanged();
        if (axis != null) {
            xAxis = axis;
            renderer.setComponent(xAxis);
            adapter.setChart(xAxis);
        }
        setChartData(new VisibleEntries(max, currentValues));
    }

    @Override
    protected void onChartDataChanged() {
        if (items.size() == 0) return;
        RecyclerBarEntry entry = items.get(items.size() / 2);
        CalorieStatInfo stats = findStats(entry);
        showTitle(stats);
        // selectedDate is stored only when a listener is attached, normalised to the start of the
        // entry's week or month so a reload lands on the same period.
        if (listener != null) {
            listener.onChartDataSelected(chartData, stats, periodType);
            selectedDate = normalizeDate(entry.localDate);
        }
    }

    /**
     * The stats key is the start of the entry's day, week or month, so statInfoMap must be keyed
     * the same way.
     */
    private CalorieStatInfo findStats(RecyclerBarEntry entry) {
        long yearWeekOrDay;
        if (periodType == 0) {
            yearWeekOrDay = PaceFormatter.dayStartSecondsOfEpoch(entry.timestamp);
        } else {
            LocalDate date = entry.localDate;
            if (periodType == 1) {
                yearWeekOrDay = PaceFormatter.dayStartSeconds(PaceFormatter.firstDayOfWeekMonday(date));
            } else {
                yearWeekOrDay = PaceFormatter.firstDayOfMonthSeconds(date);
            }
        }
        return statInfoMap.get(yearWeekOrDay);
    }

    /**
     * Day dates stay as they are; week and month dates become the Monday or the first day that
     * findStats also keys on.
     */
    private LocalDate normalizeDate(LocalDate date) {
        if (periodType == 0) {
            return date;
        } else if (periodType == 1) {
            return PaceFormatter.firstDayOfWeekMonday(date);
        } else {
            return PaceFormatter.firstDayOfMonth(date);
        }
    }
}
