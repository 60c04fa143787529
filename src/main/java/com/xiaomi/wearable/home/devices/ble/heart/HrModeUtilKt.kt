/*
 * Holds the heart-rate mode codes and the shared resources. It also converts plain ints into
 * frequencies and modes.
 */
package com.xiaomi.wearable.home.devices.ble.heart

import com.xiaomi.hm.health.bt.sdk.data.HrFreq
import com.xiaomi.wearable.app.WearableApplication

const val MODE_AUTO = 1

const val MODE_SLEEP = 2

const val MODE_FULL = 3

const val MODE_CLOSE = 0

/**
 * Read when this file's class first loads, so the application instance must already exist.
 */
val resources =
        WearableApplication.getInstance().applicationContext.resources

/**
 * Only 1, 5 and 10 match directly; anything else, for example 0 or 2, gives FREQ_30.
 */
fun Int.toHrFreq(): HrFreq = when (this) {
    1 -> {
        HrFreq.FREQ_1
    }
    5 -> {
        HrFreq.FREQ_5
    }
    10 -> {
        HrFreq.FREQ_10
    }
    else -> {
        HrFreq.FREQ_30
    }
}

/**
 * Unknown codes such as 7 or -1 become Close, the same as 0.
 */
fun Int.modeOf(): HrMode = when (this) {
    MODE_AUTO -> {
        HrMode.Auto
    }
    MODE_SLEEP -> {
        HrMode.Sleep
    }
    MODE_FULL -> {
        HrMode.Full
    }
    else -> {
        HrMode.Close
    }
}
