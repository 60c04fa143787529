/*
 * Converts menstruation data between period ranges (CursePeriod rows and server Period objects)
 * and the device's day-by-day MenstruationRecord lists, which are wrapped in
 * MenstruationTotalRecord. To expand a period, the code emits one IN_PERIOD record per day, then a
 * NOT_IN_PERIOD marker, then NO_RECORD filler for the days before the next period. toPeriod does
 * the reverse and collapses a device record list back into ranges. Day arithmetic uses local
 * midnight from getDayStart plus fixed 86400000 ms steps. Device timestamps are mostly in seconds
 * and app-side ones in milliseconds, so several helpers multiply or divide by 1000.
 */
package com.xiaomi.wearable.data.curse.data

import app.prefs.UserInfoManager
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationRecord
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationState
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting
import com.xiaomi.wearable.common.db.table.CursePeriod
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable2.R
import org.joda.time.LocalDate
import java.util.Calendar
import java.util.TimeZone

private const val TAG = "CurseExt"

/**
 * Clears the list, then adds one CurseRecord per day. The first record is at the day start of
 * localDate, each next one is 86400000 ms later, and the count comes from
 * PaceFormatter.getDaysInMonthOfEpoch for that start.
 */
fun MutableList<CurseRecord>.initRecords(localDate: LocalDate) {
    clear()
    val startSec = PaceFormatter.dayStartSeconds(localDate) * 1000
    val dayCount = PaceFormatter.getDaysInMonthOfEpoch(startSec)
    repeat(dayCount) {
        val time = startSec + it * 86400000L
        add(CurseRecord(time))
    }
}

/**
 * Compares the local midnight of timeStamp, not the raw time, so any moment later today is not
 * counted as future.
 */
fun isFuture(timeStamp: Long) = timeStamp.getDayStart() > CurseTimeConfig.getTodayMillis()

const val DAY_SECONDS = 24 * 60 * 60L

/**
 * Every record is NO_RECORD, one per day from the first device record's day, for deviceList.size
 * days. An empty deviceList throws NoSuchElementException from first().
 */
fun CurseSetting.genClearTotalRecord(lastModify: Long, deviceList: List<MenstruationRecord>): MenstruationTotalRecord {
    val startTime = deviceList.first().calendar.timeInMillis
    val records = genNoRecords(startTime, deviceList.size, lastModify)
    return MenstruationTotalRecord(
        version = VERSION, menstruationCycle = menstrualCycle.toByte(),
        menstruationLength = estimatedMenstrualDays.toByte(),
        startTimeStamp = 0L,
        lastMeasureTime = 0L,
        lastModifyTime = startTime / 1000,
        recordsCount = records.size,
        records = records
    )
}

/**
 * Read once from the default time zone at initialization. Unlike getZoneOffsetSec, it does not
 * follow later zone or daylight-saving changes.
 */
private val ZONE_OFFSET_MILLIS = TimeZone.getDefault().getOffset(System.currentTimeMillis())

val zoneOffset get() = ZONE_OFFSET_MILLIS

/**
 * Returns the largest modifyTimeStamp, or 0 for an empty list or when no stamp is positive.
 */
fun List<MenstruationRecord>.lastModify(): Long {
    var last = 0L
    forEach { if (it.modifyTimeStamp > last) last = it.modifyTimeStamp }
    return last
}

const val MAX_CYCLE_DAYS = 120
const val GAP_DAYS = 2
/**
 * 2 × 86400000 = 172800000 ms.
 */
const val TWO_DAYS_MILLIS = GAP_DAYS * 24 * 60 * 60 * 1000L
const val MAX_PERIOD_DAYS = 60
/**
 * The trailing L makes the final multiplication Long, because 5184000000 ms is beyond the Int
 * range.
 */
const val SIXTY_DAYS_MILLIS = MAX_PERIOD_DAYS * 24 * 60 * 60 * 1000L

const val VERSION: Byte = 1
/**
 * Holds only settings: all timestamps are zero and there are no records.
 */
