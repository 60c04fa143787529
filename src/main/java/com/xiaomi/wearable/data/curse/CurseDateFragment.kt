/*
 * Shows one month of period records on a calendar, for the month given by the LocalDate passed to
 * newInstance. onCreate fills a default list for that month, asks the view model for the month's
 * records and hands each result to the calendar. The three shared LiveData objects come from
 * setOnDayChanged, and that call must happen before onCreate. Records go to the shared recordsOb
 * only while this fragment is resumed, and onResume sends them again. A CurseConfigChange event
 * reloads the same month.
 */
package com.xiaomi.wearable.data.curse

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.common.api.ApiError
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.getMills
import com.xiaomi.wearable.data.curse.data.CurseConfigChange
import com.xiaomi.wearable.data.curse.data.CurseRecord
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.data.initRecords
import com.xiaomi.wearable.data.curse.vm.CurseDateViewModel
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_curse_date.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate

@EventSubscriber
class CurseDateFragment : Fragment(R.layout.fragment_curse_date) {

    companion object {
        /**
         * The LocalDate itself is stored, not a millisecond value, and onCreate reads it back
         * under the same key.
         */
        fun newInstance(date: LocalDate): CurseDateFragment {
            return CurseDateFragment().apply {
                val bundle = Bundle(1)
                bundle.putSerializable("date_mills", date)
                arguments = bundle
            }
        }
    }

    private lateinit var recordsOb: MutableLiveData<List<CurseRecord>>
    private lateinit var dayOb: MutableLiveData<CurseRecord>
    private lateinit var selectDayOb: MutableLiveData<LocalDate>
    /**
     * Start of today, used only when the arguments carry no LocalDate.
     */
    private var date: LocalDate = LocalDate(System.currentTimeMillis().getDayStart())

    private val viewModel by lazy {
        ViewModelProvider(this).get(CurseDateViewModel::class.java)
    }
    /**
     * Filled by initRecords in onCreate and replaced only by a non-empty fetched list, so an empty
     * result keeps the earlier records.
     */
    private val dataRecords = ArrayList<CurseRecord>()

    private fun setCalendarDay(day: CurseRecord) {
        // Clamps to this fragment's month length: a record on the 31st shown in a 30-day month
        // selects day 30.
        val days = PaceFormatter.getDaysInMonthOfEpoch(date.getMills())
        val tmp = LocalDate(day.time)
        if (tmp.dayOfMonth <= days) {
            calendarView.setDay(tmp.dayOfMonth)
        } else {
            calendarView.setDay(days)
        }
    }

    private fun setCalendarDate(date: LocalDate) {
        calendarView.setDate(date)
    }

    /**
     * These fields are lateinit and are read in onCreate and onViewCreated, so skipping this call
     * before then throws UninitializedPropertyAccessException.
     */
    fun setOnDayChanged(
        dayObserver: MutableLiveData<CurseRecord>,
        recordsOb: MutableLiveData<List<CurseRecord>>,
        selectDayOb: MutableLiveData<LocalDate>
    ) {
        this.dayOb = dayObserver
        this.recordsOb = recordsOb
        this.selectDayOb = selectDayOb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        date = arguments?.getSerializable("date_mills") as? LocalDate ?: date
        LogUtils2.logInfo("CurseDateFragment", "onViewCreated: date  = $date")
        dataRecords.initRecords(date)
        viewModel.recordsObs.observe(this, Observer {
            // A non-zero code shows a toast and leaves the calendar and records unchanged, with a
            // separate message when the network is unavailable.
            if (it.code != 0) {
                ToastUtil.showShortSafe(if (it.code == ApiError.HTTP_ENGINE_EXCEPTION.code) {
                    getString(R.string.common_hint_network_unavailable)
                } else {
                    "界面刷新失败"
                })
                return@Observer
            }
            val list = it.records
            if (!list.isNullOrEmpty()) {
                dataRecords.clear()
                dataRecords.addAll(list)
            }
            calendarView.setPeriod(dataRecords)
            // A fragment that is not resumed keeps its records to itself, so it cannot overwrite
            // what the shared observer holds; onResume publishes them later.
            if (isResumed) {
                recordsOb.value = dataRecords
            }
        })
        viewModel.reqMonthPeriod(date)
        // Observers tied to the fragment lifecycle only fire once it is started, which is after
        // onViewCreated, so calendarView exists by then.
        dayOb.observe(this, Observer {
            setCalendarDay(it)
        })
        selectDayOb.observe(this, Observer {
            setCalendarDate(it)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataEvent(event: CurseConfigChange) {
        LogUtils2.logInfo("CurseDateFragment", "onDataEvent: ")
        viewModel.reqMonthPeriod(date)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.logInfo("CurseDateFragment", "onPageSelected onResume: $date ")
        recordsOb.value = dataRecords
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendarView.setDate(date)
        calendarView.setOnDayClicked(dayOb)
    }

}
