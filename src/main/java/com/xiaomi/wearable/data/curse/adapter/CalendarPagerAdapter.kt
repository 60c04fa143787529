/*
 * Drives a month-by-month pager of 1188 pages (99 years), where page todayPos is the current month
 * and each page is a CurseDateFragment for the month from dateAt. Every created fragment gets the
 * same three LiveData objects, so observers of this adapter receive day changes from whichever
 * page fires them. updateSelectDate should run when a day is picked, since getDateByPosition works
 * relative to selectDate.
 */
package com.xiaomi.wearable.data.curse.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.data.curse.CurseDateFragment
import com.xiaomi.wearable.data.curse.data.CurseRecord
import org.joda.time.LocalDate

class CalendarPagerAdapter(val context: Context) :
    FragmentStateAdapter(context as FragmentActivity) {
    val todayDate: LocalDate = LocalDate.now()
    // one page per month, 99 years starting at January 49 years before the current year
    private val itemCount = 99 * 12
    /**
     * Page of the current month. In March this is 49*12 + 2 = 590, so page 0 is January 49 years
     * back, the same month as startDate.
     */
    val todayPos = 49 * 12 + (todayDate.monthOfYear - 1)
    var selectedDay = todayDate.dayOfMonth
    val dataLiveData = MutableLiveData<CurseRecord>()
    val dateLiveData = MutableLiveData<LocalDate>()
    val titleLiveData = MutableLiveData<String>()
    val listLiveData = MutableLiveData<List<CurseRecord>>()
    var selectDate = todayDate
    private val startDate = LocalDate(todayDate.year - 49, 1, 1)

    override fun createFragment(position: Int): Fragment {
        LogUtils2.logInfo("CurseCalendarAdapter", "createFragment: $position")
        return CurseDateFragment.newInstance(dateAt(position)).apply {
            setOnDayChanged(dataLiveData,listLiveData,dateLiveData)
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun getDateByPosition(position: Int): LocalDate {
        val diff = PaceFormatter.monthsBetween(todayDate, selectDate)
        // The offset is applied to selectDate rather than todayDate, so the returned date keeps
        // the selected day-of-month.
        val monthOffset = position - todayPos - diff
        return selectDate.plusMonths(monthOffset)
    }

    fun getPosition(date: LocalDate): Int {
        return PaceFormatter.monthsBetween(startDate, date)
    }

    private fun dateAt(position: Int): LocalDate {
        // plusMonths keeps today's day-of-month and clamps it in shorter months. Only the month of
        // the result identifies the page.
        return todayDate.plusMonths(position - todayPos)
    }

    fun updateSelectDate(selectLocalDate: LocalDate) {
        selectDate = selectLocalDate
        selectedDay = selectDate.dayOfMonth
    }
}
