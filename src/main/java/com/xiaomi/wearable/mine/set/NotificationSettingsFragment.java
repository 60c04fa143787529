/*
 * Notification settings screen with a single switch. initView sets the switch to checked and
 * attaches a change callback to it.
 */
package com.xiaomi.wearable.mine.set;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class NotificationSettingsFragment extends BaseTitleBarFragment {

    /**
     * Filled by NotificationSettingsFragment_ViewBinding. It is valid only between binding and
     * unbind.
     */
    @BindView(R.id.sport_target_sv)
    SetSwitchView mSportTargetSv;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_notification_settings;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.common_notification);
        mSportTargetSv.getSwitch().setCheckedState(true, false, false);
        mSportTargetSv.getSwitch().setOnCheckedChangeCallback((isChecked, buttonView) -> {

        });
    }
}
