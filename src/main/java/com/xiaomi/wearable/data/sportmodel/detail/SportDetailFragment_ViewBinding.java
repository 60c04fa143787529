/*
 * Binds the scroll view and the ten section containers of SportDetailFragment from the layout when
 * constructed, and nulls all eleven fields on unbind. Each show method in SportDetailFragment
 * returns early when its container is null, so data that arrives after unbinding leaves the views
 * alone.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class SportDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as cleared.
     */
    private SportDetailFragment target;

    @UiThread
    public SportDetailFragment_ViewBinding(SportDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if its ID is missing or of another type, so the layout must contain
        // all eleven views.
        target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestScroll, "field 'nestedScroll'", NestedScrollView.class);
        target.containerGroupInfo = Utils.findRequiredViewAsType(source, R.id.container_group_info, "field 'containerGroupInfo'", FrameLayout.class);
        target.containerRate = Utils.findRequiredViewAsType(source, R.id.container_rate, "field 'containerRate'", FrameLayout.class);
        target.containerSwimSegment = Utils.findRequiredViewAsType(source, R.id.container_swim_segment, "field 'containerSwimSegment'", FrameLayout.class);
        target.containerPace = Utils.findRequiredViewAsType(source, R.id.container_pace, "field 'containerPace'", FrameLayout.class);
        target.containerStep = Utils.findRequiredViewAsType(source, R.id.container_step, "field 'containerStep'", FrameLayout.class);
        target.containerHeight = Utils.findRequiredViewAsType(source, R.id.container_height, "field 'containerHeight'", FrameLayout.class);
        target.containerStroke = Utils.findRequiredViewAsType(source, R.id.container_stroke, "field 'containerStroke'", FrameLayout.class);
        target.containerSwolf = Utils.findRequiredViewAsType(source, R.id.container_swolf, "field 'containerSwolf'", FrameLayout.class);
        target.containerCalorie = Utils.findRequiredViewAsType(source, R.id.container_calorie, "field 'containerCalorie'", FrameLayout.class);
        target.containerSpeed = Utils.findRequiredViewAsType(source, R.id.container_speed, "field 'containerSpeed'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportDetailFragment target = this.target;
        // A repeated unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on every container field is null, which the show methods treat as "nothing to
        // update".
        target.nestedScroll = null;
        target.containerGroupInfo = null;
        target.containerRate = null;
        target.containerSwimSegment = null;
        target.containerPace = null;
        target.containerStep = null;
        target.containerHeight = null;
        target.containerStroke = null;
        target.containerSwolf = null;
        target.containerCalorie = null;
        target.containerSpeed = null;
    }
}
