/*
 * Binds SportSummaryFragment's two RecyclerView fields to views found by id in the given source
 * view, and unbind clears them. The target reference is dropped first, so a second unbind throws.
 */
package com.xiaomi.wearable.data.sportmodel.summary;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class SportSummaryFragment_ViewBinding implements Unbinder {
  private SportSummaryFragment target;

  @UiThread
  public SportSummaryFragment_ViewBinding(SportSummaryFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view found is not a
    // RecyclerView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerBehavior = Utils.findRequiredViewAsType(source, R.id.recycler_behavior, "field 'recyclerBehavior'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.recyclerBehavior = null;
  }
}
