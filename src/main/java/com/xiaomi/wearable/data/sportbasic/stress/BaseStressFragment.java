/*
 * Shows stress values as a horizontally scrolling bar chart for one kind of period and loads the
 * data in chunks as the user scrolls. A subclass picks the period through getPeriodType: 0 for
 * days, 1 for weeks, any other value for months. initView reads chartConfig, the period and the
 * step count, then builds the axes, the bar decoration and the adapter. onVisible and reloadData
 * call loadDate, which clears all state and requests the chunk that ends at the period after the
 * chosen date. loadRange stores the request window and its direction in fields and passes the
 * window to queryFitnessData; showData rebuilds the same window from those fields through
 * getQueryRange, so it must answer the most recent loadRange call. Earlier chunks move anchorTime
 * back and newer chunks move loadedTime ahead, and after each chart change the middle bar picks a
 * record from recordsByTime for the title and the listener.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import com.xiaomi.viewlib.chart.component.XAxis;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.StressAdapter;
import com.xiaomi.viewlib.chart.barchart.render.BarTargetDecoration;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.StressEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.bean.DateRange;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateTypeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.StressDescFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.StressTimeRangeFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.TimeTypeFormatter;
import com.xiaomi.wearable.data.util.StressChartEntries;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyStressRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;
import platform.lib.ui.chart.loader.DataLoader;
import platform.lib.ui.chart.loader.ScrollCallback;
import app.fitness.daily.cache.StressEntry2;
import app.fitness.daily.cache.StressRecordEntry;

import org.joda.time.LocalDate;

/**
 * Subclasses supply getPeriodType and getDefaultSteps, and initView reads each of them only once,
 * so they must not depend on state that is set later.
 */
public abstract class BaseStressFragment extends BaseSportChartFragment<StressEntry> {
    @BindView(R.id.recycler_stress)
    protected BarChartRecyclerView recyclerView;

    @BindView(R.id.dataTitleView)
    protected DataTitleView dataTitleView;

    //图表一屏显示的数据条数
    protected int visibleCount;
    /**
     * Null until setupRecycler runs. After that it is handed to StressAdapter and only ever
     * changed in place with addAll and clear.
     */
    protected List<StressEntry> entries;

    /**
     * All the time fields here hold epoch seconds, as the 86400-per-day steps in shiftTime and
     * shiftTimeBack show.
     */
    protected long loadedTime;  //已经加载的起始时间，用来向后加载数据的时候使用

    /**
     * 请求加载的数据，是否向更早的时间方向去加载数据
     */
    protected boolean forward;

    /**
     * 请求加载数据的起始时间，
     */
    protected long rangeStart;

    /**
     * 请求加载数据的结束时间
     */
    protected long endTime;

    //向更早时间加载数据的基准时间
    protected long anchorTime;
    /**
     * Read from the "did" argument and passed unchanged to queryFitnessData.
     */
    protected String deviceId;
    //运动类型
    protected int sportType;

    /**
     * Taken from the recycler view in initView. setupRecycler and every axis builder read it, so
     * it must be set first.
     */
    protected ChartConfig chartConfig;
    //表示刷新数据后是否需要刷新图表的数据处理范围
    protected boolean needsRefresh;
    /**
     * Item decoration added once in setupRenderer. refreshChart and refreshVisibleEntries swap its
     * marker component.
     */
    protected BarTargetDecoration barRenderer;
    protected YAxis markerComponent;//图表的平均值标注
    protected XAxis axisComponent;
    protected StressAdapter adapter;//数据的显示适配器
    protected ChartDataProvider dataProvider;//数据的格式化类

    /**
     * 图表显示的时间周期类型
     */
    protected int periodType;
    /**
     * Keyed by period start in seconds (day start, Monday start or first of month). findRecord
     * must build keys the same way or lookups return null. Only the day-mode builder in showData
     * receives this map.
     */
    protected Map<Long, StressRecordEntry> recordsByTime = new HashMap<>();//按时间戳存放的数据记录

