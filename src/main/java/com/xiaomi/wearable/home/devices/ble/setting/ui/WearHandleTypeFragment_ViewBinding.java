/*
 * Binds WearHandleTypeFragment's views from the inflated layout and removes those bindings again.
 * The constructor fills the two check box fields and hooks the left and right rows to the
 * fragment's onClick. It uses debouncing listeners, which drop rapid repeat taps, and a missing
 * view id makes the lookup fail. unbind must run only once. It clears the target first, then nulls
 * the fields, detaches both listeners and lets the parent binding release its own views.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class WearHandleTypeFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private WearHandleTypeFragment target;

    private View leftLayout, rightLayout;

    @UiThread
    public WearHandleTypeFragment_ViewBinding(WearHandleTypeFragment target, View source) {
        super(target, source);
        this.target = target;
        // Fields
        target.cbLeftHandle = Utils.findRequiredViewAsType(source, R.id.cb_left_handle, "field 'cbLeftHandle'", CheckedTextView.class);
        target.cbRightHandle = Utils.findRequiredViewAsType(source, R.id.cb_right_handle, "field 'cbRightHandle'", CheckedTextView.class);
        // Click Listeners
        leftLayout = Utils.findRequiredView(source, R.id.layout_left, "method 'onClick'");
        leftLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        rightLayout = Utils.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        rightLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        WearHandleTypeFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before anything else makes a repeated unbind throw instead of
        // touching views that are already nulled.
        this.target = null;
        // Fields
        target.cbLeftHandle = null;
        target.cbRightHandle = null;
        // Click Listeners
        leftLayout.setOnClickListener(null);
        leftLayout = null;
        rightLayout.setOnClickListener(null);
        rightLayout = null;

        super.unbind();
    }
}
