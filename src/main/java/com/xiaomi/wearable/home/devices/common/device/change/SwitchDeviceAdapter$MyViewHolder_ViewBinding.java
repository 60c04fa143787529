/*
 * Binds a MyViewHolder's five row views from an inflated item layout and later clears them. The
 * constructor looks each view up by id and assigns it straight into the holder's package-visible
 * fields; unbind reverses that and may run only once per binding.
 */
package com.xiaomi.wearable.home.devices.common.device.change;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class SwitchDeviceAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which uses null here to detect a second call.
     */
    private SwitchDeviceAdapter.MyViewHolder target;

    @UiThread
    public SwitchDeviceAdapter$MyViewHolder_ViewBinding(SwitchDeviceAdapter.MyViewHolder target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type.
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_item_name_tv, "field 'deviceName'", TextView.class);
        target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_item_imgv, "field 'deviceIcon'", ImageView.class);
        target.deviceDes = Utils.findRequiredViewAsType(source, R.id.device_item_des_tv, "field 'deviceDes'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.device_item_arrow_imgv, "field 'arrow'", ImageView.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.device_item_label_tv, "field 'label'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchDeviceAdapter.MyViewHolder holder = this.target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        holder.deviceName = null;
        holder.deviceIcon = null;
        holder.deviceDes = null;
        holder.arrow = null;
        holder.label = null;
    }
}
