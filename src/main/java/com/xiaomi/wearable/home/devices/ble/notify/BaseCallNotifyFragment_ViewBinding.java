/*
 * Butter Knife binding that fills BaseCallNotifyFragment's six view fields from the inflated
 * layout and clears them in unbind. It chains to the title-bar base binding in both directions, so
 * the base fields are bound first and released last.
 */
package com.xiaomi.wearable.home.devices.ble.notify;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

public class BaseCallNotifyFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    /**
     * Held only until unbind, which sets it to null.
     */
    private BaseCallNotifyFragment target;

    @UiThread
    public BaseCallNotifyFragment_ViewBinding(BaseCallNotifyFragment target, View source) {
        super(target, source);

        this.target = target;

        // Butter Knife's required lookups throw if an id is absent or of the wrong type, naming
        // the field in the message.
        target.btnCallNotifyOpen = Utils.findRequiredViewAsType(source, R.id.btn_call_notify_open, "field 'btnCallNotifyOpen'", SwitchButton.class);
        target.strangeNoNotifyView = Utils.findRequiredView(source, R.id.layout_strange_no_notify, "field 'strangeNoNotifyView'");
        target.btnStrangeNoNotify = Utils.findRequiredViewAsType(source, R.id.btn_strange_no_notify, "field 'btnStrangeNoNotify'", SwitchButton.class);
        target.btnShowName = Utils.findRequiredViewAsType(source, R.id.btn_call_notify_show_name, "field 'btnShowName'", SwitchButton.class);
        target.btnDelayNotify = Utils.findRequiredViewAsType(source, R.id.btn_delay_notify, "field 'btnDelayNotify'", SwitchButton.class);
        target.tvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_call_notify_delay_time, "field 'tvDelayTime'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseCallNotifyFragment target = this.target;
        // Bindings can be cleared once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCallNotifyOpen = null;
        target.strangeNoNotifyView = null;
        target.btnStrangeNoNotify = null;
        target.btnShowName = null;
        target.btnDelayNotify = null;
        target.tvDelayTime = null;

        super.unbind();
    }
}
