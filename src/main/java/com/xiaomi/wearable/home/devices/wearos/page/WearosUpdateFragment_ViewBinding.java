/*
 * Binds the update page's three view fields by id from the given root view and clears them again
 * on unbind. Butter Knife's required lookups throw when an id is missing or the view has another
 * type.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class WearosUpdateFragment_ViewBinding implements Unbinder {
    private WearosUpdateFragment target;

    @UiThread
    public WearosUpdateFragment_ViewBinding(WearosUpdateFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.mVersionInfoTV = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionInfoTV'", TextView.class);
        target.mChangeLogTv = Utils.findRequiredViewAsType(source, R.id.change_log, "field 'mChangeLogTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearosUpdateFragment target = this.target;
        // unbind works once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding itself no longer holds the fragment.
        this.target = null;

        target.mTitleBar = null;
        target.mVersionInfoTV = null;
        target.mChangeLogTv = null;
    }
}
