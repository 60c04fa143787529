/*
 * Binds the group-info fragment's title view and list to its inflated layout, after the base
 * binding has bound the base fragment's views. unbind nulls the stored target first, then these
 * fields, then lets the base clear its own, so a second call throws.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailGroupInfoFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
  private SportDetailGroupInfoFragment target;

  @UiThread
  public SportDetailGroupInfoFragment_ViewBinding(SportDetailGroupInfoFragment target, View view) {
    super(target, view);
    this.target = target;
    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error message.
    target.titleView = Utils.findRequiredViewAsType(view, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    target.recyclerGroupInfo = Utils.findRequiredViewAsType(view, R.id.recycler_group_info, "field 'recyclerGroupInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SportDetailGroupInfoFragment target = this.target;
    if (target != null) {
      this.target = null;
      target.titleView = null;
      target.recyclerGroupInfo = null;
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
