/*
 * Shows and edits the current device's heart-rate detection settings: detection mode, measurement
 * interval, high-rate warning, and the pressure and active switches. initView asks the view model
 * to read the stored config. When configObserver delivers it, setViews seeds the local fields,
 * binds the rows and registers one result observer per setting. Each user change goes to a
 * view-model sync call, and that call's observer reports the outcome. On success, the handler
 * updates its field and save2Remote sends all fields together. Dialogs are built on first click
 * and reused after that.
 */
package com.xiaomi.wearable.home.devices.ble.heart

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.settingitem.HRDetect
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import app.bluetooth.connect.DeviceManager
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_heart_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click listener for modeView, intervalView and warnView, which setViews wires to this
 * fragment.
 */
class HrNormeZoSettingFragment : BaseTitleBarFragment(), View.OnClickListener {

    private val viewModel: HrNormeZoSettingViewModel by lazy {
        ViewModelProvider(this).get(HrNormeZoSettingViewModel::class.java)
    }
    /**
     * The list order fixes the rows of the mode dialog. A clicked position maps back through
     * modes[position], and indexOf(curMode) picks the highlighted row.
     */
    private val modes by lazy {
        arrayListOf<HrMode>(
            HrMode.Auto,
            HrMode.Sleep,
            HrMode.Full,
            HrMode.Close
        )
    }
    /**
     * Holds the mode last read from config or confirmed through modeObserver, and is Close until
     * config arrives.
     */
    private var curMode: HrMode = HrMode.Close
    private var warnEnabled: Boolean = false
    private var pressureEnabled: Boolean = false
    private var activeEnabled: Boolean = false
    /**
     * Minutes between measurements. setViews replaces the initial 30 with the config's freq, or
     * with intervals.last() when the config is null.
     */
    private var interval: Int = 30
    private val intervals = intArrayOf(1, 5, 10, 30)
    /**
     * Eleven thresholds from 100 to 150 in steps of 5. showWarningValueDialog builds the same
     * sequence as strings, so picker index i means warningValues[i].
     */
    private val warningValues = intArrayOf(100, 105, 110, 115, 120, 125, 130, 135, 140, 145, 150)
    private var warnValue = 100
    private var modeAdapter: DetectModeAdapter? = null
    private var frequencyDialog: MLAlertDialog? = null
    private var detectModeDialog: MLAlertDialog? = null
    private var batteryTipDialog: MLAlertDialog? = null
    /**
     * Holds the mode that the battery dialog's confirm button will send. showBatteryTip overwrites
     * it on every call.
     */
    private var batteryTipMode: HrMode = HrMode.Close
    private var warningPicker: CommonTwoSetPicker? = null
    private var warningDialog: MLAlertDialog? = null
    /**
     * The device is fetched once, when the fragment is constructed, and every connection check
     * uses that instance.
     */
    private val device = DeviceManager.getInstance().currentDevice

    override fun initView(view: View) {
        setTitle(R.string.setting_heart)
        showLoading(false)
        // setViews runs on each config emission, and each run registers the setting observers
        // again.
        viewModel.configObserver.observe(this, Observer { setViews(it) })
        viewModel.readConfig()
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_heart_setting
    }

