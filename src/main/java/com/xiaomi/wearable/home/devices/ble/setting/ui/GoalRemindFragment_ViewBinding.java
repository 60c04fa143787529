/*
 * Binds the goal-reminder fragment's switch view from the root view into the fragment's mStateView
 * field, on top of the title-bar bindings the superclass does, and clears that field again on
 * unbind.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class GoalRemindFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private GoalRemindFragment target;

    @UiThread
    public GoalRemindFragment_ViewBinding(GoalRemindFragment goalRemindFragment, View view) {
        super(goalRemindFragment, view);
        this.target = goalRemindFragment;
        goalRemindFragment.mStateView = Utils.findRequiredViewAsType(view, R.id.state, "field 'mStateView'", SetSwitchView.class);
    }

    @Override
    public void unbind() {
        GoalRemindFragment goalRemindFragment = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (goalRemindFragment != null) {
            this.target = null;
            goalRemindFragment.mStateView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
