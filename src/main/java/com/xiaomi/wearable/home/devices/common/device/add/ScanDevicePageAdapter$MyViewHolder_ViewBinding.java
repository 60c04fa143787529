/*
 * Connects a scan-list row holder to its views. The constructor looks up six child views by id in
 * the row and assigns them to the holder's fields. unbind sets those fields back to null, so the
 * holder no longer references the row views.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class ScanDevicePageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScanDevicePageAdapter.MyViewHolder target;

  @UiThread
  public ScanDevicePageAdapter$MyViewHolder_ViewBinding(ScanDevicePageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type; the quoted string names the field in that error.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_item_name_tv, "field 'deviceName'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_item_imgv, "field 'deviceIcon'", ImageView.class);
    target.deviceNum = Utils.findRequiredViewAsType(source, R.id.device_item_num_tv, "field 'deviceNum'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.device_item_arrow_imgv, "field 'arrow'", ImageView.class);
    target.desTV = Utils.findRequiredViewAsType(source, R.id.device_item_mac_tv, "field 'desTV'", TextView.class);
    target.signalImageView = Utils.findRequiredViewAsType(source, R.id.device_item_right_icon, "field 'signalImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDevicePageAdapter.MyViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceIcon = null;
    target.deviceNum = null;
    target.arrow = null;
    target.desTV = null;
    target.signalImageView = null;
  }
}
