package com.xiaomi.wearable.home.devices.common.watchface.presenter

import app.bluetooth.connect.DeviceManager
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.http.HttpHelper

import com.xiaomi.wearable.http.resp.face.FaceDetailResp

class FaceInfoOsViewModel : StateViewModel<FaceDetailResp>() {

    /**
     * The device is read once, the first time it is used, so later device switches are not seen by
     * this instance.
     */
    private val device by lazy { DeviceManager.getInstance().getCurrentDevice() }

    fun requestFaceDetail(faceId: String) {
        setLoading()
        val disposable = HttpHelper.getFaceDetail(
            device.getModel(),
            faceId
        ).compose(RxClickHelper.mainTransformer())
            .subscribeWith(object : HttpObserver<FaceDetailResp>() {
                override fun onFail(code: Int, msg: String?) {
                    this@FaceInfoOsViewModel.setError(code)
                }

                override fun onSuccess(resp: FaceDetailResp) {
                    this@FaceInfoOsViewModel.setSuccess(resp)
                }
            })
        // Registering the subscription lets it be disposed with the view model, so no callback
        // arrives after the view model is cleared.
        addDisposable(disposable);
    }
}
