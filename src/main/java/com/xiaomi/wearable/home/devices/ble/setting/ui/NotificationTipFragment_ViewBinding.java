/*
 * Connects the notification-tip fragment to its layout: it fills the title bar field and routes
 * clicks on the three step views to the fragment's onClick. Unlike the other bindings here, it
 * implements Unbinder directly, so there is no superclass unbind and this class clears everything
 * itself.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class NotificationTipFragment_ViewBinding implements Unbinder {
    private NotificationTipFragment target;
    /**
     * The step views are held here only so unbind can remove their listeners; the fragment keeps
     * no fields for them.
     */
    private View viewStep1;
    private View viewStep2;
    private View viewStep3;

    @UiThread
    public NotificationTipFragment_ViewBinding(final NotificationTipFragment notificationTipFragment, View view) {
        this.target = notificationTipFragment;
        notificationTipFragment.mTitleBar = Utils.findRequiredViewAsType(view, R.id.set_toolbar, "field 'mTitleBar'", TitleBar.class);
        View step1View = Utils.findRequiredView(view, R.id.step_1, "method 'onClick'");
        this.viewStep1 = step1View;
        // Debounced listeners ignore rapid repeat taps, so a quick double tap on a step does not
        // open two pages.
        step1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationTipFragment.onClick(view2);
            }
        });
        View step2View = Utils.findRequiredView(view, R.id.step_2, "method 'onClick'");
        this.viewStep2 = step2View;
        step2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationTipFragment.onClick(view2);
            }
        });
        View step3View = Utils.findRequiredView(view, R.id.step_3, "method 'onClick'");
        this.viewStep3 = step3View;
        step3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationTipFragment.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationTipFragment notificationTipFragment = this.target;
        // Unbinding twice throws; the first call clears the title bar and all three listeners.
        if (notificationTipFragment != null) {
            this.target = null;
            notificationTipFragment.mTitleBar = null;
            this.viewStep1.setOnClickListener(null);
            this.viewStep1 = null;
            this.viewStep2.setOnClickListener(null);
            this.viewStep2 = null;
            this.viewStep3.setOnClickListener(null);
            this.viewStep3 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
