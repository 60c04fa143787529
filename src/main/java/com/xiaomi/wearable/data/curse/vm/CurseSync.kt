/*
 * Builds the full day list for the connected device and sends it. syncToDevice reads the cycle
 * setting, the db periods since the selected time, and the device's current records. With no db
 * periods it overwrites the device's span with empty days; with no device records it sends the
 * converted db periods; otherwise genDeviceList pads the db days with empty days so they cover the
 * device's span. The result is wrapped in one MenstruationTotalRecord carrying the latest period's
 * bounds and sent through setMenstruationRecord.
 */
package com.xiaomi.wearable.data.curse.vm

import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationRecord
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord
import com.xiaomi.wearable.common.db.table.CursePeriod
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.CurseRepository
import com.xiaomi.wearable.data.curse.data.CurseTimeConfig
import com.xiaomi.wearable.data.curse.data.genNoRecords
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.data.toMenstruationRecords
import org.joda.time.LocalDate

/**
 * Log tag shared by both functions.
 */
private const val TAG = "CurseEditViewModel"

// Fills the days of the device range that lie outside the db records with empty records
fun genDeviceList(
    deviceList: List<MenstruationRecord>,
    record: MutableList<CursePeriod>,
    modifyMills: Long
): List<MenstruationRecord> {

    // Assumes deviceList is non-empty and sorted by day; first() and last() give the device range,
    // and an empty list would throw.
    deviceList.forEach {
        LogUtils2.logDebug(TAG, "syncToDevice: device 1111111111111 = $it")
    }

    // Both ends are cut to the day start, so the differences below count whole days.
    val deviceStart = getDayStart(deviceList.first().calendar.timeInMillis)
    val deViceEnd = getDayStart(deviceList.last().calendar.timeInMillis)

    // Built as head fill, then db records, then tail fill.
    val allRecordList = mutableListOf<MenstruationRecord>()

    // modifyMills arrives in milliseconds here and is cut to seconds for the converted db records.
    val transferdDbRecords = record.toMenstruationRecords(modifyMills / 1000)

    transferdDbRecords.forEach {
        LogUtils2.logDebug(TAG, "syncToDevice: transfterd db record i = $it")
    }

    // With no db records there is nothing to merge, so the device list is returned unchanged.
    if (transferdDbRecords.isEmpty()) {
        return deviceList
    }
    allRecordList.addAll(transferdDbRecords)

    // This relies on the converted records being in day order, so first and last bound the db
    // range.
    val dbStart = getDayStart(allRecordList.first().calendar.timeInMillis)
    val dbEnd = getDayStart(allRecordList.last().calendar.timeInMillis)

    LogUtils2.logDebug(
        TAG,
        "syncToDevice: " +
                "db start =  $dbStart:${LocalDate(dbStart)}, " +
                "end = $dbEnd:${LocalDate(dbEnd)};  " +
                "device start = $deviceStart:${LocalDate(deviceStart)}  $deViceEnd:" +
                "end = ${LocalDate(deViceEnd)}"
    )

    // Days from deviceStart up to the day before dbStart are prepended as empty records. For
    // example, 3 days apart gives 3 records starting at deviceStart.
    if (dbStart > deviceStart) {
        // Both branches prepend the same days. Only the else branch (dbStart at or after
        // deViceEnd) returns early and skips the tail fill.
        if (dbStart in deviceStart + 1 until deViceEnd) {
            // 早于db的开头
            allRecordList.addAll(
                0,
                genNoRecords(deviceStart, ((dbStart - deviceStart) / (24 * 3600 * 1000L)).toInt(), modifyMills)
            )
        } else {
            // 在db开头
            allRecordList.addAll(
                0,
                genNoRecords(deviceStart, ((dbStart - deviceStart) / (24 * 3600 * 1000L)).toInt(), modifyMills)
            )
            return allRecordList
        }
    }

    // The tail fill starts the day after dbEnd. For example, dbEnd 2 days before deViceEnd adds 2
    // records, ending on deViceEnd.
    if (dbEnd < deViceEnd) {
        // 在db记录的末尾
        allRecordList.addAll(
            genNoRecords(
                dbEnd + 24 * 3600 * 1000,
                ((deViceEnd - dbEnd) / (24 * 3600 * 1000L)).toInt(),
                modifyMills
            )
        )
    }
    // Example: device days 0 to 9 and db days 3 to 5 give empty days 0 to 2, then db days 3 to 5,
    // then empty days 6 to 9, for 10 records in all.
    return allRecordList
}

