/*
 * Loads one watch face's details for the current device model. It posts a loading state, then maps
 * the HTTP callback to setError with the failure code or to setSuccess with the response.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter

import app.bluetooth.connect.DeviceManager
import com.xiaomi.wearable.common.util.RxClickHelper
import app.http.HttpHelper
import com.xiaomi.wearable.http.HttpCallback

import com.xiaomi.wearable.http.resp.face.FaceDetailResp

class FaceInfoOsViewModel : StateViewModel<FaceDetailResp>() {

    /**
     * The device is resolved on first use and kept for the ViewModel's lifetime, so a later device
     * switch is not picked up.
     */
    private val device by lazy { DeviceManager.getInstance().getCurrentDevice() }

    fun requestFaceDetail(faceId: String) {
        postLoading()
        val disposable = HttpHelper.getFaceDetail(
            device.getModel(),
            faceId
        ).compose(RxClickHelper.applySchedulers())
            .subscribeWith(object : HttpCallback<FaceDetailResp>() {
                override fun onFailure(code: Int, msg: String?) {
                    this@FaceInfoOsViewModel.setError(code)
                }

                override fun onSuccess(resp: FaceDetailResp) {
                    this@FaceInfoOsViewModel.setSuccess(resp)
                }
            })
        // The subscription is handed to addDisposable instead of being left unreferenced.
        addDisposable(disposable);
    }
}
