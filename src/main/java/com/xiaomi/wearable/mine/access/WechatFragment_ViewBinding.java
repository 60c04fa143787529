/*
 * Binds the five views of WechatFragment from the inflated layout and clears them on unbind; the
 * QR view is looked up with a type check.
 */
package com.xiaomi.wearable.mine.access;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class WechatFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WechatFragment target;

  @UiThread
  public WechatFragment_ViewBinding(WechatFragment target, View source) {
    // The base binding runs first, before this class's own fields are bound.
    super(target, source);

    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.common_loading_dialog, "field 'mLoadingView'");
    target.mHelpView = Utils.findRequiredView(source, R.id.thirdparty_wechat_help, "field 'mHelpView'");
    // findRequiredViewAsType also fails when the view under this id is not an ImageView, naming
    // the field in the error.
    target.mQRImageView = Utils.findRequiredViewAsType(source, R.id.thirdparty_wechat_qr, "field 'mQRImageView'", ImageView.class);
    target.mSaveButton = Utils.findRequiredView(source, R.id.thirdparty_wechat_save_qr, "field 'mSaveButton'");
    target.mBoundView = Utils.findRequiredView(source, R.id.thirdparty_wechat_bound, "field 'mBoundView'");
  }

  @Override
  public void unbind() {
    WechatFragment target = this.target;
    // A second unbind throws because the first one nulls target. The five fields are cleared
    // before the base class unbinds its own bindings.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLoadingView = null;
    target.mHelpView = null;
    target.mQRImageView = null;
    target.mSaveButton = null;
    target.mBoundView = null;

    super.unbind();
  }
}
