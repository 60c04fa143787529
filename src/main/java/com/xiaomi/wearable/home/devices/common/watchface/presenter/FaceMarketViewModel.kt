/*
 * Loads watch-face market content for the current device. requestFace posts a loading state, then
 * starts a tab request and a banner request side by side, and each subscription goes through
 * addDisposable. The first page of tabs and the banners land in the shared FaceKindLiveData built
 * by createStateLiveData. Later pages are posted to pageLiveData instead. The page counter is the
 * shared state: it picks which live data a tab response updates, and it only advances after a
 * non-empty result.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter

import androidx.lifecycle.MutableLiveData
import com.xiaomi.wearable.common.device.bean.WatchFace
import app.bluetooth.connect.DeviceManager
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceKindData
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceKindLiveData
import com.xiaomi.wearable.home.devices.common.watchface.data.StateData
import com.xiaomi.wearable.home.devices.common.watchface.widget.Status
import app.http.HttpHelper
import com.xiaomi.wearable.http.HttpCallback

import com.xiaomi.wearable.http.resp.face.FaceBannerResp
import com.xiaomi.wearable.http.resp.face.FaceTabResp

class FaceMarketViewModel : StateViewModel<FaceKindData>() {

    /**
     * Captured once when the view model is created; every request reads the model and firmware
     * version from this object.
     */
    private val deviceModel = DeviceManager.getInstance().getCurrentDevice()

    /**
     * Starts at 1. While it is 1, tab responses fill the main kind data rather than pageLiveData.
     */
    private var page = 1

    fun isFirstPage() = page == 1
    val pageLiveData by lazy { MutableLiveData<StateData<List<WatchFace>>>() }
    /**
     * One instance is reused for every later page, so pageLiveData observers receive the same
     * object each time with only its state changed.
     */
    private val pageData by lazy { StateData<List<WatchFace>>() }

    fun requestFace() {
        postLoading()
        requestData()
        requestBanner()
    }

    private fun requestBanner() {
        val kindData = stateLiveData as FaceKindLiveData
        addDisposable(
            HttpHelper.getFaceBanners(deviceModel.getModel()).compose(RxClickHelper.applySchedulers()).subscribeWith(
                BannerCallback(kindData)
            )
        )
    }

    class BannerCallback(
        private val liveData: FaceKindLiveData
    ) : HttpCallback<FaceBannerResp>() {
        override fun onSuccess(t: FaceBannerResp) {
            liveData.setBannerResponse(t)
        }

        /**
         * A failed banner request is reported as a null response, and the error code is dropped.
         */
        override fun onFailure(code: Int, msg: String) {
            liveData.setBannerResponse(null)
        }
    }

    fun requestData() {
        val kindData = stateLiveData as FaceKindLiveData
        addDisposable(
            HttpHelper.getFaceTabs(
                deviceModel.getModel(),
                page,
                27,
                deviceModel.getFirmwareVersion()
            ).compose(RxClickHelper.applySchedulers())
                .subscribeWith(
                    object : HttpCallback<FaceTabResp>() {
                        override fun onFailure(code: Int, msg: String) {
                            // isFirstPage is read when the response arrives, so it reflects the
                            // counter at that moment.
                            if (isFirstPage()) {
                                kindData.setTabResponse(null, code)
                            } else {
                                pageData.setError(code)
                                pageLiveData.postValue(pageData)
                            }
                        }

                        override fun onSuccess(resp: FaceTabResp) {
                            if (isFirstPage()) {
                                kindData.setTabResponse(resp, 0)
                                // If the first page has no tabs, page stays 1, so the next
                                // requestData reloads the main data.
                                if (kindData.faceKind.hasTabs()) {
                                    page++
                                }
                            } else {
                                val faceData = FaceKindData.fromTabResp(resp)
                                if (faceData.hasStyledFaceList()) {
                                    pageData.setSuccess(FaceKindData.toWatchFaces(faceData))
                                    page++
                                } else {
                                    // An empty page leaves the counter unchanged, so the same page
                                    // number is requested again next time.
                                    pageData.setEmpty()
                                }
                                pageLiveData.postValue(pageData)
                            }
                        }
                    }
                )
        )
    }

    // fewer items than a full page (27) means there is nothing more to load
    fun getStatus(size: Int): Status {
        return if (size < 27) Status.DONE else Status.MORE
    }

    override fun createStateLiveData(): MutableLiveData<StateData<FaceKindData>> {
        // Wraps the base state data in FaceKindLiveData; requestBanner and requestData cast
        // stateLiveData to that type.
        return FaceKindLiveData(stateData)
    }
}
