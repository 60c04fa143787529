/*
 * Hosts the day, week and month calorie chart fragments and fills the content below the chart from
 * the stats passed to updateChart. The content is a daily target card, a per-activity calorie
 * distribution list and an active-model list. initView inflates that content into the bound scroll
 * view and bindViews creates each list with its adapter. After that, updateChart shows or hides
 * each section according to the period type, the stats type and FitnessSwitch. The distribution
 * list is shown only when FitnessSwitch is disabled, and the active-model list only when it is
 * enabled.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;
import com.xiaomi.wearable.data.sportbasic.activemodel.ActiveModelItem;
import com.xiaomi.wearable.data.sportbasic.activemodel.DataActiveModelFragment;
import com.xiaomi.wearable.data.sportbasic.step.TargetItemView;
import com.xiaomi.wearable.data.util.CalorieChartHelper;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.ListEdgeMarker;
import com.xiaomi.wearable.data.util.StepChartEntries;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import app.fitness.daily.cache.MutableEntry;
import sport.fitness.data.calorie.stat.chart.model.CalorieStatInfo;
import sport.fitness.data.calorie.stat.chart.model.CalorieReportSummary;
import modules.wear.app.fitness.chart.config.FitnessSwitch;
import app.data.adapter.ActiveModelAdapter;
import app.data.adapter.DistributeAdapter;
import app.ui.touch.RecyclerItemTouchListener;
import app.ui.decoration.DividerDecoration;
import modules.wear.app.data.sport.model.TargetItem;
import app.ui.model.DistributionEntry;

public class CalorieFragment extends BasicSportFragment<BaseCalorieFragment> {
    RecyclerView distributeView;
    RecyclerView activeModelView;
    TargetItemView targetView;
    public List<ActiveModelItem> activeModelItems;
    private DistributeAdapter legendAdapter;
    private List<DistributionEntry> legendItems;
    private ActiveModelAdapter activeModelAdapter;
    private RecyclerItemTouchListener activeModelTouchListener;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The distribution list is visible only when FitnessSwitch is off and the summary has at least
     * one activity segment; every other path hides it. legendItems is refilled in place before the
     * adapter refreshes.
     */
    private <T extends MutableEntry> void bindDistribution(T stats) {
        if (!FitnessSwitch.isEnabled()) {
            if (stats != null && stats instanceof CalorieReportSummary) {
                CalorieReportSummary cal = (CalorieReportSummary) stats;
                List<SportTypeItem> segments = cal.activityCalories;
                if (segments != null && segments.size() > 0) {
                    distributeView.setVisibility(View.VISIBLE);
                    List<DistributionEntry> legends = CalorieChartHelper.buildCalorieSegments(mActivity, cal);
                    ListEdgeMarker.markFirstAndLastPositive(legends);
                    legendItems.clear();
                    legendItems.addAll(legends);
                    legendAdapter.refresh();
                    return;
                }
            }
            distributeView.setVisibility(View.GONE);
        } else {
            distributeView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-clickable target row with the number of days the target was met; 8 is View.GONE,
     * so the arrow is hidden.
     */
    private void showMeetTarget(CalorieReportSummary cal, int stringId) {
        String targetName = getString(stringId);
        String targetValue = getResources().getQuantityString(com.xiaomi.wearable2.R.plurals.common_unit_day_desc, cal.targetDays, cal.targetDays);
        TargetItem arrowItem = new TargetItem(targetName, targetValue, null);
        targetView.setVisibility(View.VISIBLE);
        targetView.setArrowVisibility(8);
        targetView.bindItem(arrowItem);
        targetView.setOnClickListener(null);
        targetView.setClickable(false);
    }

    /**
     * Views must be found before the init methods run, because both set layout managers and
     * adapters on them.
     */
    private void bindViews(View source) {
        distributeView = source.findViewById(com.xiaomi.wearable2.R.id.recycler_calorie_distribute);
        activeModelView = source.findViewById(com.xiaomi.wearable2.R.id.recycler_calorie_active_model);
        targetView = source.findViewById(com.xiaomi.wearable2.R.id.targetItemView);
        initDistributionList();
        initActiveModelList();
    }

    /**
     * A summary whose unit is "months" gets the monthly wording; any other unit gets the weekly
     * wording.
     */
    private void bindMeetTarget(MutableEntry stats) {
        if (stats != null && stats instanceof CalorieReportSummary) {
            CalorieReportSummary cal = (CalorieReportSummary) stats;
            showMeetTarget(cal, TextUtils.equals(cal.unit, "months")
                    ? com.xiaomi.wearable2.R.string.data_month_meet_target : com.xiaomi.wearable2.R.string.data_week_meet_target);
        } else {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * The card appears only when date is today. It shows the daily calorie goal and a step figure
     * derived from it, and tapping it opens DailyTargetFragment with modify_type 0.
     */
    private void bindTargetCard(LocalDate date) {
        if (PaceFormatter.isSameDay(date, LocalDate.now())) {
            int cal = FitnessUtils.dailyCalorieGoal();
            int steps = FitnessUtils.stepsToCalories(cal);
            String calDesc = getResources().getQuantityString(com.xiaomi.wearable2.R.plurals.common_unit_calorie_desc, cal, cal);
            String stepsDesc = getResources().getQuantityString(com.xiaomi.wearable2.R.plurals.common_unit_step_desc, steps, steps);
            String desc = String.format(getString(com.xiaomi.wearable2.R.string.data_calories_target_desc), calDesc, stepsDesc);
            String valueDesc = getResources().getQuantityString(com.xiaomi.wearable2.R.plurals.common_unit_calorie_desc, cal, cal);
            TargetItem arrowItem = new TargetItem(getString(com.xiaomi.wearable2.R.string.data_calorie_target_day), valueDesc, desc);
            targetView.setVisibility(View.VISIBLE);
            targetView.bindItem(arrowItem);
            targetView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("modify_type", 0);
                gotoPage(DailyTargetFragment.class, bundle);
            });
        } else {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when FitnessSwitch is on. A null item list leaves the previous items and click
     * listener in place.
     */
    private void bindActiveModels(List<SleepStageRecord> activeModels) {
        if (FitnessSwitch.isEnabled()) {
            activeModelView.setVisibility(View.VISIBLE);
            List<ActiveModelItem> activeModelItems = StepChartEntries.topActiveItems(activeModels, tabPosition);
            activeModelAdapter.setTitleVisibility(View.VISIBLE);
            if (activeModelItems != null) {
                this.activeModelItems.clear();
                this.activeModelItems.addAll(activeModelItems);
                activeModelAdapter.notifyDataSetChanged();
                // The previous item-click listener is removed before a new one is added, so only
                // one stays attached.
                if (activeModelTouchListener != null) {
                    activeModelView.removeOnItemTouchListener(activeModelTouchListener);
                }
                activeModelTouchListener = new RecyclerItemTouchListener(new RecyclerItemTouchListener.EmptyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        Bundle bundle = new Bundle();
                        bundle.putString("intentFragment", getIntentFragmentName());
                        bundle.putInt("sport_type", sportType);
                        bundle.putString("did", deviceId);
                        bundle.putInt("position", tabPosition);
                        // The date for the detail page comes from the current chart fragment when
                        // it is a BaseCalorieFragment, otherwise from selectedDate.
                        LocalDate date = null;
                        if (currentFragment instanceof BaseCalorieFragment){
                            date = ((BaseCalorieFragment) currentFragment).getCurrentDate();
                        }
                        else {
                            date = selectedDate;
                        }

                        bundle.putSerializable("local_date", date);
                        gotoPage(DataActiveModelFragment.class, bundle);
                    }
                });
                activeModelView.addOnItemTouchListener(activeModelTouchListener);
            }
        } else {
            activeModelView.setVisibility(View.GONE);
        }
    }


    private void initActiveModelList() {
        activeModelItems = new ArrayList<>();
        FullyLinearLayoutManager activeModelLayoutManager = new FullyLinearLayoutManager(mActivity);
        activeModelView.setLayoutManager(activeModelLayoutManager);
        activeModelAdapter = new ActiveModelAdapter(mActivity, activeModelItems, getString(com.xiaomi.wearable2.R.string.data_active_model_info), com.xiaomi.wearable2.R.drawable.data_active_model_info);
        activeModelAdapter.setHeaderArrowVisibility(View.GONE);
        activeModelView.setAdapter(activeModelAdapter);
        activeModelView.setHasFixedSize(true);
    }

    private void initDistributionList() {
        legendItems = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        distributeView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration();
        distributeView.addItemDecoration(divider);
        // legendItems is created before the adapter is built around it, and bindDistribution
        // refills that same list object.
        legendAdapter = new DistributeAdapter(mActivity, legendItems, 2);
        distributeView.setAdapter(legendAdapter);
        distributeView.setHasFixedSize(true);
    }

    @Override
    protected void updateChart(MutableEntry stats, LocalDate date, int type) {
        // Type 0 is the day tab, the only one that shows the daily target card; the other tabs
        // show the met-target row instead.
        if (type == 0) {
            bindTargetCard(date);
        }
        if (stats != null && stats instanceof CalorieStatInfo) {
            CalorieStatInfo dailyStats = (CalorieStatInfo) stats;
            bindDistribution(dailyStats.reportSummary);
            bindActiveModels(dailyStats.activeRecords);
            if (type != 0) {
                bindMeetTarget(dailyStats.reportSummary);
            }
        } else {
            // Without CalorieStatInfo every section is passed null, which hides each one.
            bindDistribution((MutableEntry) null);
            bindActiveModels(null);
            if (type != 0) {
                bindMeetTarget(null);
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The content is inflated without a parent and then added to scrollView, which must
        // already be bound by the view binding.
        View root = LayoutInflater.from(mActivity).inflate(com.xiaomi.wearable2.R.layout.fragment_calorie_content, null, false);
        scrollView.addView(root);
        bindViews(root);
    }

    @Override
    protected Class getFragmentClass(int periodType) {
        if (periodType == TAB_MONTH)
            return MonthCalorieFragment.class;
        else if (periodType == TAB_WEEK)
            return WeekCalorieFragment.class;
        return DayCalorieFragment.class;
    }

    @Override
    protected String getFragmentTag(int periodType) {
        if (periodType == TAB_MONTH) {
            return "CalorieMonthFragment";
        } else if (periodType == TAB_WEEK) {
            return "CalorieWeekFragment";
        }
        return "CalorieDayFragment";
    }

    @Override
    protected String getIntentFragmentName() {
        return CalorieFragment.class.getName();
    }
}
