package com.xiaomi.hm.health.bt.profile.menstruation

import java.util.Calendar

/** One day of the band's menstruation log: its day, its state and when it was last changed. */
data class MenstruationRecord(
    val calendar: Calendar,
    val menstruationState: MenstruationState,
    val modifyTimeStamp: Long
)
