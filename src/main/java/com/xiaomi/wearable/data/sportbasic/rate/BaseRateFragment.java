/*
 * Base for heart-rate charts that load data by time window as the user scrolls a horizontal list.
 * timeUnit (0 day, 1 week, 2 month) from getRateType selects the formatter, the window arithmetic,
 * the entry builder and the texts. loadDate clears state, sets both boundaries to one timestamp
 * and requests the rangeCount units before it. onDataLoaded turns the reply into entries, appends
 * or prepends them and moves one boundary, then refreshAt rescales the Y axis and publishes
 * ChartData. initChart must run before any load, since it creates entries and barAdapter.
 */
package com.xiaomi.wearable.data.sportbasic.rate;

import com.xiaomi.viewlib.chart.component.XAxis;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.RateAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.BaseChartDecoration;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateTypeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.TimeTypeFormatter;
import com.xiaomi.wearable.data.util.RateDataUtil;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyHrmRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.wear.app.fitness.bean.rate.data.RateData;
import lib.wear.app.fitness.bean.rate.data.RateCombinedData;
import app.calendar.config.BarLayoutConfig;
import support.library.chart.value.formatter.ChartDataProvider;
import platform.lib.ui.chart.loader.DataLoader;
import platform.lib.ui.chart.loader.ScrollCallback;

import org.joda.time.LocalDate;

/**
 * 列表图表基类
 */
