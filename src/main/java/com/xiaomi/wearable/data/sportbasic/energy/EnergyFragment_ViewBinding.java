/*
 * Binds the host fragment's scroll view by id on top of the base binding and clears it on unbind.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;

public class EnergyFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private EnergyFragment target;

  @UiThread
  public EnergyFragment_ViewBinding(EnergyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if scrollView is missing from the layout or has a different type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    EnergyFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;

    super.unbind();
  }
}
