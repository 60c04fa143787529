/*
 * Shows one day of PAI together with that day's heart-rate chart and, for the current day,
 * progress toward the PAI goal. Each time the fragment becomes visible, loadFitnessData empties
 * both charts and the today views, then asks for PAI records over the seven days ending at
 * defaultDate and for heart-rate reports of defaultDate alone. Results return through
 * onFitnessDataLoaded, and handleFitnessData sends each key to its handler. Those handlers append
 * to paiEntries and rateEntries, the same lists the two chart adapters were built over in
 * initView, then notify the adapters. The screen also has a detection-off prompt driven by a
 * settings view model, a paged intro dialog and two web links.
 */
package com.xiaomi.wearable.data.sportbasic.pai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.rd.PageIndicatorView;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.hm.health.bt.sdk.pai.PaiGoalData;
import com.xiaomi.viewlib.chart.barchart.PaiAdapter;
import com.xiaomi.viewlib.chart.barchart.RateAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.render.BarHighlightDecoration;
import com.xiaomi.viewlib.chart.barchart.render.ComboBarDecoration;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.PaiEntry;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable.app.setting.settingitem.HRDetect;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.sportbasic.chartformat.HeartRateFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.StandStatusFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.TodayDateAxisFormatter;
import com.xiaomi.wearable.data.util.PaiEntryConverter;
import com.xiaomi.wearable.data.util.RateDataUtil;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyHrmRecord;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.home.devices.ble.heart.HrNormeZoSettingFragment;
import com.xiaomi.wearable.home.devices.ble.heart.HrNormeZoSettingViewModel;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.config.ChartConfig;
import app.calendar.config.ChartStyle;
import app.config.server.WebUrlProvider;

import org.joda.time.LocalDate;

/**
 * 运动-PAI-今天
 */
public class PaiDayFragment extends BasePaiFragment {

    private static final String TAG = "PaiDayFragment";
    /**
     * Each field below is bound by resource id from fragment_pai_day, so it is usable from
     * initView onward.
     */
    @BindView(R.id.tv_today_pai_count)
    TextView tvTodayPaiCount;
    @BindView(R.id.pai_recycler)
    BarChartRecyclerView paiChartView;
    @BindView(R.id.rate_recycler)
    LineChartRecyclerView rateChartView;
    @BindView(R.id.tv_pai_high_value)
    TextView tvPaiHigh;
    @BindView(R.id.tv_pai_medium_value)
    TextView tvPaiMedium;
    @BindView(R.id.tv_pai_low_value)
    TextView tvPaiLow;
    @BindView(R.id.dataTitleView)
    DataTitleView paiTitleView;
    @BindView(R.id.layout_open_hr_check)
    LinearLayout layoutOpenHrCheck;
    @BindView(R.id.iv_pai_guide)
    ImageView ivPaiGuide;
    @BindView(R.id.tv_understand_pai)
    TextView tvUnderstandPai;
    @BindView(R.id.layout_pai_qa)
    LinearLayout layoutAboutPaiQA;
    @BindView(R.id.layout_pai_progress)
    LinearLayout layoutPaiProgress;
    @BindView(R.id.layot_pai_limit)
    LinearLayout layoutPaiLimit;
    @BindView(R.id.tv_pai_target_disparity)
    TextView tvTargetDisparity;
    @BindView(R.id.tv_pai_suggest)
    TextView tvPaiSuggest;
    /**
     * These four bars split the day's PAI into segments; updateProgress gives each one the PAI
     * above that segment's start (0, 30, 50 and 100).
     */
    @BindView(R.id.pb_target_step1)
    ProgressBar pbTargetStep1;
    @BindView(R.id.pb_target_step2)
    ProgressBar pbTargetStep2;
    @BindView(R.id.pb_target_step3)
    ProgressBar pbTargetStep3;
    @BindView(R.id.pb_target_step4)
    ProgressBar pbTargetStep4;
    @BindView(R.id.splite_line)
    View spliteLine;
    /**
     * Backing list of the heart-rate chart. rateAdapter keeps this same list, so after initView
     * the list is cleared and refilled in place rather than reassigned.
     */
    private List<RateEntry> rateEntries;
    /**
     * Backing list of the PAI bar chart, shared with paiAdapter in the same way as rateEntries.
     */
    private List<PaiEntry> paiEntries;
    private RateAdapter rateAdapter;
    private XAxis rateDataSet;
    private YAxis rateAxis;
    private ChartStyle rateChartConfig;
    protected ChartConfig paiChartConfig;
    protected YAxis paiAxis;
    protected XAxis paiDataSet;
    protected ComboBarDecoration paiRenderer;
    protected PaiAdapter paiAdapter;
    protected TodayDateAxisFormatter paiFormatter;
    /**
     * Start of defaultDate and start of the following day, both set by loadFitnessData and both
     * used as the span for the heart-rate entries.
     */
    private LocalDate startDate;
    private LocalDate endDate;
    /**
     * Most recently built intro dialog; the confirm button on the last page dismisses whichever
     * dialog this field holds.
     */
    private MLAlertDialog introDialog;

