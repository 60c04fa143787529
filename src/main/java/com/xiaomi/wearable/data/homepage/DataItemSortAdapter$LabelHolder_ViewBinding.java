/*
 * Fills the label holder's rect view and label text by id from the row view. unbind nulls them; a
 * second unbind call throws.
 */
package com.xiaomi.wearable.data.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class DataItemSortAdapter$LabelHolder_ViewBinding implements Unbinder {
  private DataItemSortAdapter.LabelHolder target;

  @UiThread
  public DataItemSortAdapter$LabelHolder_ViewBinding(DataItemSortAdapter.LabelHolder target,
      View source) {
    this.target = target;

    // Uses findRequiredView with no type, because the field is a plain View.
    target.rect = Utils.findRequiredView(source, R.id.rect, "field 'rect'");
    target.sortLabel = Utils.findRequiredViewAsType(source, R.id.sort_label, "field 'sortLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataItemSortAdapter.LabelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rect = null;
    target.sortLabel = null;
  }
}
