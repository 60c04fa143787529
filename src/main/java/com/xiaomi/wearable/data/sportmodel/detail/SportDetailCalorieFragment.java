/*
 * Shows the calorie section: it reads the report and sampled calorie values from its arguments,
 * fills a two-column grid with the total and the per-minute average, and draws the values as a
 * line chart. initView builds everything once. onNewIntent re-reads the arguments and refreshes
 * the grid and chart in place, but only after initView has created the adapter.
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

public class SportDetailCalorieFragment extends BaseSportDetailFragment {
    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;

    /**
     * Filled from the "sport_basic_report" and "sport_item_value_list" arguments, the keys
     * SportDetailFragment puts them under.
     */
    SportBasicReport report;
    ArrayList<SportItemValue> itemValues;

    private List<DetailItem> calorieItems;
    private SportDetailAdapter adapter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_calorie;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments must be read before setupRecycler and setupChart, since both dereference
        // report.
        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.sport_calorie, getString(R.string.data_type_calorie));

        setupRecycler();
        setupChartSection();
    }

    @Override
    public void onNewIntent(Bundle extras) {
        super.onNewIntent(extras);
        readArguments(extras);
        // A null adapter means initView has not run yet, so the new arguments are only stored and
        // used when it does.
        if (adapter != null) {
            // The same list instance the adapter holds is refilled, so notifyDataSetChanged picks
            // up the new items.
            calorieItems.clear();
            calorieItems.addAll(buildCalorieItems());
            adapter.notifyDataSetChanged();
            setupChart();
        }
    }

    /**
     * With null args the previous report and values are kept.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            report = (SportBasicReport) args.getSerializable("sport_basic_report");
            itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }


    private void setupChartSection() {
        setupChart();
    }

    private void setupChart() {
        List records = ChartDataConverter.toChartEntries(chartHelper, itemValues);
        // Swim reports are drawn with straight segments between points; all other reports use
        // smoothed cubic curves.
        LineDataSet.Mode mode = report.isSwimType() ? LineDataSet.Mode.LINEAR : LineDataSet.Mode.CUBIC_BEZIER;

        mLineChart.setChartData(records, R.color.sport_calorie_color, R.drawable.sport_fill_calorie, R.color.sport_calorie_light_color, mode);
    }

    private void setupRecycler() {
        calorieItems = new ArrayList<>();
        calorieItems.addAll(buildCalorieItems());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerBottom.setLayoutManager(gridLayoutManager);


        // The spacing uses the layout manager's span count, which is 2.
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(gridLayoutManager.getSpanCount(), false);
        recyclerBottom.addItemDecoration(spacingDecoration);

        adapter = new SportDetailAdapter(mActivity, calorieItems);
        recyclerBottom.setAdapter(adapter);
    }

    private List<DetailItem> buildCalorieItems() {
        List<DetailItem> result = new ArrayList<>();
        // Without calories the list is empty and the grid shows no cells.
        if (report.calories != null) {
            // intValue() shows the total as a whole number.
            String sumCalorie = Integer.toString(report.calories.intValue());
            result.add(new DetailItem(getString(R.string.sport_detail_sum_calories), sumCalorie));

            // The average comes from the report itself, not from the charted itemValues.
            int avgCalorie = report.getAvgCaloriesByMinute();
            result.add(new DetailItem(getString(R.string.sport_detail_avg_calories), Integer.toString(avgCalorie)));
        }

        return result;
    }
}
