package com.xiaomi.hm.health.bt.profile.menstruation

/**
 * The band's menstruation log as one block: settings (cycle and period length in days), the last
 * period's bounds and the start day of the records, in seconds, then one record per day.
 */
data class MenstruationTotalRecord(
    val version: Byte,
    val menstruationCycle: Byte,
    val menstruationLength: Byte,
    val startTimeStamp: Long,
    val lastMeasureTime: Long,
    val lastModifyTime: Long,
    val recordsCount: Int,
    val records: List<MenstruationRecord>
)
