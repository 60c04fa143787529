/*
 * Binds the notification screen's single switch onto its fragment, on top of the base title-bar
 * binding. unbind clears it before the base class clears its own fields.
 */
package com.xiaomi.wearable.mine.set;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class NotificationSettingsFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private NotificationSettingsFragment target;

    @UiThread
    public NotificationSettingsFragment_ViewBinding(NotificationSettingsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSportTargetSv = Utils.findRequiredViewAsType(source, R.id.sport_target_sv, "field 'mSportTargetSv'", SetSwitchView.class);
    }

    @Override
    public void unbind() {
        NotificationSettingsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind throws. The base unbind still runs last,
        // after this class's field is cleared.
        this.target = null;

        target.mSportTargetSv = null;

        super.unbind();
    }
}
