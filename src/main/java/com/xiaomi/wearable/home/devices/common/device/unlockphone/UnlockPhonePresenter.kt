/*
 * Drives the phone-unlock settings screen by sending device-model requests and passing the outcome
 * to an UnlockPhoneCallback view. Each request is registered with addDisposable. The toggle and
 * state calls show loading first and check isViewUnavailable before touching the view. A failed
 * toggle puts the switch back, a failed state read closes the screen, and the unlock screen type
 * comes from a stored per-device setting that falls back to 1.
 */
package com.xiaomi.wearable.home.devices.common.device.unlockphone

import android.app.KeyguardManager
import android.content.Context
import android.text.TextUtils
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.UnlockScreenType
import app.config.mvp.RxPresenter as BaseRequestPresenter
import device.base.DeviceModel2 as IDeviceModel

import com.xiaomi.wearable2.R
import io.reactivex.android.schedulers.AndroidSchedulers

class UnlockPhonePresenter(val deviceModel: IDeviceModel) : BaseRequestPresenter<UnlockPhoneCallback>() {

    override fun onInit() {

    }

    /**
     * The switch already shows the new value, so any outcome but success puts it back to !enable.
     * For example, enable=true with unsupported firmware leaves the switch off and shows the
     * firmware toast.
     */
    fun setAuthorizeUnlock(deviceType: Int, enable: Boolean) {
        view?.showLoading()

        addDisposable(deviceModel.requestDeviceSwitch(deviceType, enable)
                .subscribe({
                    // A result can arrive after the screen is gone, so returning here keeps
                    // loading and toast calls away from a detached view.
                    if (isViewUnavailable()) return@subscribe
                    view?.cancelLoading()
                    if (it.isUnsupported()) {
                        ToastUtil.showToast(R.string.firmware_not_support)
                        view?.setSwitchChecked(!enable)
                    } else if (!it.isOk()) {
                        ToastUtil.showToast(R.string.common_set_error)
                        view?.setSwitchChecked(!enable)
                    }
                }, {
                    if (isViewUnavailable()) return@subscribe
                    view?.cancelLoading()
                    ToastUtil.showToast(R.string.common_set_error)
                    view?.setSwitchChecked(!enable)
                })
        )
    }

    fun hasScreenLockPwd(context: Context?): Boolean {
        val keyguardManager = context?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // True when the phone has a secure lock set, such as a PIN, pattern or password.
        return keyguardManager.isKeyguardSecure
    }

    fun getAuthorizeUnlock() {
        view?.showLoading(false)
        addDisposable(deviceModel.fetchState()
                .subscribe({
                    if (isViewUnavailable()) return@subscribe
                    view?.cancelLoading()

                    if (it.isOk()) {
                        val result = it.packet.getSystem()
                        val list = result?.getFlagList()?.flags
                        // A missing system section, a missing flag list or an empty list is
                        // treated as a load failure and closes the screen, the same as a failed
                        // result.
                        if (list == null || list.isEmpty()) {
                            ToastUtil.showToast(R.string.common_load_data_failed)
                            view?.goBack()
                            return@subscribe
                        }

                        // the entry of type 2 carries the switch state; none found means off
                        val enable = list.firstOrNull { it.kind == 2 }?.enabled ?: false

                        view?.setSwitchChecked(enable)

                    } else {
                        // Every failed result closes the screen. The toast only tells unsupported
                        // firmware apart from other failures.
                        if (it.isUnsupported()) {
                            ToastUtil.showToast(R.string.firmware_not_support)
                        } else {
                            ToastUtil.showToast(R.string.common_load_data_failed)
                        }
                        view?.goBack()
                    }
                }, {
                    if (isViewUnavailable()) return@subscribe
                    view?.cancelLoading()
                    ToastUtil.showToast(R.string.common_load_data_failed)
                    view?.goBack()
                })
        )
    }

    fun getUnlockScreenType() {
        // The setting is stored per device under the did. Results are moved to the main thread
        // because both callbacks update the view.
        addDisposable(DeviceSettingManager.getInstance().getItemObservable(deviceModel.did, "unlockScreenType")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null item or a blank unquoted payload takes the default branch instead of
                    // being parsed.
                    if (it != null && !TextUtils.isEmpty(it.getUnquotedPayload())) {
                        val value = (it.fromJson(UnlockScreenType::class.java) as UnlockScreenType).unlockScreenType
                        view?.onUnlockItemChanged(value)
                    } else {
                        // no stored setting: fall back to type 1
                        view?.onUnlockItemChanged(1)
                    }
                }, {
                    // An error falls back to the same type 1 as a missing setting, so the view
                    // gets a value either way.
                    view?.onUnlockItemChanged(1)
                })
        )
    }

}
