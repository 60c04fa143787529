/*
 * Declares four conversions only; each implementation supplies the step size and range, and the
 * interface does not tie them together.
 */
package com.xiaomi.wearable.home.sport.`interface`

/**
 * The pace reminder's seek bar: progress steps to seconds per kilometre and back, the shown pace
 * text, and the bar's maximum.
 */
interface HuamiPaceConfig {
    fun toSecond(progress: Int): Int

    fun second2Progress(second: Int): Int

    fun progress2Pace(progress: Int): String

    fun initMaxData()
}
