/*
 * Fixed set of heart-rate detection modes, each pairing a numeric device mode with a display name
 * and description. The name and description are resolved from the resources on first access.
 */
package com.xiaomi.wearable.home.devices.ble.heart

import com.xiaomi.wearable2.R

/**
 * The mode value is the integer that modeOf maps back to the same object.
 */
sealed class HrMode(
        val mode: Int, val name: String, val desc: String
) : HeartModeItem(name, desc) {

    object Auto : HrMode(
            mode = MODE_AUTO,
            name = resources.getString(R.string.detection_mode_auto),
            desc = resources.getString(R.string.detection_mode_auto_des)
    )

    object Sleep : HrMode(
            mode = MODE_SLEEP,
            name = resources.getString(R.string.heart_mode_sleep),
            desc = resources.getString(R.string.heart_mode_sleep_desc)
    )

    object Full : HrMode(
            mode = MODE_FULL,
            name = resources.getString(R.string.heart_mode_full),
            desc = resources.getString(R.string.heart_mode_full_desc)
    )

    /**
     * Close uses mode 0, which is also where modeOf sends unknown values.
     */
    object Close : HrMode(
            mode = MODE_CLOSE,
            name = resources.getString(R.string.common_close),
            desc = resources.getString(R.string.common_close_all)
    )
}
