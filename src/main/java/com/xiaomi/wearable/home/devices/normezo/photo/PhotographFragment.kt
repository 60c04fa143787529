/*
 * Lets the user bond or unbond the phone with the current wearable over Bluetooth and, once
 * bonded, connect it as an HID input device whose status is then written to the watch. On becoming
 * visible the screen reads the bonded-device list if Bluetooth is on, or asks to enable it and
 * rechecks in onActivityResult. A debounced button click starts pairing or unpairing, shows a
 * loading dialog and posts a timeout runnable. BluetoothReceiver then settles the outcome from
 * bond and HID-connection broadcasts, clearing the timeout. The receiver and HID profile are
 * opened in initView and released in onDestroyView.
 */
package com.xiaomi.wearable.home.devices.normezo.photo

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.view.View

import androidx.annotation.RequiresApi

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.HidConnector as HidUtil
import com.xiaomi.wearable.common.util.PermissionHelper
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable2.R

import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

import com.xiaomi.wearable.common.util.LogUtils2
import bluetooth.hid.HidStatus

import kotlinx.android.synthetic.main.fragment_photograph.*

class PhotographFragment : BaseTitleBarFragment() {
    // Drives the button text, which action a click starts, and what each timeout runnable checks.
    private var isPair = false
    // Holds the latest HID status write so onDestroyView can dispose it.
    private var disposable: Disposable? = null
    // Read and cast when the fragment is built, so a current device of another type throws
    // ClassCastException at construction.
    private val deviceModel: HuaMiDeviceModel = DeviceManager.getInstance().currentDevice as HuaMiDeviceModel
    private val blueToothAdapter = BluetoothAdapter.getDefaultAdapter()
    // Created without a looper argument, so it posts to the creating thread's looper, and the
    // timeout runnables run there.
    private val mainHandler = Handler()
    private val pairRunnable = PairRunnable()
    private val unpairRunnable = UnPairRunnable()
    private val broadcastReceiver = BluetoothReceiver()
    private val hidUtil by lazy { HidUtil() }

    private fun updateView() {
        if (isPair) {
            photographBottomView.setText(R.string.common_ble_unpair)
            photographTipView.setText(R.string.photograph_unpair_tips)
        } else {
            photographBottomView.setText(R.string.common_ble_pair)
            photographTipView.setText(R.string.photograph_pair_tips)
        }
    }

