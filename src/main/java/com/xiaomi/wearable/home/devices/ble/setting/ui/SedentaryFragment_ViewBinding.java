/*
 * Connects the sedentary fragment to its layout. It fills the two switch fields and the start and
 * end rows, and routes clicks on those two rows through debounced listeners to the fragment's
 * onClick. unbind clears the fields and listeners before the superclass clears its title-bar
 * bindings.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class SedentaryFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private SedentaryFragment target;
    /**
     * Kept so that unbind can remove the click listeners after the fragment's fields are nulled.
     */
    private View viewEnd;
    private View viewStart;

    @UiThread
    public SedentaryFragment_ViewBinding(final SedentaryFragment sedentaryFragment, View view) {
        super(sedentaryFragment, view);
        this.target = sedentaryFragment;
        sedentaryFragment.mStateView = Utils.findRequiredViewAsType(view, R.id.state, "field 'mStateView'", SetSwitchView.class);
        sedentaryFragment.mSiestaView = Utils.findRequiredViewAsType(view, R.id.siesta, "field 'mSiestaView'", SetSwitchView.class);
        // The row is looked up once as a plain View for the listener and then cast to
        // SetRightArrowView for the fragment field; the cast fails if the layout uses another
        // type.
        View startView = Utils.findRequiredView(view, R.id.start, "field 'mStartView' and method 'onClick'");
        sedentaryFragment.mStartView = Utils.castView(startView, R.id.start, "field 'mStartView'", SetRightArrowView.class);
        this.viewStart = startView;
        startView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                sedentaryFragment.onClick(view2);
            }
        });
        View endView = Utils.findRequiredView(view, R.id.end, "field 'mEndView' and method 'onClick'");
        sedentaryFragment.mEndView = Utils.castView(endView, R.id.end, "field 'mEndView'", SetRightArrowView.class);
        this.viewEnd = endView;
        endView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                sedentaryFragment.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        SedentaryFragment sedentaryFragment = this.target;
        // A second unbind throws because target is already null.
        if (sedentaryFragment != null) {
            this.target = null;
            sedentaryFragment.mStateView = null;
            sedentaryFragment.mSiestaView = null;
            sedentaryFragment.mStartView = null;
            sedentaryFragment.mEndView = null;
            this.viewStart.setOnClickListener(null);
            this.viewStart = null;
            this.viewEnd.setOnClickListener(null);
            this.viewEnd = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