fun newTotalRecord(days: Byte, cycle: Byte): MenstruationTotalRecord {
    return MenstruationTotalRecord(
        version = VERSION,
        menstruationCycle = cycle,
        menstruationLength = days,
        startTimeStamp = 0L,
        lastMeasureTime = 0L,
        lastModifyTime = 0L,
        recordsCount = 0,
        records = emptyList()
    )
}

/**
 * Stamps the current time as the last menstrual start and the current account's user id, then
 * returns the receiver for chaining.
 */
fun CurseSetting.default(): CurseSetting {
    lastMenstrualTime = System.currentTimeMillis()
    val account = UserInfoManager.getInstance()
    userId = account.getUserId()
    return this
}

/**
 * The last day is inclusive. For example, a start at midnight D with 5 estimated days gives D + 4
 * × 86400000.
 */
fun CurseSetting.lastMenstrualEnd() = lastMenstrualTime + (estimatedMenstrualDays - 1) * 86400000L

// Prediction is always reported as disabled.
fun CurseSetting.isPredictEnable() = false

/**
 * Stored as 1 or 0.
 */
fun CurseSetting.enablePredict(enable: Boolean) {
    intelligentPrediction = if (enable) 1 else 0
}

/**
 * The flag is inverted: 0 means first.
 */
fun CurseSetting.isFirst() = firstTime == 0

fun CurseSetting.setFirst(first: Boolean) {
    firstTime = if (first) 0 else 1
}

/**
 * Builds days + 1 records, all stamped with the same curTime Calendar: days IN_PERIOD entries,
 * then one NOT_IN_PERIOD. For example, 5 estimated days give 6 records. lastMeasureTime uses the
 * same formula as lastMenstrualEnd, converted to seconds.
 */
fun CurseSetting.getFirstDeviceSet(): MenstruationTotalRecord {
    val curTime = Calendar.getInstance()
    val days = estimatedMenstrualDays
    val records = arrayListOf<MenstruationRecord>()
    for (i in 0..days) {
        val state = if (i == days) MenstruationState.NOT_IN_PERIOD else MenstruationState.IN_PERIOD
        records.add(MenstruationRecord(curTime, state, 0L))
    }
    return MenstruationTotalRecord(
        version = VERSION,
        menstruationCycle = menstrualCycle.toByte(),
        menstruationLength = days.toByte(),
        startTimeStamp = lastMenstrualTime / 1000,
        lastMeasureTime = (lastMenstrualTime + (estimatedMenstrualDays - 1) * 86400000L) / 1000,
        lastModifyTime = lastMenstrualTime / 1000,
        recordsCount = records.size,
        records = records
    )
}

/**
 * lastModifyTime is taken from the first record's date in seconds, so an empty list throws.
 */
fun CurseSetting.getDeviceData(list: List<MenstruationRecord>, startTimeMills: Long, lastModify: Long): MenstruationTotalRecord {
    return MenstruationTotalRecord(
        version = VERSION,
        menstruationCycle = menstrualCycle.toByte(),
        menstruationLength = estimatedMenstrualDays.toByte(),
        startTimeStamp = startTimeMills / 1000,
        lastMeasureTime = lastModify / 1000,
        lastModifyTime = list.first().calendar.timeInMillis / 1000,
        recordsCount = list.size, records = list
    )
}

fun MenstruationRecord.isIn() = menstruationState == MenstruationState.IN_PERIOD

fun MenstruationRecord.isInEnd() = menstruationState == MenstruationState.NOT_IN_PERIOD

fun MenstruationRecord.isNoRecord() = menstruationState == MenstruationState.NO_RECORD

fun getRangeText(start: Long, end: Long): String = WearableApplication.getInstance().getString(
    R.string.curse_range,
    PaceFormatter.formatMonthDay(start),
    PaceFormatter.formatMonthDay(end)
)

/**
 * Produces days IN_PERIOD records starting at local midnight of startTime. lastModifyTime is
 * stored unchanged.
 */
