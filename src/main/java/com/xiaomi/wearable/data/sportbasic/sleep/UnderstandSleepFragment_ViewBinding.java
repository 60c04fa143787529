/*
 * Butter Knife binding for UnderstandSleepFragment. The constructor finds the required title bar
 * in the source view and assigns it to the fragment. unbind later clears that reference and drops
 * the fragment, so each binding can be unbound once.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class UnderstandSleepFragment_ViewBinding implements Unbinder {
    private UnderstandSleepFragment target;

    @UiThread
    public UnderstandSleepFragment_ViewBinding(UnderstandSleepFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnderstandSleepFragment target = this.target;
        // Target is nulled on the first unbind, so a second call fails here instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
    }
}
