/*
 * Shows the stroke-rate detail page of a swim workout. initView loads the report and samples from
 * the argument bundle, draws a linear line chart when samples exist, and then fills a three-column
 * grid with average and maximum stroke rate and stroke count. Both setup steps depend on
 * loadArguments having run first.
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

public class SportDetailStrokeFragment extends BaseSportDetailFragment {
    @BindView(R.id.recycler_bottom) RecyclerView recyclerBottom;
    @BindView(R.id.dataSimpleTitleView) DataTitleSimpleView titleView;

    ArrayList<SportItemValue> itemValues;
    SportBasicReport basicReport;
    private SportDetailAdapter summaryAdapter;
    private List<DetailItem> summaryItems;

    /**
     * A null bundle leaves the fields unchanged.
     */
    private void loadArguments(Bundle arguments) {
        if (arguments != null) {
            basicReport = (SportBasicReport) arguments.getSerializable("sport_basic_report");
            itemValues = arguments.getParcelableArrayList("sport_item_value_list");
        }
    }

    /**
     * A null itemValues skips the chart entirely, leaving it as the base fragment set it up; the
     * samples are drawn as straight segments rather than curves.
     */
    private void drawStrokeChart() {
        if (null == itemValues) {
            return;
        }
        List dataList = ChartDataConverter.toChartEntries(chartHelper, itemValues);
        mLineChart.setChartData(dataList, R.color.sport_stroke_color, R.drawable.sport_fill_stroke, R
                .color.sport_stroke_light_color, LineDataSet.Mode.LINEAR);
        mLineChart.invalidate();
    }

    /**
     * The average stroke rate cell is always added, so basicReport must be non-null. Maximum
     * stroke rate and stroke count are added only when present, so the grid holds one to three
     * cells; for example, a null strokeCount gives two.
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
        drawStrokeChart();
    }

    private void setupSummaryRecycler() {
        summaryItems = new ArrayList<>();
        summaryItems.addAll(buildSummaryItems());
        // Three columns hold at most three cells, so they fit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(gridLayoutManager.getSpanCount());
        recyclerBottom.addItemDecoration(decoration);
        summaryAdapter = new SportDetailAdapter(mActivity, summaryItems);
        recyclerBottom.setAdapter(summaryAdapter);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_stroke;
    }

    @Override
    protected void initView(View view) {
        // The chart is drawn before the grid here; the order does not matter between them because
        // each reads only the loaded fields.
        super.initView(view);
        loadArguments(getArguments());

        titleView.setIconAndTitle(R.drawable.swim_stroke, getString(R.string.swim_stroke_title));
        setupChart();
        setupSummaryRecycler();
    }
}