    /**
     * forwardSteps is the number of periods that shiftTime adds for each newer load. backSteps is
     * the number of periods per earlier load and is replaced by getDefaultSteps in initView; for
     * example, 5 in day mode spans five days.
     */
    protected int forwardSteps = 1;
    protected int backSteps = 5;

    /**
     * 根据图标显示周期类别创建数据的格式化类
     */
    private ChartDataProvider createDataProvider() {
        ChartDataProvider dataProvider;
        // Day mode labels the axis with TimeTypeFormatter and week mode with DateLabelFormatter;
        // any other value is treated as months.
        if (periodType == 0) {
            dataProvider = new TimeTypeFormatter();
        } else if (periodType == 1) {
            dataProvider = new DateLabelFormatter();
        } else {
            dataProvider = new DateTypeFormatter(mActivity);
        }
        return dataProvider;
    }

    /**
     * 根据图标显示周期类别得到移动单位的值
     */
    private String getUnitName() {
        // The unit goes to queryFitnessData together with the window, so it has to match the
        // period size that shiftTime and shiftTimeBack step by.
        if (periodType == 0) {
            return "days";
        } else if (periodType == 1) {
            return "weeks";
        } else {
            return "months";
        }
    }

    /**
     * The index goes to ChartUtils.centerOffset. Any value above 1 maps to 2, the same way the
     * other period switches fall through to months.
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
     * 图表显示区域的配置
     */
    private void setupRecycler() {
        // The order matters: the XAxis needs dataProvider, setupRenderer needs markerComponent and
        // axisComponent, and the adapter needs entries and axisComponent.
        visibleCount = chartConfig.displayNumbers;
        dataProvider = createDataProvider();
        entries = new ArrayList<>();

        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getActivity(), chartConfig);
        markerComponent = new YAxis<>(chartConfig);
        //初始化轴对象
        axisComponent = new XAxis(chartConfig, visibleCount, dataProvider);

        setupRenderer();

        adapter = new StressAdapter(getActivity(), entries, recyclerView, axisComponent, chartConfig);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setupRenderer() {
        // Both branches build the same decoration and differ only in style:
        // StressTimeRangeFormatter for days and StressDescFormatter for weeks and months. Each
        // call adds one more decoration to the view.
        if (periodType == 0) {
            barRenderer = new BarTargetDecoration(markerComponent, axisComponent, chartConfig);
            barRenderer.setStyle(new StressTimeRangeFormatter(mActivity));
        } else {
            barRenderer = new BarTargetDecoration(markerComponent, axisComponent, chartConfig);
            barRenderer.setStyle(new StressDescFormatter(mActivity));
        }
        recyclerView.addItemDecoration(barRenderer);
    }

