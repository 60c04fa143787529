/*
 * Extends the base sport binding with PaiFragment's scrollView. The super constructor binds the
 * base fields first. unbind clears this class's own target and field before calling super.unbind,
 * so a second unbind throws before touching the base bindings.
 */
package com.xiaomi.wearable.data.sportbasic.pai;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;

public class PaiFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private PaiFragment target;

  @UiThread
  public PaiFragment_ViewBinding(PaiFragment target, View source) {
    super(target, source);

    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    PaiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;

    super.unbind();
  }
}
