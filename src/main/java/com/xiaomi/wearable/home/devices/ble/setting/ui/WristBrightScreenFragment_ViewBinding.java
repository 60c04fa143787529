/*
 * Connects WristBrightScreenFragment's layout to its view fields and its click handler. The
 * constructor looks up each required view, stores it in the fragment's field and attaches a
 * debouncing listener that forwards to the fragment's onClick. The binding keeps its own
 * references to the four clickable rows so unbind can detach their listeners. unbind must run
 * once, after the constructor, and it clears this class's bindings before calling the base
 * binding's unbind.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class WristBrightScreenFragment_ViewBinding  extends  BaseTitleBarFragment_ViewBinding{
    private WristBrightScreenFragment target;

    private View startView;

    private View stopView;

    private View sensitiveView;

    private View statusView;

    @UiThread
    public WristBrightScreenFragment_ViewBinding(WristBrightScreenFragment target, View source) {
        // The base binding runs first and binds the title-bar views, before this class binds its
        // own.
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails when a view is absent or of another type. The quoted text
        // names the field in that failure message.
        target.tvWristStatus = Utils.findRequiredViewAsType(source, R.id.tv_wrist_status, "field 'tvWristStatus'", TextView.class);
        target.tvWristStartTime = Utils.findRequiredViewAsType(source, R.id.tv_wrist_start_time, "field 'tvWristStartTime'", TextView.class);
        target.tvWristEndTime = Utils.findRequiredViewAsType(source, R.id.wrist_bright_end_time, "field 'tvWristEndTime'", TextView.class);
        target.tvWristSensitive = Utils.findRequiredViewAsType(source, R.id.wrist_bright_sensitive, "field 'tvWristSensitive'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.layout_wrist_start_time, "field 'startTimeView' and method 'onClick'");
        target.startTimeView = view;
        this.startView = view;
        // DebouncingOnClickListener ignores clicks that follow the previous one back-to-back, so a
        // rapid double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wrist_end_time, "field 'stopTimeView' and method 'onClick'");
        target.stopTimeView = view;
        this.stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wrist_sensitive, "field 'sensitiveView' and method 'onClick'");
        target.sensitiveView = view;
        this.sensitiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The status row has no field in the fragment. Only this binding holds a reference to it,
        // which lets unbind clear its listener.
        view = Utils.findRequiredView(source, R.id.layout_wrist_status, "method 'onClick'");
        statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        WristBrightScreenFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvWristStatus = null;
        target.tvWristStartTime = null;
        target.tvWristEndTime = null;
        target.tvWristSensitive = null;
        target.startTimeView = null;
        target.stopTimeView = null;
        target.sensitiveView = null;
        // Removing the listeners stops the views from calling into the fragment after its fields
        // have been cleared.
        this.startView.setOnClickListener(null);
        this.startView = null;
        this.stopView.setOnClickListener(null);
        this.stopView = null;
        this.sensitiveView.setOnClickListener(null);
        this.sensitiveView = null;
        this.statusView.setOnClickListener(null);
        this.statusView = null;
        super.unbind();
    }
}