    /**
     * 加载当天运动模式下面的数据
     */
    private void loadFitnessData() {
        // The handlers append rather than replace, so the lists must be emptied first or the
        // results of an earlier load would be mixed in.
        resetData();
        // today holds the day after defaultDate; its start second is the exclusive end of both
        // queries.
        final LocalDate today = defaultDate.plusDays(1);
        // Six days back plus defaultDate gives a seven-day PAI window; for example, defaultDate on
        // the 10th covers the 4th through the 10th.
        final LocalDate gap7DayLocalDate = defaultDate.minusDays(6);
        final long todayZeroTime = PaceFormatter.dayStartSeconds(defaultDate);
        final long tomorrowZeroTime = PaceFormatter.dayStartSeconds(today);
        final long before7DayTime = PaceFormatter.dayStartSeconds(gap7DayLocalDate);
        // Rebuilding the dates from the second values keeps startDate and endDate equal to the
        // bounds of the heart-rate query.
        startDate = PaceFormatter.toLocalDateFromSeconds(todayZeroTime);
        endDate = PaceFormatter.toLocalDateFromSeconds(tomorrowZeroTime);
        LogUtils2.logInfo(TAG, "getFitnessData todayZeroTime=" + todayZeroTime + " tomorrowZeroTime=" + tomorrowZeroTime + " before7DayTime=" + before7DayTime);
        // PAI spans seven days for the bar chart, while heart rate covers only defaultDate; both
        // calls end at the start of the next day.
        queryFitnessData(deviceId, "normezo_pai_record", "days", before7DayTime, tomorrowZeroTime);
        queryFitnessData(deviceId, "watch_hrm_report", "days", todayZeroTime, tomorrowZeroTime);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_pai_day;
    }

    @Override
    protected void initView(View view) {
        // Order matters: initLists must run before initRateChart and initBarChart, because both
        // hand those lists to their adapters.
        super.initView(view);
        observeHrDetect();
        initLists();
        initRateChart();
        initBarChart();
    }

