/*
 * Shows a sport session's summary in two RecyclerViews. The arguments supply the sport type and a
 * serialized SportBasicReport; initView reads them, builds both lists and their adapters, then
 * fills them. The upper list takes its rows from SportSummaryItems, and the lower one holds
 * behavior entries built from the report's trainEffect, v02max and recoveryTime fields. Each list
 * stays hidden until it has rows, and the swim types never show the lower one.
 */
package com.xiaomi.wearable.data.sportmodel.summary;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.SportBaseFragment;
import com.xiaomi.wearable.data.sportmodel.summary.items.SportSummaryItems;
import com.xiaomi.wearable.data.sportmodel.summary.recycler.SportBehaviorAdapter;
import com.xiaomi.wearable.data.sportmodel.summary.recycler.SportBehaviorModel;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.data.adapter.SummaryListAdapter;
import app.ui.decoration.LineSeparatorDecoration;
import app.ui.model.TimeFormatter;

public class SportSummaryFragment extends SportBaseFragment {
    private static final String TAG = "SportSummaryFragment";

    private int sportType;
    SportBasicReport sportReport;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_behavior)
    RecyclerView recyclerBehavior;
    List<TimeFormatter> summaryItems;
    SummaryListAdapter summaryAdapter;
    List<SportBehaviorModel> behaviorModels;
    SportBehaviorAdapter behaviorAdapter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_summary;
    }

    @Override
    protected void initView(View view) {
        // The order matters. readArguments sets sportType, which initRecyclerViews turns into the
        // name passed to SummaryListAdapter, and initRecyclerViews creates the lists and adapters
        // that showSportReport fills.
        super.initView(view);
        readArguments();
        initRecyclerViews();
        showSportReport(sportReport);
    }

    private void showSportReport(SportBasicReport report) {
        if (report == null) {
            FitnessLogger.logWarn(TAG, "sportBasicReport is null");
            return;
        }
        // Both lists start hidden, so an empty result leaves no blank section on screen.
        recycler.setVisibility(View.GONE);
        recyclerBehavior.setVisibility(View.GONE);
        List<TimeFormatter> items = SportSummaryItems.getSummaryItems(mActivity, report);
        if (items != null && items.size() > 0) {
            summaryItems.clear();
            summaryItems.addAll(items);
            summaryAdapter.notifyDataSetChanged();
            recycler.setVisibility(View.VISIBLE);
        }
        LogUtils2.logDebug(TAG, " sportDataType is:" + sportType);
        // these sport types show no behavior section
        if (sportType == SportTypeUtils.TYPE_SWIM_INDOOR || sportType == SportTypeUtils.TYPE_SWIM_OUTDOOR) {
            return;
        }
        List<SportBehaviorModel> behaviorModelList = buildBehaviorModels(report);
        if (behaviorModelList != null && behaviorModelList.size() > 0) {
            behaviorModels.clear();
            behaviorModels.addAll(behaviorModelList);
            behaviorAdapter.notifyDataSetChanged();
            recyclerBehavior.setVisibility(View.VISIBLE);
        } else {
            recyclerBehavior.setVisibility(View.GONE);
        }
    }

    private List<SportBehaviorModel> buildBehaviorModels(SportBasicReport sportBasicReport) {
        List<SportBehaviorModel> behaviorModelList = new ArrayList<>();
        // Each entry is added only when its report field is non-null. The train effect row passes
        // 1 as its first argument together with a float value and its level; the other two rows
        // pass 0 with a name and a formatted value string.
        if (sportBasicReport.trainEffect != null) {
            SportBehaviorModel hardness = new SportBehaviorModel(1, sportReport.trainEffect.floatValue(),
                    sportReport.getTrainEffectLevel());
            behaviorModelList.add(hardness);
        }
        if (sportBasicReport.v02max != null) {
            Integer v02max = sportBasicReport.v02max;
            String valueUnit = getString(R.string.sport_v02max_unit_desc, v02max);
            SportBehaviorModel trainEffect = new SportBehaviorModel(0,
                    getString(R.string.sport_v02max_name), valueUnit, 0);
            behaviorModelList.add(trainEffect);
        }
        if (sportBasicReport.recoveryTime != null) {
            int hour = sportBasicReport.recoveryTime;
            // The plural form follows the hour count, so counts such as 1 and 5 can select
            // different wordings.
            String valueUnit = getResources().getQuantityString(R.plurals.sport_hour_unit, hour, hour);
            SportBehaviorModel trainEffect = new SportBehaviorModel(0,
                    getString(R.string.sport_recovery_time), valueUnit, 0);
            behaviorModelList.add(trainEffect);
        }
        return behaviorModelList;
    }

    private void readArguments() {
        // With no arguments bundle, sportType stays 0 and sportReport stays null, so
        // showSportReport only logs a warning. A bundle that lacks sport_type falls back to
        // TYPE_RUN_OUTDOOR.
        Bundle args = getArguments();
        if (args != null) {
            sportType = args.getInt("sport_type", SportTypeUtils.TYPE_RUN_OUTDOOR);
            sportReport = (SportBasicReport) args.getSerializable("sport_report");
        }
    }

    private void initRecyclerViews() {
        // Each adapter wraps the list created here, so later updates must change these same lists
        // in place, as showSportReport does with clear and addAll, rather than replace them.
        summaryItems = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        recycler.setLayoutManager(llm);
        LineSeparatorDecoration dividerItemDecoration = new LineSeparatorDecoration();
        recycler.addItemDecoration(dividerItemDecoration);
        String sportTypeName = SportTypeUtils.getTypeName(mActivity, sportType);
        summaryAdapter = new SummaryListAdapter(mActivity, summaryItems, sportTypeName, R.drawable.sport_summary);
        recycler.setAdapter(summaryAdapter);

        behaviorModels = new ArrayList<>();
        llm = new LinearLayoutManager(mActivity);
        recyclerBehavior.setLayoutManager(llm);
        dividerItemDecoration = new LineSeparatorDecoration();
        recyclerBehavior.addItemDecoration(dividerItemDecoration);
        behaviorAdapter = new SportBehaviorAdapter(mActivity, behaviorModels);
        recyclerBehavior.setAdapter(behaviorAdapter);
    }
}
