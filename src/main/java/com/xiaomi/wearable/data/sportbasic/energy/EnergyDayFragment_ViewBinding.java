/*
 * Binds the day fragment's title, quality view, bar chart and wrapping layout by id once the base
 * binding has run, and clears them again on unbind.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.sportbasic.sleep.view.SleepQualityView;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.data.view.DispatchMaskDownLinearLayout;
import com.xiaomi.wearable2.R;

public class EnergyDayFragment_ViewBinding extends BaseEnergyFragment_ViewBinding {
  private EnergyDayFragment target;

  @UiThread
  public EnergyDayFragment_ViewBinding(EnergyDayFragment target, View source) {
    // The base binding runs first so that inherited view fields are set before this class's
    // fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    target.sleepQuality = Utils.findRequiredViewAsType(source, R.id.sleep_quality, "field 'sleepQuality'", SleepQualityView.class);
    target.recyclerBarChart = Utils.findRequiredViewAsType(source, R.id.recycler_bar_chart, "field 'recyclerBarChart'", BarChartRecyclerView.class);
    target.maskDownLinearLayout = Utils.findRequiredViewAsType(source, R.id.dispatchMaskDownLinearLayout, "field 'maskDownLinearLayout'", DispatchMaskDownLinearLayout.class);
  }

  @Override
  public void unbind() {
    EnergyDayFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.sleepQuality = null;
    target.recyclerBarChart = null;
    target.maskDownLinearLayout = null;

    // This class's fields are cleared before the base binding clears its own.
    super.unbind();
  }
}
