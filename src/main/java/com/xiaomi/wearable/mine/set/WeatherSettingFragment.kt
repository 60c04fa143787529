/*
 * Shows and edits the weather-sync setting of the current device: whether sync is on and which
 * location it uses. The location is stored in the setting as a JSON string of LocationKey. The
 * switch and the city picker (SelectCityFragment, answering through onActivityResult with
 * REQUEST_CODE_LOCATION) both change the presenter's setting object in place. They then save it
 * for the device id under "weatherSetting" and start a sync. Each sync gets a new WeatherManager,
 * which its callback destroys once the sync reports back. NormezoWeatherSyncEvent messages refresh
 * the shown city name.
 */
package com.xiaomi.wearable.mine.set

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import app.config.mvp.BaseMvpTitleBarFragment
import app.bluetooth.connect.DeviceManager
import core.wear.module.common.device.model.BaseDeviceModel
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.util.JsonUtils
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import com.xiaomi.wearable.home.devices.ble.heart.NormezoWeatherSyncEvent
import com.xiaomi.wearable.http.resp.ble.LocationKey
import com.xiaomi.wearable2.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_weather.*
import rx.functions.Action1

/**
 *
 * @描述：天气设置
 */
@EventSubscriber
class WeatherSettingFragment : BaseMvpTitleBarFragment<WeatherSettingView, WeatherPresenter>(),
    WeatherSettingView,
    ISwitchButton.OnCheckedChangeCallback {

    override fun initView(view: View) {
        setTitle(R.string.setting_weather_setting)
        presenter.readWeatherSetting {
            syncView.setChecked(it.isSyncOpen)
            // The city row is visible only while sync is on; an empty locationKey leaves the row's
            // value as it was.
            cityView.visibility = if (it.isSyncOpen) View.VISIBLE else View.GONE
            val locationKey = it.locationKey
            if (!TextUtils.isEmpty(locationKey)) {
                val location = JsonUtils.fromJsonClass(locationKey, LocationKey::class.java)
                refreshLocationName(location)
            }
        }
        helpView.apply {
            paint.apply {
                // Assigning flags replaces all paint flags with underline alone, so anti-aliasing
                // has to be turned back on on the next line.
                flags = Paint.UNDERLINE_TEXT_FLAG //下划线
                isAntiAlias = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored.
        if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK) {
            // Without a connection the picked city is dropped: nothing is shown, saved or synced,
            // only a toast appears.
            if (DeviceManager.getInstance().isCurrentConnected) {
                val locationKey =
                    data!!.getParcelableExtra<LocationKey>(SelectCityFragment.extraKey)
                // Auto-located keys go through refreshLocationName, which prefers locationName;
                // manual picks show their name directly.
                if (locationKey.isUserAutoLocation) {
                    refreshLocationName(locationKey)
                } else {
                    cityView.setRightValue(locationKey.name)
                }
                // When the presenter has no setting, the row already shows the new city, but
                // nothing is saved or synced.
                presenter.getWeatherSetting()
                    ?.apply {
                        // The new key is written into the setting and saved for this device.
                        this.setLocationKey(JsonUtils.toJson(locationKey))
                        DeviceSettingManager.getInstance()
                            .saveDeviceSetting(DeviceManager.getInstance().currentDevice.did, "weatherSetting", this)
                        // The manager is handed to its own callback, so it is destroyed after the
                        // sync reports, whatever the result.
                        val weatherManager = WeatherManager()
                        weatherManager.syncWeatherToDevice(
                            presenter.getCurrentDeviceModel() as BaseDeviceModel,
                            locationKey,
                            LocationChangeCallback(weatherManager)
                        )
                    }
            } else {
                showToastMsg(R.string.device_please_to_connect)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onMessageEvent(event: MessageEvent?) {
        // Other event types are ignored.
        if (event is NormezoWeatherSyncEvent) {
            val locationKey: LocationKey = event.locationKey
            refreshLocationName(locationKey)
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_weather
    }

    override fun setListener() {
        super.setListener()
        RxClickHelper.subscribeDebouncedClicks(cityView, Consumer<Any> {
            gotoPageForResult(SelectCityFragment::class.java, REQUEST_CODE_LOCATION)
        })
        RxClickHelper.subscribeDebouncedClicks(helpView, Consumer<Any> {
            gotoPage(WeatherHelpFragment::class.java, null)
        })
        syncView.switch.setOnCheckedChangeCallback(this)
    }

    override fun onCheckedChanged(isChecked: Boolean, switchButton: ISwitchButton?) {
        if (!DeviceManager.getInstance().isCurrentConnected) {
            showToastMsg(R.string.device_please_to_connect)
            // The switch is flipped back so it keeps showing the stored state while no device is
            // connected.
            switchButton?.setChecked(!isChecked)
            return
        }
        presenter.getWeatherSetting()?.apply {
            this.isSyncOpen = isChecked
            DeviceSettingManager.getInstance()
                .saveDeviceSetting(DeviceManager.getInstance().currentDevice.did, "weatherSetting", this)
            val locationKey = locationKey
            var location: LocationKey? = null
            if (!TextUtils.isEmpty(locationKey)) {
                // With no stored key, location stays null and the sync is sent without a location.
                location = JsonUtils.fromJson(locationKey, LocationKey::class.java)
            }
            cityView.visibility = if (isChecked) View.VISIBLE else View.GONE
            // Turning sync off only saves the setting and hides the city row; no sync is sent to
            // the device.
            if (isChecked) {
                val weatherManager = WeatherManager()
                weatherManager.syncWeatherToDevice(
                    presenter.getCurrentDeviceModel() as BaseDeviceModel,
                    location,
                    SyncToggleCallback(weatherManager)
                )
            }
        }
    }

    override fun createPresenter(): WeatherPresenter {
        return WeatherPresenter()
    }

    override fun createView(): WeatherSettingFragment {
        return this
    }

    private fun refreshLocationName(key: LocationKey) {
        cityView.setRightValue(
            if (key.locationName != null) key.locationName else key.cityName
        )
    }

    /**
     * Both callbacks ignore the Boolean result and only release their WeatherManager.
     */
    private class LocationChangeCallback(private val weatherManager: WeatherManager) :
        Action1<Boolean> {
        override fun call(result: Boolean?) {
            weatherManager.destroy()
        }
    }

    private class SyncToggleCallback(private val weatherManager: WeatherManager) : Action1<Boolean> {
        override fun call(result: Boolean?) {
            weatherManager.destroy()
        }
    }

    companion object {
        /**
         * Passed to gotoPageForResult for the city picker and checked in onActivityResult.
         */
        const val REQUEST_CODE_LOCATION = 10
    }
}
