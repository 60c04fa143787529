/*
 * Binds the fragment's start button and log text view from the inflated layout, and routes clicks
 * to onClick through a debouncing listener so rapid repeat taps are ignored. unbind clears those
 * references and the listener, and it may run only once.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class SMXCardReaderFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private SMXCardReaderFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View startView;

    @UiThread
    public SMXCardReaderFragment_ViewBinding(final SMXCardReaderFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws when the layout lacks the view, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
        target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", Button.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.log_container, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SMXCardReaderFragment target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStart = null;
        target.mTextView = null;

        startView.setOnClickListener(null);
        startView = null;

        super.unbind();
    }
}
