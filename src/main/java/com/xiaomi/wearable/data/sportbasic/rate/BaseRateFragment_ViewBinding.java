/*
 * Binds the title view and chart list of a BaseRateFragment from its layout and clears both on
 * unbind; a second unbind throws because target is nulled first.
 */
package com.xiaomi.wearable.data.sportbasic.rate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable2.R;

public class BaseRateFragment_ViewBinding implements Unbinder {
  private BaseRateFragment target;

  @UiThread
  public BaseRateFragment_ViewBinding(BaseRateFragment target, View source) {
    this.target = target;

    target.dataTitleView = Utils.findRequiredViewAsType(source, R.id.dataTitleView, "field 'dataTitleView'", DataTitleView.class);
    // The list is checked only against BaseChartRecyclerView, the bound of the fragment's type
    // parameter T, so the layout must supply that class or a subclass.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BaseChartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataTitleView = null;
    target.recyclerView = null;
  }
}
