/*
 * Manages menstrual-cycle settings for the current wearable and pushes them to the device and a
 * remote service. readConfig loads the stored "curse" setting, or a default, and publishes it as
 * view state. The screen then has to call setConfig before any sync method, because those methods
 * read the lateinit config. syncConfig reports each single-field edit through configObserver.
 * syncFirstConfig chains a device write, a server report, a local record save, the predict switch
 * and a settings save, and posts false to firstConfigObserver at the first step that fails.
 */
package com.xiaomi.wearable.data.curse.vm

import androidx.lifecycle.MutableLiveData
import com.xiaomi.miot.core.api.model.CurseRet
import app.bridge.MiioApiHelper
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting
import com.xiaomi.wearable.common.db.table.CursePeriod
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxUtils
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.CurseRepository
import com.xiaomi.wearable.data.curse.data.lastMenstrualEnd
import com.xiaomi.wearable.data.curse.data.default
import com.xiaomi.wearable.data.curse.data.isPredictEnable
import com.xiaomi.wearable.data.curse.data.newTotalRecord
import com.xiaomi.wearable.data.curse.data.setFirst
import com.xiaomi.wearable.data.curse.data.getFirstDeviceSet
import com.xiaomi.wearable.home.devices.common.watchface.presenter.StateViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CurseSetViewModel : StateViewModel<CurseSetting>(), CoroutineScope by MainScope() {

    /**
     * Resolved once, when the view model is created; the `as` cast throws if there is no current
     * device or it is of another type.
     */
    private val device = DeviceManager.getInstance().currentDevice as HuaMiDeviceModel

    private val settingManager = DeviceSettingManager.getInstance()

    /**
     * Both observers are created only on first access through their getters below.
     */
    private val firstConfigObserverDelegate = lazy {
        MutableLiveData<Boolean>()
    }

    private val configObserverDelegate = lazy {
        MutableLiveData<ConfigRet>()
    }

    /**
     * Reading this before setConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var config: CurseSetting

    /**
     * Type 1 edits the menstrual days and type 2 the cycle length; any other type resends both
     * stored values. For example, type 2 with value 30 and 5 stored days sends (5, 30). Values
     * above 127 wrap when narrowed to Byte.
     */
    fun syncConfig(type: Int, value: Int) {
        LogUtils2.logInfo("CurseSetViewModel", "syncConfig: type = $type; value = $value")
        launch {
            val result = withContext(Dispatchers.IO) {
                // the changed field takes the new value, the other keeps the stored one
                val totalRecord = newTotalRecord(
                    (if (type == 1) value else config.estimatedMenstrualDays).toByte(),
                    (if (type == 2) value else config.menstrualCycle).toByte()
                )
                val ret = device.setMenstruationRecord(totalRecord)
                LogUtils2.logDebug("CurseSetViewModel", "syncConfig: ret = $ret; totalRecord = $totalRecord")
                CurseManager.initConfig()
                ret
            }
            // MainScope resumes on the main thread after withContext, so setting value directly is
            // valid here.
            configObserver.value = ConfigRet(type, value, result)
        }
    }

    fun setConfig(d: CurseSetting) {
        this.config = d
    }

    /**
     * Sends the predict flag derived from the stored config on the IO dispatcher; the returned
     * result is not used.
     */
    fun synPredict(checked: Boolean) {
        launch {
            withContext(Dispatchers.IO) {
                device.switchSmartPredict(config.isPredictEnable())
            }
        }
    }

    val configObserver: MutableLiveData<ConfigRet>
        get() {
            return configObserverDelegate.value
        }

    val firstConfigObserver: MutableLiveData<Boolean>
        get() {
            return firstConfigObserverDelegate.value
        }

    /**
     * type and value echo the request; ret is the device write result.
     */
    data class ConfigRet(var type: Int, var value: Int, var ret: Boolean)

    fun readConfig() {
        clearDisposables()
        val subscribe = settingManager.getItemObservable("xiaomiwear_app", "curse")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val loadState = it.fromJson(CurseSetting::class.java) as? CurseSetting
                LogUtils2.logDebug("CurseSetViewModel", "readConfig: ${loadState?.toString()}")
                // A null or non-CurseSetting parse result falls back to the default, so the
                // success path always posts a config.
                val config = loadState ?: CurseSetting().default()
                postSuccess(config)
            }, Consumer {
                LogUtils2.logError(
                    "CurseSetViewModel",
                    "readConfig: ${it.message}  ${Thread.currentThread().name}"
                )
                postDefaultError()
            })
        addDisposable(subscribe)
    }


    /**
     * Saves the in-memory config under the "curse" key, so setConfig must have run first.
     */
    fun sync2Remote() {
        settingManager.saveAppSetting("curse", config)
    }

    fun syncFirstConfig() {
        // The device write runs synchronously inside create, on whatever thread
        // mainScheduleTransformer subscribes on.
        val subscribe = Observable.create<Boolean> {
            val totalRecord = config.getFirstDeviceSet()
            val curseSetMenstruationRecord = device.setMenstruationRecord(totalRecord)
            LogUtils2.logInfo("CurseSetViewModel", "syncFirstConfig: curseTotalRecord = $curseSetMenstruationRecord; ${Thread.currentThread().name}")
            // A failed device write stops the chain before anything reaches the server.
            if (!curseSetMenstruationRecord) {
                firstConfigObserver.postValue(false)
                return@create
            }
            val uploadCurse = MiioApiHelper.reportMenstruation(
                "",
                config.lastMenstrualTime,
                config.lastMenstrualEnd(),
                1,
                config.menstrualCycle
            )
            // This inner subscription runs on io threads; the outer onComplete below fires without
            // waiting for it, so the outcome reaches callers only through firstConfigObserver.
            uploadCurse
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    // A null response, a non-ok response, or a missing or empty id all count as
                    // failure.
                    if (it == null || !it.oK() || it.result == null || it.result?.id.isNullOrEmpty()) {
                        firstConfigObserver.postValue(false)
                    } else {
                        // The server-issued id becomes the local record id; the last argument is
                        // the current time in seconds.
                        val record = CursePeriod.create(
                            it.result.id,
                            config.lastMenstrualTime,
                            config.lastMenstrualEnd(),
                            1,
                            config.menstrualCycle,
                            System.currentTimeMillis() / 1000
                        )
                        val repository = CurseRepository()
                        LogUtils2.logInfo("CurseSetViewModel", "syncFirstConfig: insertOrUpdateRecord = ${repository.saveRecord(record)};")
                        val smartPredict = device.switchSmartPredict(config.isPredictEnable())
                        LogUtils2.logInfo("CurseSetViewModel", "syncFirstConfig: ret2 = ${smartPredict} ")
                        // setFirst(false) runs before sync2Remote and CurseManager.setConfig, so
                        // both the saved copy and the manager copy see the updated flag.
                        config.setFirst(false)
                        sync2Remote()
                        CurseManager.setConfig(config)
                        // postValue is required here because this callback runs on an io thread.
                        firstConfigObserver.postValue(true)
                    }
                }, {
                    firstConfigObserver.postValue(false)
                    LogUtils2.logError("CurseSetViewModel", "syncFirstConfig: ${it.message}")
                })
            LogUtils2.logInfo("CurseSetViewModel", "syncFirstConfig: ${Thread.currentThread().name}")
            it.onComplete()
        }
            .compose(RxUtils.mainScheduleTransformer())
            .subscribe()
        addDisposable(subscribe)
    }

}
