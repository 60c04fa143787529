/*
 * Binds DailyTargetFragment's four view fields to views found in the given root, and routes clicks
 * on the modify button through a debouncing listener to the fragment's onClick. unbind reverses
 * this: it nulls the fields, detaches the click listener and may run only once per binding.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.NumberPicker;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class DailyTargetFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private DailyTargetFragment target;
    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View actionModifyView;

    @UiThread
    public DailyTargetFragment_ViewBinding(final DailyTargetFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.calorie_target_titlebar, "field 'titleBar'", TitleBar.class);
        target.targetDescView = Utils.findRequiredViewAsType(source, R.id.target_desc, "field 'targetDescView'", TextView.class);
        // One lookup serves both the field and the click handler; the description names both so a
        // missing view reports both uses.
        View view = Utils.findRequiredView(source, R.id.action_modify, "field 'mModifyBtn' and method 'onClick'");
        target.mModifyBtn = Utils.castView(view, R.id.action_modify, "field 'mModifyBtn'", TextView.class);
        this.actionModifyView = view;
        // The debouncing listener suppresses rapid repeat taps before calling the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.goalValuePicker = Utils.findRequiredViewAsType(source, R.id.calorie_value, "field 'goalValuePicker'", NumberPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyTargetFragment fragment = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.titleBar = null;
        fragment.targetDescView = null;
        fragment.mModifyBtn = null;
        fragment.goalValuePicker = null;

        // Clearing the listener drops the anonymous class that holds a reference to the fragment.
        this.actionModifyView.setOnClickListener(null);
        this.actionModifyView = null;
    }
}
