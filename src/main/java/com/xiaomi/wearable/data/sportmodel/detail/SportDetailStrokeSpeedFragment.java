/*
 * Shows the stroke-speed detail page of a swim workout. It loads the report and samples from the
 * argument bundle, draws a linear chart when samples exist, and fills a three-column grid with
 * stroke-rate figures. It uses the same layout, chart colours and summary cells as the stroke
 * fragment; only the title string differs. loadArguments must run before both setup steps.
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

public class SportDetailStrokeSpeedFragment extends BaseSportDetailFragment {
    @BindView(R.id.recycler_bottom) RecyclerView recyclerBottom;
    @BindView(R.id.dataSimpleTitleView) DataTitleSimpleView titleView;

    ArrayList<SportItemValue> itemValues;
    SportBasicReport basicReport;
    private SportDetailAdapter summaryAdapter;
    private List<DetailItem> summaryItems;

    /**
     * A null bundle leaves both fields as they were.
     */
    private void loadArguments(Bundle arguments) {
        if (arguments != null) {
            basicReport = (SportBasicReport) arguments.getSerializable("sport_basic_report");
            itemValues = arguments.getParcelableArrayList("sport_item_value_list");
        }
    }

    /**
     * Returns without drawing when itemValues is null; otherwise it converts the samples through
     * chartHelper and draws them linearly, then redraws.
     */
    private void drawStrokeSpeedChart() {
        if (null == itemValues) {
            return;
        }
        List dataList = ChartDataConverter.toChartEntries(chartHelper, itemValues);
        mLineChart.setChartData(dataList, R.color.sport_stroke_color, R.drawable.sport_fill_stroke,
                R.color.sport_stroke_light_color, LineDataSet.Mode.LINEAR);
        mLineChart.invalidate();
    }

    /**
     * The first cell is added unconditionally, so a null basicReport fails here. The other two
     * cells are added only when their report fields are non-null, giving one to three cells.
     */
    private List<DetailItem> buildSummaryItems() {
        List<DetailItem> list = new ArrayList<>();
        list.add(new DetailItem(getString(R.string.swim_stroke_feq_avg), Integer.toString(basicReport
                .getAvgStrokeFeq())));
        if (basicReport.maxStrokeFreq != null) {
            list.add(new DetailItem(getString(R.string.swim_max_stroke_feq), Integer.toString(basicReport
                    .maxStrokeFreq.intValue())));
        }
        if (basicReport.strokeCount != null) {
            list.add(new DetailItem(getString(R.string.swim_stroke_count), Integer.toString(basicReport
                    .strokeCount.intValue())));
        }
        return list;
    }

    private void setupChart() {
        drawStrokeSpeedChart();
    }

    private void setupSummaryRecycler() {
        summaryItems = new ArrayList<>();
        summaryItems.addAll(buildSummaryItems());
        // The column count matches the at most three summary cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(gridLayoutManager.getSpanCount());
        recyclerBottom.addItemDecoration(decoration);
        summaryAdapter = new SportDetailAdapter(mActivity, summaryItems);
        recyclerBottom.setAdapter(summaryAdapter);
    }

    @Override
    protected int setLayoutResourceId() {
        // Shares the stroke fragment's layout, so that layout must contain the recycler_bottom and
        // dataSimpleTitleView ids this class binds.
        return R.layout.fragment_sport_detail_stroke;
    }

    @Override
    protected void initView(View view) {
        // The base setup runs first, then the arguments load, and only then do the chart and grid
        // read them.
        super.initView(view);
        loadArguments(getArguments());

        titleView.setIconAndTitle(R.drawable.swim_stroke, getString(R.string.swim_stroke_speed_title));
        setupChart();
        setupSummaryRecycler();
    }
}
