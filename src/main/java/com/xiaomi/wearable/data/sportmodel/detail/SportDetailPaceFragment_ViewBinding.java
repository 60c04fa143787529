/*
 * Binds the pace fragment's bottom grid, segment list and title view to its inflated layout, after
 * the base binding has bound the base fragment's views. unbind nulls the stored target before the
 * fields, so a repeated call finds no target and throws IllegalStateException. The base class's
 * unbind runs last, after this class's fields are cleared.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailPaceFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
  private SportDetailPaceFragment target;

  @UiThread
  public SportDetailPaceFragment_ViewBinding(SportDetailPaceFragment target, View view) {
    super(target, view);
    this.target = target;
    // Each lookup throws if its id is missing or the view is not of the requested class.
    target.recyclerBottom = Utils.findRequiredViewAsType(view, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
    target.recyclerSegment = Utils.findRequiredViewAsType(view, R.id.recycler_segment, "field 'recyclerSegment'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
  }

  @Override
  public void unbind() {
    SportDetailPaceFragment target = this.target;
    if (target != null) {
      this.target = null;
      target.recyclerBottom = null;
      target.recyclerSegment = null;
      target.titleView = null;
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
