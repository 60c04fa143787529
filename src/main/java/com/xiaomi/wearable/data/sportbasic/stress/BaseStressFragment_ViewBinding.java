/*
 * Binds the stress chart's recycler view and title view from a layout into a BaseStressFragment
 * and clears them on unbind. The constructor looks up both views with findRequiredViewAsType.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable2.R;

public class BaseStressFragment_ViewBinding implements Unbinder {
    private BaseStressFragment target;

    @UiThread
    public BaseStressFragment_ViewBinding(BaseStressFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_stress, "field 'recyclerView'", BarChartRecyclerView.class);
        target.dataTitleView = Utils.findRequiredViewAsType(source, R.id.dataTitleView, "field 'dataTitleView'", DataTitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseStressFragment target = this.target;
        // The first unbind nulls target, so a second call throws IllegalStateException instead of
        // clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.dataTitleView = null;
    }
}