fun genRecords(startTime: Long, days: Int, lastModifyTime: Long): ArrayList<MenstruationRecord> {
    val records = arrayListOf<MenstruationRecord>()
    val dayStart = startTime.getDayStart()
    repeat(days) {
        val time = dayStart + it * 86400000L
        records.add(MenstruationRecord(time.toCalendar(), MenstruationState.IN_PERIOD, lastModifyTime))
    }
    return records
}

/**
 * Unlike genRecords, this divides lastModifyTime by 1000, so callers pass milliseconds.
 */
fun genNoRecords(startTime: Long, days: Int, lastModifyTime: Long): ArrayList<MenstruationRecord> {
    val records = arrayListOf<MenstruationRecord>()
    val dayStart = startTime.getDayStart()
    repeat(days) {
        val time = dayStart + it * 86400000L
        records.add(MenstruationRecord(time.toCalendar(), MenstruationState.NO_RECORD, lastModifyTime / 1000))
    }
    return records
}

fun CursePeriodRes.Result.Period.genIn(): ArrayList<MenstruationRecord> {
    val period = this
    val records = arrayListOf<MenstruationRecord>()
    // Inclusive day count of the period. For example, an end 4 days after the start gives 5.
    val days = (period.menstrualEndTime - period.menstrualPeriod) / 86400000L + 1
    (0..days).forEach {
        val time = period.menstrualPeriod + it * 86400000L
        // The loop 0..days runs days + 1 times, so index days, one day past the end, becomes the
        // NOT_IN_PERIOD marker.
        val state = if (it == days) MenstruationState.NOT_IN_PERIOD else MenstruationState.IN_PERIOD
        records.add(MenstruationRecord(time.toCalendar(), state, period.lastModifyTime))
    }
    return records
}

fun CursePeriod.genIn(lastModifyTime: Long): ArrayList<MenstruationRecord> {
    val period = this
    val records = arrayListOf<MenstruationRecord>()
    // The count is daysBetweenMillis plus GAP_DAYS.
    val days = PaceFormatter.daysBetweenMillis(period.menstrualPeriodStart, period.menstrualEndTime) + GAP_DAYS
    (0 until days).forEach {
        val time = period.menstrualPeriodStart + it * 86400000L
        // Only the last of the days records is NOT_IN_PERIOD; all earlier ones are IN_PERIOD.
        val state = if (it == days - 1) MenstruationState.NOT_IN_PERIOD else MenstruationState.IN_PERIOD
        records.add(MenstruationRecord(time.toCalendar(), state, lastModifyTime))
    }
    return records
}

fun List<CursePeriodRes.Result.Period>.toCursePeriod(): List<CursePeriod> {
    val list = arrayListOf<CursePeriod>()
    for (period in this) {
        val table = CursePeriod.fromPeriod(period)
        list.add(table)
    }
    return list
}

/**
 * Appends a NOT_IN_PERIOD record one day after the current last element and copies its modify
 * stamp. An empty list throws.
 */
fun ArrayList<MenstruationRecord>.addInEnd(): ArrayList<MenstruationRecord> {
    val last = last()
    add(MenstruationRecord((last.calendar.timeInMillis + 86400000L).toCalendar(), MenstruationState.NOT_IN_PERIOD, last.modifyTimeStamp))
    return this
}

/**
 * Appends days NO_RECORD records on the consecutive days after the original last element.
 */
fun ArrayList<MenstruationRecord>.addNoRecord2End(days: Int): ArrayList<MenstruationRecord> {
    val last = last()
    repeat(days) {
        add(MenstruationRecord((last.calendar.timeInMillis + (it + 1) * 86400000L).toCalendar(), MenstruationState.NO_RECORD, last.modifyTimeStamp))
    }
    return this
}

/**
 * Removes up to days leading records and logs each one. If the list is shorter, it is emptied.
 */
