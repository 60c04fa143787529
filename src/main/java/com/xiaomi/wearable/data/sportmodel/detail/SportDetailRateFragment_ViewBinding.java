/*
 * Binds the heart-rate fragment's title view, bottom grid and distribution list to its inflated
 * layout, after the base binding has handled the base fragment's views. unbind first detaches the
 * stored target, so a second call throws IllegalStateException. It then nulls these three fields
 * and finally calls the base unbind.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailRateFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
  private SportDetailRateFragment target;

  @UiThread
  public SportDetailRateFragment_ViewBinding(SportDetailRateFragment target, View view) {
    super(target, view);
    this.target = target;
    // The quoted field names go into the exception thrown when an id is missing or its view has
    // the wrong type.
    target.titleView = Utils.findRequiredViewAsType(view, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    target.recyclerBottom = Utils.findRequiredViewAsType(view, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
    target.recyclerDistribute = Utils.findRequiredViewAsType(view, R.id.recycler_distribute, "field 'recyclerDistribute'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SportDetailRateFragment target = this.target;
    if (target != null) {
      this.target = null;
      target.titleView = null;
      target.recyclerBottom = null;
      target.recyclerDistribute = null;
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
