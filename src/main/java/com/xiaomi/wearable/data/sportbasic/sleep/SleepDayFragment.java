/*
 * Shows sleep one day per page in a ViewPager2 whose list, nightRecordList, keeps the newest day
 * at index 0. requestSleepData sets a window from startTime to endTime around baseTimestamp and
 * starts a query. onFitnessDataLoaded then fills the report and day-record maps and turns the
 * night records into pages, adding an empty record for each day without one. Selecting a page sets
 * defaultDate, tells the listener, posts SleepDayItemEvent when SleepFragment.isInitialized, and
 * refreshes the summary. Reaching the oldest page loads older days, and the condition on page 0
 * loads newer ones; isRequesting lets only one request run at a time.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.viewpager.ViewPager2;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.SleepVisibleEvent;
import com.xiaomi.wearable.data.sportbasic.sleep.event.SleepDayItemEvent;
import com.xiaomi.wearable.data.sportbasic.sleep.view.SleepDayPagerAdapter;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyDaySleepRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyNightSleepRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.SleepReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fitness.daily.cache.SleepEntry2;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

@EventSubscriber
public class SleepDayFragment extends BaseSleepFragment {
    private static final String TAG = "SleepDayFragment";

    /**
     * Load modes kept in loadMode: 0 builds a window around defaultDate, 1 appends older days
     * after the last page, and 2 puts newer days in front of the first page.
     */
    private static final int MODE_CURRENT = 0;
    private static final int MODE_BACKWARD = MODE_CURRENT + 1;
    private static final int MODE_FORWARD = MODE_BACKWARD + 1;

    @BindView(R.id.view_pager)
    ViewPager2 viewPager2;
    SleepDayPagerAdapter adapter;

    /**
     * nightRecords is a per-response lookup by date that parseNightRecords empties after use.
     * dayRecords keeps every day record seen so far. nightRecordList holds the pages, with the
     * newest date at index 0.
     */
    Map<LocalDate, DailyNightSleepRecord> nightRecords = new HashMap<>();
    Map<LocalDate, DailyDaySleepRecord> dayRecords = new HashMap<>();
    List<DailyNightSleepRecord> nightRecordList = new ArrayList<>();

    @BindView(R.id.img_title)
    ImageView imageTitle;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_desc)
    TextView txtDesc;

    /**
     * Start of a day, in seconds, from which requestSleepData builds its time window. Each caller
     * sets it just before requesting.
     */
    private long baseTimestamp;
    /**
     * Days per request; half of it, rounded down to 2, is the span on each side of a centred load.
     */
    private int windowDays = 5;
    // 上次加载的模式
    private int loadMode;

    private ViewPager2.OnPageChangeCallback pageChangeListener;

    private boolean isRequesting = false;
    //睡眠tab显示时是否需要加载数据
    private boolean shouldReloadOnVisible = true;

    /**
     * Clears the pages and refreshes the adapter, skipping both when there are no pages.
     */
    private void clearRecords() {
        if (nightRecordList != null && nightRecordList.size() > 0) {
            nightRecordList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void setupViewPager() {
        adapter = new SleepDayPagerAdapter(mActivity, nightRecordList, date);
        viewPager2.setAdapter(adapter);
        viewPager2.setReverseLayout(true);
        pageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Positions outside the loaded list are ignored. Once the scroll offset is back to
                // zero, that page is set as current explicitly.
                if (position == -1 || position >= nightRecordList.size()) {
                    return;
                }
                if (positionOffset == 0) {
                    viewPager2.setCurrentItem(position);
                }
            }

            @Override
            public void onPageSelected(int position, int positionOffsetPixels) {
                super.onPageSelected(position, positionOffsetPixels);
                if (position < 0 || position > nightRecordList.size() - 1) {
                    return;
                }

                // This runs first because it sets defaultDate to the selected page's date, and the
                // lines below use that date as the edge of the next window.
                onItemSelected(position);
                // The last page is the oldest loaded day, so reaching it loads the days before it.
                // For example, on the last page at day D, baseTimestamp becomes the start of D-1
                // and the backward window covers D-5 to D-1.
                if (position == nightRecordList.size() - 1) {
                    baseTimestamp = PaceFormatter.dayStartSeconds(defaultDate.minusDays(1));
                    requestSleepData(MODE_BACKWARD);
                } else if (position == 0 && positionOffsetPixels == 1) {
                    baseTimestamp = PaceFormatter.dayStartSeconds(defaultDate.plusDays(1));
                    requestSleepData(MODE_FORWARD);
                }
            }
        };
        viewPager2.registerOnPageChangeCallback(pageChangeListener);
    }

    private void resetAdapter() {
        clearRecords();
        adapter = new SleepDayPagerAdapter(mActivity, nightRecordList, date);
        viewPager2.setAdapter(adapter);
        viewPager2.setReverseLayout(true);
    }

    /**
     * Day records are optional. Each is stored under its local date and replaces any earlier
     * record for that date.
     */
    private void parseDayRecords(Map<FitnessDataKey, List<Object>> data) {
        List<Object> objects = data.get(FitnessDataKey.DaySleepRecord);
        if (objects == null || objects.size() <= 0) {
            return;
        }
        for (Object o : objects) {
            DailyDaySleepRecord record = (DailyDaySleepRecord) o;
            LocalDate localDate = PaceFormatter.toLocalDateFromSeconds(record.time);
            dayRecords.put(localDate, record);
        }
    }

    /**
     * Every day from startTime up to the day before endTime gets a page, using an empty
     * DailyNightSleepRecord at that day's start when the response had none.
     */
    private void parseNightRecords(Map<Long, List<Object>> timeStampMap) {
        List<Object> objects = timeStampMap.get(FitnessDataKey.NightSleepRecord);
        if (objects != null) {
            for (Object o : objects) {
                DailyNightSleepRecord record = (DailyNightSleepRecord) o;
                LocalDate localDate = PaceFormatter.toLocalDateFromSeconds(record.time);
                nightRecords.put(localDate, record);
            }
        }

        // endTime is the start of the day after the window, so taking off one hour maps it to the
        // last day inside it. For a window from the start of D-4 to the start of D+1, this gives
        // D.
        LocalDate endLocal = PaceFormatter.toLocalDateFromSeconds(endTime - 3600L);
        LocalDate startLocal = PaceFormatter.toLocalDateFromSeconds(startTime);
        // Backward and centred loads walk from the newest day down and append each record, so the
        // list stays newest first after the existing pages.
        if (loadMode == MODE_BACKWARD || loadMode == MODE_CURRENT) {
            while (!endLocal.isBefore(startLocal)) {
                DailyNightSleepRecord record = nightRecords.get(endLocal);
                if (record == null) {
                    record = new DailyNightSleepRecord(PaceFormatter.dayStartSeconds(endLocal));
                }
                nightRecordList.add(record);
                endLocal = endLocal.minusDays(1);
            }
        }
        // Forward loads walk from the oldest new day up and insert each record at index 0, which
        // leaves the newest new day first.
        if (loadMode == MODE_FORWARD) {
            while (!startLocal.isAfter(endLocal)) {
                DailyNightSleepRecord record = nightRecords.get(startLocal);
                if (record == null) {
                    record = new DailyNightSleepRecord(PaceFormatter.dayStartSeconds(startLocal));
                }
                nightRecordList.add(0, record);
                startLocal = startLocal.plusDays(1);
            }
        }

        // 清空
        nightRecords.clear();
        // A forward load shifts the old pages and a centred load starts fresh, so the current item
        // is set again. The index used is the day count between defaultDate and the newest loaded
        // day, because index 0 holds that newest day.
        if (loadMode == MODE_FORWARD || loadMode == MODE_CURRENT) {
            LocalDate end = PaceFormatter.toLocalDateFromSeconds(endTime - 3600L);
            int currentOffset = PaceFormatter.daysBetween(defaultDate, end);
            viewPager2.setCurrentItem(currentOffset, false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Each report is wrapped in a SleepEntry2 and kept under its local date in the shared
     * sleepReports map, so later loads add to it.
     */
    private void parseSleepReports(Map<FitnessDataKey, List<Object>> data) {
        List<Object> objects = data.get(FitnessDataKey.SleepReport);
        if (objects != null) {
            for (Object o : objects) {
                SleepReport body = (SleepReport) o;
                LocalDate localDate = PaceFormatter.toLocalDateFromSeconds(body.time);
                sleepReports.put(localDate, new SleepEntry2(body));
            }
        }
    }

    /**
     * Returns when the views are not bound. Without a sleepDataListener nothing happens beyond
     * setting defaultDate, including the summary update.
     */
    private void selectDate(LocalDate sDate) {
        if (imageTitle == null) {
            return;
        }
        this.defaultDate = sDate;
        if (sleepDataListener != null) {
            SleepEntry2 sleepReport = sleepReports.get(sDate);
            DailyDaySleepRecord dayRecord = dayRecords.get(sDate);

            sleepDataListener.onSleepReport(sleepReport);
            sleepDataListener.onDaySleepRecord(dayRecord);

            if (listener != null) {
                listener.onChartDataSelected(null, new SleepEntry2(sDate), 0);
            }
            // hasSleepReport counts only a report with a non-zero duration. Both flags are set
            // before the event is posted, so receivers read the new values.
            if (SleepFragment.isInitialized) {
                hasDayRecord = (dayRecord != null);
                hasSleepReport = (sleepReport != null) && (sleepReport.totalDuration != 0);
                EventBus.getDefault().post(new SleepDayItemEvent());
            }

            updateSummary(sleepReport);
        }
    }

    /**
     * A request made while one is already running is dropped, mode and all, so the pending
     * response is parsed with the mode it was requested with.
     */
    private void requestSleepData(int mode) {
        if (isRequesting) {
            return;
        }
        this.loadMode = mode;
        // With windowDays 5 this is 2, the number of days kept on each side of defaultDate in a
        // centred load.
        final int adapterWindowDays = windowDays / 2;
        if (mode == MODE_CURRENT) {
            LocalDate now = LocalDate.now();
            // 以当前日期为中心
            int diff = PaceFormatter.daysBetween(defaultDate, now);
            // With D as defaultDate: diff 0 gives the five days D-4 to D, and diff above 2 gives
            // D-2 to D+2. Otherwise the window ends diff days after D; for example, diff 1 gives
            // D-4 to D+1.
            if (diff == 0) { // 前windowDays天,当前日期
                endTime = baseTimestamp + 86400L;
                startTime = endTime - windowDays * 86400L;
            } else if (diff > adapterWindowDays) {
                endTime = baseTimestamp + ((adapterWindowDays + 1) * 86400L);
                startTime = baseTimestamp - adapterWindowDays * 86400L;
            } else {
                endTime = baseTimestamp + ((diff + 1) * 86400L);
                startTime = baseTimestamp - (windowDays - diff) * 86400L;
            }
        } else if (mode == MODE_BACKWARD) {
            // Five days ending with the day of baseTimestamp.
            endTime = baseTimestamp + 86400L;
            startTime = endTime - windowDays * 86400L;
        } else {
            // Six days starting at baseTimestamp's day; the check below may shorten the window.
            startTime = baseTimestamp;
            endTime = startTime + ((windowDays + 1) * 86400L);
            // do not request beyond tomorrow
            if (PaceFormatter.isInFuture(endTime)) {
                endTime = PaceFormatter.dayStartSeconds(LocalDate.now().plusDays(1));
            }
        }

        LocalDate endLocal = PaceFormatter.toLocalDateFromSeconds(endTime);
        LocalDate startLocal = PaceFormatter.toLocalDateFromSeconds(startTime);
        // No request is made when the end's date lies before the start's date.
        if (endLocal.isBefore(startLocal)) {
            return;
        }

        Log.d("Request", " startLocal:" + startLocal + " endLocal:" + endLocal);

        // Set just before querying; both onFitnessDataLoaded and onFetchComplete clear it.
        isRequesting = true;
        queryFitnessData(this.deviceId, "watch_sleep_report", "days", startTime, endTime);
    }

    /**
     * Maps a page to its night record's date and selects that date; out-of-range positions are
     * ignored.
     */
    private void onItemSelected(int position) {
        if (position == -1 || position >= nightRecordList.size()) {
            return;
        }
        DailyRecord record = nightRecordList.get(position);
        if (record != null) {
            LocalDate sDate = PaceFormatter.toLocalDateFromSeconds(record.time);
            FitnessLogger.logInfo(TAG, "onPageSelected position: " + position + " LocalDate:" + sDate);
            selectDate(sDate);
        }
    }

    @Override
    public void reloadData() {
        defaultDate = LocalDate.now();
        resetAdapter();
        baseTimestamp = PaceFormatter.dayStartSeconds(defaultDate);
        requestSleepData(MODE_BACKWARD);
    }

    @Override
    public void onChartDataChanged() {
    }

    @Override
    protected int getPeriodType() {
        return 0;
    }

    @Override
    public void onFitnessDataLoaded(Map data) {
        // Reports and day records are parsed before night records, because parseNightRecords is
        // the step that changes the pages, and page selection reads both maps.
        isRequesting = false;
        parseSleepReports(data);
        parseDayRecords(data);
        parseNightRecords(data);
    }

    @Override
    protected void bindReport(SleepEntry2 sleepReport) {
        imageTitle.setImageResource(R.drawable.sleep_icon);
        txtTitle.setText(getTitleText());
        // Duration text appears only for a report with a non-zero total; otherwise the period's
        // empty text is shown.
        if (sleepReport != null && sleepReport.totalDuration != 0) {
            String desc = String.format(getString(R.string.sleep_data_fragment_desc),
                    PaceFormatter.formatDurationLocalized(sleepReport.totalDuration),
                    PaceFormatter.formatDurationLocalized(sleepReport.avgDuration));
            txtDesc.setText(desc);
        } else {
            txtDesc.setText(getEmptyText());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setupViewPager();
    }

    @Override
    public void onDestroyView() {
        // The callback is unregistered before the view goes away, and nulled so that this block
        // runs only once.
        if (pageChangeListener != null) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sleep_day;
    }

    @Override
    public void onFetchComplete() {
        super.onFetchComplete();
        this.isRequesting = false;
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        if (event instanceof SleepVisibleEvent) {
            shouldReloadOnVisible = false;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Re-reads the arguments, drops the current pages and loads a window centred on the
        // argument date.
        if (shouldReloadOnVisible) {
            readArguments();
            clearRecords();
            baseTimestamp = PaceFormatter.dayStartSeconds(defaultDate);
            requestSleepData(MODE_CURRENT);
        } else {
            shouldReloadOnVisible = true;
        }
    }
}
