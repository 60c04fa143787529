/*
 * Binds the two entry views of AccessFragment from the inflated layout and clears them again on
 * unbind.
 */
package com.xiaomi.wearable.mine.access;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class AccessFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private AccessFragment target;

  @UiThread
  public AccessFragment_ViewBinding(AccessFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error.
    target.mWechat = Utils.findRequiredView(source, R.id.thirdparty_wechat, "field 'mWechat'");
    target.alipayView = Utils.findRequiredView(source, R.id.thirdparty_alipay, "field 'alipayView'");
  }

  @Override
  public void unbind() {
    AccessFragment target = this.target;
    // A second unbind throws because the first one nulls target. The fields are cleared before the
    // base class unbinds.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWechat = null;
    target.alipayView = null;

    super.unbind();
  }
}
