/*
 * On construction it finds the view with id title_bar in the given root and assigns it to the
 * fragment's titleBar field. unbind nulls that field again.
 */
package com.xiaomi.wearable.data.curse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class UnderstandCurseFragment_ViewBinding implements Unbinder {
  private UnderstandCurseFragment target;

  @UiThread
  public UnderstandCurseFragment_ViewBinding(UnderstandCurseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TitleBar, so the
    // layout must contain one.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnderstandCurseFragment target = this.target;
    // The target is cleared before the field, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