    @Override
    protected void setListener() {
        // Opens the heart-rate detection settings. observeHrDetect makes this layout visible only
        // when no config arrives or the config has type 0.
        layoutOpenHrCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage(HrNormeZoSettingFragment.class, null);
            }
        });
        ivPaiGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntroDialog();
            }
        });
        tvUnderstandPai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().openWebPage(getContext(), getString(R.string.pai_understand), String.format(WebUrlProvider.getAiUrl()));
            }
        });
        layoutAboutPaiQA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().openWebPage(getContext(), getString(R.string.pai_qa_title), String.format(WebUrlProvider.getAiQaUrl()));
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Data is fetched on every visibility change, not once at creation, so coming back to the
        // page loads it again.
        loadFitnessData();
    }

    private void observeHrDetect() {
        // The view model is scoped to this fragment, and the observer is tied to the fragment's
        // lifecycle.
        final HrNormeZoSettingViewModel viewModel = new ViewModelProvider(this).get(HrNormeZoSettingViewModel.class);
        viewModel.getConfigObserver().observe(this, new Observer<HRDetect>() {
            @Override
            public void onChanged(HRDetect hrDetect) {
                // A null config or type 0 shows the prompt; any other value leaves its visibility
                // as it was.
                if (hrDetect == null || hrDetect.getType() == 0) {
                    layoutOpenHrCheck.setVisibility(View.VISIBLE);
                }
                LogUtils2.logInfo(TAG, "getNormeZoHrDetect onChanged hrDetect=" + hrDetect);
            }
        });
        // readConfig starts the load; its result reaches the observer registered above.
        viewModel.readConfig();
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> result) {
        handleFitnessData(result);
    }

    private void initLists() {
        rateEntries = new ArrayList<>();
        paiEntries = new ArrayList<>();
    }

    private void initBarChart() {
        // The bar chart's settings, including how many bars fit on screen, come from the view
        // itself; count sets the number of x-axis slots.
        paiChartConfig = paiChartView.chartConfig;
        final int count = paiChartConfig.displayNumbers;
        paiFormatter = new TodayDateAxisFormatter();
        paiAxis = new YAxis<>(paiChartConfig);
        paiDataSet = new XAxis(paiChartConfig, count, paiFormatter);
        paiDataSet.setValueFormatter(paiFormatter);
        // The decoration draws axes and bars over the list, styled by StandStatusFormatter.
        paiRenderer = new ComboBarDecoration(paiAxis, paiDataSet, paiChartConfig);
        paiRenderer.setStyle(new StandStatusFormatter(mActivity));
        // The adapter shares paiEntries, so handleNormeZoPaiRecord only adds to the list and then
        // calls notifyDataSetChanged.
        paiAdapter = new PaiAdapter(mActivity, paiEntries, paiChartView, paiDataSet, paiChartConfig);
        // The layout manager is built from the same config, so item widths and scrolling follow
        // the chart's display count.
        SpeedRatioLayoutManager lm = new SpeedRatioLayoutManager(getActivity(), paiChartConfig);
        paiChartView.setLayoutManager(lm);
        paiChartView.addItemDecoration(paiRenderer);
        paiChartView.setAdapter(paiAdapter);
        // With nested scrolling off, the chart does not pass nested scroll events to its parent.
        paiChartView.setNestedScrollingEnabled(false);
    }

    private void initRateChart() {
        rateChartConfig = rateChartView.chartStyle;
        // One HeartRateFormatter serves as the y-axis label formatter, the x-axis formatter and
        // the decoration style; the y-axis is given five labels.
        final HeartRateFormatter formatter = new HeartRateFormatter(0);
        rateAxis = new YAxis<>(rateChartConfig);
        rateAxis.labelCount = 5;
        rateAxis.setValueFormatter(formatter);
        rateDataSet = new XAxis(rateChartConfig, rateChartConfig.displayNumbers, formatter);
        BarHighlightDecoration renderer = new BarHighlightDecoration(rateAxis, rateDataSet, rateChartConfig);
        renderer.setComponent(rateAxis);
        renderer.setStyle(formatter);
        rateChartView.addItemDecoration(renderer);
        rateAdapter = new RateAdapter(getActivity(), rateEntries, rateChartView, rateDataSet, rateChartConfig);
        rateChartView.setAdapter(rateAdapter);
        SpeedRatioLayoutManager lm = new SpeedRatioLayoutManager(getActivity(), rateChartConfig);
        rateChartView.setLayoutManager(lm);
        rateChartView.setNestedScrollingEnabled(false);
    }

    private void showIntroDialog() {
        // The intro content is sized to the full screen width and 245 dp in height before it is
        // placed in a dialog that shows only this custom view.
        RelativeLayout introView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_pai_intro, null, false);
        introView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.dp2px(mActivity, 245)));
        // Five pages, each a title and body string resource; the last page swaps the indicator for
        // the confirm button.
        final List<IntroItem> items = new ArrayList<>();
        items.add(new IntroItem(R.string.pai_title_0, R.string.pai_content_0));
        items.add(new IntroItem(R.string.pai_title_1, R.string.pai_content_1));
        items.add(new IntroItem(R.string.pai_title_2, R.string.pai_content_2));
        items.add(new IntroItem(R.string.pai_title_3, R.string.pai_content_3));
        items.add(new IntroItem(R.string.pai_title_4, R.string.pai_content_4));
        ViewPager vp = introView.findViewById(R.id.viewPager);
        final PageIndicatorView pageIndicatorView = introView.findViewById(R.id.pageIndicatorView);
        final TextView knowTv = introView.findViewById(R.id.tv_pai_intro_know);
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introDialog != null) {
                    introDialog.dismiss();
                }
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The update runs from onPageScrolled, which fires during drags and while
                // settling, so it follows the current left page; with five items, position 4 hides
                // the indicator and shows the button, and positions 0 to 3 do the reverse.
                pageIndicatorView.setSelected(position);
                if (position == items.size() - 1) {
                    pageIndicatorView.setVisibility(View.GONE);
                    knowTv.setVisibility(View.VISIBLE);
                } else {
                    pageIndicatorView.setVisibility(View.VISIBLE);
                    knowTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        PagerAdapter pi = new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Each page object is the view returned by instantiateItem, so identity comparison
                // is enough.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page inflates layout_pai_intro_item and adds itself to the container, as
                // PagerAdapter requires of instantiateItem.
                View view = View.inflate(container.getContext(), R.layout.layout_pai_intro_item, null);
                final TextView title = view.findViewById(R.id.tv_title);
                final TextView contentTv = view.findViewById(R.id.tv_content);
                final IntroItem item = items.get(position);
                title.setText(item.titleRes);
                contentTv.setText(item.contentRes);
                container.addView(view);
                return view;
            }
        };
        vp.setAdapter(pi);
        // Each call builds a new dialog and overwrites introDialog.
        this.introDialog = new MLAlertDialog.Builder(mActivity).setCustomViewOnly(introView).create();
        introDialog.show();
    }

    /**
     * 当日pai总指数
     */
    private void updateTodayViews(PaiEntry paiEntry) {
        // cancelLoading runs in both states, including the empty state set by resetData.
        cancelLoading();
        // With no entry, the texts show the empty placeholder and 0 PAI for each intensity, and
        // the visibility step below hides the daily count, the heart-rate chart and the limit
        // layout.
        if (paiEntry == null) {
            tvTodayPaiCount.setText(getString(R.string.common_data_empty));
            paiTitleView.bindTypeDesc(sportType, getString(R.string.common_data_empty));
            final String value = 0 + " " + getText(R.string.pai_name).toString();
            tvPaiHigh.setText(value);
            tvPaiMedium.setText(value);
            tvPaiLow.setText(value);
        } else {
            final String date = PaceFormatter.formatMonthDayShort(defaultDate);
            // dailyPai is rounded; for example, 12.6 gives the short month-day, the acquire text,
            // 13 and the PAI name.
            final String paiCount = date + getString(R.string.pai_acquire) +
                    Math.round(paiEntry.dailyPai) + " " + getString(R.string.pai_name);
            tvTodayPaiCount.setText(paiCount);
            // The total and the intensity values are truncated by the int cast, so 45.9 shows as
            // 45, unlike dailyPai above.
            paiTitleView.bindTypeDesc(sportType, "" + (int) paiEntry.totalPai);
            tvPaiHigh.setText("" + (int) paiEntry.highPai);
            tvPaiMedium.setText("" + (int) paiEntry.mediumPai);
            tvPaiLow.setText("" + (int) paiEntry.lowPai);
        }
        final int visibility = paiEntry == null ? View.GONE : View.VISIBLE;
        tvTodayPaiCount.setVisibility(visibility);
        rateChartView.setVisibility(visibility);
        layoutPaiLimit.setVisibility(visibility);

    }

    private void updateProgress(PaiEntry todayPaiEntry) {
        // A missing entry counts as 0 PAI; otherwise getY is truncated to int.
        final int todayPai = todayPaiEntry == null ? 0 : (int) todayPaiEntry.getY();
        // timestamp is in seconds, so it is scaled to milliseconds before its day is compared with
        // the device's current day.
        final boolean isToday = todayPaiEntry != null && PaceFormatter.isSameDay(new LocalDate(System.currentTimeMillis()), new LocalDate(todayPaiEntry.timestamp * 1000L));
        // Goal data is fetched only for the current day. When there is none, the goal section and
        // the divider are hidden and the chart takes the rounded-bottom background.
        final PaiGoalData goalData = isToday ? PaiEntryConverter.getPaiGoalData() : null;
        paiChartView.setBackgroundResource(goalData == null ? R.drawable.shape_bottom_white_round : R.color.common_white);
        spliteLine.setVisibility(goalData == null ? View.GONE : View.VISIBLE);
        layoutPaiProgress.setVisibility(goalData == null ? View.GONE : View.VISIBLE);
        if (goalData == null) {
            return;
        }
        final String paiTargetDisparity = String.format(getString(R.string.pai_target_disparity), goalData.targetDisparity);
        final String paiSuggestContent = String.format(getString(R.string.pai_suggest_content), goalData.suggestedTime, goalData.suggestedHeartRate);
        tvTargetDisparity.setText(paiTargetDisparity);
        tvPaiSuggest.setText(paiSuggestContent);
        // For example, todayPai 60 sets the bars to 60, 30, 10 and -40; ProgressBar clamps each
        // value to its own 0 to max range, so the last bar stays empty.
        pbTargetStep1.setProgress(todayPai);
        pbTargetStep2.setProgress(todayPai - 30);
        pbTargetStep3.setProgress(todayPai - 50);
        pbTargetStep4.setProgress(todayPai - 100);
    }

    private void handleFitnessData(Map<FitnessDataKey, List<Object>> result) {
        // A null or empty result leaves the views in the state resetData gave them.
        if (result == null || result.isEmpty()) {
            return;
        }
        for (FitnessDataKey key : result.keySet()) {
            LogUtils2.logInfo(TAG, "FitnessDataKey value=" + key.value);
        }
        // Each key present is handled on its own, so a map with one key or with both works.
        if (result.containsKey(FitnessDataKey.NormeZoPaiRecord)) {
            handleNormeZoPaiRecord(result);
        }
        if (result.containsKey(FitnessDataKey.HrmRecord)) {
            handleHrmRecord(result);
        }
    }

    private void handleNormeZoPaiRecord(Map<FitnessDataKey, List<Object>> result) {
        final List<Object> paiData = result.get(FitnessDataKey.NormeZoPaiRecord);
        // The converter gets defaultDate and the raw records; the first entry it returns is taken
        // as the day shown in the today views.
        final List<PaiEntry> todayPaiEntries = PaiEntryConverter.convert(defaultDate, paiData);
        PaiEntry todayPaiEntry = null;
        // A null list skips the chart and the today views, but updateProgress still runs with
        // null, which hides the goal section.
        if (todayPaiEntries != null) {
            // Appended to the list that resetData emptied at the start of this load.
            paiEntries.addAll(todayPaiEntries);
            paiAdapter.notifyDataSetChanged();
            todayPaiEntry = todayPaiEntries.get(0);
            updateTodayViews(todayPaiEntries.get(0));
        }
        updateProgress(todayPaiEntry);
    }

    private void handleHrmRecord(Map<FitnessDataKey, List<Object>> result) {
        final List<Object> hrmData = result.get(FitnessDataKey.HrmRecord);
        if (hrmData != null && hrmData.size() > 0) {
            // Records are keyed by their time field; when two records share a time, the later one
            // is kept.
            final Map dailyRecords = new HashMap<>();
            for (Object item : hrmData) {
                final DailyHrmRecord record = (DailyHrmRecord) item;
                dailyRecords.put(record.time, record);
            }
            final List<RateEntry> rates = RateDataUtil.buildDayEntries(endDate, startDate, rateChartConfig, dailyRecords, null);
            // 只取后一半的数据
            rateEntries.addAll(rates.subList(rates.size() / 2, rates.size()));
            rateAdapter.notifyDataSetChanged();

        }
    }

    protected void resetData() {
        // Adapters are notified only when something was removed, and the null checks let this run
        // before the lists exist.
        if (paiEntries != null && paiEntries.size() > 0) {
            paiEntries.clear();
            paiAdapter.notifyDataSetChanged();
        }
        if (rateEntries != null && rateEntries.size() > 0) {
            rateEntries.clear();
            rateAdapter.notifyDataSetChanged();
        }
        // The today views are reset to the empty state every time, even when both lists were
        // already empty.
        updateTodayViews((PaiEntry) null);
    }

    /**
     * Holds two string resource ids for one intro page: its title and its body text.
     */
    private class IntroItem {
        public int titleRes;
        public int contentRes;

        public IntroItem(int titleRes, int contentRes) {
            this.titleRes = titleRes;
            this.contentRes = contentRes;
        }
    }
}
