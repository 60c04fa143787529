/*
 * Drives the week and month sleep bar chart: periodType 1 means weeks, and any other value means
 * months. Selecting a date clears the data, sets anchorTime and firstDateTime, and requests
 * "watch_sleep_report" data for a window of three weeks or two months. onFitnessDataLoaded caches
 * per-period summaries in sleepReports and turns reports into bar entries, appended for earlier
 * windows or inserted at the front for later ones. An idle scroll at either chart edge requests
 * the next window, and onChartDataChanged takes the middle visible bar's summary for the
 * two-column quality list and the listener.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.SleepAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.BarMarkerDecoration;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.chartformat.SleepValueFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateTypeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.GridSpacingDecoration;
import com.xiaomi.wearable.data.util.SleepDataUtil;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.getter.daily.report.SleepReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;
import platform.lib.ui.chart.loader.ScrollCallback;
import platform.lib.ui.chart.loader.DataLoader;
import app.fitness.daily.cache.SleepEntry2;
import app.data.adapter.ItemDetailAdapter;
import app.ui.model.LabelEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class SleepWeekMonthFragment extends BaseSleepFragment {

    @BindView(R.id.recycler)
    protected BarChartRecyclerView recyclerView;
    /**
     * loadReport stores this and isLoadingForward; addSleepEntries and buildRequestRange read them
     * when results are handled.
     */
    protected boolean isInitialLoad;

    protected boolean isLoadingForward;
    /**
     * Epoch seconds of the edge from which the next earlier window is loaded; it moves to
     * startTime after each non-empty forward batch.
     */
    protected long anchorTime;

    protected SleepAdapter barAdapter;
    private ItemDetailAdapter qualityAdapter;

    protected XAxis chartRenderer;
    protected int visibleCount;
    protected YAxis chartDecoration;
    protected BarMarkerDecoration itemDecoration;

    protected List<SleepEntry> sleepEntries;
    protected ChartDataProvider dataProvider;

    /**
     * Epoch seconds bounding the latest loaded period, where later windows start. It is set from
     * the first entry of each backward batch, and right-edge loading stops while it is in the
     * future.
     */
    protected long firstDateTime;
    /**
     * True when the last formatted report had a non-zero sleepType; it decides whether the bed and
     * wake-up rows are kept.
     */
    protected boolean hasExtraItems;
    protected ChartConfig chartConfig;

    @BindView(R.id.recycler_quality)
    protected RecyclerView recyclerQuality;
    @BindView(R.id.dataSimpleTitleView)
    protected DataTitleSimpleView dataTitleSimpleView;

    /**
     * After formatDuration this holds two rows (total and average) or four (plus bed and wake-up
     * time); it is shared with qualityAdapter.
     */
    private List<LabelEntry> qualityItems;

    /**
     * Empties the bar entries, notifying the adapter only if there were any, and the inherited
     * sleepReports summary cache.
     */
    private void clearData() {
        if (sleepEntries != null && sleepEntries.size() > 0) {
            sleepEntries.clear();
            barAdapter.notifyDataSetChanged();
        }
        if (sleepReports != null) {
            sleepReports.clear();
        }
    }

    /**
     * 1 for weeks and 2 for anything else; the value is passed to ChartUtils.centerOffset.
     */
    private int getChartMode() {
        return (periodType == 1) ? 1 : 2;
    }

    private ChartDataProvider createDataProvider() {
        return (periodType == 1) ? new DateLabelFormatter() : new DateTypeFormatter(mActivity);
    }

    /**
     * Weeks: startTime plus three weeks, replaced by next Monday's seconds if that lies in the
     * future; e.g. startTime S gives S + 1814400. Months: the day start two months after
     * startTime, clamped to the first second of next month. Only the month branch also writes
     * endTime as a side effect.
     */
    private long getEndTime() {
        if (periodType == 1) {
            // start + three weeks in seconds
            long end = startTime + 1814400L;
            if (PaceFormatter.isInFuture(end)) {
                return PaceFormatter.nextWeekMondaySeconds(LocalDate.now());
            }
            return end;
        }
        endTime = PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(startTime).plusMonths(2));
        if (PaceFormatter.isInFuture(endTime)) {
            endTime = PaceFormatter.firstSecondsOfNextMonth(LocalDate.now());
        }
        return endTime;
    }

    private String getUnitName() {
        return (periodType == 1) ? "weeks" : "months";
    }

    /**
     * Mirror of getEndTime counted back from endTime: three weeks earlier, or the day start two
     * months earlier. There is no future clamp here.
     */
    private long getStartTime() {
        if (periodType == 1) {
            return endTime - 1814400L;
        }
        return PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(endTime).minusMonths(2));

    }

    /**
     * Needs chartConfig, so initView sets it first. The same sleepEntries list goes to
     * SleepAdapter, so later changes to that list must be followed by adapter notifications.
     */
    private void initChart() {
        visibleCount = chartConfig.displayNumbers;
        dataProvider = createDataProvider();
        sleepEntries = new ArrayList<>();
        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getActivity(), chartConfig);
        chartDecoration = new YAxis(chartConfig);
        chartRenderer = new XAxis(chartConfig, visibleCount, dataProvider);
        itemDecoration = new BarMarkerDecoration(chartDecoration, chartRenderer, chartConfig);
        itemDecoration.setStyle(new SleepValueFormatter(mActivity));
        recyclerView.addItemDecoration(itemDecoration);

        barAdapter = new SleepAdapter(getActivity(), sleepEntries, recyclerView, chartRenderer, chartConfig);
        recyclerView.setAdapter(barAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Two-column grid of quality rows; the adapter shares qualityItems.
     */
    private void initQualityList() {
        qualityItems = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        recyclerQuality.setLayoutManager(layoutManager);

        recyclerQuality.addItemDecoration(new GridSpacingDecoration(layoutManager.getSpanCount(), false));
        qualityAdapter = new ItemDetailAdapter(mActivity, qualityItems);
        recyclerQuality.setAdapter(qualityAdapter);
    }


    /**
     * reportMap may be null when the query returned no reports. Weeks use the date-only builder,
     * and months also pass chartConfig.
     */
    private List<SleepEntry> loadSleepEntries(Map<Long, SleepReport> sleepReports, DateRange range) {
        if (periodType == 1) {
            return SleepDataUtil.buildSleepEntries(range.start, range.end, sleepReports);
        }
        return SleepDataUtil.buildSleepEntries(chartConfig, range.start, range.end, sleepReports);
    }

    /**
     * Normalizes the bar's date to the Monday of its week or the first of its month and looks up
     * the cached summary under that date. formatDuration accepts a null result.
     */
    private SleepEntry2 findSummary(RecyclerBarEntry entry) {
        LocalDate dateTime = entry.localDate;
        LocalDate chartDate = (periodType == 1) ? PaceFormatter.mondayOfWeek(dateTime) : PaceFormatter.firstDayOfMonth(dateTime);
        return sleepReports.get(chartDate);
    }


    /**
     * Forward loads the window ending at anchorTime, which covers earlier periods; otherwise it
     * loads the window starting at firstDateTime, which covers later periods. The query is sent
     * only when endTime is after startTime. Example: forward with anchorTime A in weeks gives
     * startTime A − 1814400.
     */
    private void loadReport(boolean isInitialLoad, boolean isLoadingForward) {
        this.isInitialLoad = isInitialLoad;
        this.isLoadingForward = isLoadingForward;
        if (isLoadingForward) {
            endTime = anchorTime;
            startTime = getStartTime();
        } else {
            startTime = firstDateTime;
            endTime = getEndTime();
        }
        if (PaceFormatter.isFirstAfterSecond(endTime, startTime)) {
            queryFitnessData(deviceId, "watch_sleep_report", getUnitName(), startTime, endTime);
        }
    }

    /**
     * Runs after a scroll settles: it recomputes the visible entries and rebuilds the Y axis from
     * their maximum.
     */
    private void updateChartScroll(RecyclerView recyclerView) {
        VisibleEntries chartEntry = ChartUtils.getVisibleEntries(recyclerView, visibleCount);
        setChartData(chartEntry);
        chartDecoration = YAxis.create(chartConfig, chartEntry.maxValue);
        itemDecoration.setComponent(chartDecoration);
    }

    /**
     * Indexes reports by their time, so a later report with a duplicate time replaces the earlier
     * one. A missing or empty list still goes through addSleepEntries with null.
     */
    private void handleSleepReport(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> list = dataMap.get(FitnessDataKey.SleepReport);
        if (list != null && list.size() > 0) {
            Map<Long, SleepReport> sleepReports = new HashMap<>();
            for (Object o : list) {
                SleepReport report = (SleepReport) o;
                sleepReports.put(report.time, report);
            }
            addSleepEntries(sleepReports);
        } else {
            addSleepEntries(null);
        }
    }

    /**
     * An empty result leaves all state untouched, including anchorTime, so the next forward load
     * repeats the same window. Forward batches append and move anchorTime to the window's start.
     * Backward batches go to index 0, set firstDateTime from the new first entry and scroll to
     * position 0. An initial load also scrolls to 0.
     */
    private void addSleepEntries(Map<Long, SleepReport> reportMap) {
        DateRange range = buildRequestRange();
        List<SleepEntry> entries = loadSleepEntries(reportMap, range);
        if (entries == null || entries.size() == 0) {
            return;
        }
        if (isLoadingForward) {
            sleepEntries.addAll(entries);
            barAdapter.notifyDataSetChanged();
            anchorTime = startTime;
        } else {
            sleepEntries.addAll(0, entries);
            firstDateTime = toTimestamp(entries.get(0).localDate);
            scrollChart(0);
        }
        if (isInitialLoad) {
            scrollChart(0);
        }
    }

    private long toTimestamp(LocalDate date) {
        return (periodType == 1) ? PaceFormatter.nextWeekMondaySeconds(date) : PaceFormatter.firstSecondsOfNextMonth(date);
    }

    /**
     * A missing list leaves the cache as it is; a later summary with the same date overwrites an
     * earlier one.
     */
    private void cacheSummary(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> list = dataMap.get(FitnessDataKey.SleepReportSummary);
        if (list != null) {
            for (Object o : list) {
                SleepEntry2 summary = (SleepEntry2) o;
                sleepReports.put(summary.date, summary);
            }
        }
    }


    /**
     * Resets the chart around date: the anchor and the first boundary both become
     * toTimestamp(date), then an initial forward load fetches the window ending there. The X axis
     * is then rebuilt for visibleCount.
     */
    private void selectDate(LocalDate date) {
        clearData();
        anchorTime = toTimestamp(date);
        firstDateTime = anchorTime;
        loadReport(true, true);
        updateDecoration(visibleCount);
    }

    private LocalDate toChartDate(LocalDate localDate) {
        return (periodType == 1) ? PaceFormatter.mondayOfWeek(localDate) : PaceFormatter.firstDayOfMonth(localDate);
    }

    private void updateDecoration(int visibleCount) {
        chartRenderer = new XAxis(chartConfig, visibleCount);
        barAdapter.setAxis(chartRenderer);
    }

    /**
     * Shows up to visibleCount entries starting at pos; subList needs pos + end to stay within the
     * list, and callers pass 0. Example: 10 entries with visibleCount 7 use entries 0–6 for the
     * max value. The Y axis is replaced only when updateMaximum returns non-null.
     */
    protected void scrollChart(int pos) {
        if (sleepEntries.size() == 0) {
            return;
        }
        final int end = Math.min(visibleCount, sleepEntries.size());
        recyclerView.scrollToPosition(pos);
        List<SleepEntry> visibleList = sleepEntries.subList(pos, pos + end);
        float maxValue = ChartUtils.getMaxValue(visibleList);
        final YAxis newDecoration = chartDecoration.updateMaximum(chartDecoration, maxValue);
        barAdapter.notifyDataSetChanged();
        if (newDecoration != null) {
            chartDecoration = newDecoration;
            itemDecoration.setComponent(newDecoration);
        }
        setChartData(new VisibleEntries(maxValue, visibleList));
    }


    @Override
    public void onFitnessDataLoaded(Map dataMap) {
        cacheSummary(dataMap);
        handleSleepReport(dataMap);
    }

    @Override
    protected void bindReport(SleepEntry2 sleepEntry2) {
        if (sleepEntry2 != null) {
            dataTitleSimpleView.setIconAndTitle(R.drawable.sleep_icon, getTitleText());
            if (sleepEntry2.sleepType != 0 || SleepFragment.isInitialized) {
                return;
            }
        }
        dataTitleSimpleView.setIconAndTitle(R.drawable.sleep_icon, getEmptyText());
    }

    /**
     * Null clears the rows. The first fill builds four rows; later calls rewrite descriptions in
     * place by index 0–3, which relies on the order total, average, bed time, wake-up. Then a
     * sleepType of 0 trims four rows to two, and a non-zero type re-adds bed and wake-up when only
     * two remain. Example: a type-0 report on an empty list adds four rows, then removes two.
     */
    protected void formatDuration(SleepEntry2 report) {
        if (report == null) {
            qualityItems.clear();
        } else {
            hasExtraItems = report.sleepType != 0;
            if (qualityItems.size() == 0) {
                List<LabelEntry> labels = new ArrayList<>();
                labels.add(LabelEntry.createPointEntry(mActivity, getString(R.string.sleep_total_time), report.totalDuration));
                labels.add(LabelEntry.createPointEntry(mActivity, getString(R.string.sleep_average_time), report.avgDuration));
                labels.add(LabelEntry.createClockEntry(mActivity, getString(R.string.sleep_daily_bed_time), report.bedTime));
                labels.add(LabelEntry.createClockEntry(mActivity, getString(R.string.sleep_daily_weak_up_time), report.wakeUpTime));
                qualityItems.addAll(labels);
            } else {
                for (int i = 0; i < qualityItems.size(); i++) {
                    LabelEntry entry = qualityItems.get(i);
                    String value = "";
                    if (0 == i) {
                        value = LabelEntry.formatValue(mActivity, report.totalDuration);
                    } else if (1 == i) {
                        value = LabelEntry.formatValue(mActivity, report.avgDuration);
                    } else if (2 == i) {
                        value = LabelEntry.formatClock(report.bedTime);
                    } else if (3 == i) {
                        value = LabelEntry.formatClock(report.wakeUpTime);
                    } else {
                        continue;
                    }
                    entry.description = value;
                }
            }
            if (qualityItems.size() == 2) {
                if (hasExtraItems) {
                    LabelEntry bedEntry = LabelEntry.createClockEntry(mActivity, getString(R.string.sleep_daily_bed_time), report.bedTime);
                    qualityItems.add(bedEntry);
                    LabelEntry wakeEntry = LabelEntry.createClockEntry(mActivity, getString(R.string.sleep_daily_weak_up_time), report.wakeUpTime);
                    qualityItems.add(wakeEntry);
                }
            } else if (qualityItems.size() == 4) {
                if (!hasExtraItems) {
                    LabelEntry.removeByKey(qualityItems, getString(R.string.sleep_daily_bed_time));
                    LabelEntry.removeByKey(qualityItems, getString(R.string.sleep_daily_weak_up_time));
                }
            }
        }
        qualityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        chartConfig = recyclerView.chartConfig;
        initChart();
        initQualityList();
    }

    @Override
    protected void setListener() {
        dataLoader = new DataLoader<>(getActivity(), recyclerView, new ScrollCallback() {
            boolean isScrollingBack;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // Only at idle. Scrolling back to the edge with nothing further in the negative
                // direction continues appending loads. The opposite edge loads later periods unless
                // firstDateTime is in the future.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollHorizontally(-1) && isScrollingBack) {
                        loadReport(false, true);

                    } else if (!recyclerView.canScrollHorizontally(1) && !PaceFormatter.isInFuture(firstDateTime)) {
                        loadReport(false, false);
                    }

                    // With scroll-to-scale enabled, the chart is shifted by
                    // ChartUtils.centerOffset before the visible entries are recomputed.
                    if (chartConfig.enableScrollToScale) {
                        int offset = ChartUtils.centerOffset(recyclerView, visibleCount, getChartMode());
                        recyclerView.scrollBy(offset, 0);
                    }
                    updateChartScroll(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                isScrollingBack = dx < 0;
            }
        });
        recyclerView.addOnScrollListener(dataLoader);
    }

    @Override
    public void reloadData() {
        LocalDate reportDate = LocalDate.now();
        defaultDate = reportDate;
        selectDate(reportDate);
    }

    @Override
    protected void onChartDataChanged() {
        if (items.size() == 0) {
            return;
        }
        RecyclerBarEntry entry = items.get(items.size() / 2);
        SleepEntry2 report = findSummary(entry);
        formatDuration(report);
        updateSummary(report);
        if (listener != null) {
            listener.onChartDataSelected(chartData, report, periodType);
        } else {
            return;
        }
        defaultDate = toChartDate(entry.localDate);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarFontBlack(false);

        readArguments();
        LocalDate date = selectedDate == null ? defaultDate : selectedDate;
        selectDate(date);
    }

    /**
     * Passes the earlier date first. Forward, the range runs from startTime's date to the date one
     * minute before anchorTime; otherwise from firstDateTime's date to the date one minute before
     * endTime. Stepping back 60 seconds keeps a bound that falls at midnight from adding the next
     * day.
     */
    protected DateRange buildRequestRange() {
        LocalDate start;
        LocalDate end;
        if (isLoadingForward) {
            start = PaceFormatter.toLocalDateFromSeconds(anchorTime - 60L);
            end = PaceFormatter.toLocalDateFromSeconds(startTime);
        } else {
            start = PaceFormatter.toLocalDateFromSeconds(endTime - 60L);
            end = PaceFormatter.toLocalDateFromSeconds(firstDateTime);
        }
        return new DateRange(end, start);
    }
}
