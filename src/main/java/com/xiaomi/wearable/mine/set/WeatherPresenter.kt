/*
 * Loads the weather setting of the current device for WeatherSettingView and hands it to a
 * caller-supplied action on the main thread. If there is no stored payload or the read fails, it
 * falls back to a default setting. onInit must run first, because it sets the device and the
 * setting manager. onDestroy disposes all subscriptions.
 */
package com.xiaomi.wearable.mine.set

import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.WeatherSetting
import app.config.mvp.BasePresenter
import app.bluetooth.connect.DeviceManager
import device.base.DeviceModel2 as IDeviceModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class WeatherPresenter : BasePresenter<WeatherSettingView>() {

    private var deviceSettingManager: DeviceSettingManager? = null
    private var currentDeviceModel: IDeviceModel? = null
    private var weatherSetting: WeatherSetting? = null
    private val compositeDisposable = CompositeDisposable()

    override fun onInit() {
        currentDeviceModel = DeviceManager.getInstance().getCurrentDevice()
        deviceSettingManager = DeviceSettingManager.getInstance()
    }

    fun readWeatherSetting(action: (WeatherSetting) -> Unit) {
        // Reads the "weatherSetting" item for the current device's did. The chain ends in a
        // non-null assertion, so it needs onInit to have set the manager.
        compositeDisposable.add(deviceSettingManager?.getItemObservable(currentDeviceModel?.did, "weatherSetting")
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ uploadRecord ->
                    weatherSetting = if (uploadRecord?.payload == null) {
                        // A record with a null payload yields the default setting rather than
                        // being parsed.
                        WeatherSettingFactory.createDefaultWeatherSetting()
                    } else {
                        uploadRecord?.fromJson(WeatherSetting::class.java) as WeatherSetting
                    }
                    // The cached value is also returned later by getWeatherSetting.
                    action(weatherSetting!!)
                }, {
                    weatherSetting = WeatherSettingFactory.createDefaultWeatherSetting()
                    action(weatherSetting!!)
                })!!
        )
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
    }

    /**
     * Throws if onInit has not run or no current device was found.
     */
    fun getCurrentDeviceModel(): IDeviceModel {
        return currentDeviceModel!!
    }

    fun getWeatherSetting(): WeatherSetting? {
        return weatherSetting
    }

}