    private fun setViews(detect: HRDetect?) {
        cancelLoading()
        // A null detect maps to the Close mode's type, so the screen opens locked.
        curMode = (detect?.type ?: HrMode.Close.mode).modeOf()

        // A null mode result counts as a failed sync and leaves curMode and the rows unchanged.
        viewModel.modeObserver.observe(this, Observer {
            cancelLoading()
            if (null != it) {
                onModeChange(it, true)
            } else {
                ToastUtil.showToast(R.string.common_set_error)
            }
        })
        modeView.setOnClickListener(this)

        // Example: with a null config, interval becomes 30 and the row shows "30" followed by the
        // minute string.
        interval = detect?.freq ?: intervals.last()
        intervalView.setRightValue("$interval" + getString(R.string.common_minute))

        viewModel.freqObserver.observe(this, Observer {
            cancelLoading()
            // Any positive value is taken as the confirmed interval. Zero or a negative value
            // means failure, and the old interval stays.
            if (it > 0) {
                onIntervalChange(it)
            } else {
                ToastUtil.showToast(R.string.common_set_error)
            }
        })
        intervalView.setOnClickListener(this)

        warnEnabled = detect?.isWarningEnable ?: false
        warnValue = detect?.warningValue ?: 100
        warnSwitch.setChecked(warnEnabled)
        warnView.setRightValue(resources.getQuantityString(R.plurals.common_unit_heart_rate_desc, warnValue, warnValue))
        // The switch has already flipped when this runs. If the device is disconnected, the switch
        // is set back. The true flag marks a switch change, which onWarnChanged sees as
        // ret.isSwitch.
        warnSwitch.getSwitch().setOnCheckedChangeCallback(object :
            ISwitchButton.OnCheckedChangeCallback {
            override fun onCheckedChanged(isChecked: Boolean, view: ISwitchButton) {
                if (device.isConnected()) viewModel.syncWarn(true, isChecked, warnValue) else {
                    ToastUtil.showToast(R.string.device_not_connect)
                    warnSwitch.setChecked(!isChecked)
                }
            }
        })

        viewModel.warnObserver.observe(this, Observer {
            cancelLoading()
            onWarnChanged(it)
        })
        warnView.setOnClickListener(this)

        pressureEnabled = detect?.isPressureEnable ?: false
        pressureView.setChecked(pressureEnabled)
        pressureView.getSwitch().setOnCheckedChangeCallback(object :
            ISwitchButton.OnCheckedChangeCallback {
            override fun onCheckedChanged(isChecked: Boolean, view: ISwitchButton) {
                if (device.isConnected()) viewModel.syncPressure(isChecked) else {
                    ToastUtil.showToast(R.string.device_not_connect)
                    pressureView.setChecked(!isChecked)
                }
            }
        })
        // The result carries only success. The switch already shows the requested state, so
        // success reads it back, and failure flips it to undo the request.
        viewModel.pressureObserver.observe(this, Observer {
            cancelLoading()
            LogUtils2.logInfo("HrNormeZoSettingFragment", "pressureObserver: $it")
            if (it) {
                onPressureChange(pressureView.isSwitchChecked)
            } else {
                ToastUtil.showToast(R.string.common_set_error)
                pressureView.setChecked(!pressureView.isSwitchChecked)
            }
        })

        activeEnabled = detect?.isActiveEnable ?: false
        activeView.setChecked(activeEnabled)
        // Same pattern as pressure: success stores the switch's current state, and failure flips
        // it back.
        viewModel.activeObserver.observe(this, Observer {
            cancelLoading()
            LogUtils2.logInfo("HrNormeZoSettingFragment", "active: $it")
            if (it) {
                onActiveChange(activeView.isSwitchChecked)
            } else {
                ToastUtil.showToast(R.string.common_set_error)
                activeView.setChecked(!activeView.isSwitchChecked)
            }
        })
        activeView.getSwitch().setOnCheckedChangeCallback(object :
            ISwitchButton.OnCheckedChangeCallback {
            override fun onCheckedChanged(isChecked: Boolean, view: ISwitchButton) {
                if (device.isConnected()) viewModel.syncActive(isChecked) else {
                    ToastUtil.showToast(R.string.device_not_connect)
                    activeView.setChecked(!isChecked)
                }
            }
        })

        // The loaded mode is applied last and without upload. This sets which rows are enabled
        // from the config without sending a save just because the screen opened.
        onModeChange(curMode, false)
    }

    /**
     * Store the confirmed state before save2Remote, because save2Remote reads the fields rather
     * than taking parameters.
     */
    private fun onActiveChange(open: Boolean) {
        activeEnabled = open
        save2Remote()
    }

    private fun onPressureChange(open: Boolean) {
        pressureEnabled = open
        save2Remote()
    }

    private fun onIntervalChange(interval: Int) {
        this.interval = interval
        intervalView.setRightValue("$interval" + getString(R.string.common_minute))
        save2Remote()
    }

