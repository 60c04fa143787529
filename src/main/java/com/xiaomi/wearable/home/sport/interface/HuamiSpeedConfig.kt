/*
 * Interface only; every value here is a Float, so progress can be fractional, unlike in
 * HuamiPaceConfig.
 */
package com.xiaomi.wearable.home.sport.`interface`

/**
 * The speed reminder's seek bar: progress steps to speed, speed to seconds per unit of distance,
 * and back.
 */
interface HuamiSpeedConfig {
    fun progress2Speed(progress: Int): Float

    fun second2Progress(second: Float): Float

    fun toSecond(speed: Float): Float
}
