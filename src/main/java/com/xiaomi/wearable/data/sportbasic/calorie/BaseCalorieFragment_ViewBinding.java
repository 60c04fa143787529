/*
 * Binds BaseCalorieFragment's chart and title views by id when constructed and clears them on
 * unbind; calling unbind a second time throws IllegalStateException.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable2.R;

public class BaseCalorieFragment_ViewBinding implements Unbinder {
    private BaseCalorieFragment target;

    @UiThread
    public BaseCalorieFragment_ViewBinding(BaseCalorieFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent, so both views are set once the
        // constructor returns.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BarChartRecyclerView.class);
        target.dataTitleView = Utils.findRequiredViewAsType(source, R.id.dataTitleView, "field 'dataTitleView'", DataTitleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseCalorieFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind hits the exception above instead of
        // nulling fields twice.
        this.target = null;
        target.recyclerView = null;
        target.dataTitleView = null;
    }
}
