/*
 * Wires the three setting rows of WristScreenFragment to its fields and routes their clicks to
 * target.onClick, then undoes all of it in unbind. The source view must contain the state, start
 * and end ids.
 */
package com.xiaomi.wearable.home.devices.common.wrist;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable2.R;

public class WristScreenFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private WristScreenFragment target;

    @UiThread
    public WristScreenFragment_ViewBinding(final WristScreenFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, with the quoted description in the message.
        // castView then checks the view against SetRightArrowView.
        view = Utils.findRequiredView(source, R.id.state, "field 'mStateView' and method 'onClick'");
        target.mStateView = Utils.castView(view, R.id.state, "field 'mStateView'", SetRightArrowView.class);
        // The raw view is kept separately so unbind can detach its listener after the fragment's
        // fields are nulled.
        stateView = view;
        // DebouncingOnClickListener ignores clicks that follow in quick succession, so a double
        // tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.start, "field 'mStartView' and method 'onClick'");
        target.mStartView = Utils.castView(view, R.id.start, "field 'mStartView'", SetRightArrowView.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.end, "field 'mEndView' and method 'onClick'");
        target.mEndView = Utils.castView(view, R.id.end, "field 'mEndView'", SetRightArrowView.class);
        endView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        WristScreenFragment target = this.target;
        // A second unbind fails fast instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStateView = null;
        target.mStartView = null;
        target.mEndView = null;

        stateView.setOnClickListener(null);
        stateView = null;
        startView.setOnClickListener(null);
        startView = null;
        endView.setOnClickListener(null);
        endView = null;

        // The base class is unbound last, after this class's own references are cleared.
        super.unbind();
    }

    private View stateView;
    private View startView;
    private View endView;
}
