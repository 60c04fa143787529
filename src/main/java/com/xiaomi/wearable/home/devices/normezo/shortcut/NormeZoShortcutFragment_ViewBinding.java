/*
 * Assigns the fragment's list and title bar fields from views found by id under the given root,
 * and fails if either view is missing. unbind sets both fields back to null and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package com.xiaomi.wearable.home.devices.normezo.shortcut;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class NormeZoShortcutFragment_ViewBinding implements Unbinder {
    private NormeZoShortcutFragment target;

    @UiThread
    public NormeZoShortcutFragment_ViewBinding(NormeZoShortcutFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NormeZoShortcutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.titleBar = null;
    }
}
