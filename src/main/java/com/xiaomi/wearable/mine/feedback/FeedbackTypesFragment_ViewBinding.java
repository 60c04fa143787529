/*
 * Binds FeedbackTypesFragment's single RecyclerView field to R.id.common_recycleview after the
 * base binding, and sets it to null on unbind before delegating to the base class. The id must
 * exist in the layout as a RecyclerView. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.xiaomi.wearable.mine.feedback;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class FeedbackTypesFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FeedbackTypesFragment target;

  @UiThread
  public FeedbackTypesFragment_ViewBinding(FeedbackTypesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackTypesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
