/*
 * Shows the heart-rate detail page of a sport record: a line chart of samples, a three-column grid
 * of average, maximum and minimum values, and a list of distribution entries. initView reads the
 * report and samples from the arguments, then builds the chart, the grid and the distribution list
 * in that order. The distribution rows come from SportBasicReport.createHrmDistributeModel. They
 * are copied into distributeItems, the list the DistributeAdapter already holds, so the adapter is
 * refreshed in place. When the report yields no rows the distribution list is hidden.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import app.data.adapter.DistributeAdapter;
import module.ui.data.sport.detail.decoration.DistributeDecoration;
import app.ui.model.DistributionEntry;

public class SportDetailRateFragment extends BaseSportDetailFragment {

    public static final String TAG = "SportDetailRateFragment";

    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;
    @BindView(R.id.recycler_distribute)
    RecyclerView recyclerDistribute;
    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;

    SportBasicReport basicReport;
    ArrayList<SportItemValue> itemValues;

    List<DistributionEntry> distributeItems;
    private SportDetailAdapter adapter;
    DistributeAdapter distributeAdapter;
    private List<DetailItem> items;

    /**
     * The list is shown only when a non-null report yields at least one entry; every other path
     * falls through to GONE. Old entries are cleared before new ones are added, so a repeated call
     * replaces rather than appends. distributeItems and distributeAdapter must already exist,
     * which setupDistribute arranges.
     */
    private void updateDistribute(SportBasicReport sport_report) {
        if (sport_report != null) {
            List<DistributionEntry> distributeItemList = sport_report.createHrmDistributeModel(mActivity);
            if (distributeItemList != null && distributeItemList.size() > 0) {
                recyclerDistribute.setVisibility(View.VISIBLE);
                distributeItems.clear();
                distributeItems.addAll(distributeItemList);
                distributeAdapter.notifyDataSetChanged();
                return;
            }
        }
        recyclerDistribute.setVisibility(View.GONE);
    }

    /**
     * A null bundle keeps the previous values; a non-null bundle without one of the keys sets that
     * field to null.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            basicReport = (SportBasicReport) args.getSerializable("sport_basic_report");
            itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    private void setupLineChart() {
        // Without samples the chart is left as it was rather than given empty data.
        if( itemValues == null ) {
            return;
        }
        List yVals = ChartDataConverter.toChartEntries(chartHelper, itemValues);
        mLineChart.setChartData(yVals, R.color.rate_chart_color, R.drawable.sport_fill_rate, R.color.rate_chart_color_light, LineDataSet.Mode.CUBIC_BEZIER);
        // invalidate forces a redraw once the new data is in place.
        mLineChart.invalidate();
    }

    /**
     * Each value is added only when non-null, in the order average, maximum, minimum, and is
     * printed as a plain integer, so 142 becomes "142"; basicReport must be non-null because its
     * fields are read directly.
     */
    private List<DetailItem> createItems(){
        List<DetailItem> items = new ArrayList<>();
        if( basicReport.avgHrm != null ) {
            items.add(new DetailItem(getString(R.string.sport_detail_avg_time), Integer.toString(basicReport.avgHrm)));
        }
        if( basicReport.maxHrm != null ) {
            items.add(new DetailItem(getString(R.string.sport_detail_max_time), Integer.toString(basicReport.maxHrm)));
        }
        if( basicReport.minHrm != null ) {
            items.add(new DetailItem(getString(R.string.sport_detail_min_time), Integer.toString(basicReport.minHrm)));
        }
        return items;
    }

    private void setupChart() {
        setupLineChart();
    }

    private void setupDistribute(){
        // The list and adapter are created before updateDistribute runs, since that method fills
        // this list in place and notifies this adapter.
        distributeItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerDistribute.setLayoutManager(layoutManager);
        DistributeDecoration decoration = new DistributeDecoration();
        recyclerDistribute.addItemDecoration(decoration);

        distributeAdapter = new DistributeAdapter(mActivity, distributeItems, 3);
        recyclerDistribute.setAdapter(distributeAdapter);

        updateDistribute(basicReport);
    }

    private void setupBottomRecycler(){
        items = new ArrayList<>();
        items.addAll(createItems());
        // Three spans put up to three values on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration decoration =
                new GridSpacingDecoration(gridLayoutManager.getSpanCount());
        recyclerBottom.addItemDecoration(decoration);

        adapter = new SportDetailAdapter(mActivity, items);
        recyclerBottom.setAdapter(adapter);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.sport_rate,mActivity.getString(R.string.data_type_heart_rate));
        setupChart();
        setupBottomRecycler();
        // The distribution list is built last; its updateDistribute copes with a null report by
        // hiding the list, whereas createItems, called just before, reads basicReport directly.
        setupDistribute();
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        readArguments(bundle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_rate;
    }

}
