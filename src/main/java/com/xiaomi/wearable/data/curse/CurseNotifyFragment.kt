/*
 * Shows and edits menstrual-cycle reminder settings in two groups: reminders raised by the app
 * through a local alarm, and reminders configured on the connected device through the view model.
 * initView requests the config and registers the device-result observers, and onDataLoaded hands
 * the loaded CurseSetting to setViews, which fills the rows and wires the switches and click
 * handlers. Tapping a day row opens a shared picker dialog whose confirm goes to reqType, keyed by
 * type codes 1, 2, 4 and 8. App changes are applied and saved at once, while device changes only
 * reach the screen and the setting when an observer reports success.
 */
package com.xiaomi.wearable.data.curse

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.SessionManager
import com.xiaomi.wearable.common.util.gone
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker
import com.xiaomi.wearable.common.widget.DividerView
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.common.widget.set.SetRightArrowView
import com.xiaomi.wearable.common.widget.set.SetSwitchView
import com.xiaomi.wearable.data.curse.data.CurseNotify
import com.xiaomi.wearable.data.curse.data.CurseNotifyConfig
import com.xiaomi.wearable.data.curse.data.isPredictEnable
import com.xiaomi.wearable.data.curse.vm.CurseNotifyViewModel
import com.xiaomi.wearable.home.devices.common.watchface.StateFragment
import com.xiaomi.wearable2.R

class CurseNotifyFragment : StateFragment<CurseNotifyViewModel, CurseSetting>(), View.OnClickListener {

    /**
     * Stays null until setViews runs; onClick, setValue and deviceObserver dereference it with !!,
     * so they depend on the config having loaded first.
     */
    private var setting: CurseSetting? = null

    private lateinit var pickerView: CommonTwoSetPicker
    /**
     * Written by setValue for type 1 (curAppStart) and type 2 (curAppOvum).
     */
    private var curAppStart: Int = 3
    private var curAppOvum: Int = 1

    /**
     * Resolved once when the fragment is constructed; the as cast throws if the current device is
     * not this model type.
     */
    private val device: HuaMiDeviceModel = DeviceManager.getInstance().getCurrentDevice() as HuaMiDeviceModel

    /**
     * Created on first use, which is the first toggle of the app switch.
     */
    private val notifyManager: CurseNotify by lazy {
        CurseNotify()
    }

    private fun initPicker() {
        // One picker is built and reused by every dialog, so a repeated setViews call must not
        // replace it.
        if (::pickerView.isInitialized) return
        pickerView = CommonTwoSetPicker(this.activity)
        pickerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pickerView.setVisibilities(true, false)
        pickerView.setLabels(getString(R.string.curse_day), null)
        pickerView.setPickerRange(1, 5, 3, true)
    }

    /**
     * Guards the device day rows: when the device is disconnected only a toast is shown and block
     * is never called, so no dialog opens.
     */
    private fun checkConnect(type: Int, value: Int, block: (type: Int, value: Int) -> Unit) {
        if (!device.isConnected()) {
            ToastUtil.showToast(R.string.device_not_connect)
            return
        }
        block(type, value)
    }

    // Types 1 and 2 are app reminders stored locally; the others are sent to the device.
    private fun reqType(value: Int, type: Int) {
        // Types 1 and 2 update the setting and label immediately, then save. For any other type
        // only a request is sent: 4 goes to setDeviceInNotify and everything else, in practice 8,
        // to setDeviceOvumNotify, and the label changes later in the matching observer.
        when (type) {
            1, 2 -> {
                setValue(value, type)
                viewModel.setAppConfig()
            }
            else -> {
                showLoading(true)
                when (type) {
                    4 -> viewModel.setDeviceInNotify(value)
                    else -> viewModel.setDeviceOvumNotify(value)
                }
            }
        }
    }


