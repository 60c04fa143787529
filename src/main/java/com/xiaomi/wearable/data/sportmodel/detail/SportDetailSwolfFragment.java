/*
 * Shows a swim SWOLF detail screen. It reads a serialized basic report and a parcelable list of
 * sample values from the fragment arguments. It draws the samples as a line chart, and lists
 * average and best SWOLF in a two-column grid. initView runs the steps in a fixed order: arguments
 * first, then title, bottom list and chart, because the list and chart read the fields that the
 * argument step fills.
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

public class SportDetailSwolfFragment extends BaseSportDetailFragment {
    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;
    /**
     * Set only by readArguments; the bottom list dereferences it, so it must be filled before
     * setupBottomList runs.
     */
    SportBasicReport basicReport;
    ArrayList<SportItemValue> itemValues;
    private List<DetailItem> swolfItems;
    private SportDetailAdapter adapter;

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            // Both keys must match those the caller put into the Bundle, or the fields stay null.
            basicReport = (SportBasicReport) bundle.getSerializable("sport_basic_report");
            itemValues = bundle.getParcelableArrayList("sport_item_value_list");
        }
    }

    private void drawLineChart() {
        // With no samples the inherited chart is left as it is rather than cleared.
        if (itemValues == null) {
            return;
        }

        // chartHelper and mLineChart are not declared here, so they come from
        // BaseSportDetailFragment.
        List chartEntryList = ChartDataConverter.toChartEntries(chartHelper, itemValues);
        mLineChart.setChartData(chartEntryList, R.color.sport_swolf_color, R.drawable.sport_fill_swolf, R.color.sport_swolf_light_color, LineDataSet.Mode.LINEAR);
        mLineChart.invalidate();
    }

    private List<DetailItem> buildSwolfItems() {
        List<DetailItem> moreItemList = new ArrayList<>();
        // Each row is added only when its value is present, so the grid can hold zero, one or two
        // cells; intValue drops any fraction, so 42.7 would show as 42.
        if (basicReport.avgSwolf != null) {
            moreItemList.add(new DetailItem(getString(R.string.swim_avg_swolf), Integer.toString(basicReport.avgSwolf.intValue())));
        }
        if (basicReport.bestSwolf != null) {
            moreItemList.add(new DetailItem(getString(R.string.swim_best_swolf), Integer.toString(basicReport.bestSwolf.intValue())));
        }
        return moreItemList;
    }

    private void setupChart() {
        drawLineChart();
    }

    private void setupBottomList() {
        swolfItems = new ArrayList<>();
        swolfItems.addAll(buildSwolfItems());
        // The same span count is handed to the decoration below so its column arithmetic matches
        // the two-column layout.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        recyclerBottom.setLayoutManager(layoutManager);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(layoutManager.getSpanCount());
        recyclerBottom.addItemDecoration(itemDecoration);
        adapter = new SportDetailAdapter(mActivity, swolfItems);
        recyclerBottom.setAdapter(adapter);
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        // Must come before setupBottomList and setupChart, which read basicReport and itemValues.
        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.swim_swolf, getString(R.string.sport_swolf));
        setupBottomList();
        setupChart();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_swolf;
    }
}
