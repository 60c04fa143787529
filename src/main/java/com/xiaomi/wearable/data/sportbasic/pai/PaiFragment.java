/*
 * Hosts the PAI page, mapping every index to PaiDayFragment under one fixed tag. initView adds the
 * inflated PAI content layout to the bound scroll view. The title bar is reset with the date
 * switch hidden and selectedDate shown, once at start and again on each chart selection, while
 * updateChart does nothing.
 */
package com.xiaomi.wearable.data.sportbasic.pai;

import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;

import app.fitness.daily.cache.MutableEntry;

import org.joda.time.LocalDate;

public class PaiFragment extends BasicSportFragment<BasePaiFragment> {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @Override
    protected String getIntentFragmentName() {
        return PaiFragment.class.getName();
    }

    @Override
    protected Class getFragmentClass(int index) {
        return PaiDayFragment.class;
    }

    @Override
    protected LocalDate resolveDate(ChartData chartData, MutableEntry itemData, int dateType) {
        // The chart data, entry and date type are ignored; every call converts the same constant
        // seconds value to a date.
        long defaultTime = 1589904000L;
        return PaceFormatter.toLocalDateFromSeconds(defaultTime);
    }

    @Override
    protected String getFragmentTag(int index) {
        return "PaiDayFragment";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshTitleView();
        // Inflated with no parent and without attaching, then added by hand; since
        // NestedScrollView takes only one direct child, this relies on initView running once per
        // view.
        View contentSheet = LayoutInflater.from(mActivity)
                .inflate(com.xiaomi.wearable2.R.layout.fragment_pai_content, null, false);
        scrollView.addView(contentSheet);
    }

    private void refreshTitleView() {
        dataTitleBarView.showDateSwitch(false);
        dataTitleBarView.setDate(selectedDate, 0);
    }

    @Override
    protected void updateChart(MutableEntry itemData, LocalDate date, int dateType) {
    }

    @Override
    public void onChartDataSelected(ChartData chartData, MutableEntry itemData, int dateType) {
        refreshTitleView();
    }
}