    private fun setViews(setting: CurseSetting) {
        // The view model receives this setting before any listener below is wired, so the saves
        // those listeners trigger come after it.
        viewModel.setConfig(setting)
        initPicker()
        this.setting = setting
        // With prediction disabled the app-side rows are hidden, but the code below still fills
        // and wires them.
        if (!setting.isPredictEnable()) {
            requireView().findViewById<TextView>(R.id.appStartLabel).gone()
            requireView().findViewById<TextView>(R.id.appOvumLabel).gone()
            requireView().findViewById<SetSwitchView>(R.id.appSwitch).gone()
            requireView().findViewById<SetRightArrowView>(R.id.appInView).gone()
            requireView().findViewById<SetRightArrowView>(R.id.appOvumView).gone()
            requireView().findViewById<DividerView>(R.id.divider).gone()
        }
        requireView().findViewById<SetSwitchView>(R.id.appSwitch).setChecked(setting.isAppPush())
        // The day count is passed twice: once to pick the plural form and once as the format
        // argument, so 3 selects the form for 3 and inserts 3.
        requireView().findViewById<SetRightArrowView>(R.id.appInView).setRightValue(
                resources.getQuantityString(R.plurals.common_unit_day_desc,
                        setting.getAppBeforeMenstruationPush(),
                        setting.getAppBeforeMenstruationPush()
                )
        )
        requireView().findViewById<SetRightArrowView>(R.id.appOvumView).setRightValue(
                resources.getQuantityString(R.plurals.common_unit_day_desc,
                        setting.getAppBeforeOvulationPush(),
                        setting.getAppBeforeOvulationPush()
                )
        )
        requireView().findViewById<SetRightArrowView>(R.id.appInView).setOnClickListener(this)
        requireView().findViewById<SetRightArrowView>(R.id.appOvumView).setOnClickListener(this)
        requireView().findViewById<SetSwitchView>(R.id.appSwitch).getSwitch().setOnCheckedChangeCallback { isChecked, _ ->
            if (isChecked && !SessionManager.isNotificationChannelEnabled(CurseNotifyConfig.getTypeName())) {
                SessionManager.openNotificationSettings()
                requireView().findViewById<SetSwitchView>(R.id.appSwitch).setChecked(false)
                return@setOnCheckedChangeCallback
            }
            // The setting is changed before the alarm is scheduled or cancelled and before
            // setAppConfig saves it, then the day rows follow the switch.
            setting.setAppPush(isChecked)
            if (isChecked) {
                notifyManager.setAlarm(true)
            } else {
                notifyManager.cancelAlarm()
            }
            viewModel.setAppConfig()
            setAppView(isChecked)
        }
        // Sets the initial enabled state of the app day rows from the stored flag.
        setAppView(setting.isAppPush())
        requireView().findViewById<SetRightArrowView>(R.id.deviceInView).setRightValue(
                resources.getQuantityString(R.plurals.common_unit_day_desc,
                        setting.getHardwareBeforeMenstruationPush(),
                        setting.getHardwareBeforeMenstruationPush()
                )
        )
        requireView().findViewById<SetRightArrowView>(R.id.deviceOvumView).setRightValue(
                resources.getQuantityString(R.plurals.common_unit_day_desc,
                        setting.getHardwareBeforeOvulationPush(),
                        setting.getHardwareBeforeOvulationPush()
                )
        )
        requireView().findViewById<SetRightArrowView>(R.id.deviceInView).setOnClickListener(this)
        requireView().findViewById<SetRightArrowView>(R.id.deviceOvumView).setOnClickListener(this)
        // Neither the switch state nor the setting is committed here. Disconnected means the
        // switch is flipped back to its previous state; otherwise the new state goes to the device
        // with the current day counts, and deviceObserver confirms or restores it.
        requireView().findViewById<SetSwitchView>(R.id.deviceSwitch).getSwitch().setOnCheckedChangeCallback { isChecked, _ ->
            if (!device.isConnected()) {
                ToastUtil.showToast(R.string.device_not_connect)
                requireView().findViewById<SetSwitchView>(R.id.deviceSwitch).setChecked(!isChecked)
                return@setOnCheckedChangeCallback
            }
            showLoading(false)
            viewModel.setDeviceNotify(
                    isChecked,
                    setting.getHardwareBeforeMenstruationPush(),
                    setting.getHardwareBeforeOvulationPush())
        }
        // Also sets the device switch itself, not only the enabled state of the rows.
        setDeviceView(setting.isHardwarePush())
    }


    private fun selectDays(type: Int, value: Int) {
        // The dialog opens with the stored value selected; reqType runs only when the user picks a
        // different value, so stored 3 confirmed as 3 sends nothing.
        pickerView.setCurrentLeftValue(value)
        MLAlertDialog.Builder(mActivity)
                .setHint(getString(R.string.curse_ahead_days))
                .setCustomViewOnly(pickerView)
                .setNegativeButton(R.string.common_confirm) { _, _ ->
                    val v = pickerView.getCurrentLeftValue()
                    if (value != v) {
                        reqType(v, type)
                    }
                }
                .setPositiveButton(R.string.common_cancel, null)
                .setDismissListener(object : MLAlertDialog.DismissListener {
                    override fun onPreDismiss() {

                    }

                    // The shared picker is detached from the dialog's container so it can be added
                    // to the next dialog; Android refuses to add a view that still has a parent.
                    override fun onPostDismiss() {
                        val parent = pickerView.parent as ViewGroup
                        parent.removeAllViews()
                    }

                })
                .create()
                .show()
    }

