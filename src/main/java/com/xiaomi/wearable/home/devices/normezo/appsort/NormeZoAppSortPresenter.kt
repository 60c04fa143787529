/*
 * Reads the stored app order for the current device, hands it to the view, and writes a reordered
 * list back. loadData watches the "appsort" setting item on the main thread. It parses a non-empty
 * payload, and on an empty payload or an error it falls back to buildAppSort(deviceModel).
 * setAppSortApp stops early if the view is gone or the device is disconnected. It writes the order
 * to the device and saves the setting only when that write succeeds.
 */
package com.xiaomi.wearable.home.devices.normezo.appsort

import android.text.TextUtils
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.AppSort
import com.xiaomi.wearable.app.setting.settingitem.AppSortItem
import app.config.mvp.RxPresenter as BaseRequestPresenter
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class NormeZoAppSortPresenter(val deviceModel: HuaMiDeviceModel) :
    BaseRequestPresenter<AppSortView>() {
    override fun onInit() {

    }

    /**
     * The checks run in order: view, connection, then the device write. The local setting is saved
     * only after the device accepts the list, so a failed write leaves the stored order unchanged.
     */
    fun setAppSortApp(list: MutableList<AppSortItem>) {

        if (isViewUnavailable()) {
            return
        }

        if (!isDeviceConnected()) {
            return
        }

        if (!deviceModel.normezoDevice.setAppSort(toAppItems(list))) {
            ToastUtil.showShortSafe(R.string.common_save_fail)
            return
        }

        ToastUtil.showShortSafe(R.string.common_save_success)
        val mAppSort = AppSort()
        mAppSort.setAppsort(list)
        DeviceSettingManager.getInstance()
            .saveSettingPending(deviceModel.did, "appsort", mAppSort)
    }
    /**
     * Besides returning false, this shows a long toast asking the user to connect the device.
     */
    private fun isDeviceConnected(): Boolean {
        if (deviceModel.isConnected()) {
            return true
        }

        ToastUtil.showLongResource(R.string.device_please_to_connect)
        return false
    }

    private fun showAppSortList(list: List<AppSortItem>) {
        getView()?.showAppSortItems(list)
    }

    /**
     * Used when nothing is stored or reading fails; the list is built from the device model
     * instead.
     */
    private fun setDefaultAppSortList() {
        val mAppSort = buildAppSort(deviceModel)
        showAppSortList(mAppSort.getAppsort())
    }
    /**
     * The subscription goes through addDisposable. Results come back on the main thread because
     * the handlers update the view.
     */
    fun loadData() {
        addDisposable(
            DeviceSettingManager.getInstance().getItemObservable(
                deviceModel.did,
                "appsort"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (isViewUnavailable()) {
                        return@Consumer
                    }
                    // An empty payload counts as no saved order and falls through to the default
                    // list.
                    if (!TextUtils.isEmpty(it.unquotedPayload)) {
                        val mAppSort = parseAppSort(it.unquotedPayload)
                        showAppSortList(mAppSort.getAppsort())
                    } else {
                        setDefaultAppSortList()
                    }
                }, Consumer {
                    // A read error also shows the default list, so the screen is never left empty.
                    if (isViewUnavailable()) {
                        return@Consumer
                    }
                    setDefaultAppSortList()
                })
        )
    }
}
