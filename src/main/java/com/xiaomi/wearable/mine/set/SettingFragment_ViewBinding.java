/*
 * Binds and releases SettingFragment's annotated view fields. The constructor looks up each id in
 * the source view and assigns the result to the target; unbind clears those fields and may run
 * once only. findRequiredViewAsType fails when an id is missing or has the wrong type, so the
 * layout must contain all six views.
 */
package com.xiaomi.wearable.mine.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'titleBar'", TitleBar.class);
        target.setUpdateView = Utils.findRequiredViewAsType(source, R.id.set_update_view, "field 'setUpdateView'", SetRightArrowView.class);
        target.exitView = Utils.findRequiredViewAsType(source, R.id.set_exit_view, "field 'exitView'", TextView.class);
        target.regionView = Utils.findRequiredViewAsType(source, R.id.set_region_view, "field 'regionView'", SetRightArrowView.class);
        target.newMsgNotify = Utils.findRequiredViewAsType(source, R.id.set_newmsg_notify, "field 'newMsgNotify'", SetSwitchView.class);
        // The divider is bound as a plain View, so only its presence is required, not a type.
        target.newMsgDivider = Utils.findRequiredView(source, R.id.set_newmsg_divider, "field 'newMsgDivider'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call before
        // the fields are nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.setUpdateView = null;
        target.exitView = null;
        target.regionView = null;
        target.newMsgNotify = null;
        target.newMsgDivider = null;
    }
}
