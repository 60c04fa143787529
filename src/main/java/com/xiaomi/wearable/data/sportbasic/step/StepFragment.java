/*
 * Hosts the day, week and month step tabs together with a scrolling content area below them. The
 * content area holds a detail list, a sport distribution list, an active-model list and a daily
 * step target row. initView inflates this content into the bound scrollView, and bindViews wires
 * each list to its adapter and backing list; later updates clear and refill those lists in place.
 * On every page change, updateChart sends the page's day data and active records to the lists,
 * with FitnessSwitch deciding which lists can appear. It then shows the target row only for
 * today's day page. Connection-change events re-check the target row's arrow.
 */
package com.xiaomi.wearable.data.sportbasic.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;
import com.xiaomi.wearable.data.sportbasic.activemodel.ActiveModelItem;
import com.xiaomi.wearable.data.sportbasic.activemodel.DataActiveModelFragment;
import com.xiaomi.wearable.data.sportbasic.calorie.DailyTargetFragment;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.ListEdgeMarker;
import com.xiaomi.wearable.data.util.StepChartEntries;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.data.adapter.ActiveModelAdapter;
import app.data.adapter.SummaryListAdapter;
import app.data.adapter.DistributeAdapter;
import app.ui.decoration.DividerDecoration;
import app.ui.touch.RecyclerItemTouchListener;
import app.ui.model.TimeFormatter;
import app.ui.model.DistributionEntry;
import modules.wear.app.data.sport.model.TargetItem;
import modules.wear.app.fitness.chart.entity.basic.ChartFitnessData;
import modules.wear.app.fitness.chart.entity.basic.DayFitnessData;
import app.fitness.daily.cache.MutableEntry;
import modules.wear.app.fitness.chart.config.FitnessSwitch;

import org.joda.time.LocalDate;

@EventSubscriber
public class StepFragment extends BasicSportFragment<BaseStepFragment> {

    /**
     * Filled by StepFragment_ViewBinding. initView adds the inflated content to this view, so it
     * has to be bound before initView reaches that step.
     */
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * These views are looked up in bindViews from the inflated content, not bound by ButterKnife,
     * so they stay null until initView has run.
     */
    RecyclerView detailRecycler;
    RecyclerView distributeRecycler;
    RecyclerView activeModelRecycler;
    TargetItemView targetItemView;

    /**
     * The backing lists are handed to their adapters once and are afterwards only cleared and
     * refilled, so each adapter keeps reading the same list instance.
     */
    public List<TimeFormatter> detailList;
    List<DistributionEntry> distributeList;

    private SummaryListAdapter detailAdapter;
    DistributeAdapter distributeAdapter;
    public List<ActiveModelItem> activeModelList;
    private ActiveModelAdapter activeModelAdapter;
    private RecyclerItemTouchListener activeModelTouchListener;
    TargetItem targetItem;

    @Override
    protected String getIntentFragmentName() {
        return StepFragment.class.getName();
    }

    @Override
    protected void onMessageEvent(MessageEvent message) {
        // Only connection changes are handled here; every other message is ignored.
        if (message instanceof ConnectStatusChangeEvent) {
            updateTargetVisibility();
        }
    }

    @Override
    protected void initView(View view) {
        // The base setup runs first. The content view is then inflated without a parent and added
        // to scrollView before bindViews searches it for its child views.
        super.initView(view);
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View contentView = layoutInflater.inflate(com.xiaomi.wearable2.R.layout.fragment_step_content, null, false);
        scrollView.addView(contentView);
        bindViews(contentView);
    }

