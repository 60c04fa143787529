/*
 * Shows one switch that turns the device's alarm-alert setting on and off through a MIUI BLE
 * settings manager, keyed by the current device's MAC. The manager is created in initView, and its
 * onInit callback reads the stored value. That value is forced off when the phone has no secure
 * lock screen with Bluetooth unlock bound to this device. Switch changes go through
 * onCheckedChangeCallback, which writes only when the device is connected and that unlock
 * condition holds. visible() repeats the unlock check when the page is shown again, and onDestroy
 * closes the manager.
 */
package com.xiaomi.wearable.home.devices.normezo.alarmnotify

import android.provider.Settings
import android.view.View

import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.AlarmNotifyEnabled
import app.config.mvp.BaseMvpTitleBarFragment
import app.bluetooth.connect.DeviceManager
import device.base.DeviceModel2 as IDeviceModel

import com.xiaomi.wearable.common.util.DateUtils2
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.home.devices.common.device.unlockphone.UnlockPhoneFragment
import com.xiaomi.wearable2.R

import kotlinx.android.synthetic.main.fragment_normezo_alarmnotify.*

import miui.bluetooth.ble.MiBleDeviceManager

class NormeZoAlarmNotifyFragment : BaseMvpTitleBarFragment<NormeZoAlarmNotifyView, NormeZoAlarmNotifyPresenter>(),
    NormeZoAlarmNotifyView {
    private val dModel: IDeviceModel by lazy { DeviceManager.getInstance().currentDevice }
    var miBleDeviceManager: MiBleDeviceManager? = null

    override fun setLayoutResourceId() = R.layout.fragment_normezo_alarmnotify

    override fun initView(view: View?) {
        this.setTitle(R.string.alarm_notify_title)

        // The manager is usable only after onInit fires; before that, and after its onDestroy
        // clears the field, setAlarmAlertEnable does nothing because of the null-safe run.
        miBleDeviceManager = MiBleDeviceManager.createManager(activity, object : MiBleDeviceManager.MiBleDeviceManagerListener {
            override fun onDestroy() {
                LogUtils2.logDebug("MiBleDeviceManager onDestroy ")
                miBleDeviceManager = null
            }

            override fun onInit(miBleDeviceManager: MiBleDeviceManager?) {
                try {
                    // A null manager leaves the value null, which the elvis below treats as off;
                    // any exception while reading shows a "not supported" toast and leaves the
                    // page.
                    immediateAlertAlarmEnabled = miBleDeviceManager?.getSettingsBoolean(
                        dModel.getMac(),
                        "alert_alarm_enabled"
                    )
                    LogUtils2.logDebug("MiBleDeviceManager alarmEnabled : $immediateAlertAlarmEnabled")
                    if (isUnlockScreenSet()) {
                        bindDataToView(immediateAlertAlarmEnabled ?: false)
                    } else {
                        bindDataToView(false)
                        setAlarmAlertEnable(false)
                    }
                } catch (e: Exception) {
                    ToastUtil.showToast(R.string.common_not_support)
                    goBack()
                }

            }
        })


    }

    override fun createPresenter(): NormeZoAlarmNotifyPresenter {
        return NormeZoAlarmNotifyPresenter()
    }


    private val onCheckedChangeCallback = object : ISwitchButton.OnCheckedChangeCallback {
        override fun onCheckedChanged(checked: Boolean, view: ISwitchButton?) {
            // When disconnected, the toggle is undone with !checked after isDeviceConnected has
            // shown its toast, and nothing is written.
            if (isDeviceConnected()) {
                if (checked) {
                    if (isUnlockScreenSet()) {
                        setAlarmAlertEnable(true)
                    } else {
                        // Enabling is refused until Bluetooth unlock is set up; both buttons put
                        // the switch back to off because no value was written.
                        MLAlertDialog.Builder(requireContext())
                            .setCancelable(false)
                            .setHint(R.string.common_hint)
                            .setTitle2(R.string.open_screen_unlock_first)
                            .setMessageGravity(1)
                            .setNegativeButton(R.string.open_now) { _, _ ->
                                gotoPage(UnlockPhoneFragment::class.java, null)
                                bindDataToView(false)
                            }
                            .setPositiveButton(R.string.not_open_for_now) { _, _ ->
                                bindDataToView(false)
                            }
                            .create()
                            .show()
                    }
                } else {
                    setAlarmAlertEnable(false)
                }
            } else {
                bindDataToView(!checked)
            }
        }
    }

    // True when a secure lock screen exists and Bluetooth unlock is bound to this device
    private fun isUnlockScreenSet(): Boolean {
        // The lock screen must be secure, the unlock status must be non-zero, and the stored
        // unlock address must equal this device's MAC; a missing address reads as null and never
        // matches.
        if (presenter.isKeyguardSecure(activity)) {
            return Settings.Secure.getInt(
                activity?.contentResolver,
                "bluetooth_unlock_status",
                0
            ) != 0 && Settings.Secure.getString(
                activity?.contentResolver,
                "bluetooth_address_to_unlock"
            ) == (dModel.getMac())
        }
        return false
    }

    var immediateAlertAlarmEnabled: Boolean? = false//马上设置的值


    private fun setAlarmAlertEnable(enable: Boolean) {
        miBleDeviceManager?.run {
            // Only a write the manager reports as successful updates the cached value and queues
            // an AlarmNotifyEnabled under "alarmNotifyEnabled" for this device id; a failed write
            // changes neither.
            val result = setSettingsBoolean(dModel.getMac(), "alert_alarm_enabled", enable)
            LogUtils2.logDebug("MiBleDeviceManager setAlertAlarmResult $enable: $result")
            if (result) {
                immediateAlertAlarmEnabled = enable
                AlarmNotifyEnabled().apply {
                    setEnable(enable)
                    DeviceSettingManager.getInstance().saveSettingPending(
                        dModel.did,
                        "alarmNotifyEnabled",
                        this
                    )
                }
            }
        }

    }

    override fun createView(): NormeZoAlarmNotifyView {
        return this
    }

    private fun isDeviceConnected(): Boolean {
        // On failure a toast prompts the user to connect, so callers only need to react to the
        // false result.
        if (DeviceManager.getInstance().currentDevice.isConnected()) {
            return true
        }
        this.showToastMsg(R.string.device_please_to_connect)
        return false
    }


    override fun bindDataToView(enable: Boolean) {
        DateUtils2.setSwitchCheckedWithoutCallback(alarmNotifyView.switch, enable, onCheckedChangeCallback)
    }

    override fun visible() {
        super.visible()
        // Runs on return from pages such as UnlockPhoneFragment: if unlock was removed meanwhile,
        // an enabled alert is switched off. It is never switched back on here.
        if (!isUnlockScreenSet()) {
            if (immediateAlertAlarmEnabled == true) {
                bindDataToView(false)
                setAlarmAlertEnable(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the BLE manager created in initView.
        miBleDeviceManager?.close()
    }
}
