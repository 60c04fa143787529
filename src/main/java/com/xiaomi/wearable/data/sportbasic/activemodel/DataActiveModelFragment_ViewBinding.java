/*
 * ButterKnife-style binder that looks up the title bar, the recycler and the empty view in the
 * given root view and stores them in the fragment's fields, then sets them back to null on unbind.
 * Each lookup is required, so a layout that lacks one of these ids fails at bind time.
 */
package com.xiaomi.wearable.data.sportbasic.activemodel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable2.R;

public class DataActiveModelFragment_ViewBinding implements Unbinder {
  private DataActiveModelFragment target;

  @UiThread
  public DataActiveModelFragment_ViewBinding(DataActiveModelFragment target, View source) {
    this.target = target;

    target.dataTitleBarView = Utils.findRequiredViewAsType(source, R.id.dataTitleBar, "field 'dataTitleBarView'", DataTitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", DataEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataActiveModelFragment target = this.target;
    // A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataTitleBarView = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
