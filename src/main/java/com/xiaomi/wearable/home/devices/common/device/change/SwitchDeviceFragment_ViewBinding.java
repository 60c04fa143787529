/*
 * Attaches the fragment's recycler view and title bar from its inflated layout, and detaches them
 * again on unbind.
 */
package com.xiaomi.wearable.home.devices.common.device.change;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class SwitchDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a second unbind finds null here and throws.
     */
    private SwitchDeviceFragment target;

    @UiThread
    public SwitchDeviceFragment_ViewBinding(SwitchDeviceFragment target, View source) {
        this.target = target;
        // Both lookups throw, naming the field, if the id is missing or the view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.devicelist_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_device_toolbar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchDeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields keeps the fragment from holding on to the old view tree.
        target.recyclerView = null;
        target.titleBar = null;
    }
}
