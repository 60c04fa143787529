/*
 * Looks up the activity's title bar and debug layout in a view tree and stores them in the
 * activity's fields, and unbind clears them again; unbind may run only once per binding.
 */
package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class DebugActivity_ViewBinding implements Unbinder {
    private DebugActivity target;

    @UiThread
    public DebugActivity_ViewBinding(DebugActivity debugActivity) {
        // With no root given, the window's decor view is searched, so the activity's content must
        // already be set.
        this(debugActivity, debugActivity.getWindow().getDecorView());
    }

    @UiThread
    public DebugActivity_ViewBinding(DebugActivity debugActivity, View view) {
        this.target = debugActivity;
        // Each lookup throws if the id is missing or holds a view of another type, and the message
        // names the field.
        debugActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        debugActivity.layout = Utils.findRequiredViewAsType(view, R.id.debug_layout, "field 'layout'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        DebugActivity debugActivity = this.target;
        if (debugActivity != null) {
            this.target = null;
            debugActivity.titleBar = null;
            debugActivity.layout = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