    /**
     * upload is false only for the initial call from setViews. Confirmed changes from modeObserver
     * pass true.
     */
    private fun onModeChange(mode: HrMode, upload: Boolean) {
        curMode = mode
        val notDefault = isNotDefaultMode(mode)
        // Only Auto and Full unlock the detail rows. Sleep and Close both lock them.
        val enabled = notDefault && mode != HrMode.Sleep
        intervalView.setEnabled(enabled)
        activeView.setEnabled(enabled)
        pressureView.setEnabled(enabled)
        warnSwitch.setEnabled(enabled)
        // The value row also needs the warning switch on. For example, Auto with the warning off
        // leaves only warnView disabled.
        warnView.setEnabled(enabled && warnEnabled)
        modeView.setRightValue(curMode.desc)
        if (upload) save2Remote()
        // Posted on every call, including the initial one from setViews, so listeners also hear
        // the loaded mode.
        EventBus.getDefault().post(HrModeChanged(mode))
    }

    /**
     * Every mode except Close counts as not default.
     */
    private fun isNotDefaultMode(mode: HrMode) = HrMode.Close != mode

    /**
     * On a failed switch change, the switch is reverted and the value row follows it. A failed
     * value change leaves the state untouched. On success, warnValue comes from ret.hr and
     * warnEnabled from the switch.
     */
    private fun onWarnChanged(ret: HrNormeZoSettingViewModel.WarnRet) {
        cancelLoading()
        if (!ret.success) {
            ToastUtil.showToast(R.string.common_set_error)
            if (ret.isSwitch) {
                warnSwitch.setChecked(!warnSwitch.isSwitchChecked())
                warnView.setEnabled(warnSwitch.isSwitchChecked())
            }
        } else {
            warnValue = ret.hr
            warnEnabled = warnSwitch.isSwitchChecked()
            warnView.setEnabled(warnSwitch.isSwitchChecked())
            warnView.setRightValue(
                resources.getQuantityString(
                    R.plurals.common_unit_heart_rate_desc,
                    warnValue,
                    warnValue
                )
            )
            save2Remote()
        }
    }

    /**
     * Sends all six fields from current state, so a change counts only after its field has been
     * updated.
     */
    private fun save2Remote() {
        viewModel.save2Remote(
            curMode.mode,
            interval,
            activeEnabled,
            pressureEnabled,
            warnEnabled,
            warnValue
        )
    }

    /**
     * Every dialog opened from a row click requires a connected device.
     */
    override fun onClick(v: View) {
	        if (!device.isConnected()) {
	            ToastUtil.showToast(R.string.device_not_connect)
	            return
	        }
        when (v.id) {
            R.id.modeView -> showModeDialog()
            R.id.intervalView -> showFrequencyDialog()
            R.id.warnView -> showWarningValueDialog()
        }
    }

