/*
 * Keeps an in-memory menstrual cycle model and uses it to pick calendar day backgrounds and status
 * text, and synchronizes period records among the local database, the server and a connected
 * Normezo wearable. initConfig or setConfig must run before the date queries. They load the
 * setting, then derive inDays, interval together with the latest* anchors, ovumIndex and riskRange
 * in that order, because each later value reads the earlier ones. getDayBg, getDesc, isDanger,
 * getNextIn and getNextOvum map any date onto a repeating cycle anchored at latestStart. syncCurse
 * chains loadData, checkData and syncDataAndSet, and the last step copies the side with the newer
 * modify time onto the other.
 */
package com.xiaomi.wearable.data.curse.data

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord
import app.bridge.MiioApiHelper
import app.realm.schema.DatabaseProvider
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting
import com.xiaomi.wearable.common.db.table.CursePeriod
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.PreferenceUtils
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.util.getMills
import com.xiaomi.wearable.common.util.getString10
import com.xiaomi.wearable.data.curse.vm.genDeviceList
import com.xiaomi.wearable2.R
import io.reactivex.Observable
import org.joda.time.LocalDate

/**
 * Single shared instance: the cycle fields below are read by every calendar query and rewritten as
 * a group by initConfig, setConfig and clear.
 */
object CurseManager {


    /**
     * Null until initSet finds the stored setting or setConfig supplies one; getDayBg returns null
     * and getDesc the empty text while it is null.
     */
    private var currentSetting: CurseSetting? = null
    /**
     * Day-start millis of the start of record[0] in initInterval, the newest record; 0 when there
     * are no records.
     */
    private var latestStart = 0L
    /**
     * Last day of the newest record's cycle: latestStart plus cycleDays - 1 days, so a cycleDays
     * of 28 puts it 27 days after latestStart.
     */
    private var latestEnd = 0L
    /**
     * Day-start millis of the newest record's period end; inside the latest cycle isIn and getDesc
     * use this recorded end instead of the predicted inDays.
     */
    private var latestInEnd = 0L
    /**
     * Length of the newest period counting both ends, so a start and end four days apart give 5;
     * with no records both bounds are 0 and it becomes 1.
     */
    private var latestInDays = 0
    /**
     * Only its predictEnable flag is read here, in getDesc, to choose between the detailed
     * predicted text and the short day-count text.
     */
    private val curseSet = CurseSet()


    private val context = WearableApplication.getInstance()
    private val resources = context.resources
    private val settingManager = DeviceSettingManager.getInstance()

    /**
     * Read-only view, so callers see the setting but can replace it only through setConfig or
     * clear.
     */
    val setting: CurseSetting? get() = currentSetting
    /**
     * Resets every derived value to its uninitialized marker and leaves curseSet as it is; queries
     * after this need initConfig or setConfig again.
     */
    fun clear() {
        currentSetting = null
        latestStart = 0L
        latestEnd = 0L
        latestInEnd = 0L
        latestInDays = 0
        inDays = -1
        interval = -1
        ovumIndex = -1
        riskRange = IntRange.EMPTY
    }


    /**
     * Both are created on first use, so touching the manager alone builds neither the repository
     * nor the notifier.
     */
    private val repo by lazy { CurseRepository() }
    private val notify by lazy { CurseNotify() }

    /**
     * 1-based day of the cycle on which ovulation is predicted; -1 when initOvumIndex finds
     * interval outside 12..59.
     */
    private var ovumIndex = -1

    /**
     * Predicted period length in days, set by initInDays and -1 before that; inside the latest
     * cycle the recorded length is used instead.
     */
    var inDays = -1
        private set

    /**
     * Cycle length in days; getIntervalStart divides by it, so it must be nonzero before any date
     * query runs.
     */
    var interval = -1
        private set

    /**
     * 1-based cycle days of the risk window around ovumIndex; IntRange.EMPTY, which is 1..0, when
     * ovumIndex is not positive.
     */
    var riskRange = IntRange.EMPTY
        private set


    /**
     * 三个值取平均数，有相同值时取相同值
     */
    private fun average(a: Int, b: Int, c: Int): Int {
        // Two equal values win outright; otherwise the integer mean is truncated, so 28, 30, 28
        // gives 28 and 27, 28, 30 gives 85 / 3 = 28.
        return when {
            a == b || a == c -> a
            b == c -> b
            else -> (a + b + c) / 3
        }
    }


    fun setConfig(config: CurseSetting) {
        // The steps must run in this order: initInterval sets interval and the latest* fields,
        // initOvumIndex reads interval, and initRiskRange reads ovumIndex.
        this.currentSetting = config
        initInDays()
        initInterval()
        initOvumIndex()
        initRiskRange()
    }

