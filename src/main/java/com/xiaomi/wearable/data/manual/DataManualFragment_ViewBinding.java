/*
 * Connects the three views of DataManualFragment's layout to its fields and clears them again. The
 * constructor looks up each view by id in the given root and casts it, failing if one is absent;
 * unbind nulls the same fields.
 */
package com.xiaomi.wearable.data.manual;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable2.R;

public class DataManualFragment_ViewBinding implements Unbinder {
  private DataManualFragment target;

  @UiThread
  public DataManualFragment_ViewBinding(DataManualFragment target, View source) {
    this.target = target;

    target.dataTitleBarView = Utils.findRequiredViewAsType(source, R.id.dataTitleBar, "field 'dataTitleBarView'", DataTitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", DataEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataManualFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataTitleBarView = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