    private fun showBatteryTip(mode: HrMode) {
        // Each dialog is built once and shown again on later clicks. The mode for the positive
        // action is kept in a field, so it follows the latest request.
        batteryTipMode = mode
        if (batteryTipDialog != null) {
            batteryTipDialog!!.show()
            return
        }

        // Not cancelable, so only the two buttons close it. Confirm sends batteryTipMode with the
        // current interval, and the outcome arrives through modeObserver.
        batteryTipDialog = MLAlertDialog.Builder(context)
            .setHint(R.string.battery_tip)
            .setTitle2(R.string.detection_rate_warning_tips)
            .setCancelable(false)
            .setNegativeButton(R.string.common_cancel, EmptyDialogClickListener)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                showLoading()
                viewModel.syncMode(batteryTipMode, interval)
            }
            .create()
        batteryTipDialog?.show()
    }

    /**
     * A listener that does nothing, so the cancel button only closes the dialog.
     */
    private object EmptyDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * The checked row comes from interval only when the dialog is first built. Later shows reuse
     * the dialog as it is.
     */
    private fun showFrequencyDialog() {
        if (frequencyDialog != null) {
            frequencyDialog!!.show()
            return
        }

        val items = Array(intervals.size) {
            intervals[it].toString() + getString(R.string.common_minute)
        }
        frequencyDialog = MLAlertDialog.Builder(mActivity)
            .setHint(R.string.detection_frequency)
            .setSingleChoiceItems(items, intervals.indexOf(interval)) { dialog, which ->
                showLoading(false)
                // The dialog closes at once, and the new interval is stored only after
                // freqObserver reports a positive value.
                viewModel.syncInterval(curMode, intervals[which])
                dialog.dismiss()
            }
            .create()
        frequencyDialog?.show()
    }

    /**
     * On a reshow, the highlighted row is moved to the confirmed mode before the dialog appears.
     */
    private fun showModeDialog() {
        if (detectModeDialog != null) {
            LogUtils2.logInfo("HrNormeZoSettingFragment", "second show index: " + modes.indexOf(curMode))
            modeAdapter!!.setSelectedPosition(modes.indexOf(curMode))
            detectModeDialog!!.show()
            return
        }

        val layout =
            LayoutInflater.from(mActivity).inflate(R.layout.layout_recycleview, null)
        val params =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout.layoutParams = params
        val recyclerView = layout.findViewById<RecyclerView>(R.id.recycle_view)
        LogUtils2.logInfo("HrNormeZoSettingFragment", "show " + modes.indexOf(curMode))
        modeAdapter = DetectModeAdapter(mActivity, modes as List<HeartModeItem>)
        modeAdapter!!.setOnItemClickListener { _, position ->
            detectModeDialog!!.dismiss()
            // Picking the mode already active closes the dialog and sends nothing.
            val mode = modes[position as Int]
            if (curMode == mode) {
                return@setOnItemClickListener
            }
            val previousMode = curMode
            // curMode is only set once the device confirms the new mode, in onModeChange. Other
            // paths that read it, such as the frequency dialog's setInterval and the selected row
            // when the mode dialog reopens, keep seeing the confirmed mode.
            LogUtils2.logInfo("HrNormeZoSettingFragment", "onModeClick: mode = $mode; pos = $position")
            // Leaving the default mode asks for confirmation first
            if (!isNotDefaultMode(previousMode) && isNotDefaultMode(mode)) {
                // Example: Close to Auto shows the battery tip first. Auto to Full, or Auto to
                // Close, syncs right away.
                showBatteryTip(mode)
            } else {
                showLoading(false)
                viewModel.syncMode(mode, interval)
            }
        }
        LogUtils2.logInfo("HrNormeZoSettingFragment", "first show index: " + modes.indexOf(curMode))
        modeAdapter!!.setSelectedPosition(modes.indexOf(curMode))
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.adapter = modeAdapter
        recyclerView.addItemDecoration(ListDividerDecoration(0, false))
        detectModeDialog = MLAlertDialog.Builder(mActivity)
            .setHint(R.string.detection_mode)
            .setCustomView(layout)
            .setNegativeButton(R.string.common_cancel, null)
            .create()
        detectModeDialog!!.show()
    }

    /**
     * On a reshow, the picker is moved to the stored threshold. For example, warnValue 115 selects
     * index 3.
     */
    private fun showWarningValueDialog() {
        if (warningDialog != null) {
            warningDialog!!.show()
            warningPicker?.setCurrentLeftValue(warningValues.indexOf(warnValue))
            return
        }

        val values = mutableListOf<String>()
        // Produces the 11 labels "100" to "150", in the same order as warningValues.
        for (i in 100..150 step 5) {
            values.add("$i")
        }

        warningPicker = CommonTwoSetPicker(mActivity)
        warningPicker?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Only the left column is used, and confirm reads its index through getCurrentLeftValue.
        warningPicker?.setVisibilities(true, false)
        warningPicker?.setDisplayValues(values.toTypedArray(), warningValues.indexOf(warnValue), true)
        warningPicker?.let {
            it.setLabels(
                it.resources.getQuantityString(R.plurals.common_unit_heart_rate, 1),
                null
            )
        }
        warningDialog = MLAlertDialog.Builder(mActivity)
            .setHint(R.string.detection_rate_warning_value)
            .setCustomView(warningPicker)
            .setPositiveButton(R.string.common_confirm) { dialog, _ ->
                showLoading(false)
                dialog.dismiss()
                // The false flag marks a value change. The current enabled flag is sent unchanged,
                // with the picked index turned into a threshold through warningValues.
                viewModel.syncWarn(false, warnEnabled, warningValues[warningPicker!!.getCurrentLeftValue()])
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
        warningDialog?.show()
    }

    override fun showTitleLine(): Boolean {
        return false
    }
}
