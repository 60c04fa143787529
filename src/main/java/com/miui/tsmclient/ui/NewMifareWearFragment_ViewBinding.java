/*
 * Connects the support-list tip in the NewMifareWearFragment layout to its onViewClicked method
 * through a debouncing click listener, and undoes that connection in unbind.
 */
package com.miui.tsmclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class NewMifareWearFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private NewMifareWearFragment target;

    private View supportListTipView;

    @UiThread
    public NewMifareWearFragment_ViewBinding(NewMifareWearFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks support_list_tip; the message names the
        // method that needs it.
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
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        supportListTipView.setOnClickListener(null);
        supportListTipView = null;

        super.unbind();
    }
}