public abstract class BaseRateFragment<T extends BaseChartRecyclerView, E extends BarLayoutConfig, S extends BaseChartDecoration>
        extends BaseSportChartFragment<RateEntry> {

    /**
     * Keyed by period start in seconds (day start, Monday start or first of month), the same keys
     * findDataByEntry builds; only the day branch of onDataLoaded hands this map to a builder.
     */
    protected Map<Long, RateCombinedData> dataByTime = new HashMap<>();//存储数据到内存

    protected String deviceId;//设备id
    protected int sportType;//运动类型
    protected int timeUnit;//轴类型（天（0）、周（1）、月（2））
    /**
     * Replaced in initView by getDefaultRangeCount, so this 5 holds only until then.
     */
    protected int rangeCount = 5;//起初查询的时长（和日期单位对应）
    protected int stepCount = 1;//移动的步长
    /**
     * oldestTime and newestTime bound the loaded span in seconds; loadDate sets both to the same
     * value, and each non-empty load moves one of them.
     */
    protected long oldestTime;//请求数据的最低时间戳
    protected long newestTime;//请求数据的最高时间戳
    /**
     * The window of the last request, read back by buildDateRange when the reply arrives.
     */
    protected long queryStart;
    protected long queryEnd;
    /**
     * True when the last window ended at newestTime and reached back rangeCount units, with
     * results appended to entries; false when it started at oldestTime and went forward, with
     * results inserted at index 0.
     */
    protected boolean loadNewer;//标识：加载是左还是右
    protected boolean resetScroll;//是否重置滚动条位置
    @BindView(R.id.dataTitleView)
    protected DataTitleView dataTitleView;
    @BindView(R.id.recycler)
    protected T recyclerView;
    protected int visibleCount;//可视个数
    protected ChartDataProvider valueFormatter;
    protected E chartConfig;
    protected List<RateEntry> entries;
    protected XAxis chartRenderer;
    protected YAxis limitLine;
    protected RateAdapter barAdapter;
    protected S axisRenderer;

    /**
     * Time labels for days, DateLabelFormatter for weeks, and DateTypeFormatter for any other unit
     * value.
     */
    private ChartDataProvider createFormatter() {
        if (timeUnit == 0) {
            return new TimeTypeFormatter();
        }
        if (timeUnit == 1) {
            return new DateLabelFormatter();
        } else {
            return new DateTypeFormatter(mActivity);
        }
    }

    /**
     * 获取单位描述
     *
     * @return 单位文本
     */
    private String getUnitName() {
        if (timeUnit == 0) {
            return "days";
        } else if (timeUnit == 1) {
            return "weeks";
        } else {
            return "months";
        }
    }

    /**
     * 获取区间的结束时间
     *
     * @param offset time
     * @return offset
     */
    private long getTimeZoneOffset(long offset) {
        // Computes the end of a forward window stepCount units after offset, pulled back to a
        // boundary if it lies in the future. For days with stepCount 1 that is offset + 86400, or
        // tomorrow's start when that sum is in the future; weeks clamp to next Monday and months
        // to the first of the current month.
        if (timeUnit == 0) {//查询“天”
            long offsetTime = offset + stepCount * 86400L;//天数偏移
            return PaceFormatter.isInFuture(offsetTime) ? PaceFormatter.dayStartSeconds(LocalDate.now().plusDays(1)) : offsetTime;
        } else if (timeUnit == 1) {//查询“周”
            long offsetTime = offset + stepCount * 7 * 86400L;
            return PaceFormatter.isInFuture(offsetTime) ? PaceFormatter.nextWeekMondaySeconds(LocalDate.now()) : offsetTime;
        } else {
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(offset);
            long offsetTime = PaceFormatter.dayStartSeconds(date.plusMonths(stepCount));
            return PaceFormatter.isInFuture(offsetTime) ? PaceFormatter.firstDayOfMonthSeconds(LocalDate.now()) : offsetTime;
        }
    }

    /**
     * 获取图形单位内的数据集合
     *
     * @param entry 图形数据对象
     * @return 图形单位内的数据集合
     */
    private RateCombinedData findDataByEntry(RecyclerBarEntry entry) {
        // Normalizes the entry's date to the key form used in dataByTime; returns null when that
        // period was never stored.
        long time;
        if (timeUnit == 0) {
            time = PaceFormatter.dayStartSeconds(entry.localDate);
        } else {
            LocalDate date = entry.localDate;
            time = timeUnit == 1 ?
                    PaceFormatter.dayStartSeconds(PaceFormatter.firstDayOfWeekMonday(date)) : PaceFormatter.firstDayOfMonthSeconds(date);
        }
        return dataByTime.get(time);
    }

    /**
     * 更新标题文案
     *
     * @param summary 摘要汇总数据
     */
    private void updateTitle(RateData summary) {
        if (null != dataTitleView) {
            dataTitleView.bindTypeDesc(sportType, getDescription(summary));
        }
    }

    /**
     * 获取区间的开始时间戳
     *
     * @param offset time
     * @return offset
     */
    private long getRangeStart(long offset) {
        // Start of the backward window, rangeCount units before offset; months use calendar
        // months, so their span in seconds varies. Example: days, rangeCount 5, offset T gives T -
        // 432000.
        if (timeUnit == 0) {//查询“天”
            return offset - rangeCount * 86400L;
        } else if (timeUnit == 1) {//查询“周”
            return offset - rangeCount * 7 * 86400L;
        } else {
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(offset);
            return PaceFormatter.dayStartSeconds(date.minusMonths(rangeCount));
        }
    }

    /**
     * 获取描述
     *
     * @return 文本描述
     */
    private String getDescription(RateData summary) {
        // A null summary selects the empty text for the current unit.
        if (summary == null) {
            if (timeUnit == 0) {
                return getString(R.string.data_day_empty);
            } else if (timeUnit == 1) {
                return getString(R.string.data_week_empty);
            } else {
                return getString(R.string.data_month_empty);
            }
        }
        Resources res = getResources();
        // summaryValue both picks the plural form and fills it, and the result is then wrapped in
        // the unit's template.
        String countString = res.getQuantityString(R.plurals.common_unit_heart_rate_desc, summary.summaryValue, summary.summaryValue);
        if (timeUnit == 0) {//查询“天”
            return String.format(getString(R.string.data_heart_rate_desc), countString);
        } else if (timeUnit == 1) {//查询“周”
            return String.format(getString(R.string.rate_week_content_desc), countString);
        } else {
            return String.format(getString(R.string.rate_month_content_desc), countString);
        }
    }

    @Override
    public void reloadData() {
        // Always restarts at today, dropping any date chosen earlier.
        defaultDate = LocalDate.now();
        loadDate(defaultDate);
    }

    /**
     * 按日期重新加载数据
     */
    private void loadDate(LocalDate date) {
        // Clearing first keeps old entries and map data from mixing with the new load.
        // loadData(true, true) then requests the rangeCount units ending at the request timestamp,
        // and setupChart rebuilds the X axis for visibleCount.
        resetData();
        oldestTime = newestTime = getRequestTimestamp(date);
        loadData(true, true);
        setupChart(visibleCount);
    }

    protected void resetData() {
        cancelRecyclerTouch(recyclerView);
        // entries is null before initChart, and the adapter is only notified when something was
        // removed.
        if (entries != null && entries.size() > 0) {
            entries.clear();
            barAdapter.notifyDataSetChanged();
        }
        if (dataByTime != null) {
            dataByTime.clear();
        }
    }

    /**
     * 获取请求时间戳
     *
     * @param time 时间戳
     * @return offset
     */
    private long getRequestTimestamp(LocalDate time) {
        // Returns the boundary after the given date: start of the next day, next Monday, or for
        // months the first day of the date's own month.
        if (timeUnit == 0) {
            return PaceFormatter.dayStartSeconds(time.plusDays(1));
        } else if (timeUnit == 1) {
            return PaceFormatter.nextWeekMondaySeconds(time);
        } else {
            return PaceFormatter.firstDayOfMonthSeconds(time);
        }
    }

    /**
     * 获取请求时间范围
     *
     * @return DateRange
     */
    protected DateRange buildDateRange() {
        LocalDate end;
        long startTime;
        // Reads the boundaries before onDataLoaded moves them, so newestTime still equals queryEnd
        // and oldestTime still equals queryStart here. Subtracting 60 seconds moves an end that
        // sits on midnight into the day before, so a window ending at the start of day D+1 has end
        // date D.
        if (loadNewer) {
            end = PaceFormatter.toLocalDateFromSeconds(newestTime - 1 * 60);
            startTime = queryStart;
        } else {
            end = PaceFormatter.toLocalDateFromSeconds(queryEnd - 1 * 60);
            startTime = oldestTime;
        }
        LocalDate start = PaceFormatter.toLocalDateFromSeconds(startTime);
        return new DateRange(start, end);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both values come from the subclass and must be set before any window is computed.
        timeUnit = getRateType();
        rangeCount = getDefaultRangeCount();
    }

    /**
     * 读取启动的bundle参数
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (null != args) {
            defaultDate = (LocalDate) args.getSerializable("local_date");
            // sport_type defaults to 4; a missing Bundle or local_date falls back to today.
            sportType = args.getInt("sport_type", 4);
            deviceId = args.getString("did");
            if (null != defaultDate) {
                return;
            }
        }
        defaultDate = LocalDate.now();
    }

    protected void initChart() {
        // chartConfig must already be set. valueFormatter and entries are created before XAxis and
        // RateAdapter, which take them, and initDataSource runs before the adapter is built.
        visibleCount = chartConfig.displayNumbers;
        valueFormatter = createFormatter();
        entries = new ArrayList<>();
        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getActivity(), chartConfig);
        limitLine = new YAxis<>(chartConfig);
        chartRenderer = new XAxis(chartConfig, visibleCount, valueFormatter);
        chartRenderer.setValueFormatter(valueFormatter);
        initDataSource();
        barAdapter = new RateAdapter<>(getActivity(), entries, recyclerView, chartRenderer, chartConfig);
        recyclerView.setAdapter(barAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);//禁用列表滚动效果
    }

    /**
     * Called from initChart after entries and the X axis exist and before RateAdapter is built.
     */
    protected abstract void initDataSource();

    protected abstract int getDefaultRangeCount();

    /**
     * 获取轴类型（天（0）、周（1）、月（2））
     *
     * @return type
     */
    protected abstract int getRateType();

    /**
     * Receives the records and reports for the last requested window. Weeks and months build from
     * reports and days from records; only the day builder takes its dates as end then start and
     * fills dataByTime.
     */
    public void onDataLoaded(Map<Long, DailyHrmRecord> recordsToDates, Map<Long, HeartRateReport> reportsToDates) {
        List<RateEntry> newEntries;
        DateRange dateRange = buildDateRange();
        if (timeUnit == 1) {
            newEntries = RateDataUtil.buildWeekEntries(dateRange.start, dateRange.end, reportsToDates);
        } else {
            LocalDate start = dateRange.start;
            LocalDate end = dateRange.end;
            if (timeUnit == 0) {
                newEntries = RateDataUtil.buildDayEntries(end, start, chartConfig, recordsToDates, dataByTime);
            } else {
                newEntries = RateDataUtil.buildMonthEntries(start, end, reportsToDates, chartConfig);
            }
        }
        // An empty result leaves both boundaries unchanged, so the next scroll to that edge
        // requests the same window again.
        if (newEntries == null || newEntries.size() == 0) {
            return;
        }
        // Appending moves newestTime back to queryStart, so repeated loads walk backward one range
        // at a time: with days, rangeCount 5 and newestTime T, the first load covers T-432000..T
        // and the next T-864000..T-432000.
        if (loadNewer) {
            entries.addAll(newEntries);
            barAdapter.notifyDataSetChanged();
            newestTime = queryStart;
        } else {
            entries.addAll(0, newEntries);
            // Prepending shifts every index, so the view is refreshed at 0; oldestTime becomes the
            // start of the day after the first new entry's date.
            oldestTime = PaceFormatter.dayStartSeconds(newEntries.get(0).localDate.plusDays(1));
            refreshAt(0);
        }
        //重置的话就滑动到首位
        if (resetScroll) {
            refreshAt(0);
        }
    }

    protected void loadData(boolean reset, boolean scrollRight) {
        this.resetScroll = reset;
        this.loadNewer = scrollRight;
        // A rightward load takes the window ending at newestTime; otherwise the window starts at
        // oldestTime and getTimeZoneOffset gives its end.
        if (scrollRight) {
            queryEnd = newestTime;
            queryStart = getRangeStart(queryEnd);
        } else {
            queryStart = oldestTime;
            queryEnd = getTimeZoneOffset(queryStart);
        }
        // The query is sent only when isFirstAfterSecond(queryEnd, queryStart) holds, so a window
        // whose clamped end did not pass its start makes no request.
        if (PaceFormatter.isFirstAfterSecond(queryEnd, queryStart)) {
            queryFitnessData(deviceId, "watch_hrm_report", getUnitName(), queryStart, queryEnd);
        }
    }

    @Override
    protected void setListener() {
        // The same loader is stored in dataLoader and registered as the list's scroll listener.
        DataLoader scrollListener = dataLoader = new DataLoader<>(getActivity(), recyclerView, new ScrollCallback() {
            private boolean scrolledBack;

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Keeps only the sign of the last horizontal move; a negative dx marks a leftward
                // drag.
                scrolledBack = dx < 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int type) {
                if (type == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked once scrolling stops. Reaching the left edge after a leftward drag
                    // loads with loadData(false, true); only otherwise, reaching the right edge
                    // while oldestTime is not in the future loads with loadData(false, false).
                    if (!rv.canScrollHorizontally(-1) && scrolledBack) {//是否可以继续向左滑动
                        //向左优先级比较高
                        loadData(false, true);
                    } else if (!rv.canScrollHorizontally(1) && !PaceFormatter.isInFuture(oldestTime)) { // scroll to right most
                        loadData(false, false);
                    }
                    // With enableScrollToScale the list is moved by the offset from
                    // ChartUtils.centerOffset before onRecyclerScroll sees the position.
                    if (chartConfig.enableScrollToScale) {
                        int scrollX = ChartUtils.centerOffset(rv, visibleCount, timeUnit);
                        rv.scrollBy(scrollX, 0);
                    }
                    onRecyclerScroll(rv);
                }
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Called at the end of every idle scroll state, after any load request and centring.
     */
    protected abstract void onRecyclerScroll(RecyclerView rv);

    /**
     * lineShiftX plus the visible count must not pass entries.size(), or subList throws; the
     * callers here pass 0. Example: visibleCount 7 with 3 entries shows 3.
     */
    protected void refreshAt(int lineShiftX) {
        if (entries.size() == 0) {
            return;
        }
        int visibleCount = Math.min(this.visibleCount, entries.size());
        recyclerView.scrollToIndex(lineShiftX);
        List<RateEntry> showEntries = entries.subList(lineShiftX, lineShiftX + visibleCount);
        float average = ChartUtils.getAverage(showEntries);
        // When updateMaximum returns null, the current Y axis, its renderer and the adapter's
        // chart stay as they were; the adapter is notified and the ChartData with the average is
        // published either way.
        YAxis limitLine = this.limitLine.updateMaximum(this.limitLine, average);
        if (limitLine != null) {
            this.limitLine = limitLine;
            axisRenderer.setComponent(limitLine);
            barAdapter.setChart(this.limitLine);
        }
        barAdapter.notifyDataSetChanged();
        setChartData(new ChartData(average, showEntries));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarFontBlack(false);
        readArguments();
        // A selectedDate, when present, takes priority over the date from the arguments.
        LocalDate date = selectedDate == null ? defaultDate : selectedDate;
        loadDate(date);
    }

    @Override
    protected void onChartDataChanged() {
        if (items.size() == 0) {
            return;
        }
        List<RateEntry> list = items;
        // The title and listener follow the middle item: with 7 items that is index 3.
        RecyclerBarEntry midEntry = list.get(list.size() / 2);
        RateCombinedData data = findDataByEntry(midEntry);
        updateTitle(data != null ? data.rateData : null);
        if (null != listener) {
            listener.onChartDataSelected(chartData, data, timeUnit);
            // defaultDate changes only when a listener is set, normalized to the period start by
            // toEntryDate.
            defaultDate = toEntryDate(midEntry.localDate);
        }
    }

    /**
     * Maps a date to its period start: unchanged for days, Monday for weeks, first of month
     * otherwise.
     */
    private LocalDate toEntryDate(LocalDate date) {
        if (timeUnit == 0) {
            return date;
        } else if (timeUnit == 1) {
            return PaceFormatter.firstDayOfWeekMonday(date);
        } else { // 月
            return PaceFormatter.firstDayOfMonth(date);
        }
    }

    /**
     * 初始化图表
     */
    private void setupChart(int visibleCount) {
        //图形基类（配置）
        chartRenderer = new XAxis(chartConfig, visibleCount, valueFormatter);
        // The XAxis built just above, sized for the given visibleCount, replaces the one from
        // initChart and reaches the adapter through setAxis.
        chartRenderer.setValueFormatter(valueFormatter);
        //图形适配器（绑定）
        barAdapter.setAxis(chartRenderer);
    }
}
