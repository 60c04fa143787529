/*
 * Connects the fragment's annotated view fields and click handler to the inflated layout, and then
 * releases them. The constructor looks up each required view by id and sends clicks on the unbind
 * and unlock views through a debouncing listener to the fragment's onClick. unbind clears the
 * fields and listeners and may be called once only.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class BleSettingFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private BleSettingFragment target;

    /**
     * The views kept here so unbind can detach their click listeners after the fragment fields are
     * cleared.
     */
    private View viewUnbind;
    private View viewUnlock;

    @UiThread
    public BleSettingFragment_ViewBinding(final BleSettingFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.unbind, "field 'unbind' and method 'onClick'");
        target.unbind = view;
        viewUnbind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
        target.info = Utils.findRequiredView(source, R.id.info, "field 'info'");
        target.unlockWatch = Utils.findRequiredView(source, R.id.unlock_watch, "field 'unlockWatch'");
        view = Utils.findRequiredView(source, R.id.unlock, "field 'unlock' and method 'onClick'");
        target.unlock = view;
        viewUnlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BleSettingFragment target = this.target;
        // A second call throws, since the target has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.unbind = null;
        target.titleBar = null;
        target.info = null;
        target.unlockWatch = null;
        target.unlock = null;

        viewUnbind.setOnClickListener(null);
        viewUnbind = null;
        viewUnlock.setOnClickListener(null);
        viewUnlock = null;
    }
}
