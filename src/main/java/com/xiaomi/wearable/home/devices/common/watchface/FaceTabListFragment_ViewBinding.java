/*
 * Binds only the feed recycler view into FaceTabListFragment.mRecyclerView; unbind clears it
 * before the parent binding unbinds, and a second unbind throws.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.home.devices.common.watchface.widget.MoreRecyclerView;
import com.xiaomi.wearable2.R;

public class FaceTabListFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FaceTabListFragment target;

  @UiThread
  public FaceTabListFragment_ViewBinding(FaceTabListFragment target, View source) {
    super(target, source);

    this.target = target;

    // R.id.feed_rv must exist in the layout and be a MoreRecyclerView, or this lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_rv, "field 'mRecyclerView'", MoreRecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceTabListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
