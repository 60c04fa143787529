/*
 * Abstract base for a child chart screen. A host registers a ChartCallback, and subclasses supply
 * loading and record insertion. setChartData keeps one reusable entry list and one ChartData
 * instance in step with each new data set. The view is hidden, not removed, when menu visibility
 * turns off, and cancelLoader stops any pending DataLoader.
 */
package com.xiaomi.wearable.health.widget;

import android.view.View;

import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.db.table.WeightRecord;

import java.util.ArrayList;
import java.util.List;

import platform.lib.ui.chart.loader.DataLoader;

public abstract class ChartFragment extends BaseFragment {

    protected List<RateEntry> rateEntries;
    protected ChartData<RateEntry> chartData;

    /**
     * Implemented by the host to receive the current chart value and whether the chart has no
     * data.
     */
    public interface ChartCallback {
        void onValueChanged(float value);

        void onEmptyStateChanged(boolean isEmpty);
    }

    protected DataLoader dataLoader;
    protected ChartCallback callback;

    @Override
    protected int setLayoutResourceId() {
        return 0;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // GONE, not INVISIBLE, so a hidden chart takes no layout space; getView is null before the
        // view is created and after it is destroyed.
        int vis = menuVisible ? View.VISIBLE : View.GONE;
        if (getView() != null) {
            getView().setVisibility(vis);
        }
    }

    public abstract void addWeightRecord(WeightRecord weightRecord);

    public void setCallback(ChartCallback callback) {
        this.callback = callback;
    }

    public abstract void loadData();

    /**
     * The existing list and ChartData instances are reused; rateEntries is emptied before the new
     * entries are copied in, so old entries never remain.
     */
    protected void setChartData(ChartData<RateEntry> data) {
        if (rateEntries == null) {
            rateEntries = new ArrayList<>();
        } else {
            rateEntries.clear();
        }
        rateEntries.addAll(data.entries);
        if (chartData == null) {
            chartData = new ChartData<>();
        }
        chartData.copyFrom(data);
    }

    public void cancelLoader() {
        // Read into a local so the null check and the cancel call see the same reference.
        DataLoader loader = this.dataLoader;
        if (loader != null) {
            loader.cancel();
        }
    }
}
