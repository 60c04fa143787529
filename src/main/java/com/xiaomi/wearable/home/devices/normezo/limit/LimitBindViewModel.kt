/*
 * Syncs the limit-bind flag to the current device and reports the outcome through configObserver.
 * On a false result or an error, the same LimitBind is flipped back before it is posted, so
 * observers receive the value that was in effect before the request.
 */
package com.xiaomi.wearable.home.devices.normezo.limit

import androidx.lifecycle.MutableLiveData
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.prefs.ScopedPrefsStore as DevicePrefs
import com.xiaomi.wearable.app.setting.settingitem.LimitBind
import com.xiaomi.wearable.common.base.ui.BaseViewModel
import app.bluetooth.connect.DeviceManager
import app.wearos.ResultCallback
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable2.R

class LimitBindViewModel : BaseViewModel() {

    /**
     * The cast runs on first use, so a current device of another type fails only at that point.
     */
    private val deviceModel: HuaMiDeviceModel by lazy {
        DeviceManager.getInstance().currentDevice as HuaMiDeviceModel
    }

    private fun reverseLimit(limitBind: LimitBind) {
        limitBind.isEnable = !limitBind.isEnable
    }

    val configObserver = MutableLiveData<LimitBind>()

    fun setConfig(limitBind: LimitBind) {
        deviceModel.syncLimitBind(limitBind, object : ResultCallback<Boolean> {

            override fun onSuccess(isSuccess: Boolean) {
                // A false result also shows an error toast, while onError reverts without one.
                if (!isSuccess) {
                    reverseLimit(limitBind)
                    ToastUtil.showToast(R.string.common_set_error)
                }
                configObserver.postValue(limitBind)
            }

            override fun onError(errCode: Int) {
                reverseLimit(limitBind)
                configObserver.postValue(limitBind)
            }
        })
    }

    fun readConfig(): Boolean {
        // The value is stored per device id and is false when nothing is stored.
        return DevicePrefs.getInstance().getBoolean(deviceModel.did, "limit_bind", false)
    }
}