    private void initActiveModelRecycler() {
        activeModelList = new ArrayList<>();
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mActivity);
        activeModelRecycler.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration();
        activeModelRecycler.addItemDecoration(decoration);
        activeModelAdapter = new ActiveModelAdapter(mActivity, activeModelList, getString(com.xiaomi.wearable2.R.string.data_active_model_info), com.xiaomi.wearable2.R.drawable.data_active_model_info);
        // 8 is View.GONE, so the header arrow of the active-model list is hidden.
        activeModelAdapter.setHeaderArrowVisibility(8);
        activeModelRecycler.setAdapter(activeModelAdapter);
        activeModelRecycler.setHasFixedSize(true);
    }

    /**
     * With no current device the arrow stays visible. Only a connected device that reports no goal
     * reminder hides it.
     */
    private void updateTargetVisibility() {
        TargetItemView target;
        int visibility;
        // the arrow is hidden while the connected device does not allow editing the target
        if (DeviceManager.getInstance().getCurrentDevice() != null
                && !DeviceManager.getInstance().getCurrentDevice().hasGoalRemind()) {
            target = targetItemView;
            visibility = View.GONE;
        } else {
            target = targetItemView;
            visibility = View.VISIBLE;
        }
        target.setArrowVisibility(visibility);
    }

    /**
     * Any position other than the month or week tab falls through to the day page.
     */
    @Override
    protected Class getFragmentClass(int position) {
        if (position == TAB_MONTH) {
            return StepMonthFragment.class;
        } else if (position == TAB_WEEK) {
            return StepWeekFragment.class;
        } else {
            return StepDayFragment.class;
        }
    }

    /**
     * The tags follow the same position mapping as getFragmentClass, so the two methods must be
     * changed together.
     */
    @Override
    protected String getFragmentTag(int position) {
        if (position == TAB_MONTH) {
            return "StepMonthFragment";
        } else if (position == TAB_WEEK) {
            return "StepWeekFragment";
        } else {
            return "StepDayFragment";
        }
    }

    /**
     * Despite its name, this fills the distribution list. With the switch off and day data
     * carrying sport type items, the legend entries replace the list's contents and it is shown;
     * in every other switch-off case it is hidden. With the switch on, it hides detailRecycler and
     * leaves the distribution list untouched. updateChart calls buildArguments right after this,
     * and that call can show detailRecycler again.
     */
    private <T extends MutableEntry> void registerListener(final T fitnessData) {
        if (!FitnessSwitch.isEnabled()) {
            if (fitnessData != null && fitnessData instanceof DayFitnessData) {
                DayFitnessData dayFitnessData = (DayFitnessData) fitnessData;
                List<SportTypeItem> sportData = dayFitnessData.sportTypeItems;
                if (sportData != null && sportData.size() > 0) {
                    distributeRecycler.setVisibility(View.VISIBLE);
                    // The legend is built from the whole day data, not only from sportData.
                    List sportTypeItems = StepChartEntries.stepLegendItems(mActivity, (DayFitnessData) fitnessData);
                    ListEdgeMarker.markFirstAndLastPositive(sportTypeItems);
                    distributeList.clear();
                    distributeList.addAll(sportTypeItems);
                    distributeAdapter.refresh();
                    return;
                }
            }
            distributeRecycler.setVisibility(View.GONE);
        } else {
            detailRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the detail list only with the switch on, day data present and a non-empty item list
     * from StepChartEntries. Every other case ends with detailRecycler hidden.
     */
    private <T extends MutableEntry> void buildArguments(T fitnessData) {
        if (FitnessSwitch.isEnabled()) {
            if (fitnessData != null && fitnessData instanceof DayFitnessData) {
                DayFitnessData dayFitnessData = (DayFitnessData) fitnessData;
                List<TimeFormatter> items = StepChartEntries.stepSummaryItems(mActivity, dayFitnessData, tabPosition);
                if (items != null && items.size() > 0) {
                    detailRecycler.setVisibility(View.VISIBLE);
                    detailList.clear();
                    detailList.addAll(items);
                    // The header summary reads dayFitnessData.summary.steps, so summary must be
                    // non-null whenever items are returned.
                    detailAdapter.setSummary(TimeFormatter.ofSummary(dayFitnessData.summary.steps));
                    detailAdapter.refresh();
                    return;
                }
            }
            detailRecycler.setVisibility(View.GONE);
        } else {
            detailRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateChart(MutableEntry fitnessData, LocalDate localDate, int pageStatus) {
        if (fitnessData != null) {
            if (fitnessData instanceof ChartFitnessData) {
                ChartFitnessData chartFitnessData = (ChartFitnessData) fitnessData;
                registerListener(chartFitnessData.dayData);
                buildArguments(chartFitnessData.dayData);
                updateActiveModels(chartFitnessData.activeRecords);
            } else {
                registerListener((MutableEntry) null);
                updateActiveModels(null);
            }
        } else {
            registerListener((MutableEntry) null);
            updateActiveModels(null);
        }
        // The target row is updated on every call, whether or not any data arrived; pageStatus
        // equal to 0 is passed as day mode.
        updateTargetForDate(pageStatus == 0, localDate);
    }

    /**
     * With the switch off, the list is hidden and nothing else changes. Otherwise the list is
     * shown, and a null result from topActiveItems keeps the previous items and click listener.
     */
    private void updateActiveModels(List<SleepStageRecord> sleepStageItems) {
        if (!FitnessSwitch.isEnabled()) {
            activeModelRecycler.setVisibility(View.GONE);
            return;
        }
        activeModelRecycler.setVisibility(View.VISIBLE);
        List<ActiveModelItem> activeModelItems = StepChartEntries.topActiveItems(sleepStageItems, tabPosition);
        // 0 is View.VISIBLE.
        activeModelAdapter.setTitleVisibility(0);
        if (activeModelItems != null) {
            activeModelList.clear();
            activeModelList.addAll(activeModelItems);
            activeModelAdapter.notifyDataSetChanged();
            // The previous click helper is removed before a new one is added, so only one
            // listener stays on the recycler.
            if (activeModelTouchListener != null) {
                activeModelRecycler.removeOnItemTouchListener(activeModelTouchListener);
            }
            activeModelRecycler.addOnItemTouchListener(activeModelTouchListener = new RecyclerItemTouchListener(new RecyclerItemTouchListener.EmptyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    Bundle args = new Bundle();
                    args.putString("intentFragment", StepFragment.this.getIntentFragmentName());
                    args.putInt("sport_type", StepFragment.this.sportType);
                    args.putString("did", StepFragment.this.deviceId);
                    args.putInt("position", StepFragment.this.tabPosition);
                    // The date sent to the detail page is the current child page's date when that
                    // page is a BaseStepFragment, and selectedDate otherwise.
                    args.putSerializable("local_date", StepFragment.this.currentFragment instanceof BaseStepFragment ? ((BaseStepFragment) StepFragment.this.currentFragment).getCurrentDate() : StepFragment.this.selectedDate);
                    StepFragment.this.gotoPage(DataActiveModelFragment.class, args);
                }
            }));
        }
    }

    /**
     * The goal text passes dailyStepGoal both as the plural count and as the format argument.
     * bindViews ignores the returned item; later updates reach it through the targetItem field.
     */
    private TargetItem initTargetItem() {
        updateTargetVisibility();
        final String calorieGoalText = getResources().getQuantityString(com.xiaomi.wearable2.R.plurals.common_unit_step_desc, FitnessUtils.dailyStepGoal(), FitnessUtils.dailyStepGoal());
        targetItem = new TargetItem(getString(com.xiaomi.wearable2.R.string.data_step_target_day), calorieGoalText,null);
        // The click check repeats updateTargetVisibility's condition, so the row does nothing
        // exactly when its arrow is hidden.
        targetItemView.setOnClickListener(v -> {
            if (DeviceManager.getInstance().getCurrentDevice() != null
                    && !DeviceManager.getInstance().getCurrentDevice().hasGoalRemind()) {
                return;
            }
            Bundle args = new Bundle();
            args.putInt("modify_type", 1);
            gotoPage(DailyTargetFragment.class, args);
        });
        targetItemView.bindItem(targetItem);
        return targetItem;
    }

    /**
     * The row is shown only in day mode when localDate is today. Example: a day page for
     * yesterday, or any week page, hides it. The goal text is rebuilt each time it is shown, so a
     * goal changed elsewhere appears on the next update.
     */
    private void updateTargetForDate(boolean isDayMode, LocalDate localDate) {
        if(!isDayMode || !PaceFormatter.isSameDay(localDate, LocalDate.now())){
            targetItemView.setVisibility(View.GONE);
        }else {
            targetItemView.setVisibility(View.VISIBLE);
            if(null != targetItem){
                String caloriesDesc = getResources().getQuantityString(com.xiaomi.wearable2.R.plurals.common_unit_step_desc, FitnessUtils.dailyStepGoal(), FitnessUtils.dailyStepGoal());
                targetItem.setValue(caloriesDesc);
                targetItemView.bindItem(targetItem);
            }
        }
    }

    /**
     * All four views are found before any init step runs. initTargetItem comes last, and it needs
     * targetItemView because it calls updateTargetVisibility at once.
     */
    private void bindViews(View contentView) {
        detailRecycler =  (RecyclerView) contentView.findViewById(com.xiaomi.wearable2.R.id.recycler_step_detail);
        distributeRecycler = (RecyclerView) contentView.findViewById(com.xiaomi.wearable2.R.id.recycler_step_distribute);
        activeModelRecycler = (RecyclerView) contentView.findViewById(com.xiaomi.wearable2.R.id.recycler_step_active_model);
        targetItemView = (TargetItemView) contentView.findViewById(com.xiaomi.wearable2.R.id.targetItemView);

        initDistributeRecycler();
        initDetailRecycler();
        initActiveModelRecycler();
        initTargetItem();
    }

    /**
     * The detail list uses a plain LinearLayoutManager, while the other two lists use
     * FullyLinearLayoutManager.
     */
    private void initDetailRecycler() {
        detailList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        detailRecycler.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration();
        detailRecycler.addItemDecoration(decoration);
        detailAdapter = new SummaryListAdapter(mActivity, detailList, com.xiaomi.wearable2.R.string.data_detail_day, com.xiaomi.wearable2.R.drawable.health_detail);
        detailRecycler.setAdapter(detailAdapter);
        detailRecycler.setHasFixedSize(true);
    }

    /**
     * The distribution list starts empty; registerListener fills it on the first chart update.
     */
    private void initDistributeRecycler() {
        distributeList = new ArrayList<>();
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mActivity);
        distributeRecycler.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration();
        distributeRecycler.addItemDecoration(decoration);
        distributeAdapter = new DistributeAdapter(mActivity, distributeList, 0);
        distributeRecycler.setAdapter(distributeAdapter);
        distributeRecycler.setHasFixedSize(true);
    }
}
