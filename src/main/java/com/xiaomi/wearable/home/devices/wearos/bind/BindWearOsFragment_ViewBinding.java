/*
 * Binds the six @BindView fields of BindWearOsFragment from a view tree and clears them again on
 * unbind. The views that the fragment finds later, after inflating its stubs, are not handled
 * here.
 */
package com.xiaomi.wearable.home.devices.wearos.bind;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class BindWearOsFragment_ViewBinding implements Unbinder {
    private BindWearOsFragment target;

    @UiThread
    public BindWearOsFragment_ViewBinding(BindWearOsFragment target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.bind_device_titlebar, "field 'titleView'", TitleBar.class);
        target.bottomBtnViewStub = Utils.findRequiredViewAsType(source, R.id.bind_bottom_btn_vstub, "field 'bottomBtnViewStub'", ViewStub.class);
        target.noNetViewStub = Utils.findRequiredViewAsType(source, R.id.bind_nonet_vstub, "field 'noNetViewStub'", ViewStub.class);
        target.wearosBindProcessStub = Utils.findRequiredViewAsType(source, R.id.bind_process_wearos_vstub, "field 'wearosBindProcessStub'", ViewStub.class);
        target.deviceImagView = Utils.findRequiredViewAsType(source, R.id.bind_device_img, "field 'deviceImagView'", ImageView.class);
        target.pairedTipVtub = Utils.findRequiredViewAsType(source, R.id.bind_bottom_paired_tips_vstub, "field 'pairedTipVtub'", ViewStub.class);

    }

    /**
     * Clears target first, so a second call throws instead of nulling the fields twice; only the
     * fields set in the constructor are reset.
     */
    @Override
    @CallSuper
    public void unbind() {
        BindWearOsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.bottomBtnViewStub = null;
        target.noNetViewStub = null;
        target.wearosBindProcessStub = null;
        target.deviceImagView = null;
        target.pairedTipVtub = null;
    }
}
