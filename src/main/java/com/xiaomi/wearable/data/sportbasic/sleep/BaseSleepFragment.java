/*
 * Base for the sleep fragments of each period. It reads the shown date, sport type and device id
 * from the fragment arguments, and fills the quality-score and sleep-stage views from a
 * SleepEntry2 report. The integer from getPeriodType picks the day, week or month texts: 0 for
 * day, 1 for week and any other value for month. initView stores that period before readArguments
 * runs. Subclasses call updateSummary with the report for a date, and updateSummary then hands the
 * same report to their bindReport.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.xiaomi.viewlib.chart.entrys.SleepEntry;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.sleep.view.SleepQualityView;
import com.xiaomi.wearable.data.sportbasic.sleep.view.SleepTypeView;
import com.xiaomi.wearable.data.util.SleepDataUtil;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyDaySleepRecord;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.Map;

import app.fitness.daily.cache.SleepEntry2;

import org.joda.time.LocalDate;

public abstract class BaseSleepFragment extends BaseSportChartFragment<SleepEntry> {
    /**
     * Reports keyed by their local date. The base class only declares the map; subclasses such as
     * SleepDayFragment fill it and read it.
     */
    public Map<LocalDate, SleepEntry2> sleepReports = new HashMap<>();

    @BindView(R.id.sleep_quality)
    protected SleepQualityView sleepQuality;
    @BindView(R.id.sleepTypeView)
    protected SleepTypeView sleepTypeView;

    /**
     * Static, so one value is shared by every instance. SleepDayFragment sets both flags when a
     * page is selected, and SleepDayItemFragment reads hasDayRecord to choose its empty message.
     */
    public static boolean hasDayRecord;
    public static boolean hasSleepReport;

    protected LocalDate date;
    protected String deviceId;
    protected int sportType;

    protected long startTime;
    protected long endTime;
    protected int periodType;

    protected SleepDataListener sleepDataListener;

    public interface SleepDataListener {
        void onDaySleepRecord(DailyDaySleepRecord record);

        void onSleepReport(SleepEntry2 sleepReport);
    }

    public void setSleepDataListener(SleepDataListener listener) {
        this.sleepDataListener = listener;
    }

    /**
     * The date falls back to today when there are no arguments or no local_date entry, and the
     * sport type falls back to 6. date is then copied from defaultDate, so both start equal.
     */
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.defaultDate = (LocalDate) bundle.getSerializable("local_date");
            this.sportType = bundle.getInt("sport_type", 6);
            this.deviceId = bundle.getString("did");
            if (this.defaultDate == null) {
                this.defaultDate = LocalDate.now();
            }
        } else {
            this.defaultDate = LocalDate.now();
        }
        this.date = this.defaultDate;
    }

    private String formatDuration(SleepEntry2 sleepReport) {
        if (periodType == 0) {
            return SleepDataUtil.getSleepSummary(mActivity, sleepReport);
        }
        if (periodType == 1) {
            return SleepDataUtil.getWeekDescription(mActivity, sleepReport);
        }
        return SleepDataUtil.getMonthDescription(mActivity, sleepReport);
    }

    protected String getEmptyText() {
        int resId;
        if (periodType == 0) {
            resId = R.string.sleep_data_empty;
        } else if (periodType == 1) {
            resId = R.string.data_week_empty;
        } else {
            resId = R.string.data_month_empty;
        }
        return getString(resId);
    }

    protected String getTitleText() {
        int resId;
        if (periodType == 0) {
            resId = R.string.sleep_title;
        } else if (periodType == 1) {
            resId = R.string.data_detail_week;
        } else {
            resId = R.string.data_detail_month;
        }
        return getString(resId);
    }

    /**
     * A null report hides both views. Otherwise the score shown is totalScore when it is set and
     * non-zero, else qualityScore, else 0. For example, totalScore 0 with qualityScore 78 shows
     * 78, and that same number selects the plural form of the unit.
     */
    protected void updateSummary(SleepEntry2 sleepReport) {
        if (sleepReport != null) {
            sleepTypeView.setVisibility(View.VISIBLE);
            // Binding the stage types is posted to the view's message queue instead of run inline,
            // so it happens after the current UI work.
            sleepTypeView.post(new Runnable() {
                @Override
                public void run() {
                    sleepTypeView.bindSleepTypes(sleepReport);
                }
            });
            if (sleepReport.qualityScore != null || sleepReport.totalScore != null) {
                sleepQuality.setVisibility(View.VISIBLE);
                int qualityScore;
                // prefer the primary score when it is set and non-zero
                if (sleepReport.totalScore != null && sleepReport.totalScore != 0) {
                    qualityScore = sleepReport.totalScore;
                } else {
                    qualityScore = ((sleepReport.qualityScore != null) ? sleepReport.qualityScore : 0);
                }

                String label = SleepDataUtil.getSleepLabel(sleepReport);
                String des = formatDuration(sleepReport);
                String unit = getResources().getQuantityString(R.plurals.unit_point_space, qualityScore);
                sleepQuality.showQuality(Integer.toString(qualityScore), label, unit, des);
            } else {
                sleepQuality.setVisibility(View.GONE);
            }
            // A zero total duration hides the stage view again, even though it was made visible
            // and a binding was posted above.
            if (sleepReport.totalDuration == 0) sleepTypeView.setVisibility(View.GONE);
        } else {
            sleepTypeView.setVisibility(View.GONE);
            sleepQuality.setVisibility(View.GONE);
        }
        // Subclasses are always asked to bind, including with a null report, so they can show
        // their empty text.
        bindReport(sleepReport);
    }

    protected abstract void bindReport(SleepEntry2 sleepReport);

    protected abstract int getPeriodType();

    @Override
    protected void initView(View view) {
        super.initView(view);
        // periodType is set before the arguments are read, so the title and empty-text helpers see
        // the right period.
        this.periodType = getPeriodType();
        readArguments();
    }
}