    /**
     * 根据显示时间周期判断返回相应的时间戳
     *
     * @param time
     */
    private long shiftTime(long time) {
        long shiftTime;
        if (periodType == 0) {
            // Example in day mode with forwardSteps 1: from the start of tomorrow, adding 86400
            // gives the day after, which is in the future. It is clamped back to the start of
            // tomorrow, endTime then equals rangeStart, and loadRange sends no query.
            shiftTime = time + forwardSteps * 86400L;
            if (PaceFormatter.isInFuture(shiftTime)) {
                shiftTime = PaceFormatter.dayStartSeconds(LocalDate.now().plusDays(1));
            }
        } else if (periodType == 1) {
            shiftTime = time + forwardSteps * 7 * 86400L;
            if (PaceFormatter.isInFuture(shiftTime)) {
                shiftTime = PaceFormatter.nextWeekMondaySeconds(LocalDate.now());
            }
        } else {
            // 由于每个月的天数不同，按月份计算
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time).plusMonths(forwardSteps);//获取当前日期的向后推几个月的日期
            shiftTime = PaceFormatter.dayStartSeconds(date);//获取该日期的时间戳
            if (PaceFormatter.isInFuture(shiftTime)) {
                shiftTime = PaceFormatter.firstSecondsOfNextMonth(LocalDate.now());
            }
        }
        return shiftTime;
    }

    /**
     * 根据部分的时间戳返回部分的数据模型
     *
     * @param entry
     */
    private StressRecordEntry findRecord(RecyclerBarEntry entry) {
        // The key is built the same way as recordsByTime's keys: the day start for days, Monday's
        // day start for weeks, and the first-of-month seconds for months. A missing key returns
        // null, and buildTitle turns that into the empty-period text.
        long time = 0;
        if (periodType == 0) {
            time = PaceFormatter.dayStartSeconds(entry.localDate);
        } else {
            LocalDate date = entry.localDate;
            if (periodType == 1) {
                LocalDate monday = PaceFormatter.mondayOfWeek(date);
                time = PaceFormatter.dayStartSeconds(monday);
            } else {
                time = PaceFormatter.firstDayOfMonthSeconds(date);
            }
        }
        return recordsByTime.get(time);
    }

    private void updateTitle(StressRecordEntry record) {
        String title = buildTitle(record);
        // dataTitleView becomes null once the binding is cleared, so the title is built but not
        // shown in that case.
        if (dataTitleView != null) {
            dataTitleView.bindTypeDesc(sportType, title);
        }
    }

    private long shiftTimeBack(long time) {

        long shiftTime;
        if (periodType == 0) {
            // Steps back whole periods with no clamp. For example, backSteps 5 in week mode moves
            // 35 days back from endTime.
            shiftTime = time - backSteps * 86400L;
        } else if (periodType == 1) {
            shiftTime = time - backSteps * 7 * 86400L;
        } else {
            // 由于每个月的天数不同，按月份计算
            shiftTime =
                    PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(time).minusMonths(backSteps));
        }

        return shiftTime;
    }

    /**
     * 根据部分的时间戳所关联的数据模型返回其标题信息
     *
     * @param record
     */
    private String buildTitle(StressRecordEntry record) {
        // A missing record, or one without stress data, gives the empty text for the current
        // period. Otherwise avgStress is formatted into the day, week or month string.
        if (record == null || record.stress == null) {
            if (periodType == 0) {
                return getString(R.string.data_day_empty);
            } else if (periodType == 1) {
                return getString(R.string.data_week_empty);
            } else {
                return getString(R.string.data_month_empty);
            }
        }
        StressEntry2 entry = record.stress;
        String value = "";
        if (periodType == 0) {
            value = String.format(getString(R.string.stress_count_value_day), entry.avgStress);
        } else if (periodType == 1) {
            value = String.format(getString(R.string.stress_count_value_week), entry.avgStress);
        } else {
            value = String.format(getString(R.string.stress_count_value_month), entry.avgStress);
        }
        return value;
    }

    /**
     * 根据选择的日期重新加载范围内日期的数据
     *
     * @param date
     */
    private void loadDate(LocalDate date) {
        // Clearing first drops the entries and records of the old range, so the new chunk starts a
        // fresh chart.
        clearData();

        // Both bounds start at the period after date, so the first earlier load ends there and a
        // later newer load starts there. For example, day mode with today gives the start of
        // tomorrow.
        loadedTime = anchorTime =
                toTimestamp(date);

        // needsRefresh true makes showData refresh the visible bars from position 0 when this
        // chunk arrives.
        loadRange(true, true);
        updateAxis(visibleCount);
    }

    /**
     * 根据图表显示周期类型返回时间戳
     *
     * @param date
     */
    private long toTimestamp(LocalDate date) {
        // Returns an exclusive end: the start of the next day, next week's Monday, or the first
        // second of next month.
        if (periodType == 0) {
            return PaceFormatter.dayStartSeconds(date.plusDays(1));
        } else if (periodType == 1) {
            return PaceFormatter.nextWeekMondaySeconds(date);

        } else {
            return PaceFormatter.firstSecondsOfNextMonth(date);
        }
    }

    private LocalDate toLocalDate(LocalDate date) {
        // Normalizes a date to the start of its period: the day itself, its Monday, or the first
        // of its month.
        if (periodType == 0) {
            return date;
        } else if (periodType == 1) {
            return PaceFormatter.mondayOfWeek(date);
        } else {
            return PaceFormatter.firstDayOfMonth(date);
        }
    }

    @Override
    public void reloadData() {
        // Drops any previously chosen date and reloads around today.
        defaultDate = LocalDate.now();
        loadDate(defaultDate);
    }

    protected void clearData() {
        // entries is still null before setupRecycler, so this clear only touches it after
        // initView.
        if (entries != null) {
            entries.clear();
        }
        if (recordsByTime != null) {
            recordsByTime.clear();
        }
    }

    /**
     * 获取请求数据加载的范围
     */
    protected DateRange getQueryRange() {
        LocalDate start;
        LocalDate end;
        // Subtracting 60 seconds moves the exclusive end back into the last period, which makes
        // the end date inclusive. For example, day mode with rangeStart four days ago and
        // anchorTime at the start of tomorrow gives today minus four days through today, five days
        // in all.
        if (forward) {
            start = PaceFormatter.toLocalDateFromSeconds(rangeStart);
            end = PaceFormatter.toLocalDateFromSeconds(anchorTime - 60L);
        } else {
            start = PaceFormatter.toLocalDateFromSeconds(loadedTime);
            end = PaceFormatter.toLocalDateFromSeconds(endTime - 60L);
        }
        return new DateRange(start, end);
    }

    /**
     * 读取传递参数
     */
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or a missing "local_date" falls back to today, and sport_type
            // defaults to 7. This runs in both initView and onVisible, so defaultDate is reset
            // from the arguments each time the fragment becomes visible.
            defaultDate = (LocalDate) bundle.getSerializable("local_date");
            sportType = bundle.getInt("sport_type", 7);
            deviceId = bundle.getString("did");
            if (defaultDate != null) {
                return;
            }
        }
        defaultDate = LocalDate.now();
    }

    /**
     * Number of periods per earlier load; initView copies it into backSteps.
     */
    protected abstract int getDefaultSteps();

    /**
     * Read once in initView, before the recycler is built.
     */
    protected abstract int getPeriodType();

    /**
     * getQueryRange reads the fields set by the latest loadRange, so a second loadRange before
     * this call changes which dates are built. Only day mode reads dayStressMap and fills
     * recordsByTime; week and month modes read stressMap.
     */
    public void showData(Map dayStressMap, Map stressMap) {
        List<StressEntry> list;
        DateRange range = getQueryRange();
        if (periodType == 0) {
            list = StressChartEntries.dayStressRangeEntries(chartConfig, range.start, range.end, dayStressMap,
                    recordsByTime);
        } else if (periodType == 1) {
            list = StressChartEntries.stressDateEntries(range.start, range.end, stressMap);
        } else {
            list = StressChartEntries.stressRangeEntries(chartConfig, range.start, range.end, stressMap);
        }
        // An empty result leaves anchorTime and loadedTime unchanged, so the next load in that
        // direction asks for the same window again.
        if (list == null || list.size() == 0) {
            return;
        }
        // Earlier data goes to the end of entries, and anchorTime moves to rangeStart so the next
        // earlier request ends where this one began.
        if (forward) {
            entries.addAll(list);
            adapter.notifyDataSetChanged();

            // 数据返回后重置下一次请求的基准点
            anchorTime = rangeStart;
        } else {
            // Newer data goes to the front, and loadedTime becomes the period after the first new
            // entry's date, where the next newer request starts.
            entries.addAll(0, list);

            loadedTime =
                    toTimestamp(list.get(0).localDate);
            refreshVisibleEntries(0);
        }

        // Only loadDate sets needsRefresh; loads started by scrolling pass false.
        if (needsRefresh) {
            refreshVisibleEntries(0);
        }
    }

    /**
     * 设置数据请求范围内的刷新
     *
     * @param needsRefresh
     * @param forward      是否向更早的时间方向加载数据
     */
    protected void loadRange(boolean needsRefresh, boolean forward) {
        // getQueryRange and showData read these fields later, so they must describe the request
        // that is in flight.
        this.needsRefresh = needsRefresh;
        this.forward = forward;
        if (forward) {
            endTime = anchorTime;
            rangeStart =
                    shiftTimeBack(endTime);
        } else {
            rangeStart = loadedTime;
            endTime =
                    shiftTime(rangeStart);
        }
        // No query is sent when the window is empty or inverted, as happens after shiftTime clamps
        // to the end of the current period.
        if (PaceFormatter.isFirstAfterSecond(endTime, rangeStart)) {
            queryFitnessData(deviceId, "watch_stress_report", getUnitName(), rangeStart, endTime);
        }
    }

    protected void refreshChart(RecyclerView recyclerView) {
        // Reads the bars actually on screen after a scroll and rebuilds the average marker from
        // their average.
        ChartData chartData = ChartUtils.getVisibleEntries(recyclerView, visibleCount);

        setChartData(chartData);

        // 平均值标注
        markerComponent = YAxis.create(chartConfig, chartData.average);
        barRenderer.setComponent(markerComponent);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // chartConfig and periodType must be set before setupRecycler, which branches on both.
        chartConfig = recyclerView.chartConfig;
        periodType = getPeriodType();
        backSteps = getDefaultSteps();
        readArguments();
        setupRecycler();
    }

    /**
     * 刷新当前可见的图表数据
     */
    protected void refreshVisibleEntries(int position) {
        // count is capped by the list size, and callers pass 0, so the sublist stays in bounds.
        // For example, visibleCount 7 with 3 entries shows 3 bars.
        if (entries.size() == 0) {
            return;
        }

        int count = Math.min(visibleCount, entries.size());

        recyclerView.scrollToPosition(position);

        List<StressEntry> visibleEntries = entries.subList(position, count + position);

        float average = ChartUtils.getAverage(visibleEntries);
        // When updateMaximum returns null, the marker and adapter stay as they are, but the chart
        // data is still set below.
        YAxis markerComponent = this.markerComponent.updateMaximum(this.markerComponent, average);
        if (markerComponent != null) {
            this.markerComponent = markerComponent;
            barRenderer.setComponent(markerComponent);
            adapter.setChart(markerComponent);
            adapter.notifyDataSetChanged();
        }
        setChartData(new ChartData(average, visibleEntries));
    }

    protected void updateAxis(int visibleCount) {
        // Builds the axis for visibleCount bars without a data provider and gives it only to the
        // adapter.
        axisComponent = new XAxis(chartConfig, visibleCount);
        adapter.setAxis(axisComponent);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarFontBlack(false);
        readArguments();
        // A date the user has selected wins over the argument date or today.
        loadDate(selectedDate == null ? defaultDate : selectedDate);
    }

    @Override
    protected void setListener() {
        dataLoader = new DataLoader<StressEntry>(getActivity(), recyclerView, new ScrollCallback() {
            // Holds only the direction of the latest scroll step, which is read when scrolling
            // stops.
            boolean scrolledLeft;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledLeft = dx < 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only after scrolling stops: older data at the left edge after a scroll to
                // the left, newer data at the right edge while loadedTime is not in the future.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollHorizontally(-1) && scrolledLeft) {
                        loadRange(false, true);
                    } else if (!recyclerView.canScrollHorizontally(1) && !PaceFormatter.isInFuture(loadedTime)) {
                        loadRange(false, false);
                    }
                    // With enableScrollToScale the view is shifted by centerOffset, using the
                    // period index, before the visible bars are read.
                    if (chartConfig.enableScrollToScale) {
                        recyclerView.scrollBy(ChartUtils.centerOffset(recyclerView, visibleCount,
                                getUnitIndex()), 0);
                    }
                    refreshChart(recyclerView);
                }
            }
        });
        recyclerView.addOnScrollListener(dataLoader);
    }

    @Override
    protected void onChartDataChanged() {
        // The middle item drives the title and the record: with 7 items that is index 3, and with
        // 6 items it is also index 3.
        if (items.size() == 0) {
            return;
        }
        RecyclerBarEntry entry = items.get(items.size() / 2);
        StressRecordEntry record = findRecord(entry);
        updateTitle(record);
        // defaultDate follows the selection only when a listener is set.
        if (listener != null) {
            listener.onChartDataSelected(chartData, record, periodType);
            defaultDate = toLocalDate(entry.localDate);
        }
    }
}
