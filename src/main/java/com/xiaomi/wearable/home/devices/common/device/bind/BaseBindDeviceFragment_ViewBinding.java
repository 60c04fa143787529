/*
 * ButterKnife view binding for BaseBindDeviceFragment: the constructor looks up each required view
 * by id in the given root and stores it in the fragment field, and unbind clears those fields so
 * the fragment no longer holds the views. unbind works once; a second call throws.
 */
package com.xiaomi.wearable.home.devices.common.device.bind;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class BaseBindDeviceFragment_ViewBinding implements Unbinder {

  private BaseBindDeviceFragment target;

  /**
   * Runs on the UI thread; findRequiredViewAsType fails with a message naming the field when a
   * view is missing or of the wrong type.
   */
  @UiThread
  public BaseBindDeviceFragment_ViewBinding(BaseBindDeviceFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.bind_device_toolbar, "field 'titleBar'",
        TitleBar.class);
    target.deviceImagView = Utils.findRequiredViewAsType(source, R.id.bind_navigate_imgv, "field 'deviceImagView'",
        ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.bind_device_name_tv, "field 'deviceNameTv'",
        TextView.class);
    target.processViewStub = Utils.findRequiredViewAsType(source, R.id.bind_process_vstub, "field 'processViewStub'",
        ViewStub.class);
    target.bottomBtnViewStub = Utils.findRequiredViewAsType(source, R.id.bind_bottom_btn_vstub, "field 'bottomBtnViewStub'",
        ViewStub.class);
    target.noNetViewStub = Utils.findRequiredViewAsType(source, R.id.bind_nonet_vstub, "field 'noNetViewStub'",
        ViewStub.class);
    target.toBindOtherTV = Utils.findRequiredViewAsType(source, R.id.device_bind_other_tv, "field 'toBindOtherTV'",
        TextView.class);
    target.bindDesTV = Utils.findRequiredViewAsType(source, R.id.device_bind_des_tv, "field 'bindDesTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBindDeviceFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call reach the exception above.
    this.target = null;

    target.titleBar = null;
    target.deviceImagView = null;
    target.deviceNameTv = null;
    target.processViewStub = null;
    target.bottomBtnViewStub = null;
    target.noNetViewStub = null;
    target.toBindOtherTV = null;
    target.bindDesTV = null;
  }
}
