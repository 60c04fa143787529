/*
 * One day's menstrual record, tied to a period by id, with its position inside that period.
 * `updateFrom` refreshes the period fields from a server period. Equality covers all five fields,
 * while `toString` leaves out `cycle` and prints `time` as a `LocalDate`.
 */
package com.xiaomi.wearable.data.curse.data

import com.xiaomi.miot.core.api.model.CursePeriodRes
import org.joda.time.LocalDate

/**
 * 月经期记录
 */
data class CurseRecord(
    var time: Long,
    var periodId: String = "",
    var inIndex: Int = 0,//周期外 0 周期内第几天 1~N
    var inDays:Int = 0,//容错天数
    var cycle:Int = 0
) {

    /**
     * Copies id, `inDays` and `cycle` from the period but leaves `time` untouched; `inIndex` is
     * passed in separately.
     */
    fun updateFrom(period: CursePeriodRes.Result.Period, inIndex:Int) {
        periodId = period.id
        this.inIndex = inIndex
        inDays = period.inDays
        cycle = period.cycle
    }

    val isIndexOne: Boolean get() {
        return inIndex == 1
    }

    val hasIndex: Boolean get() {
        return inIndex > 0
    }

    /**
     * Because every field is a `var` and feeds `hashCode`, changing a record after putting it in a
     * hash set or map leaves it under the wrong bucket.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CurseRecord) return false

        if (time != other.time) return false
        if (periodId != other.periodId) return false
        if (inIndex != other.inIndex) return false
        if (inDays != other.inDays) return false
        if (cycle != other.cycle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + periodId.hashCode()
        result = 31 * result + inIndex
        result = 31 * result + inDays
        result = 31 * result + cycle
        return result
    }

    override fun toString(): String {
        return "CurseRecord(time=${LocalDate(time)}, periodId='$periodId', inIndex=$inIndex, inDays=$inDays)"
    }

}
