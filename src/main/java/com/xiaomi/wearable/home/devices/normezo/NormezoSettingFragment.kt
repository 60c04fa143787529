/*
 * Builds the wearable's "more settings" screen. It shows or hides each row and section header
 * according to the current device's capability flags, and fills the right-hand values of the
 * heart-rate, language and weather rows. Those values come from setting-record streams and from
 * incoming message events. Row taps go through one shared onClick that maps each view to a detail
 * page, mostly behind a connection check. The three record subscriptions share one
 * CompositeDisposable, which onDestroy disposes. The language page is opened for a result, so
 * onActivityResult can update its row with the chosen name.
 */
package com.xiaomi.wearable.home.devices.normezo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.HRDetect
import com.xiaomi.wearable.app.setting.settingitem.LanguageSetting
import com.xiaomi.wearable.app.setting.settingitem.WeatherSetting
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.common.db.table.UploadRecord
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.util.JsonUtils
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RomUtil
import com.xiaomi.wearable.home.devices.ble.heart.HrNormeZoSettingFragment
import com.xiaomi.wearable.home.devices.ble.heart.HrModeChanged
import com.xiaomi.wearable.home.devices.ble.heart.NormezoWeatherSyncEvent
import com.xiaomi.wearable.home.devices.ble.heart.modeOf
import com.xiaomi.wearable.home.devices.ble.setting.ui.NightModelFragment
import com.xiaomi.wearable.home.devices.ble.setting.ui.WearHandleTypeFragment
import com.xiaomi.wearable.home.devices.ble.setting.ui.WristBrightScreenFragment
import com.xiaomi.wearable.home.devices.common.device.info.DeviceInfoFragment
import com.xiaomi.wearable.home.devices.common.worldclock.ui.WorldClockFragment
import com.xiaomi.wearable.home.devices.normezo.alarmnotify.NormeZoAlarmNotifyFragment
import com.xiaomi.wearable.home.devices.normezo.appsort.NormeZoAppSortFragment
import com.xiaomi.wearable.home.devices.normezo.limit.LimitBindFragment
import com.xiaomi.wearable.home.devices.normezo.photo.PhotographFragment
import com.xiaomi.wearable.home.devices.normezo.shortcut.NormeZoShortcutFragment
import com.xiaomi.wearable.http.resp.ble.LocationKey
import com.xiaomi.wearable.mine.set.WeatherSettingFactory
import com.xiaomi.wearable.mine.set.WeatherSettingFragment
import app.devicelist.view.LanguagesSettingFragment
import app.devicelist.view.LanguageNames
import app.devicestatus.view.UnWearSettingFragment
import com.xiaomi.wearable2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.normezo_fragment_settings.*
import miui.bluetooth.ble.MiBleDeviceManager

/**
 * The class is its own View.OnClickListener, so every row tap goes through onClick. It also
 * overrides onMessageEvent to receive HrModeChanged and NormezoWeatherSyncEvent while the fragment
 * exists.
 */
@EventSubscriber
class NormezoSettingFragment : BaseTitleBarFragment(), View.OnClickListener {

    /**
     * The device id is read once, when the fragment is constructed. The three setting
     * subscriptions query by this value, while onClick reads deviceModel.did instead.
     */
    private val did = DeviceManager.getInstance().currentDevice.did
    /**
     * This holds every subscription made in initView, so that onDestroy can cancel them all at
     * once.
     */
    private val composite = CompositeDisposable()
    private val deviceSettingManager = DeviceSettingManager.getInstance()
    /**
     * The cast runs lazily, on first access in initView. It requires the current device to be a
     * HuaMiDeviceModel, otherwise that first access throws.
     */
    private val deviceModel: HuaMiDeviceModel by lazy {
        DeviceManager.getInstance().currentDevice as HuaMiDeviceModel
    }

    companion object {
        const val TAG = "NormezoSettingFragment"
        /**
         * The same code is passed to gotoPageForResult for the language page and matched again in
         * onActivityResult.
         */
        const val requestCodeLanguage = 10
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.normezo_fragment_settings
    }

    override fun showTitleLine(): Boolean {
        return false
    }

