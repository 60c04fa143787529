/*
 * Base fragment for one chart section of the sport detail screen. initView takes the ChartHelper
 * from the bound line chart, replaceEntries refills one reused entry list, and setMenuVisibility
 * shows or hides the whole view along with the menu. Subclasses supply the layout.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;
import com.xiaomi.viewlib.chart.mpchart.ChartHelper;
import com.xiaomi.viewlib.chart.mpchart.CustomLineChart;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

public class BaseSportDetailFragment extends BaseFragment {
    @BindView(R.id.chart)
    protected CustomLineChart mLineChart;
    protected List<SportRecordEntry> entries;
    protected ChartHelper chartHelper;

    @Override
    protected int setLayoutResourceId() {
        // Zero is returned here; the subclass shown returns its own layout.
        return 0;
    }

    @Override
    protected void initView(View view) {
        setStatusBarFontBlack(false);
        // mLineChart must already be bound, and chartHelper stays null until this runs.
        chartHelper = mLineChart.chartHelper;
    }

    /**
     * The list is cleared and refilled rather than replaced, so other holders of the same list see
     * the new records; records must not be null.
     */
    protected void replaceEntries(List<SportRecordEntry> records) {
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }

        entries.addAll(records);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before the view is created or after it is destroyed, so the call then
        // only updates menu visibility.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
