/*
 * Binds the base stand fragment's recycler and title views by id on construction and clears both
 * fields on unbind.
 */
package com.xiaomi.wearable.data.sportbasic.stand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable2.R;

public class BaseStandFragment_ViewBinding implements Unbinder {
    private BaseStandFragment target;

    @UiThread
    public BaseStandFragment_ViewBinding(BaseStandFragment target, View source) {
        this.target = target;

        // Both views are required: a missing id or wrong view type fails here, naming the field in
        // the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BarChartRecyclerView.class);
        target.dataTitleView = Utils.findRequiredViewAsType(source, R.id.dataTitleView, "field 'dataTitleView'", DataTitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseStandFragment target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.dataTitleView = null;
    }
}
