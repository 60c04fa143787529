/*
 * Pushes menstrual reminder settings to the current wearable device and keeps an app-side copy of
 * them. Each async write runs the device calls on Dispatchers.IO inside this MainScope, then posts
 * a result object to one of three LiveData fields and saves the held config. getConfig reads the
 * saved setting through an Rx observable and reports it through postLoading, postSuccess or
 * postDefaultError. setConfig must run before any write reaches setAppConfig.
 */
package com.xiaomi.wearable.data.curse.vm

import androidx.lifecycle.MutableLiveData
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.data.curse.data.default
import com.xiaomi.wearable.home.devices.common.watchface.presenter.StateViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 经期提醒ViewModel
 */
class CurseNotifyViewModel : StateViewModel<CurseSetting>(), CoroutineScope by MainScope() {

    /**
     * lateinit: setAppConfig reads this, so calling it before setConfig throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: CurseSetting
    /**
     * Resolved once, when the view model is built; the cast throws if the current device is null
     * or of another type.
     */
    private val device: HuaMiDeviceModel = DeviceManager.getInstance().getCurrentDevice() as HuaMiDeviceModel
    private val settingManager = DeviceSettingManager.getInstance()
    val deviceInObserver = MutableLiveData<DeviceDaysRet>()
    val deviceObserver = MutableLiveData<DeviceRet>()
    val deviceOvumObserver = MutableLiveData<DeviceDaysRet>()

    data class DeviceRet(var success: Boolean, var enable: Boolean)
    data class DeviceDaysRet(var success: Boolean, var days: Int)

    /**
     * 这个实际就是提前提醒和排卵日提醒两处都整合到一起了
     * enable     经期提醒开关
     * inDays     提前提醒几天
     * ovumDays   排卵期提醒天数
     */
    fun setDeviceNotify(enable: Boolean, inDays: Int, ovumDays: Int) {
        launch {
            val ret = withContext(Dispatchers.IO) {
                // && short-circuits: if switching fails, the other two calls are not made, and ret
                // is true only when all three calls return true.
                device.switchMenstruationDeviceNotify(enable)
                        && device.setMenstruationNotify(enable, inDays)
                        && device.setMenstruationOvulation(enable, ovumDays)
            }
            LogUtils2.logInfo("CurseNotifyViewModel", "setDeviceNotify: enable = $enable; ret = $ret; inDays = $inDays; ovumDays = $ovumDays")
            // After withContext returns, the coroutine is back on the main dispatcher, so setting
            // value directly is allowed here.
            deviceObserver.value = DeviceRet(ret, enable)
            // The app copy is saved whether or not the device accepted the change.
            setAppConfig()
        }
    }

    /**
     * Runs on the caller's thread with no coroutine, LiveData result or app save; it stops at the
     * first failed step and only logs it.
     */
    fun setDeviceFlag(enable: Boolean, startEnable: Boolean, startDays: Int, ovumEnable: Boolean, ovumDays: Int) {
        var success = device.switchMenstruationDeviceNotify(enable)
        if (!success) {
            LogUtils2.logWarning("CurseNotifyViewModel", "switchMenstruationDeviceNotify: error")
            return
        }
        // success is already true at this point, so the non-short-circuit `and` simply takes the
        // call's result.
        success = success and device.setMenstruationNotify(startEnable, startDays)
        if (!success) {
            LogUtils2.logWarning("CurseNotifyViewModel", "setMenstruationNotify: error")
            return
        }
        success = success and device.setMenstruationOvulation(ovumEnable, ovumDays)
        if (!success) {
            LogUtils2.logWarning("CurseNotifyViewModel", "setMenstruationOvulation: error")
        }
    }

    /**
     * 提前提醒
     */
    fun setDeviceInNotify(inDays: Int) {
        launch {
            val ret = withContext(Dispatchers.IO) {
                // Always passes true, so this also turns the advance reminder on.
                device.setMenstruationNotify(true, inDays)
            }
            LogUtils2.logInfo("CurseNotifyViewModel", "setDeviceInNotify:ret = $ret; inDays = $inDays")
            // The observer receives the requested day count together with the device result, even
            // when that result is false.
            deviceInObserver.value = DeviceDaysRet(ret, inDays)
            setAppConfig()
        }
    }

    /**
     * 排卵期提醒
     */
    fun setDeviceOvumNotify(ovumDays: Int) {
        launch {
            val ret = withContext(Dispatchers.IO) {
                device.setMenstruationOvulation(true, ovumDays)
            }
            LogUtils2.logInfo("CurseNotifyViewModel", "setDeviceOvumNotify:ret = $ret; ovumDays = $ovumDays")
            deviceOvumObserver.value = DeviceDaysRet(ret, ovumDays)
            setAppConfig()
        }
    }

    /**
     * 读取本地保存的经期设置并通知界面
     */
    fun getConfig() {
        postLoading()
        val disposable = settingManager.getItemObservable(
            "xiaomiwear_app",
            "curse"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val curse = it.fromJson(CurseSetting::class.java) as? CurseSetting
                    LogUtils2.logInfo("CurseNotifyViewModel", "readConfig: ${curse?.toString()}")
                    // A value that does not parse as CurseSetting falls back to CurseSetting.default()
                    // defaults rather than reporting an error.
                    postSuccess(curse ?: CurseSetting().default())
                },
                {
                    // Read failures fall back to the default error state instead of defaults.
                    LogUtils2.logError("CurseNotifyViewModel", "readConfig: ${it.message}  ${Thread.currentThread().name}")
                    postDefaultError()
                })
        addDisposable(disposable)
    }

    fun setConfig(setting: CurseSetting) {
        this.config = setting
    }

    /**
     * 保存经期设置到本地
     */
    fun setAppConfig() {
        // Saves whatever object setConfig last stored; nothing is sent to the device here.
        settingManager.saveAppSetting("curse", config)
    }

}
