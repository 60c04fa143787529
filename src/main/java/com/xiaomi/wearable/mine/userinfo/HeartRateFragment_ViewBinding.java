/*
 * Binds HeartRateFragment's three annotated view fields to views in the source layout and clears
 * them again in unbind. Each lookup uses findRequiredViewAsType, which fails on a missing id or a
 * wrong type, so the layout must hold all three views.
 */
package com.xiaomi.wearable.mine.userinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class HeartRateFragment_ViewBinding implements Unbinder {
    private HeartRateFragment target;

    @UiThread
    public HeartRateFragment_ViewBinding(HeartRateFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.heart_rate_bar, "field 'titleBar'", TitleBar.class);
        target.maxRateView = Utils.findRequiredViewAsType(source, R.id.max_heart_rate_view, "field 'maxRateView'", SetRightArrowView.class);
        target.autoMeasureView = Utils.findRequiredViewAsType(source, R.id.auto_measure_view, "field 'autoMeasureView'", SetSwitchView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HeartRateFragment target = this.target;
        // A repeated unbind throws, since target is nulled before the fields are cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.maxRateView = null;
        target.autoMeasureView = null;
    }
}