    /**
     * Mirrors the reqType codes: 1 and 2 are app menstruation and ovulation, 4 is device
     * menstruation, and any other value, as the 8 used by deviceOvumObserver, is device ovulation.
     */
    private fun setValue(value: Int, type: Int) {
        LogUtils2.logInfo("CurseNoticeFragment", "setValue: value = $value; type = $type")
        when (type) {
            1 -> {
                setting!!.setAppBeforeMenstruationPush(value)
                requireView().findViewById<SetRightArrowView>(R.id.appInView).setRightValue(resources.getQuantityString(R.plurals.common_unit_day_desc, value, value))
                curAppStart = value
            }
            2 -> {
                setting!!.setAppBeforeOvulationPush(value)
                requireView().findViewById<SetRightArrowView>(R.id.appOvumView).setRightValue(resources.getQuantityString(R.plurals.common_unit_day_desc, value, value))
                curAppOvum = value
            }

            4 -> {
                requireView().findViewById<SetRightArrowView>(R.id.deviceInView).setRightValue(resources.getQuantityString(R.plurals.common_unit_day_desc, value, value))
                setting!!.setHardwareBeforeMenstruationPush(value)
            }
            else -> {
                requireView().findViewById<SetRightArrowView>(R.id.deviceOvumView).setRightValue(resources.getQuantityString(R.plurals.common_unit_day_desc, value, value))
                setting!!.setHardwareBeforeOvulationPush(value)
            }
        }
    }

    /**
     * Enables or disables the app day rows and their labels, leaving the switch itself untouched.
     */
    private fun setAppView(isChecked: Boolean) {
        requireView().findViewById<SetRightArrowView>(R.id.appInView).setEnabled(isChecked)
        requireView().findViewById<TextView>(R.id.appStartLabel).setEnabled(isChecked)
        requireView().findViewById<SetRightArrowView>(R.id.appOvumView).setEnabled(isChecked)
        requireView().findViewById<TextView>(R.id.appOvumLabel).setEnabled(isChecked)
    }

    private fun setDeviceView(isChecked: Boolean) {
        requireView().findViewById<SetSwitchView>(R.id.deviceSwitch).setChecked(isChecked)
        requireView().findViewById<SetRightArrowView>(R.id.deviceInView).setEnabled(isChecked)
        requireView().findViewById<TextView>(R.id.deviceStartLabel).setEnabled(isChecked)
        requireView().findViewById<SetRightArrowView>(R.id.deviceOvumView).setEnabled(isChecked)
        requireView().findViewById<TextView>(R.id.deviceOvumLabel).setEnabled(isChecked)
    }

    override fun createViewModel(): CurseNotifyViewModel {
        return ViewModelProvider(this).get(CurseNotifyViewModel::class.java)
    }

    override fun onDataLoaded(ret: CurseSetting) {
        setViews(ret)
    }

    override fun initView(mView: View) {
        mTitleBar.setTitleResource(R.string.curse_notice)
        viewModel.getConfig()
        // On failure the switch is set to the opposite of the requested state: a failed turn-on
        // with enable true puts it back to off. Only on success is the hardware flag stored in
        // setting.
        viewModel.deviceObserver.observe(this, Observer<CurseNotifyViewModel.DeviceRet> {
            cancelLoading()
            if (!it.success) {
                ToastUtil.showToast(R.string.common_set_error)
                setDeviceView(!it.enable)
            } else {
                setDeviceView(it.enable)
                setting!!.setHardwarePush(it.enable)
            }
        })
        viewModel.deviceInObserver.observe(this, Observer<CurseNotifyViewModel.DeviceDaysRet> {
            cancelLoading()
            if (!it.success) {
                ToastUtil.showToast(R.string.common_set_error)
            } else {
                // Only a confirmed result updates the device menstruation label and setting, using
                // the day count the result reports.
                setValue(it.days, 4)
            }
        })
        viewModel.deviceOvumObserver.observe(this, Observer<CurseNotifyViewModel.DeviceDaysRet> {
            cancelLoading()
            if (!it.success) {
                ToastUtil.showToast(R.string.common_set_error)
            } else {
                // Code 8 lands in the else branch of setValue, which updates the device ovulation
                // row.
                setValue(it.days, 8)
            }
        })
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_curse_notice
    }

    override fun showTitleLine(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // App rows open the picker directly, while device rows pass through checkConnect; each
        // passes its stored day count as the preselected value.
        when (v?.id) {
            R.id.appInView -> selectDays(1, this@CurseNotifyFragment.setting!!.getAppBeforeMenstruationPush())
            R.id.appOvumView -> selectDays(2, this@CurseNotifyFragment.setting!!.getAppBeforeOvulationPush())
            R.id.deviceInView -> checkConnect(4, this@CurseNotifyFragment.setting!!.getHardwareBeforeMenstruationPush(), this::selectDays)
            R.id.deviceOvumView -> checkConnect(8, this@CurseNotifyFragment.setting!!.getHardwareBeforeOvulationPush(), this::selectDays)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
