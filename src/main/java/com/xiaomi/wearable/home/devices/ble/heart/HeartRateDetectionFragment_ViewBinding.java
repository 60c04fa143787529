/*
 * Butter Knife binding for the heart-rate detection page: the base title-bar binding runs first,
 * then the four setting rows are found by id and stored in the fragment's fields. unbind clears
 * those fields before passing control to the base class, and throws if it is called again after
 * the bindings were cleared.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class HeartRateDetectionFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private HeartRateDetectionFragment target;

    @UiThread
    public HeartRateDetectionFragment_ViewBinding(HeartRateDetectionFragment target, View source) {
        // Java requires the base binding to run first, so the inherited title-bar fields are set
        // before these rows.
        super(target, source);

        this.target = target;

        target.detectHeartModeView = Utils.findRequiredViewAsType(source, R.id.detect_heart_mode_view, "field 'detectHeartModeView'", SetRightArrowView.class);
        target.detectFrequecyView = Utils.findRequiredViewAsType(source, R.id.detect_heart_frequency_view, "field 'detectFrequecyView'", SetRightArrowView.class);
        target.heartWaningView = Utils.findRequiredViewAsType(source, R.id.detect_heart_warning_view, "field 'heartWaningView'", SetSwitchView.class);
        target.warningValueView = Utils.findRequiredViewAsType(source, R.id.detect_heart_warning_value_view, "field 'warningValueView'", SetRightArrowView.class);
    }

    @Override
    public void unbind() {
        HeartRateDetectionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is nulled before the fields, so a repeated call fails at the check above;
        // super.unbind then clears the inherited bindings.
        this.target = null;

        target.detectHeartModeView = null;
        target.detectFrequecyView = null;
        target.heartWaningView = null;
        target.warningValueView = null;

        super.unbind();
    }
}