    /**
     * 某一天对应的背景图
     */
    fun getDayBg(date: LocalDate, isManualIn: Boolean): Drawable? {
        val mills = date.getMills()
        val isIn = isIn(date)
        LogUtils2.logDebug("CurseCal", "getDayBg: date = $date; hisIn = $isManualIn; isIn = $isIn;  latest = $latestStart")
        // A date counts as future only when it is strictly after today's start millis, so today
        // itself is not future.
        val isFuture = mills > CurseTimeConfig.getTodayMillis()
        val setting = currentSetting ?: return null
        // Without prediction, only manually marked days up to today get a background; future marks
        // and all unmarked days stay blank.
        if (!setting.isPredictEnable()) {
            return if (isManualIn && !isFuture) ContextCompat.getDrawable(context, R.drawable.curse_sign) else null
        }
        // A manual mark beats every prediction: past marks show the sign image and future marks
        // the forecast image.
        return if (isManualIn) {
            ContextCompat.getDrawable(context, if (isFuture) R.drawable.curse_forecast else R.drawable.curse_sign)
        } else if (isFromLatestStart(mills)) {
            when {
                isIn -> ContextCompat.getDrawable(context, R.drawable.curse_forecast)
                isOvum(date) -> ContextCompat.getDrawable(context, R.drawable.curse_ovum)
                isDanger(date) -> ContextCompat.getDrawable(context, R.drawable.curse_danger)
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * 某一天的经期状态描述
     */
    fun getDesc(mills: Long, inIndex: Int = 0, menDays: Int = 0): String {
        // inIndex is treated as the 1-based day of a recorded period that covers mills and menDays
        // as that period's length; 0 means no recorded period covers the day.
        if (currentSetting == null) {
            return getString10(R.string.curse_desc_empty)
        }
        // This check is inclusive and stops at the recorded period end, unlike isInLatestRange,
        // which runs on to latestEnd.
        val isLatestIn = latestStart <= mills && latestInEnd >= mills
        if (!currentSetting!!.isPredictEnable()) {
            // Without prediction, future days get no description even when a period index is
            // passed.
            if (mills > CurseTimeConfig.getTodayMillis() && inIndex > 0) {
                return getString10(R.string.curse_desc_empty)
            }
            var finalInIndex = inIndex
            val finalInDays: Int
            // For the latest period the index is recomputed from latestStart: latestStart on the
            // 1st and mills on the 3rd give index 3, and with latestInDays 5 that leaves 2 days.
            if (isLatestIn) {
                finalInDays = latestInDays
                finalInIndex = PaceFormatter.daysBetweenMillis(latestStart, mills) + 1
            } else {
                finalInDays = menDays
            }
            if (finalInIndex != 0 && finalInDays != 0) {
                return if (finalInIndex == menDays && finalInDays != 0) {
                    resources.getString(R.string.curse_end_pre)
                } else {
                    val dayText = resources.getQuantityString(R.plurals.curse_in_pre, finalInIndex, finalInIndex)
                    val left = finalInDays - finalInIndex
                    val countdownText = resources.getQuantityString(R.plurals.curse_days_left_pre, left, left)
                    // An ongoing latest period, whose end is not yet before today, shows only the
                    // day count; other periods also show the days left.
                    if (!isLatestIn || latestInEnd < CurseTimeConfig.getTodayMillis()) {
                        resources.getString(R.string.curse_connect, dayText, countdownText)
                    } else {
                        dayText
                    }
                }
            }
            return resources.getString(R.string.curse_desc_empty)
        }
        // Predicted text covers only days from the latest start on that carry no recorded period
        // index; all other days fall through to the recorded-period text at the end.
        if (isFromLatestStart(mills) && inIndex == 0) {
            if (currentSetting!!.isPredictEnable()) {
                val date = LocalDate(getDayStart(mills))
                val interval = interval
                // Inside the latest cycle the recorded period length replaces the averaged inDays.
                val inDays = if (isInLatestRange(mills)) latestInDays else this.inDays
                val start = getIntervalStart(date)
                val gapDays = PaceFormatter.daysBetween(start, date)
                // dayIndex is the 1-based position in the cycle, so the cycle start itself is day
                // 1.
                val dayIndex = PaceFormatter.daysBetween(start, date) + 1
                val isIn = isIn(date)
                val isBefore = gapDays < 0
                LogUtils2.logDebug("CurseCal", "getState: date = $date; start = $start; isIn = $isIn")
                LogUtils2.logInfo("CurseCal", "getState: interval = $interval; inDays = $inDays; gapDays = $gapDays; dayIndex = $dayIndex;")
                return if (curseSet.predictEnable) {
                    if (isIn) { //经期
                        // In the latest cycle the recorded end day reads as the end; earlier days
                        // show their index and the days left until latestInDays.
                        if (isLatestIn) {
                            if (mills == latestInEnd) {
                                resources.getString(R.string.curse_end_pre)
                            } else {
                                val latestIndex = PaceFormatter.daysBetweenMillis(latestStart, mills) + 1
                                val left = latestInDays - latestIndex
                                val dayText = resources.getQuantityString(R.plurals.curse_in_pre, latestIndex, latestIndex)
                                val countdownText = resources.getQuantityString(R.plurals.curse_days_left_pre, left, left)
                                resources.getString(R.string.curse_connect, dayText, countdownText)
                            }
                        } else if (dayIndex == inDays) {
                            resources.getString(R.string.curse_end_future)
                        } else {
                            val left = inDays - dayIndex
                            val dayText = resources.getQuantityString(R.plurals.curse_in_future, dayIndex, dayIndex)
                            val countdownText = resources.getQuantityString(R.plurals.curse_days_left_pre, left, left)
                            resources.getString(R.string.curse_connect, dayText, countdownText)
                        }
                    } else {
                        // When riskRange is empty its first is 1, so the countdown branch below
                        // never applies and non-period days end in the next-period countdown.
                        val riskRange = riskRange
                        LogUtils2.logDebug("CurseCal", "getState: riskRange = $riskRange")
                        // Between the period end and the risk start the text counts down to the
                        // risk window: with riskRange 10..19 and inDays 5, day 7 gives 3.
                        if (dayIndex > inDays && dayIndex < riskRange.first) {
                            val will = riskRange.first - dayIndex
                            resources.getQuantityString(
                                if (isBefore) R.plurals.curse_danger_will_before else R.plurals.curse_danger_will,
                                will, will
                            )
                        } else {
                            // With riskRange 10..19, ovumIndex 15 and interval 28: day 15 reports
                            // ovulation on risk day 6, day 17 is risk day 8 with 12 days to the
                            // next period, day 12 is risk day 3 with 3 days to ovulation, and day
                            // 22 counts 7 days to the next period.
                            val risked = dayIndex - riskRange.first + 1
                            val ovumIndex = ovumIndex
                            val nextLeft = interval - dayIndex + 1
                            LogUtils2.logDebug("CurseCal", "getState: ovumIndex = $ovumIndex; risked = $risked; nextLeft = $nextLeft")
                            if (dayIndex == ovumIndex) {
                                resources.getString(
                                    if (isBefore) R.string.curse_ovum_before else R.string.curse_ovum_cur,
                                    risked
                                )
                            } else if (dayIndex > ovumIndex && dayIndex in riskRange) {
                                val dayText = resources.getQuantityString(
                                    if (!isBefore) R.plurals.curse_danger_future else R.plurals.curse_danger_future_before,
                                    risked, risked
                                )
                                val countdownText = resources.getQuantityString(R.plurals.curse_in_start_before, nextLeft, nextLeft)
                                resources.getString(R.string.curse_connect, dayText, countdownText)
                            } else if (dayIndex in riskRange) {
                                val dayText = resources.getQuantityString(
                                    if (!isBefore) R.plurals.curse_danger_future else R.plurals.curse_danger_future_before,
                                    risked, risked
                                )
                                val ovum = ovumIndex - dayIndex
                                val countdownText = resources.getQuantityString(R.plurals.curse_ovum_start, ovum, ovum)
                                resources.getString(R.string.curse_connect, dayText, countdownText)
                            } else if (dayIndex == riskRange.last) {
                                resources.getString(
                                    if (isBefore) R.string.curse_danger_end_before else R.string.curse_danger_end,
                                    nextLeft
                                )
                            } else {
                                resources.getQuantityString(
                                    if (!isBefore) R.plurals.curse_in_start_will else R.plurals.curse_in_start_before,
                                    nextLeft, nextLeft
                                )
                            }
                        }
                    }
                } else {
                    // With curseSet.predictEnable off, only period days get text, which shows the
                    // predicted 1-based cycle day.
                    if (isIn) resources.getString(R.string.curse_desc_in, dayIndex) else resources.getString(R.string.curse_desc_empty)
                }
            }
        }
        // Fallback for recorded periods and for days before the latest start: an inIndex equal to
        // menDays reads as the end, otherwise day text plus days left.
        if (inIndex != 0 && menDays != 0) {
            return if (inIndex == menDays && inIndex != 0) {
                resources.getString(R.string.curse_end_pre)
            } else {
                val dayText = resources.getQuantityString(R.plurals.curse_in_pre, inIndex, inIndex)
                // Future days use the future wording for the remaining count only when prediction
                // is on.
                val leftRes = if (mills > CurseTimeConfig.getTodayMillis()) {
                    if (currentSetting!!.isPredictEnable()) R.plurals.curse_days_left_future else R.plurals.curse_days_left_pre
                } else {
                    R.plurals.curse_days_left_pre
                }
                val left = menDays - inIndex
                val countdownText = resources.getQuantityString(leftRes, left, left)
                resources.getString(R.string.curse_connect, dayText, countdownText)
            }
        }
        return resources.getString(R.string.curse_desc_empty)
    }

    /**
     * Turns riskRange's 1-based cycle days into dates in the cycle that holds date: with the cycle
     * starting on the 1st and riskRange 10..19, the window runs from the 10th to the 19th.
     */
    fun isDanger(date: LocalDate): Boolean {
        val intervalStart = getIntervalStart(date)
        val riskRange = this.riskRange
        // With IntRange.EMPTY (1..0), start is the cycle start and end the day before it, and
        // isDateBetween still matches the cycle start by equality.
        val start = intervalStart.plusDays(riskRange.first - 1)
        val end = intervalStart.plusDays(riskRange.last - 1)
        return isDateBetween(date, start, end).also {
            LogUtils2.logDebug("CurseCal", "isDanger: $it")
        }
    }

    /**
     * 日期处理
     */
    private fun isDateBetween(check: LocalDate, start: LocalDate, end: LocalDate): Boolean {
        // Inclusive at both ends; when end precedes start, only a date equal to one of them
        // matches.
        return check.isEqual(start) || check.isEqual(end) || (check.isAfter(start) && check.isBefore(end))
    }

    private fun isInLatestRange(millis: Long): Boolean {
        // Covers the whole latest cycle, from its start to latestEnd, not only its period days.
        return latestStart <= millis && latestEnd >= millis
    }

    /**
     * 下一次经期开始的时间
     */
    fun getNextIn(): Long {
        val now = LocalDate(getDayStart(System.currentTimeMillis()))
        val interval = interval
        val intervalStart = getIntervalStart(now)
        // Adds interval days to the start of today's cycle: a cycle starting on Mar 1 with
        // interval 28 gives Mar 29, the next predicted start.
        return getDayStart(intervalStart.getMills()) + interval * 86400000L
    }

    /**
     * 根据记录算出来的离当前时间最近的排卵日
     */
    fun getNextOvum(): Long {
        val localDate = LocalDate(getDayStart(System.currentTimeMillis()))
        val interval = interval
        val intervalStart = getIntervalStart(localDate)
        val ovumDate = intervalStart.plusDays(ovumIndex - 1)
        // If this cycle's ovulation day has already passed, the next cycle's is returned: a cycle
        // start of Mar 1 with ovumIndex 15 gives Mar 15, but on Mar 20 the result is Mar 1 plus 28
        // + 14 days, which is Apr 12.
        val recentOvumTime = if (ovumDate.isBefore(localDate)) {
            intervalStart.getMills() + (interval + ovumIndex - 1) * 86400000L
        } else {
            ovumDate.getMills()
        }
        return getDayStart(recentOvumTime)
    }

    /**
     * 根据interval,当前日期，算出对应的周期开始的日期
     */
    private fun getIntervalStart(date: LocalDate): LocalDate {
        val start = LocalDate(this.latestStart)
        var gapDays = PaceFormatter.daysBetween(start, date)
        val interval = this.interval
        // Floors the cycle count so that dates before latestStart map to an earlier cycle. With
        // interval 28, a date 7 days before gives gapDays -7, and -7 / 28 truncates to 0, minus 1
        // gives -1, a start 28 days earlier. Exactly -28 stays -1, and 35 days after gives cycle
        // 1.
        val intervalNum = if (gapDays >= 0 || gapDays % interval == 0)
            gapDays / interval
        else
            gapDays / interval - 1
        val realStart = start.plusDays(intervalNum * interval)
        LogUtils2.logDebug("CurseCal", "getIntervalStart: date = $date; gapDays = $gapDays; interval = $interval; intervalNum = $intervalNum; start = $realStart; latestStart = ${this.latestStart}")
        return realStart
    }

    /**
     * 此时间是否不早于最近一次经期的开始时间
     */
    private fun isFromLatestStart(millis: Long): Boolean {
        return millis >= latestStart
    }

    /**
     * 此时间是否处于月经期内
     */
    private fun isIn(date: LocalDate): Boolean {
        val dateMillis = getDayStart(date.getMills())
        LogUtils2.logDebug("CurseCal", "isIn:date = $date; date getmills = ${date.getMills()}; latestart = $latestStart; latestend = $latestEnd")
        // From just after latestStart up to latestEnd, the recorded end decides. The latest start
        // day itself goes to the predicted branch, where it is cycle day 1 and so still counts as
        // in.
        return if (this.latestStart + 1 <= dateMillis && this.latestEnd >= dateMillis) {
            dateMillis <= this.latestInEnd
        } else {
            val intervalStart = getIntervalStart(date)
            // The predicted period runs inDays days from the cycle start, inclusive, so inDays 5
            // from the 1st covers the 1st to the 5th.
            val end = intervalStart.plusDays(inDays - 1)
            val isIn = isDateBetween(date, intervalStart, end)
            LogUtils2.logDebug("CurseCal", "isIn: date = $date; start = $intervalStart; inDays = $inDays; isIn = $isIn; inEnd = $end")
            return isIn
        }
    }

    /**
     * 是否是排卵日
     */
    private fun isOvum(date: LocalDate): Boolean {
        val intervalDate = getIntervalStart(date)
        // With ovumIndex -1 the ovulation date lands two days before the cycle start, in the
        // previous cycle, so no date matches.
        val ovumDate = intervalDate.plusDays(ovumIndex - 1)
        return date.isEqual(ovumDate).also {
            LogUtils2.logDebug("CurseCal", "isOvum: $it")
        }
    }

    /**
     * 数据同步
     * 1、同步配置项目
     * 2、数据库数据和设备请求数据对比
     */
    @SuppressLint("CheckResult")
    private fun syncDataAndSet() {
        val device = DeviceManager.getInstance().getCurrentDevice()
        // Runs only for the Normezo device type; any other device, or no device, leaves everything
        // untouched.
        if (device is HuaMiDeviceModel) {
            if (currentSetting == null) {
                initSet()
            }
            LogUtils2.logDebug("CurseCal", "syncDataAndSet: setting = $currentSetting")
            val setting = currentSetting ?: return
            LogUtils2.logInfo("CurseCal", "syncDataAndSet: $setting")
            //1、同步配置项
            if (setting.isAppPush && setting.isPredictEnable()) {
                notify.setAlarm(false)
            } else {
                notify.cancelAlarm()
            }
            // 数据库数据
            val dbList = repo.getRecordsSince(CurseTimeConfig.getSelectedTime())
            // Sorted oldest first in place, so dbList.last() below is the most recent period.
            if (dbList.size > 1) {
                dbList.sortBy { it.menstrualPeriodStart }
            }
            val dbHasData = dbList.isNotEmpty()
            dbList.sortedBy { it.menstrualPeriodStart }
            dbList.forEach {
                LogUtils2.logDebug("CurseCal", "syncDataAndSet: db list = $it")
            }
            //设备数据
            val objRecord: MenstruationTotalRecord? = device.menstruationTotalRecord
            val deviceRecords = objRecord?.records
            val deviceHasData = deviceRecords?.isNotEmpty() ?: false
            deviceRecords?.forEach {
                LogUtils2.logDebug("CurseCal", "syncCurse: device list = $it")
            }
            // The predict switch and total record are written to the device before the records are
            // compared.
            syncConfig(dbHasData, deviceHasData)
            LogUtils2.logDebug("CurseCal", "syncDataAndSet: dbHasData = $dbHasData; deviceHasData = $deviceHasData")
            var dbLastModifyTime = CursePeriod.getLastModifyTime()
            // curTime is in seconds, the same unit as the stored modify times.
            val curTime = System.currentTimeMillis() / 1000
            // A stored time of 0 falls back to the newest modification second found in the list.
            dbLastModifyTime = if (dbLastModifyTime == 0L) dbList.lastModifySec() else dbLastModifyTime
            if (!dbHasData && !deviceHasData) {
                // 2、都没有数据
                LogUtils2.logDebug("CurseCal", "syncDataAndSet: no data two sides")
            } else if (dbHasData && !deviceHasData) {
                // 3、db有数据，设备端无数据，将数据库数据发送给设备端
                val records = dbList.toMenstruationRecords(dbLastModifyTime)
                records.forEachIndexed { index, record ->
                    LogUtils2.logDebug("CurseCal", "syncDataAndSet dbHasData && !deviceHasData: $record")
                }
                val last = dbList.last()
                val totalRecord = setting.getDeviceData(records, last.menstrualPeriodStart, last.menstrualEndTime)
                val ret = device.setMenstruationRecord(totalRecord)
                LogUtils2.logInfo("CurseCal", "syncDataAndSet: totalRecord = $totalRecord; ret = $ret")
            } else {
                // Reached only when the device has records, so the non-null assertion holds here;
                // dbList may still be empty.
                deviceRecords!!
                // 4、设备端有数据，比较数据库与设备端最后修改时间，以较新的一方为准
                val deviceLastModifyTime = deviceRecords.lastModify()
                if (dbLastModifyTime != deviceLastModifyTime) {
                    // The device time is shifted by getZoneOffsetSec before it is compared with
                    // the DB seconds and with curTime.
                    val transferDeviceLastModify = deviceLastModifyTime - getZoneOffsetSec()
                    // A time later than now counts as overflow; every DB record and the stored
                    // time are then stamped with now, which makes the DB side win below.
                    val overFlow = dbLastModifyTime > curTime || transferDeviceLastModify > curTime
                    LogUtils2.logDebug("CurseCal", "syncDataAndSet: dbHasData && deviceHasData dbModifyTime = $dbLastModifyTime; deviceModifyTime = " +
                            "$deviceLastModifyTime; deviceOffsetTim = $transferDeviceLastModify; overflow = $overFlow")
                    if (overFlow) {
                        var updateAllModifyTime = repo.updateLastModifyTime(curTime)
                        LogUtils2.logDebug("CurseCal", "syncDataAndSet: updateAllModifyTime = ${updateAllModifyTime}")
                    }
                    if (transferDeviceLastModify <= dbLastModifyTime || overFlow) {
                        if (overFlow) {
                            dbLastModifyTime = curTime
                            CursePeriod.setLastModifyTime(curTime)
                        }
                        // deviceHasData is always true in this branch, so this test reduces to
                        // dbHasData.
                        if (dbHasData || !deviceHasData) {
                            // genDeviceList combines the device and DB records against the DB time
                            // in millis; the result goes back to the device with the newest DB
                            // period's bounds.
                            val findData = genDeviceList(
                                deviceRecords, dbList, dbLastModifyTime * 1000
                            )
                            findData.forEach {
                                LogUtils2.logDebug("CurseCal", "syncCurse: dbLastModifyTime > deviceLastModifyTime i = $it")
                            }
                            val small = dbList.last()
                            val totalRecord = setting.getDeviceData(findData, small.menstrualPeriodStart, small.menstrualEndTime)
                            LogUtils2.logDebug("CurseCal", "syncDataAndSet: db has data and db modify>device modify $totalRecord")
                            device.setMenstruationRecord(totalRecord)
                        } else {
                            // The DB is empty but newer, so the device receives a record that
                            // genClearTotalRecord builds from its own records.
                            device.setMenstruationRecord(
                                setting.genClearTotalRecord(dbLastModifyTime * 1000, deviceRecords)
                            )
                            LogUtils2.logDebug("CurseCal", "syncDataAndSet: db no data and db modify>device modify")
                        }
                    } else {
                        // 设备端更新：删除服务端重叠的记录后上传设备端记录
                        val devicePeriods = objRecord!!.toPeriod(transferDeviceLastModify)
                        devicePeriods.forEach {
                            LogUtils2.logDebug("CurseCal", "syncCurse: device period = $it ")
                        }
                        val start = getDayStart(devicePeriods.first().menstrualPeriodStart)
                        val end = getDayStart(devicePeriods.last().menstrualEndTime)
                        LogUtils2.logDebug("CurseCal", "syncDataAndSet: device start = ${LocalDate(start)}; end = ${LocalDate(end)}")
                        // Server records are fetched from 5356800000 ms, that is 62 days, before
                        // the earliest device period's start, with no upper limit.
                        MiioApiHelper.getPeriods((start - 5356800000L) / 1000, Long.MAX_VALUE, 0L)
                            .compose(RxClickHelper.applySchedulers())
                            .subscribe({
                                if (it != null && it.oK()) {
                                    if (!it.result?.records.isNullOrEmpty()) {
                                        // A server record counts as overlapping when it ends no
                                        // earlier than 172800000 ms, two days, before that start.
                                        val minEndTime = start - 172800000L
                                        val overlapRecords = it.result.records.filter { period -> period.menstrualEndTime >= minEndTime }
                                        if (overlapRecords.isEmpty()) {
                                            upAndSavePeriod(devicePeriods)
                                            CursePeriod.setLastModifyTime(transferDeviceLastModify)
                                            return@subscribe
                                        }
                                        val ids = overlapRecords.map { period -> period.id }
                                        ids.forEach { id ->
                                            LogUtils2.logDebug("CurseCal", "syncDataAndSet: ids id = $id")
                                        }
                                        // Overlapping records are deleted on the server first;
                                        // only after that succeeds are they removed locally and
                                        // the device periods uploaded, so a failed delete uploads
                                        // nothing and keeps the stored time.
                                        MiioApiHelper.deleteMenstruationRecords(ids)
                                            .compose(RxClickHelper.applySchedulers())
                                            .subscribe({
                                                LogUtils2.logDebug("CurseCal", "syncDataAndSet: not empty delete ret = ${repo.deleteRecords(ids.toTypedArray())}")
                                                upAndSavePeriod(devicePeriods)
                                                CursePeriod.setLastModifyTime(transferDeviceLastModify)
                                            }, { error ->
                                                LogUtils2.logError("CurseCal", "syncDataAndSet:delete error ${error.message} ")
                                            })
                                    } else {
                                        upAndSavePeriod(devicePeriods)
                                        CursePeriod.setLastModifyTime(transferDeviceLastModify)
                                    }
                                    return@subscribe
                                }
                                // A null or not-ok response is only logged, and the stored modify
                                // time stays unchanged.
                                LogUtils2.logDebug("CurseCal", "syncDataAndSet: getMenstruations error $it")
                            }, {
                                LogUtils2.logError("CurseCal", "syncDataAndSet: ${it.message}")
                            })
                    }
                } else {
                    LogUtils2.logDebug("CurseCal", "syncDataAndSet: dbHasData && deviceHasData  modify time is same")
                }
            }
        }
    }

    /**
     * 上传经期记录，成功后保存到数据库
     */
    @SuppressLint("CheckResult")
    private fun upAndSavePeriod(periods: List<CursePeriod>) {
        // Each period is reported on its own. Only those that return a server id are saved locally
        // with that id, and failures are logged without a retry.
        for (period in periods) {
            MiioApiHelper.reportMenstruation("", period.menstrualPeriodStart, period.menstrualEndTime, period.endFlag, period.cycleDays)
                .subscribe({
                    if (!it?.result?.id.isNullOrEmpty() && it.oK()) {
                        period.periodId = it.result.id
                        repo.saveRecord(period)
                        LogUtils2.logDebug("CurseCal", "upAndSavePeriod: p = $period")
                    }
                }, {
                    LogUtils2.logError("CurseCal", "upAndSavePeriod: error = ${it.message}")
                })
        }
    }

    private fun initSet(): CurseSetting? {
        val settingItem = settingManager.findItem("xiaomiwear_app", "curse")
        // When no stored item exists, null is returned and currentSetting keeps its previous
        // value.
        return if (settingItem != null) {
            val setting = settingItem.fromJson(CurseSetting::class.java) as CurseSetting
            currentSetting = setting
            LogUtils2.logDebug("CurseCal", "initSet: setting = $currentSetting")
            currentSetting
        } else {
            null
        }
    }

    private fun initOvumIndex(): Int {
        val interval = interval
        // An interval of 28 gives 28 + 1 - 14 = 15, and so any interval from 20 to 59 gives
        // interval - 13. Intervals from 12 to 19 give 6, and below 12 or from 60 up give -1.
        ovumIndex = if (interval >= 60 || interval < 12) {
            -1
        } else {
            if (12 > interval || 19 < interval) {
                interval + 1 - 14
            } else {
                6
            }
        }
        LogUtils2.logDebug("CurseCal", "initOvumIndex:  $ovumIndex")
        return ovumIndex
    }

    fun initRiskRange(): IntRange {
        // The window runs from five days before ovulation to four days after: ovumIndex 15 gives
        // 10..19 and 6 gives 1..10.
        riskRange = if (ovumIndex <= 0) IntRange.EMPTY else IntRange((ovumIndex) - 6 + 1, (ovumIndex) + 5 - 1)
        LogUtils2.logDebug("CurseCal", "initRiskRange: $riskRange")
        return riskRange
    }

    /**
     * 拉取服务端记录，服务端无记录时清空本地记录，完成后执行action
     */
    @SuppressLint("CheckResult")
    private fun checkData(action: () -> Unit) {
        val selectedTime = CurseTimeConfig.getSelectedTime()
        // The query ends one second after today's day start, converted to seconds like the lower
        // bound.
        MiioApiHelper.getPeriods(selectedTime / 1000, getDayStart(System.currentTimeMillis()) / 1000 + 1, 0L)
            .compose(RxClickHelper.applySchedulers())
            .subscribe({
                // Only an ok response with no records clears the local table; action runs after
                // any response or error, so syncDataAndSet always follows.
                if (it?.result?.records.isNullOrEmpty() && it.oK()) {
                    repo.clearAll()
                }
                action()
            }, {
                LogUtils2.logDebug("CurseCal", "checkData: ${it.message}")
                action()
            })
    }

    /**
     * 首次从服务端拉取经期记录并保存到数据库，之后只读取本地配置，完成后回调
     */
    @SuppressLint("CheckResult")
    fun loadData(callback: Callback) {
        LogUtils2.logDebug("CurseCal", "loadData: ")
        val device = DeviceManager.getInstance().getCurrentDevice()
        val normezoWearDevice = device as? HuaMiDeviceModel
        // The method returns quietly, without calling callback, while a Normezo device is present
        // but cannot sync.
        if (normezoWearDevice != null && !normezoWearDevice.isConnected()) {//可以同步，即代表设备已连接
            return
        }
        // The server download happens until the flag is set, which follows a successful save or an
        // empty server list; until then every call downloads again.
        val booleanOf = PreferenceUtils.getInstance().getBoolean("curse_requested")
        if (!booleanOf) {
            val endTime = getDayStart(System.currentTimeMillis()) / 1000L + 1
            val selectedTime = CurseTimeConfig.getSelectedTime()
            MiioApiHelper.getPeriods(selectedTime / 1000, endTime, 0L).compose(RxClickHelper.applySchedulers()).subscribe({
                if (it != null && it.oK()) {
                    // On an ok response the local table is replaced, and it is emptied even when
                    // the server returned no records.
                    DatabaseProvider.deleteByClass(CursePeriod::class.java)
                    if (it.result.records?.isNotEmpty() == true) {
                        val ret = repo.savePeriods(it.result?.records)
                        LogUtils2.logDebug("CurseCal", "loadData: ret = $ret")
                        if (ret) {
                            PreferenceUtils.getInstance().putBoolean("curse_requested", true)
                        }
                    } else {
                        PreferenceUtils.getInstance().putBoolean("curse_requested", true)
                    }
                    initConfig()
                }
                // callback runs after every response, including a null or not-ok one for which
                // initConfig is skipped.
                callback.onFinish()
            }, {
                // On error the cycle is built from whatever is already stored locally.
                initConfig()
                callback.onFinish()
                LogUtils2.logError("CurseCal", "loadData: error $it")
            })
        } else {
            // Once downloaded, initConfig and the callback run inside an Observable that goes
            // through the same applySchedulers composition as the download path.
            Observable.create<Boolean> {
                LogUtils2.logDebug("CurseCal", "loadData: else")
                initConfig()
                callback.onFinish()
                it.onComplete()
            }.compose(RxClickHelper.applySchedulers()).subscribe()
        }
    }

    private fun initInterval(): Int {
        // Up to four records; record[0] is treated as the newest, since each gap is measured from
        // the next index to the lower one.
        val record = repo.getRecentRecords(CurseTimeConfig.getSelectedTime(), 4)
        LogUtils2.logDebug("CurseCal", "getInterval: record = $record")
        // No records: the latest* anchors reset to 0 and the setting's cycle length is used.
        interval = if (record.isEmpty()) {
            val setting = currentSetting!!
            latestStart = 0L
            latestInEnd = 0L
            latestEnd = 0L
            setting.menstrualCycle
        } else {
            // Fewer than four records keep the setting's cycle. With four, the interval is the
            // average of the three gaps: 28, 27 and 28 days give 28, and 27, 29 and 31 give 29.
            val interval = if (record.size < 4) {
                currentSetting!!.menstrualCycle
            } else {
                average(
                    PaceFormatter.daysBetweenMillis(record[1].menstrualPeriodStart, record[0].menstrualPeriodStart),
                    PaceFormatter.daysBetweenMillis(record[2].menstrualPeriodStart, record[1].menstrualPeriodStart),
                    PaceFormatter.daysBetweenMillis(record[3].menstrualPeriodStart, record[2].menstrualPeriodStart)
                )
            }
            latestStart = getDayStart(record.first().menstrualPeriodStart)
            latestInEnd = getDayStart(record[0].menstrualEndTime)
            latestEnd = latestStart + (record[0].cycleDays - 1) * 86400000L
            interval
        }
        latestInDays = PaceFormatter.daysBetweenMillis(latestStart, latestInEnd) + 1
        // A non-positive result, as from two records with the same start, falls back to the
        // setting's cycle.
        if (interval <= 0) {
            interval = currentSetting!!.menstrualCycle
        }
        LogUtils2.logDebug("CurseCal", "getInterval: interval = $interval; latestStart = $latestStart; latestInEnd = $latestInEnd; latestEnd = $latestEnd")
        return interval
    }

    fun initConfig() {
        initSet()
        // With no stored setting the method stops here, so the previously derived values stay in
        // place.
        if (currentSetting == null) {
            return
        }
        initInDays()
        initInterval()
        initOvumIndex()
        initRiskRange()
    }

    private fun initInDays(): Int {
        val record = repo.getRecentRecords(CurseTimeConfig.getSelectedTime(), 4)
        LogUtils2.logDebug("CurseCal", "getInDays: record = $record")
        // Fewer than four records use the setting's estimate. With four, an ended newest period
        // joins the average of the newest three, while an unfinished one is skipped and records 1
        // to 3 are used; lengths 5, 6 and 5 give 5.
        inDays = if (record.isEmpty()) {
            currentSetting!!.estimatedMenstrualDays
        } else {
            if (record.size < 4) {
                currentSetting!!.estimatedMenstrualDays
            } else {
                if (record[0].isEnded) {
                    average(
                        record[0].periodDays, record[1].periodDays, record[2].periodDays
                    )
                } else {
                    average(
                        record[1].periodDays, record[2].periodDays, record[3].periodDays
                    )
                }
            }
        }
        LogUtils2.logDebug("CurseCal", "getInDays: inDays = $inDays")
        return inDays
    }

    @SuppressLint("CheckResult")
    fun syncCurse() {
        // loadData builds the cycle, checkData clears local data when the server has none, then
        // syncDataAndSet reconciles with the device; if loadData returns early, none of the later
        // steps run.
        loadData(object : Callback {
            override fun onFinish() {
                checkData { syncDataAndSet() }
            }
        })
    }


    interface Callback {
        fun onFinish()
    }

    /**
     * 同步配置
     * 设置预测开关，并向设备写入经期天数、经期间隔天数等总记录
     */
    private fun syncConfig(dbHasData: Boolean, deviceHasData: Boolean) {
        val setting = currentSetting ?: return
        // The cast holds because this method is called only from syncDataAndSet, after the device
        // type has been checked.
        val device = DeviceManager.getInstance().getCurrentDevice() as HuaMiDeviceModel
        LogUtils2.logDebug("CurseCal", "syncConfig: dbHasData = $dbHasData; deviceHasData = $deviceHasData")
        var ret = device.switchSmartPredict(setting.isPredictEnable())
        LogUtils2.logDebug("CurseCal", "syncConfig: predict ret = $ret")

        // First-time settings send the initial device set. With no records on either side, records
        // are generated from the setting's last period start up to now. Otherwise newTotalRecord
        // sends only the estimated days and the cycle length.
        val totalRecord = when {
            setting.isFirst() -> setting.getFirstDeviceSet()
            !dbHasData && !deviceHasData -> {
                val duration = setting.estimatedMenstrualDays
                val menstruationRecords = genRecords(getDayStart(setting.lastMenstrualTime), duration, System.currentTimeMillis())
                // toByte keeps only the low 8 bits, so the cycle and duration values arrive
                // unchanged only within 0..127.
                MenstruationTotalRecord(
                    1.toByte(), setting.menstrualCycle.toByte(), duration.toByte(), 0L, 0L,
                    menstruationRecords[0].calendar.timeInMillis / 1000, menstruationRecords.size, menstruationRecords
                )
            }
            else -> newTotalRecord(setting.estimatedMenstrualDays.toByte(), setting.menstrualCycle.toByte())
        }
        ret = device.setMenstruationRecord(totalRecord)
        LogUtils2.logDebug("CurseCal", "syncConfig: totalRecord ret = $ret")
    }
}
