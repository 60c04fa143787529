/*
 * Binds the step fragment's recycler chart and title view from an inflated layout using Butter
 * Knife's required-view lookup, and releases them again on unbind.
 */
package com.xiaomi.wearable.data.sportbasic.step;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.view.DataStepTitleView;
import com.xiaomi.wearable2.R;

public class BaseStepFragment_ViewBinding implements Unbinder {
    private BaseStepFragment target;

    @UiThread
    public BaseStepFragment_ViewBinding(BaseStepFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BarChartRecyclerView.class);
        target.dataStepTitleView = Utils.findRequiredViewAsType(source, R.id.dataTitleView, "field 'dataStepTitleView'", DataStepTitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before its fields are nulled, so a second unbind throws
        // IllegalStateException instead of running again.
        BaseStepFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.dataStepTitleView = null;
    }
}