    override fun initView(view: View) {
        setTitle(R.string.common_more_setting)
        // Alarm-notify visibility is decided asynchronously in a manager callback, not in this
        // pass.
        initAlarmNotifyEnabled()
        hrView.visibility = if (deviceModel.hasHeartRate()) View.VISIBLE else View.GONE
        if (deviceModel.hasHeartRate()) {
            hrAlertView.visibility = View.VISIBLE
            hrLineView.visibility = View.VISIBLE
        } else {
            hrAlertView.visibility = View.GONE
            hrLineView.visibility = View.GONE
        }

        wearHandleTypeView.visibility = if (deviceModel.hasWearType()) View.VISIBLE else View.GONE
        liftWristBrightScreen.visibility = if (deviceModel.hasWrist()) View.VISIBLE else View.GONE
        unWearView.visibility = if (deviceModel.hasWristLock()) View.VISIBLE else View.GONE
        nightModelView.visibility = if (deviceModel.hasNightMode()) View.VISIBLE else View.GONE

        // The personal-settings header and divider are hidden only when all four flags are false.
        // For example, a device with only night mode still shows the header above that single row.
        if (!deviceModel.hasWearType() && !deviceModel.hasWrist() && !deviceModel.hasWristLock() && !deviceModel.hasNightMode()) {
            personnalSettingAlertView.visibility = View.GONE
            personnalSettingLineView.visibility = View.GONE
        } else {
            personnalSettingAlertView.visibility = View.VISIBLE
            personnalSettingLineView.visibility = View.VISIBLE
        }

        shortcutView.visibility = if (deviceModel.hasShortcut()) View.VISIBLE else View.GONE
        appSortView.visibility = if (deviceModel.hasLauncher()) View.VISIBLE else View.GONE
        worldClockView.visibility = if (deviceModel.hasWorldClock()) View.VISIBLE else View.GONE
        weatherSettingView.visibility = if (deviceModel.hasWeather()) View.VISIBLE else View.GONE
        photographView.visibility = if (deviceModel.hasTakePhoto()) View.VISIBLE else View.GONE

        // The tool header follows the same rule across five flags: one supported tool keeps the
        // whole header visible.
        if (!deviceModel.hasShortcut() && !deviceModel.hasLauncher() && !deviceModel.hasWorldClock() && !deviceModel.hasWeather() && !deviceModel.hasTakePhoto()) {
            toolAlertView.visibility = View.GONE
            toolLineView.visibility = View.GONE
        } else {
            toolAlertView.visibility = View.VISIBLE
            toolLineView.visibility = View.VISIBLE
        }

        languageSettingView.visibility = if (deviceModel.hasLanguage()) View.VISIBLE else View.GONE
        limitBindView.visibility = if (deviceModel.hasRestrictBind()) View.VISIBLE else View.GONE


        hrView.setOnClickListener(this)

        // This emits the stored "hrdetect" record, which may be null. Results are moved to the
        // main thread because the callback writes to a view.
        composite.add(deviceSettingManager.getItemObservable(did, "hrdetect")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UploadRecord?> {
                    // If the record is null or does not parse as HRDetect, the row keeps whatever
                    // value it already had.
                    val hrConfig = it?.fromJson(HRDetect::class.java) as? HRDetect
                    hrConfig?.let {
                        hrView.setRightValue(hrConfig.type.modeOf().title)
                    }
                },
                        Consumer<Throwable> {
                            // A failed read is only logged, under the heart-rate fragment's tag,
                            // and the row is left unchanged.
                            val message = it.message
                            val currentThread = Thread.currentThread()
                            LogUtils2.logDebug("HrNormeZoSettingFragment", "readConfig: $message  ${currentThread.name}")
                        }
                )
        )

