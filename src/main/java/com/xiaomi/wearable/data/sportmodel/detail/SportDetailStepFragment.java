/*
 * Shows the cadence detail page of a workout. initView loads the report and samples from the
 * argument bundle, then builds a three-column grid of cadence and step-length figures, then draws
 * a smoothed line chart of the samples. loadArguments must run before both setup steps, because
 * they read basicReport and itemValues.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.GridSpacingDecoration;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SportDetailAdapter;
import com.xiaomi.wearable.data.util.ChartDataConverter;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

public class SportDetailStepFragment extends BaseSportDetailFragment {
    public static final String TAG = "SportDetailRateFragment";
    @BindView(R.id.recycler_bottom) RecyclerView recyclerBottom;
    @BindView(R.id.dataSimpleTitleView) DataTitleSimpleView titleView;

    ArrayList<SportItemValue> itemValues;

    SportBasicReport basicReport;
    private SportDetailAdapter summaryAdapter;
    private List<DetailItem> summaryItems;

    /**
     * A null bundle leaves both fields unchanged; basicReport must end up non-null before
     * buildSummaryItems runs.
     */
    private void loadArguments(Bundle arguments) {
        if (arguments != null) {
            basicReport = (SportBasicReport) arguments.getSerializable("sport_basic_report");
            itemValues = arguments.getParcelableArrayList("sport_item_value_list");
        }
    }

    /**
     * There is no null check here, so itemValues is passed to the converter as loaded; the chart
     * is drawn in cubic Bezier mode.
     */
    private void drawStepChart() {
        List dataList = ChartDataConverter.toChartEntries(chartHelper, itemValues);
        mLineChart.setChartData(dataList, R.color.sport_step_color, R.drawable.sport_fill_step, R.color.sport_step_light_color,
                LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * Each cell depends on which report fields exist. Example: if steps and distance exist but
     * maxCadence is null, the average cadence and average step length cells are listed, giving two
     * cells. With all three present there are three cells, one full row of the grid.
     */
    private List<DetailItem> buildSummaryItems() {
        List<DetailItem> list = new ArrayList<>();
        if (basicReport.steps != null) {
            list.add(new DetailItem(getString(R.string.sport_detail_avg_cadence), Integer.toString(basicReport.getAvgCadence())));
        }
        if (basicReport.maxCadence != null) {
            list.add(new DetailItem(getString(R.string.sport_detail_max_cadence), Integer.toString(basicReport.maxCadence.intValue())));
        }
        // Step length needs both steps and distance, so it is checked separately from the
        // single-field checks above.
        if (basicReport.steps != null && basicReport.distance != null) {
            list.add(new DetailItem(getString(R.string.sport_detail_avg_step_length), Integer.toString(basicReport.getAvgStepLength())));
        }
        return list;
    }

    private void setupChart() {
        drawStepChart();
    }

    private void setupSummaryRecycler() {
        // Keeps its own copy of the built items in summaryItems, which is the list the adapter
        // displays.
        summaryItems = new ArrayList<>();
        summaryItems.addAll(buildSummaryItems());
        // Three columns match the at most three summary cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(gridLayoutManager.getSpanCount());
        recyclerBottom.addItemDecoration(decoration);
        summaryAdapter = new SportDetailAdapter(mActivity, summaryItems);
        recyclerBottom.setAdapter(summaryAdapter);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_step;
    }

    @Override
    protected void initView(View view) {
        // Arguments load after the base setup and before the summary grid and chart, which both
        // read them.
        super.initView(view);
        loadArguments(getArguments());

        titleView.setIconAndTitle(R.drawable.sport_step, getString(R.string.sport_summary_cadence));
        setupSummaryRecycler();
        setupChart();
    }

    @Override
    public void onNewIntent(Bundle intent) {
        super.onNewIntent(intent);
        loadArguments(intent);
    }
}
