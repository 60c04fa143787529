/*
 * Shows a year/month/day picker whose choices are limited to the dates between a start instant and
 * an end instant. setRange splits the three instants into 1-based year, month and day fields.
 * constrain derives the allowed month and day bounds for the selected year and month, and the
 * results are pushed to the left, center and right columns of CommonThirdSetPicker. When the user
 * changes the year or month, the listener repeats constrain and refreshes the day and month
 * columns; a change of day alone is only stored.
 */
package com.xiaomi.wearable.common.widget

import android.content.Context
import android.util.AttributeSet
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable2.R
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

class DatePicker @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0)
    : CommonThirdSetPicker(context, attr, defStyle) {


    /**
     * Shared by the field initializers and setRange to split instants into fields. Until setRange
     * runs, the bounds describe January 1 of the current year up to today.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private var curYear = calendar.get(Calendar.YEAR)
    private var curMonth = calendar.get(Calendar.MONTH) + 1
    private var curDay = calendar.get(Calendar.DAY_OF_MONTH)

    private var endYear = curYear
    private var startYear = curYear

    private var startMonth = 1
    private var endMonth = curMonth

    private var endDay = curDay
    private var startDay = 1

    private var maxMonth = 12
    private var maxDay = PaceFormatter.daysInMonth(curYear, curMonth)

    private var minMonth = 1
    private var minDay = 1

    init {
        setLabels(R.string.common_date_year, R.string.common_date_month, R.string.common_date_day)
        setOnValueChangedListener(object : CommonThirdSetPicker.ThirdSetValueChangedListener {
            override fun onValueChanged(picker: CommonThirdSetPicker?, year: Int, month: Int, day: Int) {
                // Both flags compare against the previous selection, so they must be computed
                // before curMonth and curYear are overwritten below.
                val yearChanged = curYear != year
                val monthChanged = curMonth != month
                // Stored before constrain, so the newly chosen day is clamped against the new
                // month's bounds.
                curDay = day
                if (monthChanged || yearChanged) {
                    LogUtils2.logDebug(TAG, "change state: yearChanged = $yearChanged; monthChanged = $monthChanged")
                    LogUtils2.logDebug(TAG, "setOnValueChangedListener: curMonth = $curMonth "
                        + " " + month + "; curYear = " + curYear + " " + year)
                    curMonth = month
                    curYear = year
                    constrain()
                    // Only the day and month columns are refreshed here; the year column's bounds
                    // depend only on the range.
                    setPickerRange(minDay, maxDay, curDay, Position.right, false)
                    setPickerRange(minMonth, maxMonth, curMonth, Position.center, true)
                }
            }
        })
    }


    fun getDay(): Int {
        return curDay
    }

    fun getMonth(): Int {
        return curMonth
    }

    fun getYear(): Int {
        return curYear
    }

    /**
     * Resets the bounds to a full year, then narrows them when the selected year is the end year
     * or the start year, clamping curDay into the result. Example with range 2022-03-15 to
     * 2023-02-10 and selection 2023-02-20: maxDay starts at 28. The end-year branch gives months
     * 1..2, and because month 2 is the end month, it gives days 1..10 with curDay clamped to 10.
     * The start-year branch is skipped.
     */
    private fun constrain() {
        maxDay = PaceFormatter.daysInMonth(curYear, curMonth)
        minDay = 1
        curDay = min(curDay, maxDay)
        maxMonth = 12
        minMonth = 1
        LogUtils2.logDebug(TAG, "constrain: curYear = $curYear; curMonth = $curMonth")
        if (curYear == endYear) {
            LogUtils2.logDebug(TAG, "constrain endYear: ")
            maxMonth = min(maxMonth, endMonth)
            minMonth = if (startYear == endYear) startMonth else 1
            if (curMonth > maxMonth) {
                curMonth = 1
                maxDay = PaceFormatter.daysInMonth(curYear, curMonth)
            }
            if (curMonth == endMonth) {
                maxDay = endDay
                minDay = 1
                curDay = min(endDay, curDay)
            }
        }
        if (curYear == startYear) {
            LogUtils2.logDebug(TAG, "constrain startYear: ")
            minMonth = max(minMonth, startMonth)
            maxMonth = if (startYear == endYear) endMonth else 12
            if (curMonth < minMonth) {
                curMonth = 12
                maxDay = PaceFormatter.daysInMonth(curYear, curMonth)
            }
            if (curMonth == startMonth) {
                minDay = startDay
                // When the start and end fall in the same month, both day bounds come from the
                // range.
                maxDay = if (curYear == endYear && curMonth == endMonth) endDay else PaceFormatter.daysInMonth(curYear, curMonth)
                LogUtils2.logDebug(TAG, "constrain: maxDay = $maxDay;  curyear = $curYear; curMonth = $curMonth")
                curDay = max(minDay, curDay)
            }
        }
    }

    /**
     * Rejects an empty or reversed range, or a current instant outside it, by logging and
     * returning without changing any state. curMills defaults to the end instant.
     */
    fun setRange(startMills: Long, endMills: Long, curMills: Long = endMills) {
        if (startMills >= endMills || curMills > endMills || curMills < startMills) {
            LogUtils2.logError(TAG, "setRange: DatePicker range error")
            return
        }
        LogUtils2.logDebug(TAG, "setRange:start = $startMills; end = $endMills; cur = $curMills")
        calendar.timeInMillis = startMills
        startYear = calendar.get(Calendar.YEAR)
        startMonth = calendar.get(Calendar.MONTH) + 1
        startDay = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.timeInMillis = endMills
        endYear = calendar.get(Calendar.YEAR)
        endMonth = calendar.get(Calendar.MONTH) + 1
        endDay = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.timeInMillis = curMills
        curYear = calendar.get(Calendar.YEAR)
        curMonth = calendar.get(Calendar.MONTH) + 1
        curDay = calendar.get(Calendar.DAY_OF_MONTH)
        constrain()
        LogUtils2.logDebug(TAG, "setRange: minDay = $minDay; maxDay = $maxDay; curDay = $curDay")
        setPickerRange(minDay, maxDay, curDay, Position.right, false)
        LogUtils2.logDebug(TAG, "setRange: minMon = $minMonth; maxMon = $maxMonth; curMon = $curMonth")
        setPickerRange(minMonth, maxMonth, curMonth, Position.center, false)
        // Only this last call passes true, after the day and month columns have been set.
        setPickerRange(startYear, endYear, curYear, Position.left, true)
    }

    fun getDateInMills(): Long {
        // A fresh Calendar keeps the current time of day. Only the year, month and day are
        // replaced, with the 1-based month converted back to Calendar's 0-based form.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, curYear)
        calendar.set(Calendar.MONTH, curMonth - 1)
        calendar.set(Calendar.DAY_OF_MONTH, curDay)
        return calendar.timeInMillis
    }

    companion object {
        private const val TAG = "DatePicker"
    }
}
