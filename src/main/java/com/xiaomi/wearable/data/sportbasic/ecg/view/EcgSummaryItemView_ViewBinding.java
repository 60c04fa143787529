/*
 * Binds and releases the summary row's three child views: the constructor looks each id up in the
 * source view with a type check, and unbind nulls them and refuses to run twice.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class EcgSummaryItemView_ViewBinding implements Unbinder {
  private EcgSummaryItemView target;

  @UiThread
  public EcgSummaryItemView_ViewBinding(EcgSummaryItemView target) {
    // The row itself is the source for every lookup.
    this(target, target);
  }

  @UiThread
  public EcgSummaryItemView_ViewBinding(EcgSummaryItemView target, View source) {
    this.target = target;

    // Throws if an id is absent from the layout or the view found is not of the stated class.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.ivItemSpecialDot = Utils.findRequiredViewAsType(source, R.id.iv_item_special_dot, "field 'ivItemSpecialDot'", ImageView.class);
    target.tvItemValueText = Utils.findRequiredViewAsType(source, R.id.tv_item_value_text, "field 'tvItemValueText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgSummaryItemView target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
    target.ivItemSpecialDot = null;
    target.tvItemValueText = null;
  }
}
