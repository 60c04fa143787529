/*
 * Holds level constants, a pixel offset and per-factor colors for the record level view.
 */
package com.xiaomi.wearable.data.curse.view

import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.data.curse.data.CurseFactor

const val LEVEL_LOW = 1
const val LEVEL_HIGH = 2

/**
 * Screen width minus 101dp in pixels, computed once when this file's properties initialize.
 */
val levelTop = DensityUtils.getScreenWidth() - DensityUtils.dp2px(101f)

// ARGB colors with 0x1A alpha, one per factor
fun factorCode(factor: CurseFactor): Int {
    return when (factor) {
        is CurseFactor.Blood -> 0x1A00_96FF
        is CurseFactor.Hurt -> 0x1AF3_3E5A
        is CurseFactor.Motion -> 0x1A00_D1A0
    }
}

private const val TAG = "RecordLevelView"
