/*
 * Classifies the value of a reading: inVaild is true for 0 or 0xFF, and repeat is true for 0xFE.
 * Neither check flags any other value.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.pressure

/**
 * One stress reading of the band: its time (ms) and the stress value (1-100). The band fills a
 * minute it could not measure with 0xFF and repeats the last value as 0xFE.
 */
data class HMPressureData(val time: Long, val pressure: Int) {
    fun inVaild(): Boolean = pressure == 0 || pressure == 0xFF

    fun repeat(): Boolean = pressure == 0xFE
}
