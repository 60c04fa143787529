/*
 * Finds three views of the fragment in the given root by id: an empty-state view, a RecyclerView
 * and a FrameLayout. It assigns them to the fragment's fields, and unbind sets those fields back
 * to null.
 */
package com.xiaomi.wearable.data.homepage;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable2.R;

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment target;

  @UiThread
  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent from the layout or the view has another type, so all
    // three views must exist.
    target.dataEmptyView = Utils.findRequiredViewAsType(source, R.id.dataEmptyView, "field 'dataEmptyView'", DataEmptyView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mFlexibleLayout = Utils.findRequiredViewAsType(source, R.id.fl_data, "field 'mFlexibleLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataFragment target = this.target;
    // The target reference is nulled before the fields, so a second unbind throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataEmptyView = null;
    target.recycler = null;
    target.mFlexibleLayout = null;
  }
}
