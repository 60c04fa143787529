/*
 * Loads the current device's ordered app names, fetches icon URLs for them over HTTP, and merges
 * the two into beans for the view; it can also write a new order back to the device. getAppList
 * shows loading and hands a non-empty result to getIconList, which ends the loading state. Every
 * failure path cancels loading and reports through syncFailed. Callbacks return early when the
 * view is unavailable. The device object is resolved on first use and kept for the presenter's
 * lifetime.
 */
package com.xiaomi.wearable.home.devices.wearos.appsort

import com.xiaomi.common.util.AppUtils
import proto.payload.ProtoTypes
import app.config.mvp.RxPresenter as BaseRequestPresenter
import app.bluetooth.connect.DeviceManager
import app.wearos.ResultCallback as DeviceCallback
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.home.devices.wearos.bean.AppSortBean

import app.http.HttpHelper
import com.xiaomi.wearable.http.HttpCallback
import com.xiaomi.wearable.http.resp.appsort.AppSortIconParam
import com.xiaomi.wearable.http.resp.face.FaceIconResp
import com.xiaomi.wearable2.R
import com.xiaomi.wearable.common.util.LogUtils2
import io.reactivex.android.schedulers.AndroidSchedulers

class AppSortPresenter : BaseRequestPresenter<AppSortView>() {
    private val TAG = AppSortPresenter::class.java.simpleName
    override fun onInit() {
    }

    /**
     * lazy caches the device returned on first access; later calls reuse it.
     */
    private val ddModel by lazy {
        DeviceManager.getInstance().getCurrentDevice()
    }

    fun getAppList() {
        if (isViewUnavailable()) {
            return
        }
        view?.showLoading()
        ddModel.fetchOrderAppList(object : DeviceCallback<List<ProtoTypes.Name>> {
            override fun onSuccess(result: List<ProtoTypes.Name>) {
                if (isViewUnavailable()) {
                    return
                }

                // An empty list is reported as a failure with empty text and code 0, so the
                // fragment shows its generic message with no suffix.
                if (result.isNotEmpty()) {
                    getIconList(result)
                } else {
                    view?.cancelLoading()
                    view?.syncFailed("", 0)
                }
            }

            override fun onError(code: Int) {
                if (isViewUnavailable()) {
                    return
                }
                view?.cancelLoading()
                // One specific code selects a localized string; any other code leaves the text
                // empty, so the fragment falls back to its generic message.
                val msg = if (code == 0x01) {
                    AppUtils.getApplication().getString(R.string.firmware_not_support)
                } else {
                    ""
                }
                view?.syncFailed(msg, code)
            }
        })
    }

    fun getIconList(appSortList: List<ProtoTypes.Name>) {
        // The request is built from the names and the device model. observeOn moves the callbacks
        // to the main thread before they touch the view.
        val g = HttpHelper.getAppSortIcons(AppSortIconParam.generateParam(appSortList, ddModel.getModel()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<FaceIconResp>() {
                override fun onSuccess(baseResp: FaceIconResp) {
                    if (isViewUnavailable()) {
                        return
                    }
                    view?.cancelLoading()
                    // A non-OK response passes the server's msg with code 0.
                    if (baseResp.oK()) {
                        val dataList = arrayListOf<AppSortBean>()
                        val wfList = baseResp.data
                        // icon urls keyed by app id
                        val map = mutableMapOf<String, String>()
                        // If two entries share an id_v2, the later icon overwrites the earlier
                        // one.
                        wfList.forEach {
                            map[it.id_v2] = it.icon
                        }
                        // Beans follow the device's order, not the response's. For example, with
                        // device list [A, B] and icons only for B, the result is A with "" and B
                        // with its URL.
                        appSortList.forEach { ref ->
                            val imgUrl = map[ref.first] ?: ""
                            dataList.add(AppSortBean(ref, imgUrl))
                        }
                        view?.showAppList(dataList)
                    } else {
                        view?.syncFailed(baseResp.msg, 0)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    if (isViewUnavailable()) {
                        return
                    }
                    view?.cancelLoading()
                    view?.syncFailed(msg, 0)
                }
            })
        // The subscription is registered with the presenter's disposables.
        addDisposable(g)
    }

    /**
     * A false result from the device is reported as a failure with empty text and code 0.
     */
    fun setAppSort(orderAppList: List<ProtoTypes.Name>) {
        view?.showLoading()
        ddModel.setOrderAppList(orderAppList, object : DeviceCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                if (isViewUnavailable()) {
                    return
                }
                LogUtils2.logInfo(TAG, "result:$result")
                view?.cancelLoading()
                if (result) {
                    view?.syncSucc()
                } else {
                    view?.syncFailed("", 0)
                }
            }

            override fun onError(code: Int) {
                if (isViewUnavailable()) {
                    return
                }
                LogUtils2.logInfo(TAG, "onError:$code")
                view?.cancelLoading()
                // The device code is passed through unchanged, so a negative code is shown after
                // the generic text.
                view?.syncFailed("", code)
            }
        })
    }

}
