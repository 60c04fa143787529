/*
 * Binds the two SwitchButtons and the plain button of SwitchButtonFragment into its fields after
 * the base title bar binding. unbind releases them and may run only once.
 */
package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

public class SwitchButtonFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private SwitchButtonFragment target;

    @UiThread
    public SwitchButtonFragment_ViewBinding(SwitchButtonFragment switchButtonFragment, View view) {
        // The base constructor binds the inherited views before these three lookups. Each lookup
        // throws if its id is missing or the view class differs.
        super(switchButtonFragment, view);
        this.target = switchButtonFragment;
        switchButtonFragment.switchButton = Utils.findRequiredViewAsType(view, R.id.sb_switch, "field 'switchButton'", SwitchButton.class);
        switchButtonFragment.testSwitchButton = Utils.findRequiredViewAsType(view, R.id.sb_test, "field 'testSwitchButton'", SwitchButton.class);
        switchButtonFragment.button = Utils.findRequiredViewAsType(view, R.id.button, "field 'button'", Button.class);
    }

    @Override // com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding, butterknife.Unbinder
    public void unbind() {
        SwitchButtonFragment switchButtonFragment = this.target;
        if (switchButtonFragment != null) {
            // Nulling target first sends a repeated unbind to the exception below.
            this.target = null;
            switchButtonFragment.switchButton = null;
            switchButtonFragment.testSwitchButton = null;
            switchButtonFragment.button = null;
            // The base unbind runs last, after this class's three fields are cleared.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
