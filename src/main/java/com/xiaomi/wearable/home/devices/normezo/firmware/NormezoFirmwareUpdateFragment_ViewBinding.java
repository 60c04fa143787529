/*
 * Butterknife binding for the firmware update screen. The constructor looks up six views by id and
 * assigns them to the fragment's fields, and unbind clears those fields again.
 * findRequiredViewAsType fails if a view is missing or has another type, naming the field in its
 * message.
 */
package com.xiaomi.wearable.home.devices.normezo.firmware;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class NormezoFirmwareUpdateFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private NormezoFirmwareUpdateFragment target;

    @UiThread
    public NormezoFirmwareUpdateFragment_ViewBinding(NormezoFirmwareUpdateFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIv'", ImageView.class);
        target.mVersionInfoTV = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionInfoTV'", TextView.class);
        target.mStatusInfoTv = Utils.findRequiredViewAsType(source, R.id.status_info, "field 'mStatusInfoTv'", TextView.class);
        target.mProgressInfoTv = Utils.findRequiredViewAsType(source, R.id.progress_info, "field 'mProgressInfoTv'", TextView.class);
        target.mUpgradePb = Utils.findRequiredViewAsType(source, R.id.upgrade_pb, "field 'mUpgradePb'", ProgressBar.class);
        target.mUpgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgrade_btn, "field 'mUpgradeBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared before the fields are. The base
        // binding is unbound last, after this class's own fields.
        NormezoFirmwareUpdateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mStatusIv = null;
        target.mVersionInfoTV = null;
        target.mStatusInfoTv = null;
        target.mProgressInfoTv = null;
        target.mUpgradePb = null;
        target.mUpgradeBtn = null;
        super.unbind();
    }
}
