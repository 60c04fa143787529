/*
 * Loads the stored off-wrist lock setting for the current device and sends a new password to the
 * device. onInit must run first, because it captures the current device and the settings manager.
 * The read result comes back on the main thread, and onDestroy disposes of the subscription.
 */
package app.devicestatus.view

import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.UnwearSetting
import app.config.mvp.BasePresenter
import com.xiaomi.wearable.common.db.table.UploadRecord
import app.bluetooth.connect.DeviceManager
import device.base.DeviceModel2 as IDeviceModel

import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SetUnWearPwdPresent : BasePresenter<SetUnWearPwdView>() {

    private var currentDeviceModel: IDeviceModel? = null
    private var deviceSettingManager: DeviceSettingManager? = null
    private val compositeDisposable = CompositeDisposable()
    private var unwearSetting = UnwearSetting()

    override fun onInit() {
        currentDeviceModel = DeviceManager.getInstance().currentDevice
        deviceSettingManager = DeviceSettingManager.getInstance()
    }

    /**
     * Only type 0 is handled; it casts the current device to the sync device type before sending
     * the password.
     */
    fun setUnWearEnable(type: Int, enable: Boolean, pwd: String) {
        if (type == 0) {
            (currentDeviceModel as HuaMiDeviceModel).syncUnwearPassword(enable, pwd)
        }
    }

    fun readSetting(type: Int) {
        view?.showLoadingDialog()
        if (type == 0) {
            compositeDisposable.add(deviceSettingManager?.getItemObservable(currentDeviceModel?.did, "leftwristlock")
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    object : Consumer<UploadRecord> {
                        override fun accept(t: UploadRecord?) {
                            // A record with no payload leaves the setting unchanged, so it stays
                            // at its default.
                            if (t != null && t.unquotedPayload != null) {
                                unwearSetting =
                                    (t.fromJson(UnwearSetting::class.java) as UnwearSetting)!!
                            }
                            view?.hideLoadingDialog()
                        }

                    }
                    ,
                    object : Consumer<Throwable> {
                        override fun accept(t: Throwable?) {
                            // Errors only close the dialog and leave unwearSetting as it was.
                            view?.hideLoadingDialog()
                        }
                    })!!
            )
        }
    }

    override fun onDestroy() {
        // Disposing cancels a read that is still pending, so its callbacks no longer reach the
        // view.
        compositeDisposable.dispose()
    }
}
