/*
 * Butter Knife binding for TimeZoneItemView: the constructor looks up four child views by id under
 * source, checks their types and stores them in the target's fields, and unbind clears those
 * fields again.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.common.view.TimeView;
import com.xiaomi.wearable2.R;

public class TimeZoneItemView_ViewBinding implements Unbinder {
    private TimeZoneItemView target;

    @UiThread
    public TimeZoneItemView_ViewBinding(TimeZoneItemView target) {
        // The view itself serves as the root in which the children are searched.
        this(target, target);
    }

    @UiThread
    public TimeZoneItemView_ViewBinding(TimeZoneItemView target, View source) {
        this.target = target;

        // Throws if the id is not found or the view has another type; the quoted field name goes
        // into that error message.
        target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
        target.tvTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'tvTimeDesc'", TextView.class);
        target.tvTimeAmPm = Utils.findRequiredViewAsType(source, R.id.time_pm_am, "field 'tvTimeAmPm'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TimeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeZoneItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw instead of running twice.
        this.target = null;

        target.tvCityName = null;
        target.tvTimeDesc = null;
        target.tvTimeAmPm = null;
        target.tvTime = null;
    }
}
