/*
 * Loads the language list for the current wear device and sends the chosen language to it. onInit
 * caches the current device and the settings manager. readLanguagesSettingAndLoadData shows
 * loading, reads the stored "language" setting and adds the device source to it, then calls
 * loadLanguage, which builds the list, hands it to the view and hides loading. setLanguages pushes
 * a selection to the device. Only DEFAULT_TYPE does any work, and subscriptions end in onDestroy.
 */
package app.devicelist.view

import app.bluetooth.connect.DeviceManager
import app.config.mvp.BasePresenter
import app.devicelist.view.LanguagesSettingFragment.Companion.DEFAULT_TYPE
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.LanguageSetting
import com.xiaomi.wearable.home.devices.common.bean.LanguagesModel
import device.base.DeviceModel2 as IDeviceModel
import normezo.device.sync.NormezoWearDevice as WearDeviceModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LanguagesSeetingPresenter : BasePresenter<LanguagesView>() {

    private var deviceSettingManager: DeviceSettingManager? = null
    private var currentDeviceModel: IDeviceModel?=null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Public because the fragment writes the chosen deviceLanguage into it and saves it; it starts
     * as a fresh LanguageSetting until a stored payload replaces it.
     */
    var languageSetting = LanguageSetting()

    override fun onInit() {
        currentDeviceModel = DeviceManager.getInstance().currentDevice
        deviceSettingManager = DeviceSettingManager.getInstance()
    }

    fun setLanguages(type: Int, languagesModel: LanguagesModel) {
        when (type) {
            DEFAULT_TYPE -> {
                // Reads the current device at call time instead of the device cached in onInit.
                val watchDeviceCurrent = DeviceManager.getInstance().currentDevice as WearDeviceModel
                watchDeviceCurrent.syncLanguageToDevice(languagesModel.language)
            }
        }
    }

    fun loadLanguage(type: Int) {
        val dataList = ArrayList<LanguagesModel>()
        when (type) {
            DEFAULT_TYPE -> {
                val watchDeviceCurrent = currentDeviceModel as WearDeviceModel
                // The list is captured before refreshLanguages runs, so the models built below
                // reflect the languages held before the refresh.
                val languageList = watchDeviceCurrent.languages
                watchDeviceCurrent.refreshLanguages()
                // deviceLanguage from the stored setting decides which entry is shown as selected.
                dataList.addAll(LanguageNames.buildLanguageModels(languageList, languageSetting.deviceLanguage))
            }
        }

        // For any type other than DEFAULT_TYPE the view gets an empty list, but loading is still
        // hidden.
        view?.refreshList(dataList)
        view?.hideLoadingDialog()

    }

    fun readLanguagesSettingAndLoadData(type: Int) {
        view?.showLoadingDialog()
        when (type) {
            DEFAULT_TYPE -> {
                compositeDisposable.add(deviceSettingManager?.getItemObservable(currentDeviceModel?.did, "language")
                        ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                            // With no payload the previous languageSetting is kept, so on a first
                            // load it stays the default instance.
                            if (it != null && it.unquotedPayload != null) {
                                languageSetting = it.fromJson(LanguageSetting::class.java) as LanguageSetting
                            }
                            val watchDeviceCurrent = currentDeviceModel as WearDeviceModel
                            languageSetting.deviceSource = watchDeviceCurrent.getDeviceInfoExt().deviceSource
                            loadLanguage(type)
                        }, {
                            // The error path repeats the success steps without parsing, so the
                            // list still loads and the loading dialog is always dismissed.
                            val watchDeviceCurrent = currentDeviceModel as WearDeviceModel
                            languageSetting.deviceSource = watchDeviceCurrent.getDeviceInfoExt().deviceSource
                            loadLanguage(type)
                        })!!)
            }
        }
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
    }
}
