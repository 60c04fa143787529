/*
 * Attaches a debouncing click listener to the support-list tip view that calls
 * NewMifarePhoneFragment.onViewClicked, on top of the base title-bar bindings. unbind clears the
 * listener and both references, and a second call throws IllegalStateException.
 */
package com.miui.tsmclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class NewMifarePhoneFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private NewMifarePhoneFragment target;

    private View supportListTipView;

    @UiThread
    public NewMifarePhoneFragment_ViewBinding(final NewMifarePhoneFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks this view; the description string names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.support_list_tip, "method 'onViewClicked'");
        supportListTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.supportListTipView.setOnClickListener(null);
            this.supportListTipView = null;
            super.unbind();
        }
    }
}
