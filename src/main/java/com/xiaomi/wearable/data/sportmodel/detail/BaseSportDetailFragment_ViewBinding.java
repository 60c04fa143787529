/*
 * Binds the chart view into BaseSportDetailFragment.mLineChart when constructed and clears it on
 * unbind. Subclass bindings call this constructor first, so the chart is bound before their own
 * fields.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.mpchart.CustomLineChart;
import com.xiaomi.wearable2.R;

public class BaseSportDetailFragment_ViewBinding implements Unbinder {
    private BaseSportDetailFragment target;

    @UiThread
    public BaseSportDetailFragment_ViewBinding(BaseSportDetailFragment target, View source) {
        this.target = target;

        // Butterknife throws if the layout has no R.id.chart or it is not a CustomLineChart.
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", CustomLineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSportDetailFragment target = this.target;
        // Because target is nulled below, a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLineChart = null;
    }
}
