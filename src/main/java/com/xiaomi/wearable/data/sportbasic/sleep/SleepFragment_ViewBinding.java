/*
 * Binds SleepFragment's scrollView from the source view after the parent binding has run, and
 * clears it on unbind. Because the target is nulled on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;

public class SleepFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private SleepFragment target;

  @UiThread
  public SleepFragment_ViewBinding(SleepFragment target, View source) {
    super(target, source);

    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    SleepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;

    super.unbind();
  }
}
