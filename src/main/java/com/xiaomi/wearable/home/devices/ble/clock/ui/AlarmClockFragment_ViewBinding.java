/*
 * Binds the alarm clock fragment's views with Butter Knife: the constructor finds each required
 * view in source by id, stores it in the fragment's fields and sends clicks on the add, delete and
 * title-bar right views to the fragment's onClick through debounced listeners. The three clickable
 * views are also kept here so unbind can remove their listeners. unbind also clears the fragment's
 * view fields and may run only once per binding.
 */
package com.xiaomi.wearable.home.devices.ble.clock.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class AlarmClockFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private AlarmClockFragment target;

    /**
     * Views that got click listeners, held only so unbind can detach them; the delete and
     * title-bar views have no fragment field.
     */
    private View addTvView;
    private View deleteTvView;
    private View titleBarRightView;

    @UiThread
    public AlarmClockFragment_ViewBinding(AlarmClockFragment target, View source) {
        this.target = target;

        View view;
        target.emptyLinear = Utils.findRequiredViewAsType(source, R.id.alarm_clock_empty_linear, "field 'emptyLinear'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alarm_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.alarm_clock_toolbar, "field 'titleBar'", TitleBar.class);
        target.alarmClockEditLinear = Utils.findRequiredViewAsType(source, R.id.alarm_clock_editLinear, "field 'alarmClockEditLinear'", LinearLayout.class);
        // The same view serves as the addTv field and as a click target, so it is found once and
        // then cast to TextView.
        view = Utils.findRequiredView(source, R.id.alarm_clock_add_tv, "field 'addTv' and method 'onClick'");
        target.addTv = Utils.castView(view, R.id.alarm_clock_add_tv, "field 'addTv'", TextView.class);
        addTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mMaxTv = Utils.findRequiredViewAsType(source, R.id.clock_max_num_tv, "field 'mMaxTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.alarm_clock_delete_tv, "method 'onClick'");
        deleteTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_bar_right_container, "method 'onClick'");
        titleBarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmClockFragment target = this.target;
        // A second call to unbind fails here, because the first call nulls target before it clears
        // anything.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.emptyLinear = null;
        target.recyclerView = null;
        target.titleBar = null;
        target.alarmClockEditLinear = null;
        target.addTv = null;
        target.mMaxTv = null;

        // Removing the listeners stops the detached views from calling back into the fragment.
        addTvView.setOnClickListener(null);
        addTvView = null;
        deleteTvView.setOnClickListener(null);
        deleteTvView = null;
        titleBarRightView.setOnClickListener(null);
        titleBarRightView = null;
    }
}
