/*
 * Shows a swim workout's passages, read from the fragment arguments, as segment rows in a
 * RecyclerView. initView reads the arguments first; setupRecycler then creates the shared segments
 * list and the adapter, builds rows from the passages, and shows at most six of them, plus one
 * footer when there are more. notifyChanged, the SportListener callback, appends the full set of
 * rows and sets the footer count to 0. segments is the same list object the adapter holds, so both
 * methods change what the adapter shows.
 */
package com.xiaomi.wearable.data.sportmodel.swim.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.wearable.data.sportmodel.callback.SportListener;
import com.xiaomi.wearable.data.sportmodel.detail.BaseSportDetailFragment;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SwimSegmentAdapter;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SwimSegmentDecoration;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SwimSegmentItem;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SwimmingPassageItem;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

public class SwimDetailSegmentFragment extends BaseSportDetailFragment implements SportListener {
    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler_swim_segment)
    RecyclerView recyclerSegment;

    SportBasicReport report;
    List<SwimmingPassageItem> passages;
    List<SwimSegmentItem> segments;
    SwimSegmentAdapter adapter;

    /**
     * Missing arguments leave report and passages null. buildSegments treats that as no data, and
     * the recycler is then hidden.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            report = (SportBasicReport) arguments.getSerializable("sport_basic_report");
            passages = arguments.getParcelableArrayList("sport_item_distance_list");
        }
    }


    /**
     * Clears the shared segments list, then returns a new list that the caller adds back. Each
     * passage gives one numbered row, starting at 1. After every fifth passage, an extra row
     * carries totalDistance, the sum of durationMs so far. For example, 12 passages give 12 + 2 =
     * 14 rows, with totals after passages 5 and 10.
     */
    private List<SwimSegmentItem> buildSegments() {
        if (segments != null) {
            segments.clear();
        }
        List<SwimSegmentItem> items = new ArrayList<>();

        if (passages == null || passages.size() == 0) {
            return items;
        }
        int size = passages.size();
        int totalDistance = 0;

        for (int i = 0; i < size; i++) {
            SwimmingPassageItem item = passages.get(i);
            SwimSegmentItem segItem = new SwimSegmentItem(i + 1, item.durationMs,100, (int) item.durationMs + item.strokeCount, item.swimStyle, (int) item.durationMs,0);
            totalDistance += item.durationMs;
            items.add(segItem);
            // every fifth segment is followed by a cumulative distance row
            if ((i + 1) % 5 == 0) {
                SwimSegmentItem segItemDist = new SwimSegmentItem(totalDistance,500,1);
                items.add(segItemDist);
            }
        }
        return items;
    }

    private void setupRecycler() {
        segments = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerSegment.setLayoutManager(layoutManager);
        SwimSegmentDecoration decoration = new SwimSegmentDecoration();
        recyclerSegment.addItemDecoration(decoration);
        adapter = new SwimSegmentAdapter(mActivity, segments,this);
        List<SwimSegmentItem> segList = buildSegments();
        // With no rows the recycler is hidden and no adapter is attached.
        if (segList.size() == 0) {
            recyclerSegment.setVisibility(View.GONE);
            return;
        } else if (segList.size() > 6) { //折叠步骤
            adapter.setFooterCount(1);
            segList = segList.subList(0, 6);
        } else {
            adapter.setFooterCount(0);
        }
        segments.addAll(segList);
        adapter.notifyDataSetChanged();
        recyclerSegment.setAdapter(adapter);
        recyclerSegment.setNestedScrollingEnabled(false);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_swim_segment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.swim_segment, getString(R.string.swim_segment_title));
        setupRecycler();
    }

    /**
     * Because buildSegments clears segments first, this leaves segments holding the full row list
     * once, not appended after the six rows shown before.
     */
    @Override
    public void notifyChanged() {
        segments.addAll(buildSegments());
        adapter.setFooterCount(0);
    }

}
