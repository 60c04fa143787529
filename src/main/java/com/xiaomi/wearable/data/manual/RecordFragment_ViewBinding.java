/*
 * Extends the base binding to attach RecordFragment's scroll view and title bar after the base
 * class binds its own views, and clears them before the base unbind runs.
 */
package com.xiaomi.wearable.data.manual;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;
import com.xiaomi.wearable.data.view.DataTitleBarView;

public class RecordFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private RecordFragment target;

  @UiThread
  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    super(target, source);

    this.target = target;

    // The scroll view id comes from the imported opuslib R class and the title bar id from the
    // wearable2 R class, matching the fragment's annotations.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.dataTitleBarView = Utils.findRequiredViewAsType(source, com.xiaomi.wearable2.R.id.dataTitleBar, "field 'dataTitleBarView'", DataTitleBarView.class);
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.dataTitleBarView = null;

    // The base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
