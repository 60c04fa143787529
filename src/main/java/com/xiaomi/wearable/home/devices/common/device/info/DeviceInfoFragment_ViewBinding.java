/*
 * Connects the eleven views of the device-info screen to DeviceInfoFragment's fields and clears
 * them on unbind. Each field is looked up by resource id in the inflated layout and assigned
 * directly, so the fields must stay package-visible; unbind nulls the same fields and refuses to
 * run twice.
 */
package com.xiaomi.wearable.home.devices.common.device.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable2.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
    /**
     * Tracks whether the bindings are live: non-null after the constructor, null after unbind.
     */
    private DeviceInfoFragment target;

    @UiThread
    public DeviceInfoFragment_ViewBinding(DeviceInfoFragment target, View source) {
        this.target = target;
        // Each lookup throws, quoting the field name, if the id is absent from the layout or the
        // view is not of the requested type; six of the fields use the custom SetRightArrowView.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.watch_info_titlebar, "field 'titleBar'", TitleBar.class);
        target.modelView = Utils.findRequiredViewAsType(source, R.id.device_model_view, "field 'modelView'", SetRightArrowView.class);
        target.versionView = Utils.findRequiredViewAsType(source, R.id.device_version_view, "field 'versionView'", SetRightArrowView.class);
        target.serialNumberView = Utils.findRequiredViewAsType(source, R.id.device_serial_number_view, "field 'serialNumberView'", SetRightArrowView.class);
        target.watchNameTV = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'watchNameTV'", TextView.class);
        target.deviceImageView = Utils.findRequiredViewAsType(source, R.id.device_imageview, "field 'deviceImageView'", ImageView.class);
        target.deviceMacView = Utils.findRequiredViewAsType(source, R.id.device_mac_view, "field 'deviceMacView'", SetRightArrowView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.device_delete_btn, "field 'deleteBtn'", TextView.class);
        target.devicePrivacyView = Utils.findRequiredViewAsType(source, R.id.device_privacy_view, "field 'devicePrivacyView'", SetRightArrowView.class);
        target.revokeAuthorizationBtn = Utils.findRequiredViewAsType(source, R.id.device_revoke_authorization_btn, "field 'revokeAuthorizationBtn'", TextView.class);
        target.deviceUserAgreement = Utils.findRequiredViewAsType(source, R.id.device_user_agreement, "field 'deviceUserAgreement'", SetRightArrowView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceInfoFragment target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every bound field is nulled so the fragment keeps no reference to the destroyed views.
        target.titleBar = null;
        target.modelView = null;
        target.versionView = null;
        target.serialNumberView = null;
        target.watchNameTV = null;
        target.deviceImageView = null;
        target.deviceMacView = null;
        target.deleteBtn = null;
        target.devicePrivacyView = null;
        target.revokeAuthorizationBtn = null;
        target.deviceUserAgreement = null;
    }
}
