/*
 * Applies heart-rate settings to the current wearable and reports each outcome to the UI through
 * LiveData. It also stores and reads the combined "hrdetect" settings record. Each sync method
 * starts a coroutine on the main scope and runs the device call on the IO dispatcher. The result
 * is then published either by setting the value back on main, or by calling postValue from IO.
 * readConfig subscribes to the stored record and publishes the parsed HRDetect, or null.
 * save2Remote builds that record without calling the device.
 */
package com.xiaomi.wearable.home.devices.ble.heart

import androidx.lifecycle.MutableLiveData
import com.xiaomi.hm.health.bt.sdk.data.HrFreq
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.HRDetect
import com.xiaomi.wearable.common.base.ui.BaseViewModel
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Because the scope delegates to MainScope, each launch starts on the main thread, so setting a
 * LiveData value after withContext returns is allowed.
 */
class HrNormeZoSettingViewModel : BaseViewModel(), CoroutineScope by MainScope() {
    data class WarnRet(var isSwitch: Boolean, var success: Boolean, var hr: Int)

    /**
     * Resolved on first use; the cast throws if the current device is not a NormeZo model.
     */
    private val device: HuaMiDeviceModel by lazy {
        DeviceManager.getInstance().getCurrentDevice() as HuaMiDeviceModel
    }
    private val configManager = DeviceSettingManager.getInstance()

    val modeObserver: MutableLiveData<HrMode> by lazy { MutableLiveData<HrMode>() }
    val freqObserver: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val warnObserver: MutableLiveData<WarnRet> by lazy { MutableLiveData<WarnRet>() }
    /**
     * One instance is reused by every syncWarn call, so observers receive the same object each
     * time, and the next call changes values that were already emitted.
     */
    private val warnRet: WarnRet by lazy { WarnRet(false, false, 0) }
    val activeObserver: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val pressureObserver: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val configObserver = MutableLiveData<HRDetect>()

    private suspend fun setMode(mode: HrMode, interval: Int): Boolean =
        withContext(Dispatchers.IO) {
            LogUtils2.logDebug("HeartNormeZo", "setMode: mode = $mode; interval = $interval")
            // Only 1, 5, 10 and 30 have their own frequency, and any other value falls back to
            // FREQ_30; for example, 15 becomes FREQ_30.
            val freq: HrFreq = when (interval) {
                1 -> HrFreq.FREQ_1
                5 -> HrFreq.FREQ_5
                10 -> HrFreq.FREQ_10
                30 -> HrFreq.FREQ_30
                else -> HrFreq.FREQ_30
            }
            // The result is the device call's Boolean. Any mode other than Sleep, Full or Auto
            // turns heart rate off, and the chosen frequency is still passed.
            return@withContext when (mode) {
                HrMode.Sleep -> device.enableSleepAssistHr(freq)
                HrMode.Full -> device.enableFullHeartRate(freq)
                HrMode.Auto -> device.enableHeartRate(freq)
                else -> device.closeHeartRate(freq)
            }
        }

    /**
     * Only saves the record under the device's did with the key "hrdetect". Nothing is sent to the
     * watch here, and mode arrives as a raw Int rather than an HrMode.
     */
    fun save2Remote(
        mode: Int,
        interval: Int,
        active: Boolean,
        pressure: Boolean,
        warnState: Boolean,
        warnValue: Int
    ) {
        val itemInfo = HRDetect().apply {
            setType(mode)
            setFreq(interval)
            setActiveEnable(active)
            setPressureEnable(pressure)
            setWarningEnable(warnState)
            setWarningValue(warnValue)
        }
        LogUtils2.logDebug("HrNormeZoSettingViewModel", "save2Remote: $itemInfo")
        configManager.saveDeviceSetting(device.did, "hrdetect", itemInfo)

    }

    fun syncInterval(mode: HrMode, interval: Int) {
        launch {
            val ret = setMode(mode, interval)
            // A failure is reported as -1 rather than the requested interval, so observers can
            // tell the two apart.
            freqObserver.value = if (ret) interval else -1
        }
    }

    fun syncActive(checked: Boolean) {
        launch {
            withContext(Dispatchers.IO) {
                // postValue is required here because this line runs on an IO thread.
                activeObserver.postValue(device.enableSportHeartRate(checked))
            }
        }
    }

    fun syncWarn(isSwitch: Boolean, open: Boolean, hr: Int) {
        launch {
            // isSwitch is stored unchanged so the observer can tell which control triggered the
            // call. hr is echoed back even if the device rejects it.
            warnRet.isSwitch = isSwitch
            warnRet.success = withContext(Dispatchers.IO) {
                device.setHrReminder(open, hr)
            }
            warnRet.hr = hr
            warnObserver.value = warnRet
        }
    }

    fun syncMode(
        mode: HrMode,
        interval: Int
    ) {
        launch {
            val ret = setMode(mode, interval)
            // A null value marks failure, since setMode returned false.
            modeObserver.value = if (ret) mode else null
        }
    }

    fun syncPressure(checked: Boolean) {
        launch {
            withContext(Dispatchers.IO) {
                pressureObserver.postValue(device.enablePressure(checked))
            }
        }
    }

    /**
     * A missing record, a record that does not parse to HRDetect (the as? cast yields null), and a
     * stream error all publish null. The subscription is registered with addDisposable.
     */
    fun readConfig() {
        DeviceSettingManager.getInstance().getItemObservable(
            device.did,
            "hrdetect"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ itemInfo ->
                itemInfo?.let {
                    val hrDetectInfo =
                        itemInfo.fromJson(HRDetect::class.java) as? HRDetect
                    LogUtils2.logInfo("HrNormeZoSettingViewModel", "readConfig: $hrDetectInfo")
                    configObserver.value = hrDetectInfo
                    return@subscribe
                }
                LogUtils2.logInfo("HrNormeZoSettingViewModel", "readConfig: itemInfo null")
                configObserver.value = null
            }, { e ->
                LogUtils2.logError(
                    "HrNormeZoSettingViewModel",
                    "readConfig: " + e.message + "  " + Thread.currentThread().name
                )
                configObserver.value = null
            }).also {
                addDisposable(it)
            }
    }
}
