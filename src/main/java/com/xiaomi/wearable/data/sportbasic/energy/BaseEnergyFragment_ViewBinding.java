/*
 * Fills and clears the single chart field of a BaseEnergyFragment. The constructor finds the
 * recycler by id under the given root view. unbind nulls the field and may be called only once.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable2.R;

public class BaseEnergyFragment_ViewBinding implements Unbinder {
  private BaseEnergyFragment target;

  @UiThread
  public BaseEnergyFragment_ViewBinding(BaseEnergyFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a
    // LineChartRecyclerView.
    target.recyclerLineChart = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerLineChart'", LineChartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEnergyFragment target = this.target;
    // A repeated unbind fails here, because target is cleared on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLineChart = null;
  }
}
