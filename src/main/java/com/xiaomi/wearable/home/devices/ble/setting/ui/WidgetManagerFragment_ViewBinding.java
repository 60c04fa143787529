/*
 * Binds WidgetManagerFragment's recycler view and title bar from the inflated layout, failing if
 * either id is missing. Unlike the other binding, it has no parent binding and no click listeners.
 * unbind clears the target first, so a second call throws, then nulls both fields. Subclasses that
 * override unbind must call it, as @CallSuper requires.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class WidgetManagerFragment_ViewBinding implements Unbinder {
    private WidgetManagerFragment target;

    @UiThread
    public WidgetManagerFragment_ViewBinding(WidgetManagerFragment target, View source) {
        this.target = target;
        // Fields
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WidgetManagerFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Fields
        target.mRecyclerView = null;
        target.titleBar = null;
    }
}
