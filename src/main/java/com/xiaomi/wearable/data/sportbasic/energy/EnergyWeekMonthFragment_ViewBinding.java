/*
 * Binds the week and month fragment's title view by id on top of the base binding and clears it on
 * unbind.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleEnergyView;
import com.xiaomi.wearable2.R;

public class EnergyWeekMonthFragment_ViewBinding extends BaseEnergyFragment_ViewBinding {
  private EnergyWeekMonthFragment target;

  @UiThread
  public EnergyWeekMonthFragment_ViewBinding(EnergyWeekMonthFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if titleView is missing from the layout or has a different type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", DataTitleEnergyView.class);
  }

  @Override
  public void unbind() {
    EnergyWeekMonthFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    super.unbind();
  }
}
