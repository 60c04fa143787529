/*
 * Syncs weather to one or more devices: it skips devices synced too recently, gets coordinates
 * from a stored location key or a one-shot location fix, requests the weather, and pushes the
 * result to every remaining device. The flow runs from syncWeatherToDevice through
 * syncWeatherToDevices to fetchWeather and then pushWeatherToDevices. Each device's last valid
 * sync time and last failure time are stored per did under slots 0 and 1. The outcome goes to an
 * optional callback: true after weather is pushed, false on failure.
 */
package com.xiaomi.wearable.mine.set

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.xiaomi.wearable.app.WearableApplication
import device.base.SyncTarget
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel
import app.wearos.WearosDeviceModel as WearDeviceModel
import com.xiaomi.wearable.common.util.CoordinateConverter
import com.xiaomi.wearable.common.util.DateUtils2
import com.xiaomi.wearable.common.util.CommonUtils
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.NetworkUtils
import com.xiaomi.wearable.common.util.PreferenceUtils
import app.ble.api.WeatherStockClient as BleApiManager
import com.xiaomi.wearable.http.resp.ble.LocationKey
import com.xiaomi.wearable.http.resp.ble.WeatherResp
import rx.functions.Action1
import java.util.Locale

/**
 * 天气管理器
 */
class WeatherManager {

    companion object {
        private val TAG = "WeatherManager"


        fun getTag(): String {
            return TAG
        }

        /**
         * True only when the great-circle distance is strictly greater than 500. Note that the
         * utility takes latitude before longitude, the reverse of this method's own parameter
         * order.
         */
        fun isLocationChanged(lng: Double, lat: Double, localLocationKey: LocationKey): Boolean {
            return DateUtils2.calculateGreatCircleDistance(lat, lng, localLocationKey.latitude, localLocationKey.longitude) > 500
        }

    }

    /**
     * Tied to the application context. It gets locationOption applied on each auto-location sync,
     * right before startLocation.
     */
    private val locationClient = AMapLocationClient(WearableApplication.getInstance())
    private val locationOption = AMapLocationClientOption()
    private val apiManager: BleApiManager = BleApiManager()

    /**
     * Result shape used by requestWeatherByKey: onResponse carries the weather and onError signals
     * a failed request.
     */
    interface ApiResponse<T> {
        fun onResponse(response: T?)
        fun onError()
    }

    init {
        // Battery-saving mode with once-location set, so each startLocation delivers a single fix
        // to the listener.
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        locationOption.isOnceLocation = true
    }

    /**
     * Releases the weather client. Call it when this manager is no longer needed.
     */
    fun destroy() {
        apiManager.dispose()
    }

    /**
     * The device goes into a mutable list because syncWeatherToDevices removes entries in place.
     * Passing force = true means the 30-minute throttle never drops it.
     */
    fun syncWeatherToDevice(deviceModel: SyncTarget, locationKey: LocationKey?, callback: Action1<Boolean>? = null) {
        val deviceModels = arrayListOf<SyncTarget>()
        deviceModels.add(deviceModel)
        syncWeatherToDevices(deviceModels, locationKey, true, callback)
    }

    /**
     * ### 输入定位信息, 同步天气信息(支持多设备)
     * @param lng 经度
     * @param lat 纬度
     * @param key 服务器的key - 默认值是null
     */
    private fun fetchWeather(deviceModelList: List<SyncTarget>, lng: Double,
                             lat: Double, key: LocationKey? = null, callback: Action1<Boolean>?) {
        // The key is null when the coordinates came from a location fix, and is the stored key
        // when they came from the cache.
        apiManager.requestWeatherByKey(lng, lat, key, object : ApiResponse<WeatherResp.Weather> {
            override fun onResponse(weather: WeatherResp.Weather?) {
                deviceModelList.forEach {
                    val deviceConnected: Boolean
                    // BLE devices count as connected only when connected and enabled. Wear devices
                    // always count as connected; any other type never does.
                    when (it) {
                        is BleDeviceModel -> {
                            if (it.isConnectedAndEnabled) {
                                deviceConnected = true
                            } else {
                                deviceConnected = false
                                // Slot 1 is read back as lastSyncFailTime, which throttles retries
                                // for disconnected devices.
                                it.putLong(1, it.did, System.currentTimeMillis())
                            }
                        }
                        is WearDeviceModel -> {
                            deviceConnected = true
                        }
                        else -> deviceConnected = false
                    }
                    if (deviceConnected) {
                        // Slot 0 is read back as lastSyncValidTime and suppresses unforced syncs
                        // for 30 minutes.
                        it.putLong(0, it.did, System.currentTimeMillis())
                    }
                }
                // Weather is pushed to every listed device, including ones marked as failed above.
                pushWeatherToDevices(deviceModelList, weather!!)
                LogUtils2.logInfo("weather: syncWeatherToDevices:${weather.city_name}  ${weather.location_name}")
                callback?.call(true)
            }

            override fun onError() {
                callback?.call(false)
            }
        })
    }

