/*
 * ButterKnife-style view binding for the alarm row holder. The constructor finds each of the five
 * row views in the inflated item by ID and stores it in the holder's matching field. unbind sets
 * those fields back to null. The binding keeps the holder as its target until unbind runs, and
 * unbind can succeed only once.
 */
package com.xiaomi.wearable.home.devices.ble.clock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

public class AlarmClockAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AlarmClockAdapter.MyViewHolder target;

    @UiThread
    public AlarmClockAdapter$MyViewHolder_ViewBinding(AlarmClockAdapter.MyViewHolder target, View source) {
        this.target = target;

        // The text view with ID clock_name_tv fills clockTimeTv. The quoted string names the field
        // in the error that is thrown when the view is missing or has the wrong type.
        target.clockTimeTv = Utils.findRequiredViewAsType(source, R.id.clock_name_tv, "field 'clockTimeTv'", TextView.class);
        target.clockDesTv = Utils.findRequiredViewAsType(source, R.id.clock_des_tv, "field 'clockDesTv'", TextView.class);
        target.switchCheck = Utils.findRequiredViewAsType(source, R.id.clock_item_switch, "field 'switchCheck'", SwitchButton.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.clock_item_checkbox, "field 'checkBox'", CheckBox.class);
        target.clockLine = Utils.findRequiredView(source, R.id.clock_item_lineview, "field 'clockLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmClockAdapter.MyViewHolder target = this.target;
        // After the first unbind, target is null, so any second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clockTimeTv = null;
        target.clockDesTv = null;
        target.switchCheck = null;
        target.checkBox = null;
        target.clockLine = null;
    }
}