/**
 * Pushes the db periods since CurseTimeConfig.selectedTime to the connected NormeZo device, padded
 * to cover the device's own range.
 */
fun syncToDevice() {
    // Only a connected device of the imported model type receives data; anything else returns
    // without action.
    val device = DeviceManager.getInstance().currentDevice
    if (device is HuaMiDeviceModel && device.isConnected) {
        // Without a cycle setting, nothing is sent.
        val curseSetting =
            CurseManager.setting ?: return

        // A mutable list, sorted in place below.
        val dbRecords =
            CurseRepository().getRecordsSince(CurseTimeConfig.getSelectedTime())
        // Null when the device holds no total record.
        val deviceList = device.menstruationTotalRecord?.records
        LogUtils2.logDebug(
            TAG,
            "syncToDevice: ${dbRecords.isEmpty()};  ${deviceList.isNullOrEmpty()}"
        )
        // Only when both sources are empty is there nothing to send.
        if (dbRecords.isEmpty() && deviceList.isNullOrEmpty()) {
            return
        }
        // Despite the name, this is in seconds; genNoRecords and genDeviceList get it multiplied
        // back to milliseconds.
        val modifyMills = System.currentTimeMillis() / 1000
        // With no db records, the device's days are overwritten with the same number of empty
        // records, starting at its first day.
        val genNoRecords = if (dbRecords.isEmpty()) {
            // deviceList cannot be null here, because the case where both sources are empty has
            // already returned.
            genNoRecords(
                getDayStart(deviceList!!.first().calendar.timeInMillis),
                deviceList.size,
                modifyMills * 1000
            )
        } else {
            // Sorting by start makes last() below the latest period and keeps the converted
            // records in day order.
            dbRecords.sortBy { it.menstrualPeriodStart }
            dbRecords.forEach {
                LogUtils2.logDebug(TAG, "syncToDevice: ori db record 0000000000 i = $it")
            }

            if (deviceList.isNullOrEmpty()) {
                // modifyMills is already in seconds here, matching what genDeviceList derives from
                // its milliseconds.
                dbRecords.toMenstruationRecords(modifyMills)
            } else {
                genDeviceList(deviceList, dbRecords, modifyMills * 1000)
            }
        }

        genNoRecords.forEach {
            LogUtils2.logDebug(TAG, "syncToDevice final i ******: $it")
        }

        // Begin and end are 0 when the db has no periods.
        val lastPeriodBegin = if (dbRecords.isEmpty()) {
            0L
        } else {
            dbRecords.last().menstrualPeriodStart
        }
        val lastPeriodBEnd = if (dbRecords.isEmpty()) {
            0L
        } else {
            dbRecords.last().menstrualEndTime
        }
        LogUtils2.logDebug(
            TAG,
            "syncToDevice: lastPeriodBegin = $lastPeriodBegin:${LocalDate(lastPeriodBegin)}; " +
                    "lastPeriodEnd = $lastPeriodBEnd:${LocalDate(lastPeriodBEnd)} "
        )
        // All times are sent in seconds. The first generated record's day becomes the start day of
        // the list.
        val totalRecord = MenstruationTotalRecord(
            1,
            curseSetting.menstrualCycle.toByte(),
            curseSetting.estimatedMenstrualDays.toByte(),
            lastPeriodBegin / 1000,
            lastPeriodBEnd / 1000,
            (genNoRecords[0].calendar.timeInMillis / 1000),
            genNoRecords.size, genNoRecords
        ).also {
            LogUtils2.logDebug(TAG, "addRecord: record = $it")
        }
        val ret = (DeviceManager.getInstance().currentDevice as HuaMiDeviceModel).setMenstruationRecord(totalRecord)
        // The result is only logged; nothing is retried or reported.
        LogUtils2.logDebug(TAG, "syncToDevice: ret = $ret")
    }
}
