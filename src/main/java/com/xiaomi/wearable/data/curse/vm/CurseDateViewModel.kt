/*
 * Requests a month of menstrual period records from the server and spreads them into per-day
 * CurseRecord entries for that month. reqMonthPeriod widens the query window by 60 days on each
 * side, subscribes to MiioApiHelper.getPeriods, and hands the returned periods to getMonthRecord
 * with the month start and day count. The outcome is wrapped in a PeriodRet and posted to
 * recordsObs from both the success and the error callbacks.
 */
package com.xiaomi.wearable.data.curse.vm

import androidx.lifecycle.MutableLiveData
import com.xiaomi.common.api.ApiException
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.wearable.common.base.ui.BaseViewModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.data.curse.data.CurseRecord
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.data.initRecords
import app.bridge.MiioApiHelper
import org.joda.time.LocalDate

/**
 * 按月请求经期记录的viewmodel
 */

class CurseDateViewModel : BaseViewModel() {

    val recordsObs = MutableLiveData<PeriodRet>()

    /**
     * Returns null when the server sent no record list. Otherwise each covered day gets
     * startMensureBeforeMonth + index + 1 as its day within the period: with an offset of 3, index
     * 0 gets 3 + 0 + 1 = 4.
     */
    private fun getMonthRecord(monthStart: Long, daysOfMonth: Int, records: List<CursePeriodRes.Result.Period>?): List<CurseRecord>? {
        if (records == null) return null
        val resultList = mutableListOf<CurseRecord>()
        val startLocalDate = PaceFormatter.toLocalDateFromSeconds(monthStart / 1000)
        // initRecords runs once per day of the month with the same start date; the loops below
        // index resultList by day offset from monthStart.
        repeat(daysOfMonth) {
            resultList.initRecords(startLocalDate)
        }
        // Start of the month's last day: for a 30-day month, this is monthStart plus 29 days.
        val endMills = monthStart + (daysOfMonth - 1) * 24 * 60 * 60_000L
        records.forEach { period ->
            val startOfDayEnd = getDayStart(period.menstrualEndTime)
            val startOfDayMensure = getDayStart(period.menstrualPeriod)
            val startMensureBeforeMonth = PaceFormatter.daysBetweenMillis(startOfDayMensure, monthStart)
            val daysBetweenInMonth = PaceFormatter.daysBetweenMillis(monthStart, startOfDayEnd)
            when {
                // The period ended before this month, so it marks nothing.
                startOfDayEnd < monthStart -> return@forEach
                // The period ends after the month's last day. Days are marked from its first day,
                // or from index 0 if it began earlier, through the month end. A period starting
                // after endMills marks nothing.
                monthStart > startOfDayEnd || endMills < startOfDayEnd -> {

                    if (startOfDayMensure <= monthStart) {
                        for (i in resultList.indices) {
                            resultList[i].updateFrom(period, startMensureBeforeMonth + i + 1)
                        }
                    } else if (startOfDayMensure <= endMills) {
                        for (i in -startMensureBeforeMonth..resultList.lastIndex) {
                            resultList[i].updateFrom(period, startMensureBeforeMonth + i + 1)
                        }
                    }
                }
                // The period started before the month and ends inside it, so index 0 through the
                // end day's offset are marked.
                startOfDayMensure < monthStart -> {

                    if (daysBetweenInMonth >= 0) {
                        for (j in 0..daysBetweenInMonth) {
                            resultList[j].updateFrom(period, startMensureBeforeMonth + j + 1)
                        }
                    }
                }
                else -> {

                    // The period lies fully inside the month: inDays entries are marked, starting
                    // at the index of its first day, and until excludes the upper bound.
                    for (j in -startMensureBeforeMonth until (-startMensureBeforeMonth + period.inDays)) {
                        resultList[j].updateFrom(period, startMensureBeforeMonth + j + 1)
                    }
                }
            }
        }
        return resultList
    }

    fun reqMonthPeriod(localDate: LocalDate) {
        val startMills = PaceFormatter.firstDayOfMonthSeconds(localDate) * 1000L //month start
        val daysPerMonth = PaceFormatter.getDaysInMonthOfEpoch(startMills) //month day count
        // The query window, in seconds, reaches 60 days before the month start and 60 days past
        // its last day, plus one second. This way, periods overlapping the month's edges are
        // returned too.
        val start = (startMills - 60 * 86400000L) / 1000
        val end = (startMills + (daysPerMonth - 1) * 86400000L + 60 * 86400000L) / 1000 + 1
        LogUtils2.logDebug("CurseDateViewModel", "reqMonthPeriod: start = ${LocalDate(start * 1000)}; end = ${LocalDate(end * 1000)}")
        // Code 0 with records set means success. Code -1 marks a non-OK response, and records then
        // stay null.
        val ret = PeriodRet(0, null)
        addDisposable(
                MiioApiHelper.getPeriods(start, end, 0).compose(RxClickHelper.applySchedulers())
                        .subscribe({
                            if (it != null && it.oK()) {
                                ret.records = getMonthRecord(startMills, daysPerMonth, it.result.records)
                            } else {
                                ret.code = -1
                                LogUtils2.logError("CurseDateViewModel", "reqMonthPeriod: not ok date = $start, code = ${it?.code}; msg = ${it?.message}")
                            }
                            recordsObs.postValue(ret)
                        }, {
                            LogUtils2.logError("CurseDateViewModel", "reqMonthPeriod: error date = $start; ${it.message}")
                            // Failures that are ApiException report their error code; any other
                            // failure reports 11111.
                            ret.code = if (it is ApiException) {
                                it.errorCode
                            } else {
                                11111
                            }
                            recordsObs.postValue(ret)
                        })
        )
    }


    /**
     * The result posted to recordsObs. Its fields are mutable so the request callbacks can fill
     * them in.
     */
    data class PeriodRet(var code: Int, var records: List<CurseRecord>? = null)
}
