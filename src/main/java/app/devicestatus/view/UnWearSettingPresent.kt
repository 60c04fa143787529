/*
 * Loads the off-wrist lock setting of the current device and reports its enabled state to the
 * view. `onInit` caches the current device and `DeviceSettingManager` for `readSetting` to use.
 * `readSetting` shows loading and subscribes on the main thread to the "leftwristlock" item. It
 * reports through `refreshUI` and `hideLoadingDialog` on success and on error alike. The
 * subscription lives in a `CompositeDisposable` that `onDestroy` disposes.
 */
package app.devicestatus.view

import app.config.mvp.BasePresenter
import app.bluetooth.connect.DeviceManager
import device.base.DeviceModel2 as IDeviceModel

import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.UnwearSetting
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class UnWearSettingPresent : BasePresenter<UnWearSettingView>() {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Stays the default object if the record has no payload or the load fails, and the fragment
     * writes the password into it directly.
     */
    var unwearSetting = UnwearSetting()
    private var deviceSettingManager: DeviceSettingManager? = null
    private var currentDeviceModel: IDeviceModel? = null

    override fun onInit() {
        currentDeviceModel = DeviceManager.getInstance().currentDevice
        deviceSettingManager = DeviceSettingManager.getInstance()
    }

    fun readSetting(type: Int) {
        view?.showLoadingDialog()
        // Only type 0 has a setting to load here.
        if (type == 0) {
            val disposable: Disposable? = deviceSettingManager?.getItemObservable(
                currentDeviceModel?.did,
                "leftwristlock"
            )?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ uploadRecord ->
                    if (uploadRecord != null && uploadRecord.unquotedPayload != null) unwearSetting =
                        uploadRecord.fromJson(
                            UnwearSetting::class.java
                        ) as UnwearSetting
                    view?.refreshUI(unwearSetting.isEnable)
                    view?.hideLoadingDialog()
                }) { view?.refreshUI(unwearSetting.isEnable)
                    view?.hideLoadingDialog()
                }
            // Kept so that `onDestroy` can cancel a load that is still pending.
            compositeDisposable.add(disposable!!)
        }
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
    }
}
