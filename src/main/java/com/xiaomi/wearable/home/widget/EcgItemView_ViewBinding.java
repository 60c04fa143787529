/*
 * Binds the four TextView fields of an EcgItemView from view ids under a source view, and clears
 * them again on unbind. The constructor looks up all four fields in one pass. unbind() nulls both
 * the stored target and those fields, so it can run only once per binding.
 */
package com.xiaomi.wearable.home.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class EcgItemView_ViewBinding implements Unbinder {
  private EcgItemView target;

  @UiThread
  public EcgItemView_ViewBinding(EcgItemView target) {
    // Uses the target itself as the root view for the lookups.
    this(target, target);
  }

  @UiThread
  public EcgItemView_ViewBinding(EcgItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or its view is not a
    // TextView; the quoted field text goes into that error.
    target.tvEcgItemLogo = Utils.findRequiredViewAsType(source, R.id.iv_ecg_item_logo, "field 'tvEcgItemLogo'", TextView.class);
    target.tvEcgItemName = Utils.findRequiredViewAsType(source, R.id.tv_ecg_item_name, "field 'tvEcgItemName'", TextView.class);
    target.tvEcgItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_ecg_item_desc, "field 'tvEcgItemDesc'", TextView.class);
    target.tvEcgItemAction = Utils.findRequiredViewAsType(source, R.id.tv_ecg_item_action, "field 'tvEcgItemAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgItemView target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEcgItemLogo = null;
    target.tvEcgItemName = null;
    target.tvEcgItemDesc = null;
    target.tvEcgItemAction = null;
  }
}
