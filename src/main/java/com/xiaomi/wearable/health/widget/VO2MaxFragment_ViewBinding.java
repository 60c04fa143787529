/*
 * Binds the three annotated fields of VO2MaxFragment from the inflated view and clears them again
 * on unbind.
 */
package com.xiaomi.wearable.health.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class VO2MaxFragment_ViewBinding implements Unbinder {
    private VO2MaxFragment target;

    @UiThread
    public VO2MaxFragment_ViewBinding(VO2MaxFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name is
        // used in the error when it does not.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.vo2_max_titlebar, "field 'titleBar'", TitleBar.class);
        target.vo2MaxLevelView = Utils.findRequiredViewAsType(source, R.id.vo2_max, "field 'vo2MaxLevelView'", VO2MaxLevelView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VO2MaxFragment target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.vo2MaxLevelView = null;
        target.txtDesc = null;
    }
}
