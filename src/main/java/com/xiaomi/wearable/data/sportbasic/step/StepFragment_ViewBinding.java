/*
 * Binds StepFragment's scrollView from the root view after the base binding has run. On unbind it
 * clears that field before the base unbind runs.
 */
package com.xiaomi.wearable.data.sportbasic.step;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;

public class StepFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private StepFragment stepFragment;

  @UiThread
  public StepFragment_ViewBinding(StepFragment stepFragment, View source) {
    super(stepFragment, source);
    this.stepFragment = stepFragment;

    stepFragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // The fragment reference is nulled on the first unbind, so a second unbind throws.
    StepFragment stepFragment = this.stepFragment;
    if (stepFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.stepFragment = null;

    stepFragment.scrollView = null;

    super.unbind();
  }
}