fun ArrayList<MenstruationRecord>.removeAhead(days: Int) {
    val iterator = iterator()
    var index = 0
    while (iterator.hasNext() && index < days) {
        val record = iterator.next()
        LogUtils2.logInfo("removeAhead", "removeAhead: $record")
        index++
        iterator.remove()
    }
}

/**
 * Strips the leading run of IN_PERIOD records and stops at the first record in any other state.
 */
fun ArrayList<MenstruationRecord>.removeAheadIn(): ArrayList<MenstruationRecord> {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val record = iterator.next()
        if (record.menstruationState != MenstruationState.IN_PERIOD) break
        iterator.remove()
    }
    return this
}

/**
 * Strips leading records until the first IN_PERIOD one.
 */
fun ArrayList<MenstruationRecord>.removeAheadNotIn(): ArrayList<MenstruationRecord> {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val record = iterator.next()
        if (record.menstruationState == MenstruationState.IN_PERIOD) break
        iterator.remove()
    }
    return this
}

/**
 * Walks backward from index - 1 while the records are IN_PERIOD and creates fresh records dated
 * start minus the distance. Only the states of the source records are read, not their dates. For
 * example, if index is 5, records 4 and 3 are IN and record 2 is not, the dates are start - 2 days
 * and start - 1 day. The result is reversed so the dates ascend.
 */
fun ArrayList<MenstruationRecord>.getBeforePosIn(index: Int, start: Long, lastModify: Long): List<MenstruationRecord> {
    val list = arrayListOf<MenstruationRecord>()
    for (i in index - 1 downTo 0) {
        val last = this[i]
        if (!last.isIn()) break
        list.add(MenstruationRecord((start - (index - i) * 86400000L).toCalendar(), MenstruationState.IN_PERIOD, lastModify))
    }
    list.reverse()
    return list
}

/**
 * Forward counterpart of getBeforePosIn. It already collects in ascending order, so no reverse is
 * needed.
 */
fun ArrayList<MenstruationRecord>.getAfterPosIn(index: Int, start: Long, lastModify: Long): List<MenstruationRecord> {
    val list = arrayListOf<MenstruationRecord>()
    for (i in index + 1 until size) {
        val last = this[i]
        if (!last.isIn()) break
        list.add(MenstruationRecord(((i - index) * 86400000L + start).toCalendar(), MenstruationState.IN_PERIOD, lastModify))
    }
    return list
}

/**
 * Copies the IN_PERIOD run that starts at index itself, keeping the calendars and replacing the
 * modify stamp. The result is empty if that record is not IN or if index is at or past size.
 */
fun ArrayList<MenstruationRecord>.resetUntilNotIn(index: Int, lastModify: Long): ArrayList<MenstruationRecord> {
    val list = arrayListOf<MenstruationRecord>()
    for (i in index until size) {
        val record = this[i]
        if (!record.isIn()) break
        list.add(MenstruationRecord(record.calendar, MenstruationState.IN_PERIOD, lastModify))
    }
    return list
}

fun List<CursePeriod>.toMenstruationRecords(lastModifyTime: Long): ArrayList<MenstruationRecord> {
    val list = arrayListOf<MenstruationRecord>()
    for (index in 0 until size) {
        val period = this[index]
        val records = period.genIn(lastModifyTime)
        list.addAll(records)
        if (index < this.size - 1) {
            val nextPeriod = this[index + 1]
            // Gap days after the period's end minus GAP_DAYS; integer division truncates. For
            // example, a next start 10 days after the end gives 8 NO_RECORD days starting end + 2
            // days.
            val noRecordDays = ((nextPeriod.menstrualPeriodStart - period.menstrualEndTime) / 86400000L) - GAP_DAYS
            if (noRecordDays > 0) {
                // Multiplied by 1000 because genNoRecords divides by 1000, so the filler carries
                // the same stamp as the IN records.
                val noRecord = genNoRecords(period.menstrualEndTime + TWO_DAYS_MILLIS, noRecordDays.toInt(), lastModifyTime * 1000)
                list.addAll(noRecord)
            }
        }
    }
    return list
}

