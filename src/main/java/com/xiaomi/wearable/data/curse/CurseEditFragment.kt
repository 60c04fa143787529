/*
 * Lets the user choose a first and last day for one period record and saves it through
 * CurseEditViewModel. With no record passed in, the start is today and the end is derived from
 * CurseManager.inDays; with a record, its stored days are used. Both date pickers keep the start
 * no later than the end. The save result comes back on syncState: success notifies
 * CurseSyncObserver and closes the page, while failure shows a toast and leaves the page open.
 */
package com.xiaomi.wearable.data.curse

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.vm.CurseEditViewModel
import com.xiaomi.wearable2.R
import java.util.Calendar

/**
 * Adds a period record, or changes the one passed under "info": its first and last day, picked
 * between 2019-01-01 and today. Saving goes through CurseEditViewModel and closes the page once the
 * change is stored.
 */
class CurseEditFragment : BaseTitleBarFragment(), View.OnClickListener {

    /**
     * Null when adding; on save it decides between an update with its id and an add.
     */
    private var period: CursePeriodRes.Result.Period? = null
    private var startMills = 0L
    private var endMills = 0L

    private val editModel by lazy {
        ViewModelProvider(this).get(CurseEditViewModel::class.java)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_curse_edit
    }

    override fun initView(view: View) {
        mTitleBar.setTitleResource(R.string.curse_record)
        period = arguments?.getSerializable("info") as? CursePeriodRes.Result.Period
        val today = System.currentTimeMillis().getDayStart()
        startMills = period?.menstrualPeriod ?: today
        // With inDays 5, the default end is start plus 4 days, capped at today; when the start is
        // today, the end equals the start. An inDays of 0 or less is treated as 1.
        endMills = period?.menstrualEndTime ?: (startMills + (Math.max(CurseManager.inDays, 1) - 1) * 86400000L).coerceAtMost(today)
        showDates()
        view.findViewById<View>(R.id.startView).setOnClickListener(this)
        view.findViewById<View>(R.id.endView).setOnClickListener(this)
        view.findViewById<View>(R.id.saveView).setOnClickListener(this)
        // Loading shown on save is cancelled here for either outcome.
        editModel.syncState.observe(this, Observer {
            cancelLoading()
            if (it == true) {
                CurseSyncObserver.Instance.onChanged(true)
                finish()
            } else {
                ToastUtil.showToast(R.string.common_set_error)
            }
        })
    }

    private fun showDates() {
        requireView().findViewById<TextView>(R.id.startView).text = PaceFormatter.formatDateFullOfEpoch(startMills)
        requireView().findViewById<TextView>(R.id.endView).text = PaceFormatter.formatDateFullOfEpoch(endMills)
    }

    private fun pickDate(current: Long, onPicked: (Long) -> Unit) {
        val calendar = Calendar.getInstance().apply { timeInMillis = current }
        // Calendar.set keeps the current time of day, so the picked date is cut to its day start
        // with getDayStart before use.
        val dialog = DatePickerDialog(requireContext(), { _, year, month, day ->
            onPicked(Calendar.getInstance().apply { set(year, month, day) }.timeInMillis.getDayStart())
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // These limits apply only inside the picker; the dates already held in startMills and
        // endMills are not checked against them.
        dialog.datePicker.minDate = MIN_EDIT_TIME
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.startView -> pickDate(startMills) {
                startMills = it
                // Moving the start past the end drags the end along, so the range never inverts.
                if (endMills < startMills) endMills = startMills
                showDates()
            }
            R.id.endView -> pickDate(endMills) {
                endMills = it
                // Moving the end before the start pulls the start back to it.
                if (startMills > endMills) startMills = endMills
                showDates()
            }
            R.id.saveView -> {
                showLoading(false)
                val current = period
                if (current == null) {
                    // A new record is sent with 1 as the end argument and CurseManager.interval as
                    // its cycle; an update instead keeps the record's own cycle.
                    editModel.addRecord(startMills, endMills, 1, CurseManager.interval)
                } else {
                    editModel.updateRecord(current.id, startMills, endMills, 1, current.cycle)
                }
            }
        }
    }

    companion object {
        /** 2019-01-01, the earliest day a record may start. */
        private const val MIN_EDIT_TIME = 1546272000000L
    }
}
