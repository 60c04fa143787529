/*
 * Looks up the fragment's title view and segment recycler in the inflated layout after the base
 * class binds its own views, and clears them again on unbind. findRequiredViewAsType throws if
 * either id is missing or has the wrong view type.
 */
package com.xiaomi.wearable.data.sportmodel.swim.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.sportmodel.detail.BaseSportDetailFragment_ViewBinding;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SwimDetailSegmentFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
  private SwimDetailSegmentFragment fragment;

  @UiThread
  public SwimDetailSegmentFragment_ViewBinding(SwimDetailSegmentFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    fragment.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    fragment.recyclerSegment = Utils.findRequiredViewAsType(source, R.id.recycler_swim_segment, "field 'recyclerSegment'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SwimDetailSegmentFragment fragment = this.fragment;
    // unbind may run only once; a second call finds the fragment reference already null and
    // throws. This class's fields are nulled before the base class unbinds.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.titleView = null;
    fragment.recyclerSegment = null;

    super.unbind();
  }
}
