/*
 * Fills the row holder's three fields, a name TextView and two ImageViews for the icon and the
 * drag handle, by looking up ids in the row view. unbind nulls them again; it may be called only
 * once.
 */
package com.xiaomi.wearable.data.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class DataItemSortAdapter$FunViewHolder_ViewBinding implements Unbinder {
  private DataItemSortAdapter.FunViewHolder target;

  @UiThread
  public DataItemSortAdapter$FunViewHolder_ViewBinding(DataItemSortAdapter.FunViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The icon id comes from the ButterKnife library's R class, not the app's, matching the
    // @BindView on FunViewHolder.icon.
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataItemSortAdapter.FunViewHolder target = this.target;
    // Clearing the target first makes any repeated unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.icon = null;
    target.sort = null;
  }
}
