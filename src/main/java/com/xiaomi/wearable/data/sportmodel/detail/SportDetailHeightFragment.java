/*
 * Shows the height detail page of a sport record: a styled line chart of per-sample values above a
 * two-column grid of rise and fall totals. initView reads the report and the SportItemValue list
 * from the arguments, sets the title, draws the chart, then builds the grid. The chart entries
 * come from ChartDataConverter.toChartEntries using the inherited chartHelper. They are drawn on
 * the inherited mLineChart as a cubic Bézier curve. Each grid cell is a DetailItem pairing a label
 * string with a formatted number.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.data.LineDataSet;
import app.calendar.config.ChartStyle;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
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

public class SportDetailHeightFragment extends BaseSportDetailFragment {

    public static final String TAG = "SportDetailRateFragment";


    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;

    ArrayList<SportItemValue> itemValues;
    SportBasicReport basicReport;
    private SportDetailAdapter adapter;
    private List<DetailItem> items;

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

    /**
     * itemValues goes to the converter without a null check here, so whatever readArguments
     * stored, null included, is what ChartDataConverter receives.
     */
    private void setupLineChart() {
        List yVals = ChartDataConverter.toChartEntries(chartHelper, itemValues);

        mLineChart.setStyledChartData(yVals, R.color.sport_height_color, R.drawable.sport_fill_height, R.color.sport_height_light_color,
                LineDataSet.Mode.CUBIC_BEZIER, new ChartStyle());
    }

    /**
     * A cell is added only for a non-null value, so the grid holds zero, one or two cells, with
     * rise before fall when both exist; basicReport itself must be non-null because its fields are
     * read directly.
     */
    private List<DetailItem> createRiseFallItems(){
        List<DetailItem> items = new ArrayList<>();
        if( basicReport.riseHeight != null ){
            items.add(new DetailItem(getString(R.string.sport_detail_rise_height),
                    DecimalFormatUtils.formatDecimal(2,basicReport.riseHeight)));
        }
        if( basicReport.fallHeight != null ){
            items.add(new DetailItem(getString(R.string.sport_detail_fall_height),
                    DecimalFormatUtils.formatDecimal(2,basicReport.fallHeight)));
        }
        return items;
    }

    private void setupBottomRecycler(){
        items = new ArrayList<>();
        items.addAll(createRiseFallItems());

        // Two spans put rise and fall side by side, and the decoration is given the same span
        // count so its spacing lines up with the layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration decoration =
                new GridSpacingDecoration(gridLayoutManager.getSpanCount(), false);
        recyclerBottom.addItemDecoration(decoration);

        adapter = new SportDetailAdapter(mActivity, items);
        recyclerBottom.setAdapter(adapter);
    }


    private void setupChartSection() {
        setupLineChart();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The arguments are read before the chart and grid are built, since both take their data
        // from the fields this fills.
        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.sport_height,getString(R.string.sport_detail_height_title) );
        setupChartSection();
        setupBottomRecycler();
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        // After the base class handles the bundle, only the fields are refreshed; nothing in this
        // method redraws the chart or grid.
        super.onNewIntent(bundle);
        readArguments(bundle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_detail_height;
    }
}