    // The write runs on an io thread because setHidStatus returns a Boolean result. That result is
    // only logged and nothing is emitted, so the subscriber receives no value.
    private fun writeHidStatus(isHidConnected: Boolean) {
        disposable = Observable.create(ObservableOnSubscribe<Boolean> {
            val result: Boolean
            if (isHidConnected) {
                result = deviceModel.normezoDevice.setHidStatus(HidStatus.HidConnect())
            } else {
                result = deviceModel.normezoDevice.setHidStatus(HidStatus.HidDisconnect())
            }
            LogUtils2.logDebug("writeHidStatus,isHidConnected:$isHidConnected result:$result")
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    private fun refreshState() {
        isPair = isPaired()
        updateView()
    }

    // Looks for the current device's MAC among the bonded devices. A match whose bond state is 10
    // counts as not paired, and no match returns false.
    private fun isPaired(): Boolean {
        for (device in blueToothAdapter.getBondedDevices()) {
            if (device.address == deviceModel.mac) {
                return device.bondState != 10
            }
        }
        return false
    }

    private fun toPair() {
        val remoteDevice = blueToothAdapter.getRemoteDevice(deviceModel.mac)
        if (remoteDevice != null) {
            // The 5000 ms timeout is posted before bonding starts. If no broadcast has set isPair
            // by then, PairRunnable shows a failure and hides the loading dialog.
            mainHandler.postDelayed(pairRunnable, 5000)
            showLoading(false, R.string.device_ble_pairing)
            // createBond is called through reflection and its return value is ignored. The outcome
            // arrives only through the BOND_STATE_CHANGED broadcast.
            BluetoothDevice::class.java.getMethod("createBond").invoke(remoteDevice)
        } else {
            showToastMsg(R.string.common_hint_unkonwn_error)
            goBack()
        }
    }

    private fun toUnPair() {
        val remoteDevice = blueToothAdapter.getRemoteDevice(deviceModel.mac)
        if (remoteDevice != null) {
            showLoading(R.string.device_ble_unpairing)
            mainHandler.postDelayed(unpairRunnable, 3000)
            // Tells the watch that HID is disconnected before the bond is removed. The 3000 ms
            // timeout reports failure if isPair is still true.
            writeHidStatus(false)
            BluetoothDevice::class.java.getMethod("removeBond").invoke(remoteDevice)
        } else {
            showToastMsg(R.string.common_hint_unkonwn_error)
            goBack()
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_photograph
    }

    override fun initView(view: View) {
        setTitle(R.string.photograph_setting)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED")
        intentFilter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
        // Registered here and unregistered in onDestroyView, so the two calls must stay paired.
        mActivity.registerReceiver(broadcastReceiver, intentFilter)
        // Opens the HID profile that connectDevice in the receiver uses. It is closed in
        // onDestroyView.
        hidUtil.requestProfile(mActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_BLUETOOTH is treated as the reply to the enable-Bluetooth request made in onVisible. If
        // Bluetooth is still off, the screen closes.
        if (requestCode == PermissionHelper.REQUEST_CODE_BLUETOOTH) {
            if (blueToothAdapter.isEnabled()) {
                refreshState()
            } else {
                goBack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending runnable, so neither timeout fires after the view is
        // gone.
        mainHandler.removeCallbacksAndMessages(null)
        mActivity.unregisterReceiver(broadcastReceiver)
        disposable?.dispose()
        hidUtil.closeProfile()
    }

    override fun onVisible() {
        super.onVisible()
        if (blueToothAdapter.isEnabled()) {
            refreshState()
        } else {
            PermissionHelper.getInstance().requestBluetoothEnable(mActivity)
        }
    }

    override fun showTitleLine(): Boolean {
        return false
    }

    @RequiresApi(21)
    override fun setListener() {
        super.setListener()
        // Both actions require the wearable to be connected first, because unpairing writes the
        // HID status through deviceModel.
        RxClickHelper.subscribeDebouncedClicks(photographBottomView) {
            if (!deviceModel.isConnected()) {
                showToastMsg(R.string.common_hint_device_unconnect)
                return@subscribeDebouncedClicks
            }
            if (isPair) {
                toUnPair()
            } else {
                toPair()
            }
        }
    }

    private inner class PairRunnable : Runnable {
        override fun run() {
            if (!isPair) {
                showToastMsg(R.string.device_ble_pair_failure)
                cancelLoading()
            }
        }
    }

    private inner class UnPairRunnable : Runnable {
        override fun run() {
            if (isPair) {
                showToastMsg(R.string.device_ble_unpair_failure)
                cancelLoading()
            }
        }
    }

    private inner class BluetoothReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if ("android.bluetooth.device.action.BOND_STATE_CHANGED" == action) {
                val device = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                // Bond state 11 is only logged. Any state other than 10, 11 or 12 is ignored.
                when (device.bondState) {
                    10 -> {
                        // While isPair is true, state 10 is handled as a finished unpair: the
                        // timeout is cancelled and the screen closes. Otherwise it is reported as
                        // a pairing failure, and the loading dialog stays until PairRunnable
                        // fires.
                        if (isPair) {
                            LogUtils2.logDebug("${PhotographFragment::class.java.simpleName}unPair success")
                            mainHandler.removeCallbacks(unpairRunnable)
                            cancelLoading()
                            showToastMsg(R.string.device_ble_unpair_success)
                            goBack()
                        } else {
                            showToastMsg(R.string.device_ble_pair_failure)
                        }
                    }
                    11 -> LogUtils2.logDebug("${PhotographFragment::class.java.simpleName}pairing.....")
                    12 -> {
                        LogUtils2.logDebug("${PhotographFragment::class.java.simpleName}pair success")
                        mainHandler.removeCallbacks(pairRunnable)
                        // The loading dialog stays up while the HID connection proceeds. It is
                        // hidden here only when connectDevice returns false, and otherwise by the
                        // connection-state broadcast.
                        if (!hidUtil.connectDevice(device)) {
                            cancelLoading()
                        }
                        // Set after the pairing timeout is removed, so a late PairRunnable would
                        // also see a paired state.
                        isPair = true
                        updateView()
                    }
                    else -> {
                    }
                }
            } else if (action.contains("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")) {
                cancelLoading()
                val intExtra = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0)
                if (intExtra == 2) {
                    LogUtils2.logInfo("${PhotographFragment::class.java.simpleName}connect hid success")
                    writeHidStatus(true)
                }
            }
        }
    }
}
