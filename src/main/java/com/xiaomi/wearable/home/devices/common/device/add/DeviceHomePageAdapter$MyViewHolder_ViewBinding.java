/*
 * Attaches and detaches the six views of one DeviceHomePageAdapter row by view id. MyViewHolder's
 * constructor calls ButterKnife.bind on its item view, which fills these fields for that row.
 * unbind nulls the same six fields and clears the target, so it works once per row and a second
 * call throws.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class DeviceHomePageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DeviceHomePageAdapter.MyViewHolder target;

  @UiThread
  public DeviceHomePageAdapter$MyViewHolder_ViewBinding(DeviceHomePageAdapter.MyViewHolder target,
                                                        View source) {
    this.target = target;

    // Each required lookup fails if the row layout lacks the id or the view there has another
    // type.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_item_name_tv, "field 'deviceName'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_item_imgv, "field 'deviceIcon'", ImageView.class);
    target.deviceDes = Utils.findRequiredViewAsType(source, R.id.device_item_des_tv, "field 'deviceDes'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.device_item_arrow_imgv, "field 'arrow'", ImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.device_item_label_tv, "field 'label'", TextView.class);
    target.itemLinear = Utils.findRequiredViewAsType(source, R.id.device_item_linear, "field 'itemLinear'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DeviceHomePageAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the bindings can be released only once per row.
    this.target = null;

    target.deviceName = null;
    target.deviceIcon = null;
    target.deviceDes = null;
    target.arrow = null;
    target.label = null;
    target.itemLinear = null;
  }
}
