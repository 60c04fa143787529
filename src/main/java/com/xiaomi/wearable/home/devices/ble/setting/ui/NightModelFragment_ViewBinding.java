/*
 * Connects the night-mode fragment to its layout. It fills the fragment's status and time text
 * fields and its two time-row views, and routes clicks on the start row, end row and mode row to
 * the fragment's onClick. unbind reverses this, clearing fields and listeners before the
 * superclass clears the title-bar bindings.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class NightModelFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private NightModelFragment target;
    /**
     * These are the binding's own references to the clickable views, kept so unbind can detach
     * their listeners after the fragment's fields are cleared.
     */
    private View viewEndTime;
    private View viewStartTime;
    private View viewNightModel;

    @UiThread
    public NightModelFragment_ViewBinding(final NightModelFragment nightModelFragment, View view) {
        super(nightModelFragment, view);
        this.target = nightModelFragment;
        // Each lookup fails if the id is missing or has the wrong type, so the layout must contain
        // all of these views.
        nightModelFragment.tvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
        nightModelFragment.tvStartTime = Utils.findRequiredViewAsType(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        nightModelFragment.tvEndTime = Utils.findRequiredViewAsType(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        View startTimeView = Utils.findRequiredView(view, R.id.layout_start_time, "field 'startTimeView' and method 'onClick'");
        nightModelFragment.startTimeView = startTimeView;
        this.viewStartTime = startTimeView;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens one dialog. The click still lands in the fragment's shared onClick, which switches
        // on the view id.
        startTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                nightModelFragment.onClick(view2);
            }
        });
        View stopTimeView = Utils.findRequiredView(view, R.id.layout_end_time, "field 'stopTimeView' and method 'onClick'");
        nightModelFragment.stopTimeView = stopTimeView;
        this.viewEndTime = stopTimeView;
        stopTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                nightModelFragment.onClick(view2);
            }
        });
        // The mode row has no fragment field; only this binding holds it, for its click listener.
        View nightModelView = Utils.findRequiredView(view, R.id.layout_night_model, "method 'onClick'");
        this.viewNightModel = nightModelView;
        nightModelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                nightModelFragment.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        NightModelFragment nightModelFragment = this.target;
        // A null target means unbind already ran, so a second call throws rather than touching
        // views that are already null.
        if (nightModelFragment != null) {
            this.target = null;
            nightModelFragment.tvStatus = null;
            nightModelFragment.tvStartTime = null;
            nightModelFragment.tvEndTime = null;
            nightModelFragment.startTimeView = null;
            nightModelFragment.stopTimeView = null;
            this.viewStartTime.setOnClickListener(null);
            this.viewStartTime = null;
            this.viewEndTime.setOnClickListener(null);
            this.viewEndTime = null;
            this.viewNightModel.setOnClickListener(null);
            this.viewNightModel = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
