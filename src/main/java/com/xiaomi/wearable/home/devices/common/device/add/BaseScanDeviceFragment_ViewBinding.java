/*
 * Attaches and detaches the nine views of BaseScanDeviceFragment by view id. The constructor
 * writes each required view, the ViewStub included, into the matching field of the fragment.
 * unbind nulls every one of those fields and clears its target, so it can run once and a second
 * call throws. tipLayout is not among them and stays as the fragment leaves it.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class BaseScanDeviceFragment_ViewBinding implements Unbinder {
  private BaseScanDeviceFragment target;

  @UiThread
  public BaseScanDeviceFragment_ViewBinding(BaseScanDeviceFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the fragment's layout or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scan_device_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.scanDeviceTipTV = Utils.findRequiredViewAsType(source, R.id.scan_device_tip_tv, "field 'scanDeviceTipTV'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.scan_device_titlebar, "field 'titleBar'", TitleBar.class);
    target.scanImgView = Utils.findRequiredViewAsType(source, R.id.scan_imgv, "field 'scanImgView'", ImageView.class);
    target.scanBtn = Utils.findRequiredViewAsType(source, R.id.scan_device_btn, "field 'scanBtn'", TextView.class);
    // noNetView is declared as a plain View, so it is found without a type check.
    target.noNetView = Utils.findRequiredView(source, R.id.no_network_linear, "field 'noNetView'");
    target.scanHelpView = Utils.findRequiredViewAsType(source, R.id.scan_help_tv, "field 'scanHelpView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.scan_loading_view, "field 'loadingView'", LottieAnimationView.class);
    target.guidStub = Utils.findRequiredViewAsType(source, R.id.scan_guid_vstub, "field 'guidStub'", ViewStub.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseScanDeviceFragment target = this.target;
    // Nulling target before the fields makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.scanDeviceTipTV = null;
    target.titleBar = null;
    target.scanImgView = null;
    target.scanBtn = null;
    target.noNetView = null;
    target.scanHelpView = null;
    target.loadingView = null;
    target.guidStub = null;
  }
}
