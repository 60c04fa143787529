/*
 * Connects UnderstandEnergyFragment to its title bar and later releases it: the constructor finds
 * the required title bar view in the source view and stores it on the target fragment, and unbind
 * clears both that field and the held target.
 */
package com.xiaomi.wearable.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class UnderstandEnergyFragment_ViewBinding implements Unbinder {
    private UnderstandEnergyFragment target;

    @UiThread
    public UnderstandEnergyFragment_ViewBinding(UnderstandEnergyFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnderstandEnergyFragment target = this.target;
        // A second call finds target already null and throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
    }
}
