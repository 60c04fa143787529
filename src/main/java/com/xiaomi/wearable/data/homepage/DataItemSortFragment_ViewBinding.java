/*
 * On construction it finds the title bar, the description TextView and the RecyclerView in the
 * given root by id and assigns them to the fragment's fields. unbind sets them back to null.
 */
package com.xiaomi.wearable.data.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class DataItemSortFragment_ViewBinding implements Unbinder {
  private DataItemSortFragment target;

  @UiThread
  public DataItemSortFragment_ViewBinding(DataItemSortFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    // A missing id or a view of another type makes this lookup fail, so the layout must define all
    // three ids.
    target.txtSortDesc = Utils.findRequiredViewAsType(source, R.id.txt_sortDesc, "field 'txtSortDesc'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataItemSortFragment target = this.target;
    // The target is nulled first, so calling unbind a second time throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtSortDesc = null;
    target.mRecyclerView = null;
  }
}