        composite.add(deviceSettingManager.getItemObservable(did, "language")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UploadRecord?> {
                    // A null or non-LanguageSetting record falls back to a default
                    // LanguageSetting, so the row always shows some language name.
                    val setting = it?.fromJson(LanguageSetting::class.java) as? LanguageSetting ?: LanguageSetting()
                    languageSettingView.setRightValue(LanguageNames.getLanguageName(setting.deviceLanguage))
                },
                        Consumer {
                            // The error path shows the same default name as a missing record,
                            // instead of leaving the row blank.
                            val setting = LanguageSetting()
                            languageSettingView.setRightValue(LanguageNames.getLanguageName(setting.deviceLanguage))
                        }
                )
        )

        composite.add(deviceSettingManager.getItemObservable(did, "weatherSetting")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UploadRecord?> {
                    // A null or mismatched record falls back to the factory default setting. The
                    // row is updated only when its locationKey string is non-empty.
                    val settingItem = it?.fromJson(WeatherSetting::class.java) as? WeatherSetting ?: WeatherSettingFactory.createDefaultWeatherSetting()
                    val setting = settingItem.locationKey
                    if (!TextUtils.isEmpty(setting)) {
                        // The locationKey is itself JSON, parsed into a LocationKey. Its
                        // locationName is preferred, and cityName is used only when the name is
                        // null.
                        val key = JsonUtils.fromJsonClass<LocationKey>(setting, LocationKey::class.java)
                        if (key.locationName != null) {
                            weatherSettingView.setRightValue(key.locationName)
                        } else {
                            weatherSettingView.setRightValue(key.cityName)
                        }

                    }
                },
                        Consumer<Throwable> {
                            val message = it.message
                            val currentThread = Thread.currentThread()
                            LogUtils2.logDebug("HrNormeZoSettingFragment", "readConfig: $message  ${currentThread.name}")
                        }
                )
        )

        // Rows hidden above still get listeners. They just cannot be tapped while GONE.
        weatherSettingView.setOnClickListener(this)
        wearHandleTypeView.setOnClickListener(this)
        liftWristBrightScreen.setOnClickListener(this)
        unWearView.setOnClickListener(this)
        nightModelView.setOnClickListener(this)
        shortcutView.setOnClickListener(this)
        setAboutView.setOnClickListener(this)
        appSortView.setOnClickListener(this)
        limitBindView.setOnClickListener(this)
        languageSettingView.setOnClickListener(this)
        photographView.setOnClickListener(this)
        worldClockView.setOnClickListener(this)
        alarmNotifyView.setOnClickListener(this)
    }

    private fun initAlarmNotifyEnabled() {
        // On non-MIUI systems this returns early, so alarmNotifyView keeps its layout-defined
        // visibility.
        if (!RomUtil.isMiui()) {
            return
        }
        MiBleDeviceManager.createManager(WearableApplication.getInstance(), object : MiBleDeviceManager.MiBleDeviceManagerListener {
            override fun onDestroy() {}
            override fun onInit(manager: MiBleDeviceManager) {
                try {
                    // The returned boolean is ignored, and the call acts as a probe. If it throws,
                    // the catch skips the next line, so the alarm row's visibility is left as it
                    // was.
                    manager.getSettingsBoolean("", "alert_alarm_enabled")
                    alarmNotifyView.visibility = if (deviceModel.hasClock()) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The manager is closed after the try block on both paths, because exceptions are
                // caught rather than rethrown.
                manager.close()
            }
        })
    }

    /**
     * This checks DeviceManager's current device at call time, not the cached deviceModel. On a
     * false result it also shows a "please connect" toast, so callers only need to return.
     */
    private fun isDeviceConnected(): Boolean {
        val deviceManager = DeviceManager.getInstance()
        val currentDeviceModel = deviceManager.currentDevice
        if (currentDeviceModel.isConnected()) {
            return true
        }
        showToastMsg(R.string.device_please_to_connect)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the language page updates the row. A null data intent or a
        // missing "sName" extra sets a null value.
        if (requestCode == requestCodeLanguage && resultCode == Activity.RESULT_OK) {
            languageSettingView.setRightValue(data?.getStringExtra("sName"))
        }
    }

    override fun onClick(v: View) {
        // The bundle carrying the device id under "key_param1" is used only by the world-clock
        // branch. Every page reached through the final gotoPage gets null.
        val bundle = Bundle()
        bundle.putString("key_param1", deviceModel.did)
        // Each branch either assigns toPage and falls through to gotoPage, or returns, so toPage
        // is always set before it is used.
        val toPage: Class<*>

        when (v) {
            hrView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = HrNormeZoSettingFragment::class.java
            }

            weatherSettingView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = WeatherSettingFragment::class.java
            }
            // Wear handle type, wrist brighten, night mode and device info open without a
            // connection check. The remaining destinations require a connected device.
            wearHandleTypeView -> {
                toPage = WearHandleTypeFragment::class.java
            }
            liftWristBrightScreen -> {
                toPage = WristBrightScreenFragment::class.java
            }
            unWearView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = UnWearSettingFragment::class.java
            }
            nightModelView -> {
                toPage = NightModelFragment::class.java
            }
            shortcutView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = NormeZoShortcutFragment::class.java

            }
            appSortView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = NormeZoAppSortFragment::class.java
            }
            setAboutView -> {
                toPage = DeviceInfoFragment::class.java
            }
            // World clock navigates inside the branch so it can pass the bundle, then returns to
            // skip the generic gotoPage.
            worldClockView -> {
                if (isDeviceConnected()) {
                    gotoPage(WorldClockFragment::class.java, bundle)
                }
                return
            }
            alarmNotifyView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = NormeZoAlarmNotifyFragment::class.java
            }
            limitBindView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = LimitBindFragment::class.java
            }
            photographView -> {
                if (!isDeviceConnected()) {
                    return
                }
                toPage = PhotographFragment::class.java
            }
            // The language page is opened for a result so that onActivityResult can show the
            // chosen name. It returns early for the same reason as world clock.
            languageSettingView -> {
                if (isDeviceConnected()) {
                    gotoPageForResult(LanguagesSettingFragment::class.java,
                            requestCodeLanguage)
                }
                return
            }

            else -> return
        }
        // This is reached only by branches that assigned toPage, and always with a null bundle.
        gotoPage(toPage, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing after super cancels the setting streams, so later emissions no longer update
        // this fragment's views.
        composite.dispose()
    }

    /**
     * A null event or any other event type matches no branch and is ignored.
     */
    override fun onMessageEvent(event: MessageEvent?) {
        when (event) {
            is HrModeChanged -> {
                // This mirrors the "hrdetect" subscription, but takes the mode from the event
                // rather than from a parsed record.
                hrView.setRightValue(event.mode.title)
            }
            is NormezoWeatherSyncEvent -> {
                val key: String?

                if (event.locationKey.locationName != null) {
                    key = event.locationKey.locationName
                } else {
                    key = event.locationKey.cityName
                }
                weatherSettingView.setRightValue(key)
            }
        }
    }
}
