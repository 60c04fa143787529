/*
 * Connects WeightChartFragment's five annotated view fields to views in the inflated layout by id,
 * and clears them again when unbind is called. Butter Knife's findRequiredViewAsType throws if a
 * view is missing or has the wrong type, so layout and fields must match.
 */
package com.xiaomi.wearable.health.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable.common.widget.WeightItemView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable2.R;

public class WeightChartFragment_ViewBinding implements Unbinder {
  private WeightChartFragment target;

  @UiThread
  public WeightChartFragment_ViewBinding(WeightChartFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when that lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", LineChartRecyclerView.class);
    target.dataTitleView = Utils.findRequiredViewAsType(source, R.id.dataTitleView, "field 'dataTitleView'", DataTitleView.class);
    target.txtData = Utils.findRequiredViewAsType(source, R.id.txt_data, "field 'txtData'", TextView.class);
    target.weightItemView = Utils.findRequiredViewAsType(source, R.id.weight_item_view, "field 'weightItemView'", WeightItemView.class);
    target.weightItemView1 = Utils.findRequiredViewAsType(source, R.id.weight_item_view1, "field 'weightItemView1'", WeightItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightChartFragment target = this.target;
    // Clearing target first means a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dataTitleView = null;
    target.txtData = null;
    target.weightItemView = null;
    target.weightItemView1 = null;
  }
}
