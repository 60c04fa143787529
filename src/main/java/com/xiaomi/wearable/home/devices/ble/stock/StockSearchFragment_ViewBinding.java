/*
 * Binds and releases the fragment's four annotated views: the constructor looks each one up by id
 * in source, failing if it is missing or of the wrong type, and unbind nulls them so the fragment
 * no longer holds the view tree.
 */
package com.xiaomi.wearable.home.devices.ble.stock;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.ClearEditText;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class StockSearchFragment_ViewBinding implements Unbinder {
  private StockSearchFragment target;

  @UiThread
  public StockSearchFragment_ViewBinding(StockSearchFragment target, View source) {
    this.target = target;

    // The quoted field names appear only in the error message raised when a view is missing.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mSearch'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockSearchFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mSearch = null;
  }
}
