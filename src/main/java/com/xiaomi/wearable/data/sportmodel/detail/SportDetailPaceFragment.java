/*
 * Shows the pace detail page of a sport record: a speed line chart, a three-column grid of
 * average, maximum and minimum pace, and a list of per-distance segments. initView reads the
 * report and two SportItemValue lists from the arguments, then builds the grid, the segment list
 * and the chart in that order. Segment rows come from createSegmentItems, which inserts a summary
 * row after every fifth full segment. At first at most seven rows are shown, with one footer when
 * more exist. The segment adapter holds this fragment as its SportListener, and notifyChanged
 * refills the shared segmentItems list with every row and drops the footer.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.GridSpacingDecoration;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.PaceSegmentAdapter;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.SegmentDecoration;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.SegmentItem;
import com.xiaomi.wearable.data.sportmodel.callback.SportListener;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SportDetailAdapter;
import com.xiaomi.wearable.data.util.ChartDataConverter;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import module.ui.chart.format.axis.AxisValueFormatter;

public class SportDetailPaceFragment extends BaseSportDetailFragment implements SportListener {



    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;
    @BindView(R.id.recycler_segment)
    RecyclerView recyclerSegment;
    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;

    ArrayList<SportItemValue> itemValues;
    /**
     * Each entry's value is used as the segment distance and its durationSeconds as the segment
     * time.
     */
    ArrayList<SportItemValue> distanceItems;
    /**
     * The list the segment adapter displays; it is cleared and filled in place so the adapter
     * keeps the same reference.
     */
    List<SegmentItem> segmentItems;

    SportBasicReport basicReport;

    PaceSegmentAdapter segmentAdapter;

    /**
     * A null bundle keeps the previous values; a non-null bundle without one of the keys sets that
     * field to null.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            basicReport = (SportBasicReport) args.getSerializable("sport_basic_report");
            itemValues = args.getParcelableArrayList("sport_item_value_list");
            distanceItems = args.getParcelableArrayList("sport_item_distance_list");
        }
    }

    /**
     * Types 10 and 9 pick the swim labels in createPaceItems; the chart mode is chosen instead by
     * basicReport.isSwimType().
     */
    private boolean isSwimSport(final int sportType) {
        return (sportType == 10 || sportType == 9);
    }

    private void setupSpeedChart() {
        // An inverted right axis plots smaller values higher up the chart.
        mLineChart.getAxisRight().setInverted(true);
        mLineChart.getAxisRight().setValueFormatter(new AxisValueFormatter());

        List yVals = ChartDataConverter.toChartEntries(chartHelper, itemValues);

        // A one-element array holds the mode so the swim branch can swap the default cubic Bézier
        // for straight segments.
        LineDataSet.Mode[] mode = new LineDataSet.Mode[]{LineDataSet.Mode.CUBIC_BEZIER};
        if (basicReport.isSwimType()) {
            mode[0] = LineDataSet.Mode.LINEAR;
        }
        mLineChart.setChartData(yVals, R.color.sport_speed_color, R.drawable.sport_fill_speed, R.color.sport_speed_light_color, mode[0] );
    }

    private List<SegmentItem> createSegmentItems() {
        // Clearing here matters for notifyChanged, which appends this method's result to
        // segmentItems; without it the earlier rows would stay and repeat.
        if( segmentItems != null ) {
            segmentItems.clear();
        }
        List<SegmentItem> items = new ArrayList<>();
        // Null or empty input yields an empty list, which setupSegmentRecycler answers by hiding
        // the segment list.
        if( distanceItems == null || distanceItems.size() == 0 ) {
           return items;
        }
        final int size = distanceItems.size();

        // totalSeconds is never reset, so each summary row carries the time from the first segment
        // onward, not just the last five.
        int totalSeconds = 0;
        // count is the 1-based segment number, advanced once per input entry; summary rows do not
        // take a number.
        int count = 1;
        for (int i=0; i < size; i++) {
            SportItemValue value = distanceItems.get(i);
            float distance = value.value;

            int seconds = value.durationSeconds;
            // a single partial segment uses the whole sport duration
            if( size == 1 && distance < 1 ) {
                // For a lone entry of 0.6, seconds becomes basicReport.duration instead of that
                // entry's durationSeconds.
                seconds = basicReport.duration;
            }

            // Segment rows use the five-argument constructor with seconds passed twice and 0 last,
            // while summary rows use the three-argument one with 1.
            items.add(new SegmentItem(count, seconds, distance, seconds,0));

            totalSeconds += seconds;
            // every fifth full segment is followed by a summary row
            if( count % 5  == 0 && distance >= 1  ) {
               // Example: twelve full segments give rows 1 to 5, a summary with five segments'
               // time, rows 6 to 10, a summary with ten segments' time, then rows 11 and 12,
               // fourteen rows in all; a fifth segment shorter than 1 gets no summary.
               items.add(new SegmentItem(totalSeconds, distance, 1));
           }
            count++;
        }
        return items;
    }


    /**
     * Lines are added only for non-null sources, in the order average, maximum, minimum; the
     * average depends on distance being present and is read through getAvgPace, and every value is
     * formatted by PaceFormatter.formatHms.
     */
    private List<DetailItem> createPaceItems(){
        List<DetailItem> items = new ArrayList<>();
        if( basicReport.distance != null ) {
            String title = isSwimSport(basicReport.sportType) ? getString(R.string.sport_detail_swim_avg_pace) : getString(R.string.sport_detail_avg_pace);
            items.add(new DetailItem(title, PaceFormatter.formatHms(basicReport.getAvgPace())));
        }
        if( basicReport.maxPace != null ) {
            String title = isSwimSport(basicReport.sportType) ?  getString(R.string.sport_detail_swim_max_pace) :  getString(R.string.sport_detail_max_pace);
            items.add(new DetailItem(title, PaceFormatter.formatHms(basicReport.maxPace)));
        }
        if( basicReport.minPace != null ) {
            String title= isSwimSport(basicReport.sportType)? getString(R.string.sport_detail_swim_min_pace):  getString(R.string.sport_detail_min_pace);
            items.add(new DetailItem(title, PaceFormatter.formatHms(basicReport.minPace)));
        }
        return items;
    }

    private void setupChartSection() {
        setupSpeedChart();
    }

    private void setupBottomRecycler(){
        List<DetailItem> items = new ArrayList<>(createPaceItems());
        // Three spans fit the up to three pace cells on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration decoration =
                new GridSpacingDecoration(gridLayoutManager.getSpanCount());
        recyclerBottom.addItemDecoration(decoration);

        SportDetailAdapter adapter = new SportDetailAdapter(mActivity, items);
        recyclerBottom.setAdapter(adapter);
    }

    private void setupSegmentRecycler(){
        // segmentItems starts empty and the adapter is built over it before any rows exist; the
        // rows are copied into this same list further down.
        segmentItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerSegment.setLayoutManager(layoutManager);
        SegmentDecoration decoration = new SegmentDecoration();
        recyclerSegment.addItemDecoration(decoration);
        segmentAdapter = new PaceSegmentAdapter(mActivity, segmentItems, this);


        List<SegmentItem>  items = createSegmentItems();

        if( items.size() == 0) {
            recyclerSegment.setVisibility(View.GONE);
        } else {
            // only the first 7 rows are shown until the list is expanded
            if (items.size()>7) {
                // Example: fourteen rows are cut to the first seven and the adapter gets one
                // footer; seven rows or fewer are shown whole with no footer.
                segmentAdapter.setFooterCount(1);
                // subList is a view over the full list; addAll below copies those seven rows into
                // segmentItems.
                items = items.subList(0, 7);
            } else {
                segmentAdapter.setFooterCount(0);
            }
            segmentItems.addAll(items);
            segmentAdapter.notifyDataSetChanged();
            recyclerSegment.setAdapter(segmentAdapter);
        }

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.sport_speed,getString(R.string.sport_detail_pace) );
        // The grid and the chart both read basicReport directly, so readArguments must have set it
        // before these calls.
        setupBottomRecycler();
        setupSegmentRecycler();
        setupChartSection();
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        readArguments(bundle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_pace;
    }

    @Override
    public void notifyChanged() {
        // createSegmentItems clears segmentItems before this addAll runs, so the shared list ends
        // up holding every row, summaries included, with no cut at seven; the footer count then
        // drops to 0.
        segmentItems.addAll( createSegmentItems());
        segmentAdapter.setFooterCount(0);

    }

}