    /**
     * ### 同步设备的天气信息
     */
    private fun syncWeatherToDevices(deviceModelList: MutableList<SyncTarget>,
                                     locationKey: LocationKey?,
                                     force: Boolean,
                                     callback: Action1<Boolean>? = null) {
        // Without network, the callback gets false before any device is checked.
        val networkConnected = NetworkUtils.isConnected(WearableApplication.getInstance())
        if (!networkConnected) {
            callback?.call(false)
            return
        }
        val iterator = deviceModelList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val lastSyncValidTime = next.readLong(0, next.did)
            val lastSyncFailTime = next.readLong(1, next.did)
            val isDeviceConnected = when (next) {
                is BleDeviceModel -> next.isConnectedAndEnabled
                is WearDeviceModel -> true
                else -> false
            }
            // A device is dropped only when the language is unchanged, force is false, and either
            // a valid sync happened within 1800000 ms (30 minutes) or the device is disconnected
            // with a failure within that window. Example: last valid sync 600000 ms ago, unforced
            // and unchanged language → 600000 < 1800000, so it is removed. A negative stored time
            // never matches.
            if (!isChangeLang() &&
                    (!force && (lastSyncValidTime >= 0L && System.currentTimeMillis() - lastSyncValidTime < 1800000L ||
                            !isDeviceConnected && lastSyncFailTime >= 0L && System.currentTimeMillis() - lastSyncFailTime < 1800000L))) {
                iterator.remove()
            }
        }
        // If every device was filtered out, the callback gets false and no request is made.
        if (deviceModelList.isEmpty()) {
            callback?.call(false)
            return
        }
        // A key not marked as user auto-location supplies the coordinates directly. A 0.0
        // longitude or latitude is treated as missing and reports false.
        if (locationKey != null && !locationKey.isUserAutoLocation) {
            if (locationKey.longitude != 0.0 && locationKey.latitude != 0.0) {
                LogUtils2.logInfo(TAG, "syncWeatherToDevices::location fail!!! use cached location")
                fetchWeather(deviceModelList, locationKey.longitude, locationKey.latitude, locationKey, callback)
            } else {
                callback?.call(false)
            }
        } else {
            // Fine or coarse location permission is enough.
            if (!hasLocationPermission()) {
                return
            }
            locationClient.setLocationOption(locationOption)
            // The listener is replaced on each call, so a fix is delivered with the device list
            // and callback of the latest call.
            locationClient.setLocationListener { location ->
                if (location == null || location.errorCode != 0) {
                    callback?.call(false)
                } else {
                    //高德地图Latitude纬度，Longitude经度！
                    val gpsInfo = CoordinateConverter.gcj02ToBd09(location.latitude, location.longitude)
                    // The converted array is used as [0] latitude and [1] longitude. Both values
                    // are formatted before the request.
                    fetchWeather(deviceModelList, CommonUtils.formatDouble(gpsInfo[1]), CommonUtils.formatDouble(gpsInfo[0]), null, callback)
                }
            }
            locationClient.startLocation()
        }
    }

    private fun pushWeatherToDevices(deviceModelList: List<SyncTarget>, weather: WeatherResp.Weather) {
        for (device in deviceModelList) device.applyWeather(weather)
    }

    private fun hasLocationPermission(): Boolean {
        return (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), "android.permission.ACCESS_COARSE_LOCATION") ==
                        PackageManager.PERMISSION_GRANTED)
    }

    //判断语言改变
    private fun isChangeLang(): Boolean {
        // Defaulting to the current language means that with no stored value, no change is
        // reported. The current language is stored on every call, so a change is reported only
        // once.
        val lastLang = PreferenceUtils.getInstance().getString("lang", Locale.getDefault().language)
        val nowLang = Locale.getDefault().language
        val change = nowLang != lastLang
        PreferenceUtils.getInstance().putString("lang", Locale.getDefault().language)
        return change
    }
}
