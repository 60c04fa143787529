/*
 * Shows the cycle setting loaded through the StateFragment base and edits it with one reused
 * number picker and a date picker. setViews binds the loaded CurseSetting, and later edits write
 * into that same object. On first use, edits change only that object and the screen, and confirm
 * sends everything through syncFirstConfig. Otherwise each picked value goes to syncConfig, and
 * its result on configObserver updates the screen and then triggers sync2Remote. Both observers
 * cancel the loading shown before each request and show a toast on failure.
 */
package com.xiaomi.wearable.data.curse

import android.app.DatePickerDialog
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.data.curse.data.MAX_CYCLE_DAYS
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.data.isFirst
import com.xiaomi.wearable.data.curse.view.CurseSetItemView
import com.xiaomi.wearable.data.curse.vm.CurseSetViewModel
import com.xiaomi.wearable.home.devices.common.watchface.StateFragment
import com.xiaomi.wearable2.R
import java.util.Calendar

/**
 * Period length, cycle length and, on first use, the first day of the last period. On first use
 * the whole setting goes to the device and the server on confirm, then the info page opens.
 * Afterwards each change of length (type 1) or cycle (type 2) is sent to the device at once.
 */
class CurseSetFragment : StateFragment<CurseSetViewModel, CurseSetting>(), View.OnClickListener {

    private var setting: CurseSetting? = null

    /**
     * One picker instance is shared by every value dialog.
     */
    private lateinit var pickerView: CommonTwoSetPicker

    private fun initPicker() {
        // Repeated setViews calls reuse the existing picker instead of building another.
        if (::pickerView.isInitialized) return
        pickerView = CommonTwoSetPicker(this.activity)
        pickerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pickerView.setVisibilities(true, false)
        pickerView.setLabels(getString(R.string.curse_day), null)
    }

    private fun setViews(setting: CurseSetting) {
        this.setting = setting
        viewModel.setConfig(setting)
        initPicker()
        val first = setting.isFirst()
        requireView().findViewById<CurseSetItemView>(R.id.daysView).apply {
            setData(R.string.curse_set_days_title, R.string.curse_set_days, dayText(setting.estimatedMenstrualDays))
            // The lambda reads the property when tapped, so it offers the value most recently
            // written by setValue rather than the one loaded.
            addClick { selectValue(1, setting.estimatedMenstrualDays) }
        }
        requireView().findViewById<CurseSetItemView>(R.id.cycleView).apply {
            setData(R.string.curse_set_cycle_title, R.string.curse_set_cycle, dayText(setting.menstrualCycle))
            addClick { selectValue(2, setting.menstrualCycle) }
        }
        requireView().findViewById<CurseSetItemView>(R.id.lastView).apply {
            // The last-period row and the confirm button exist only for first setup; later changes
            // are sent one at a time.
            visibility = if (first) View.VISIBLE else View.GONE
            setData(R.string.curse_set_last_title, R.string.curse_set_last, PaceFormatter.formatDateFullOfEpoch(setting.lastMenstrualTime))
            addClick { selectLastTime() }
        }
        requireView().findViewById<View>(R.id.confirmView).apply {
            visibility = if (first) View.VISIBLE else View.GONE
            setOnClickListener(this@CurseSetFragment)
        }
    }

    /**
     * The plural form follows the count, so 1 and 5 pick different forms with the number filled
     * in.
     */
    private fun dayText(days: Int) = resources.getQuantityString(R.plurals.common_unit_day_desc, days, days)

    /**
     * Length runs from 1 to 15 days and the cycle from 15 to MAX_CYCLE_DAYS. During first setup
     * the value is only kept until confirm; later it is sent to the device.
     */
    private fun selectValue(type: Int, value: Int) {
        // The range is set for the type before the current value, so the picker opens on the
        // stored value within 1..15 or 15..MAX_CYCLE_DAYS.
        if (type == 1) pickerView.setPickerRange(1, 15, value, true) else pickerView.setPickerRange(15, MAX_CYCLE_DAYS, value, true)
        pickerView.setCurrentLeftValue(value)
        MLAlertDialog.Builder(mActivity)
                .setHint(getString(if (type == 1) R.string.curse_set_days else R.string.curse_set_cycle))
                .setCustomViewOnly(pickerView)
                .setNegativeButton(R.string.common_confirm) { _, _ ->
                    val v = pickerView.getCurrentLeftValue()
                    // If no setting was ever loaded, the choice is dropped.
                    val current = setting ?: return@setNegativeButton
                    // An unchanged value sends nothing.
                    if (v == value) return@setNegativeButton
                    // During first setup only the local object and the row change; afterwards the
                    // row changes only once configObserver reports success.
                    if (current.isFirst()) {
                        setValue(type, v)
                    } else {
                        showLoading(true)
                        viewModel.syncConfig(type, v)
                    }
                }
                .setPositiveButton(R.string.common_cancel, null)
                .setDismissListener(object : MLAlertDialog.DismissListener {
                    override fun onPreDismiss() {
                    }

                    // The shared picker is detached from this dialog's container so the next
                    // dialog can add it, since a view can have only one parent.
                    override fun onPostDismiss() {
                        (pickerView.parent as? ViewGroup)?.removeAllViews()
                    }
                })
                .create()
                .show()
    }

    private fun selectLastTime() {
        // current is captured, so the picked day is written into the same setting object that
        // confirm sends.
        val current = setting ?: return
        val calendar = Calendar.getInstance().apply { timeInMillis = current.lastMenstrualTime }
        val dialog = DatePickerDialog(requireContext(), { _, year, month, day ->
            current.lastMenstrualTime = Calendar.getInstance().apply { set(year, month, day) }.timeInMillis.getDayStart()
            requireView().findViewById<CurseSetItemView>(R.id.lastView).setValue(PaceFormatter.formatDateFullOfEpoch(current.lastMenstrualTime))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Only future days are blocked; there is no lower limit here.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    private fun setValue(type: Int, value: Int) {
        val current = setting ?: return
        // Type 1 is the period length; any other type is treated as the cycle.
        if (type == 1) {
            current.estimatedMenstrualDays = value
            requireView().findViewById<CurseSetItemView>(R.id.daysView).setValue(dayText(value))
        } else {
            current.menstrualCycle = value
            requireView().findViewById<CurseSetItemView>(R.id.cycleView).setValue(dayText(value))
        }
    }

    override fun createViewModel(): CurseSetViewModel {
        return ViewModelProvider(this).get(CurseSetViewModel::class.java)
    }

    override fun onDataLoaded(ret: CurseSetting) {
        setViews(ret)
    }

    override fun initView(mView: View) {
        mTitleBar.setTitleResource(R.string.data_type_curse)
        viewModel.readConfig()
        viewModel.configObserver.observe(this, Observer<CurseSetViewModel.ConfigRet> {
            cancelLoading()
            if (it.ret) {
                // Only after a successful result does the row change and sync2Remote follow.
                setValue(it.type, it.value)
                viewModel.sync2Remote()
            } else {
                ToastUtil.showToast(R.string.common_set_error)
            }
        })
        viewModel.firstConfigObserver.observe(this, Observer<Boolean> {
            cancelLoading()
            if (it) {
                gotoPageFinish(CurseInfoFragment::class.java, null)
            } else {
                ToastUtil.showToast(R.string.common_set_error)
            }
        })
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_curse_set
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.confirmView) {
            showLoading(false)
            // The whole setting, including any last-period day picked, goes in one request;
            // firstConfigObserver reports the outcome.
            viewModel.syncFirstConfig()
        }
    }
}
