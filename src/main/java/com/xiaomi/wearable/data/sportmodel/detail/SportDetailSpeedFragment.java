/*
 * Shows the speed detail page of a workout. It reads a summary report and two sample lists from
 * the argument bundle, draws a smoothed line chart, fills a two-column grid with average and
 * maximum speed, and lists distance segments. initView must call loadArguments before the setup
 * methods, because they read basicReport, itemValues and distanceItems. The segments list is
 * shared with PaceSegmentAdapter and changed in place. setupSegmentRecycler shows at most seven
 * entries plus a footer, and notifyChanged later replaces them with the full built list.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.wearable.data.sportmodel.callback.SportListener;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.GridSpacingDecoration;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.PaceSegmentAdapter;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.SegmentDecoration;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.SegmentItem;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SportDetailAdapter;
import com.xiaomi.wearable.data.util.ChartDataConverter;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配速
 */
public class SportDetailSpeedFragment extends BaseSportDetailFragment implements SportListener {
    /**
     * These fields are package-private so the generated binding class in the same package can
     * assign them and null them on unbind.
     */
    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;
    @BindView(R.id.recycler_segment)
    RecyclerView recyclerSegment;
    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;

    /**
     * Backing list handed to segmentAdapter and edited in place rather than replaced, so the
     * adapter keeps reading the same object; it is null until setupSegmentRecycler runs.
     */
    List<SegmentItem> segments;

    PaceSegmentAdapter segmentAdapter;
    /**
     * Samples turned into chart entries by drawSpeedChart.
     */
    ArrayList<SportItemValue> itemValues;
    /**
     * One entry per distance segment; buildSegments turns each into a row and uses its
     * durationSeconds and value.
     */
    ArrayList<SportItemValue> distanceItems;

    SportBasicReport basicReport;

    /**
     * A null bundle leaves all three fields unchanged; a missing key makes the Bundle getter
     * return null, which buildSummaryItems cannot tolerate for basicReport.
     */
    private void loadArguments(Bundle arguments) {
        if (arguments != null) {
            basicReport = (SportBasicReport) arguments.getSerializable("sport_basic_report");
            itemValues = arguments.getParcelableArrayList("sport_item_value_list");
            distanceItems = arguments.getParcelableArrayList("sport_item_distance_list");
        }
    }

    /**
     * Converts itemValues through chartHelper from the base fragment and draws a cubic Bezier
     * curve; invalidate forces the chart to redraw with the new data.
     */
    private void drawSpeedChart() {
        List dataList = ChartDataConverter.toChartEntries(chartHelper, itemValues);
        mLineChart.setChartData(dataList, R.color.sport_speed_color, R.drawable.sport_fill_speed, R.color.sport_speed_light_color,
                LineDataSet.Mode.CUBIC_BEZIER);
        mLineChart.invalidate();
    }

    /**
     * As a side effect, empties the shared segments list before building a new list, so callers
     * that then addAll replace the rows instead of duplicating them. A null or empty distanceItems
     * gives an empty list.
     */
    private List<SegmentItem> buildSegments() {
        if (null != segments) {
            segments.clear();
        }
        List<SegmentItem> tempList = new ArrayList<>();
        if (null == distanceItems || 0 == distanceItems.size()) {
            return tempList;
        }
        // index numbers segments from 1, and timeStamp is the running total of seconds over every
        // segment so far, not only since the last inserted entry.
        int index = 1;
        int timeStamp = 0;
        for (int i = 0, size = distanceItems.size(); i < size; i++) {
            SportItemValue item = distanceItems.get(i);
            SegmentItem segmentItem = new SegmentItem(index, item.durationSeconds, item.value, item.durationSeconds, 0);
            tempList.add(segmentItem);
            timeStamp += item.durationSeconds;
            // 每第 5 段且数值不小于 1 时，额外插入一条类型为 1 的累计条目
            if (index % 5 == 0 && item.value >= 1.0f){
                SegmentItem factorItem = new SegmentItem(timeStamp, item.value, 1);
                tempList.add(factorItem);
            }
            index++;
        }
        return tempList;
    }

    /**
     * basicReport must be non-null here. Average speed is listed only when distance exists, and
     * maximum speed only when maxSpeed exists; both are formatted with two decimals, so the grid
     * holds zero to two cells.
     */
    private List<DetailItem> buildSummaryItems() {
        List<DetailItem> list = new ArrayList<>();
        if (basicReport.distance != null) {
            list.add(new DetailItem(getString(R.string.sport_detail_avg_speed),
                    DecimalFormatUtils.formatDecimal(2, basicReport.getAvgSpeed())));
        }
        if (basicReport.maxSpeed != null) {
            list.add(new DetailItem(getString(R.string.sport_detail_max_speed),
                    DecimalFormatUtils.formatDecimal(2, basicReport.maxSpeed.floatValue())));
        }
        return list;
    }

    private void initChart() {
        drawSpeedChart();
    }

    private void setupBottomRecycler() {
        List<DetailItem> list = new ArrayList<>(buildSummaryItems());

        // Two columns fit the at most two summary cells in one row; the spacing decoration is
        // sized from the same span count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(gridLayoutManager.getSpanCount());
        recyclerBottom.addItemDecoration(decoration);
        SportDetailAdapter adapter = new SportDetailAdapter(mActivity, list);
        recyclerBottom.setAdapter(adapter);
    }

    /**
     * segments is created fresh and given to the adapter before it is filled, so the later addAll
     * and notify reach the adapter's list.
     */
    private void setupSegmentRecycler() {
        segments = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerSegment.setLayoutManager(linearLayoutManager);
        SegmentDecoration decoration = new SegmentDecoration();
        recyclerSegment.addItemDecoration(decoration);
        segmentAdapter = new PaceSegmentAdapter(mActivity, segments, this);
        recyclerSegment.setAdapter(segmentAdapter);
        List<SegmentItem> tempList = buildSegments();
        // Example: twelve built entries show the first seven plus one footer cell, while five
        // entries show all five with no footer.
        if (tempList.size() > 7) {
            segmentAdapter.setFooterCount(1);
            // subList is a view of tempList; addAll below copies its elements into segments, so
            // the truncation does not affect any later rebuild from distanceItems.
            tempList = tempList.subList(0, 7);
        } else {
            segmentAdapter.setFooterCount(0);
        }
        segments.addAll(tempList);
        segmentAdapter.notifyDataSetChanged();
        segmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        // Order matters: the base view setup runs first, then the arguments are loaded, and only
        // then do the recyclers and chart read the loaded fields.
        super.initView(view);
        loadArguments(getArguments());

        titleView.setIconAndTitle(R.drawable.sport_speed, getString(R.string.sport_detail_speed));

        setupBottomRecycler();
        setupSegmentRecycler();
        initChart();
    }

    @Override
    public void onNewIntent(Bundle intent) {
        super.onNewIntent(intent);
        loadArguments(intent);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_speed;
    }

    /**
     * SportListener callback; this fragment is passed to PaceSegmentAdapter as its listener. It
     * rebuilds the full segment list without the seven-entry cap, replaces the rows because
     * buildSegments cleared segments first, and sets the footer count to zero.
     */
    @Override
    public void notifyChanged() {
        List<SegmentItem> tempList = buildSegments();
        segments.addAll(tempList);
        segmentAdapter.setFooterCount(0);
    }
}
