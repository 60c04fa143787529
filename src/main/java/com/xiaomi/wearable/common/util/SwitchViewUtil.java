package com.xiaomi.wearable.common.util;

import com.xiaomi.wearable.common.widget.button.ISwitchButton;

/**
 * Puts a switch on a side without its change callback hearing of it, then hands the callback back,
 * so a state read from the device is shown without being sent again.
 */
public class SwitchViewUtil {
    public static void switchSide(ISwitchButton button, boolean checked, ISwitchButton.OnCheckedChangeCallback callback) {
        button.setOnCheckedChangeCallback(null);
        button.setChecked(checked);
        button.setOnCheckedChangeCallback(callback);
    }
}