/**
 * Builds one Boolean per day from startTime, where true means inside a period. Null or empty input
 * returns null.
 */
fun List<CursePeriodRes.Result.Period>?.periodsToStates(startTime: Long, days: Int): ArrayList<Boolean>? {
    if (this == null || isEmpty()) return null
    val list = arrayListOf<Boolean>()
    for (index in 0 until size) {
        val period = this[index]
        if (index == 0) {
            val noRecordDays = PaceFormatter.daysBetweenMillis(startTime, period.menstrualPeriod)
            repeat(noRecordDays) {
                list.add(false)
            }
        }
        list.addAll(period.getStateIn())
        if (index < this.size - 1) {
            val nextPeriod = this[index + 1]
            val count = PaceFormatter.daysBetweenMillis(period.menstrualEndTime, nextPeriod.menstrualPeriod) - 1
            repeat(count) {
                list.add(false)
            }
        }
    }
    // If the periods already span more than days, count is negative, repeat does nothing, and the
    // list stays longer than days.
    val count = days - list.size
    repeat(count) {
        list.add(false)
    }
    return list
}

/**
 * Returns diff + 1 true values, one per inclusive day. For example, an end 4 days after the start
 * gives 5.
 */
fun CursePeriodRes.Result.Period.getStateIn(): ArrayList<Boolean> {
    val diff = (menstrualEndTime - menstrualPeriod) / 86400000L
    val states = arrayListOf<Boolean>()
    for (i in 0..diff) {
        states.add(true)
    }
    return states
}

fun Long.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    // Local midnight shifted by the zone offset cached at initialization.
    calendar.timeInMillis = getDayStart() + zoneOffset
    return calendar
}

// Callers use both forms, time.getDayStart() and getDayStart(time).
@JvmName("dayStartOf")
fun getDayStart(time: Long) = time.getDayStart()

/**
 * Truncates to local midnight in the default time zone through Calendar.
 */
fun Long.getDayStart(): Long {
    val cal: Calendar = Calendar.getInstance()
    cal.timeInMillis = this
    cal[Calendar.HOUR_OF_DAY] = 0
    cal[Calendar.MINUTE] = 0
    cal[Calendar.SECOND] = 0
    cal[Calendar.MILLISECOND] = 0
    return cal.timeInMillis
}

fun MenstruationTotalRecord.toPeriod(lastModifyTime: Long): List<CursePeriod> {
    val totalRecord = this
    val list = ArrayList<CursePeriod>()
    var range = CursePeriod()
    var lastState = MenstruationState.NO_RECORD
    // Despite its name, this holds the midnight one day before today.
    val todayEnd = System.currentTimeMillis().getDayStart() - 86400000L
    totalRecord.records.forEach {
        // An IN record that follows a non-IN state opens a new range.
        if (it.isIn() && lastState != MenstruationState.IN_PERIOD) {
            range.menstrualPeriodStart = it.calendar.timeInMillis
            range.cycleDays = totalRecord.menstruationCycle.toInt()
            range.endFlag = 0
            lastState = MenstruationState.IN_PERIOD
        } else if ((it.isInEnd() || it.isNoRecord()) && lastState == MenstruationState.IN_PERIOD) {
            val endTimeMillis = it.calendar.timeInMillis.getDayStart() - 86400000L
            range.endFlag = if (endTimeMillis > todayEnd) 0 else 1
            range.menstrualEndTime = endTimeMillis
            range.lastModifyTime = lastModifyTime
            list.add(range)
            range = CursePeriod()
            lastState = MenstruationState.NO_RECORD
        }
    }
    return list
}

/**
 * Recomputed on every call and returned in seconds.
 */
fun getZoneOffsetSec() = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000

/**
 * Returns the largest lastModifyTime, or 0 for an empty list.
 */
fun List<CursePeriod>.lastModifySec(): Long {
    var last = 0L
    forEach {
        if (it.lastModifyTime > last) last = it.lastModifyTime
    }
    return last
}
