/*
 * Backs a watch-face detail and edit screen for the current BLE device: it loads face details over
 * HTTP, checks for a cached background photo, sends edits and background images to the watch,
 * downloads face files, and reports progress or result codes through LiveData. Sending an image is
 * two-phase: transferImg streams the file, and only on its completion does receivePacket wait for
 * the watch's confirmation, with a 15-second timeout. The wait's listener and timeout are the
 * shared state that unRegisterPacket clears. Coroutines run in MainScope and are cancelled in
 * onCleared.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import app.wearos.ResultCallback
import app.bluetooth.connect.DeviceManager
import app.http.HttpHelper

import transfer.callback.SendCallback as TransferListener
import proto.payload.PayloadProto
import com.xiaomi.wearable.common.device.bean.WatchFace
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceRecordStore
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon
import com.xiaomi.wearable.http.resp.face.FaceDetailResp
import app.wear.transport.DeviceConnection
import com.xiaomi.wearable.http.HttpCallback
import proto.payload.Messages2
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceBleInfoViewModel : StateViewModel<FaceDetailResp>(), CoroutineScope by MainScope() {

    /**
     * Resolved once on first access and cast to BleDeviceModel; the cast throws if the current
     * device is another type, and a later device switch is not seen.
     */
    private val device by lazy {
        DeviceManager.getInstance().currentDevice as BleDeviceModel
    }

    /**
     * Holds the cached local background path, null when no usable cache matches, or an empty
     * string when the face has no background image.
     */
    val bgImg by lazy {
        MutableLiveData<String>()
    }
    private val handler by lazy { Handler() }
    private var packetReceiver: DeviceConnection.ResponseListener2? = null

    val editRet by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Holds 0–99 while sending, 100 on the watch's success, the watch's nonzero status on failure,
     * 255 on a send error, and -1 on timeout.
     */
    val bgImgTransfer by lazy {
        MutableLiveData<Int>()
    }

    val download by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Holds 0 when the watch reports the face installed, 255 when not, or an error code.
     */
    val delete = MutableLiveData<Int>()

    private fun receivePacket(call: DeviceConnection, faceId: String) {
        // Clears any earlier listener and pending timeout, so only one wait is active at a time.
        unRegisterPacket()
        val receiver = object : DeviceConnection.ResponseListener2 {
            override fun onResponse(type: Int, packet: PayloadProto.Payload) {
                if (type == 4 && packet.watchFace?.result != null) {
                    val result = packet.watchFace.result
                    LogUtils2.logInfo("FaceBleEdit", "receivePacket receiver id = ${result.key}; reqId = $faceId; code = ${result.status}")
                    if (faceId == result.key) {
                        bgImgTransfer.setValue(if (result.status == 0) 100 else result.status)
                        // Also removes the pending timeout, because unRegisterPacket clears every
                        // callback on the handler.
                        unRegisterPacket()
                    } else {
                        // A result for a different face id is not this wait's, so the wait goes on.
                    }
                } else {
                    LogUtils2.logInfo("FaceBleEdit", "receivePacket receiver type = $type; face = ${packet.watchFace == null}")
                }
            }
        }
        packetReceiver = receiver
        // Give up waiting for the watch's answer after 15 seconds
        handler.postDelayed(object : Runnable {
            override fun run() {
                unRegisterPacket()
                bgImgTransfer.setValue(-1)
                LogUtils2.logInfo("FaceBleEdit", "receivePacket: time out id = $faceId")
            }
        }, 15 * 1000L)
        // unRegisterPacket removes from device.session, so the pairing holds only when call is
        // that session, as transferImg passes.
        call.addResponseListener(4, receiver)
    }

    private fun unRegisterPacket() {
        packetReceiver?.apply { device.session.removeResponseListener(4, this) }
        handler.removeCallbacksAndMessages(null)
    }

    fun getPushProgress(usedProgress: Int, progress: Int): Int {
        // Scales 0–100 into the range above usedProgress: used 30, progress 50 gives 0.5 × 70 + 30
        // = 65.
        return (progress / 100f * (100 - usedProgress) + usedProgress).toInt()
    }

    fun getImgProgress(usedProgress: Int, progress: Int, hasImg: Boolean): Int {
        val rest = 100 - usedProgress
        // With an image, only the image's share of the remainder is used: used 20, ratio 0.25
        // makes the share (0.25 × 80).toInt() = 20, so progress 50 gives 30. While zipImgRatio is
        // still 0, the result stays at usedProgress.
        return (progress / 100f * (if (hasImg) (zipImgRatio * rest).toInt() else rest) + usedProgress).toInt()
    }

    private var zipImgRatio = 0f
    fun initZipImgRatio(zipSize: Long) {
        // Set only while still zero, so the first nonzero ratio is kept. A zipSize of 0 leaves it
        // at 0 for a later call.
        if (zipImgRatio == 0f) {
            val oldSize = FaceIcon.iconWidth * FaceIcon.iconHeight * 2
            // Share of the zip in the total: oldSize 100000 and zip 300000 give 0.75.
            val ratio = zipSize / (oldSize + zipSize.toFloat())
            zipImgRatio = ratio
        }
    }

    fun downloadFace(url: String, file: File) {
        val doDownload = HttpHelper.downloadFileByPath(url, file.absolutePath, object : HttpHelper.DownloadListener {
            override fun onProgress(temp: Int) {
                download.setValue(temp)
            }

            override fun onComplete() {
                LogUtils2.logDebug("FaceBleEdit", "doDownload onComplete: ")
                download.setValue(100)
            }

            override fun onError(err: String?) {
                download.setValue(-1)
                LogUtils2.logDebug("FaceBleEdit", "doDownload onError: $err")
            }

        })
        addDisposable(doDownload)
    }

    fun requestData(faceId: String, bgImgMd5: String) {
        postLoading()
        launch {
            withContext(Dispatchers.IO) {
                if (bgImgMd5.isNotEmpty()) {
                    // Cache entries are keyed by the device did concatenated with the face id.
                    val faceRecordBean = FaceRecordStore.findBlePhoto(device.did + faceId)
                    val local = faceRecordBean?.path
                    // The cached path is offered only when its md5 matches and the file still
                    // exists.
                    bgImg.postValue(if (bgImgMd5 == faceRecordBean?.md5 && local != null && File(local).exists()) {
                        local
                    } else {
                        null
                    })
                } else {
                    bgImg.postValue("")
                }
                HttpHelper.getFaceDetail(device.model, faceId)
                        .subscribeWith(object : HttpCallback<FaceDetailResp>() {
                            override fun onFailure(code: Int, message: String?) {
                                this@FaceBleInfoViewModel.setError(code)
                            }

                            override fun onSuccess(t: FaceDetailResp) {
                                this@FaceBleInfoViewModel.setSuccess(t)
                            }
                        })
            }
        }
    }

    fun requestEdit(id: String, bgColor: String, bgImgMd5: String, bgImgSize: Long, style: String, dataList: ArrayList<Int>?, setCurrent: Boolean) {
        val details = WatchFace()
        details.id = id
        details.backgroundColor = bgColor
        details.backgroundImage = bgImgMd5
        // toInt keeps the low 32 bits, so sizes above Int.MAX_VALUE wrap.
        details.backgroundImageSize = bgImgSize.toInt()
        details.style = style
        details.dataList = dataList?.toIntArray()
        details.isCurrent = setCurrent
        LogUtils2.logInfo("FaceBleEdit", "requestEdit: $details")
        device.editWatchFace(details, object : ResultCallback<Messages2.Result> {
            override fun onError(code: Int) {
                editRet.setValue(code)
            }

            override fun onSuccess(info: Messages2.Result?) {
                // A success with a null result is reported as 4.
                editRet.setValue(info?.status ?: 4)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        unRegisterPacket()
        // Cancelling the scope stops any requestData work still running after the ViewModel is
        // cleared.
        cancel()
    }

    fun deleteFace(id: String) {
        device.isFaceInstalled(id, object : ResultCallback<Boolean> {
            override fun onSuccess(info: Boolean) {
                delete.setValue(if (info) 0 else 255)
            }

            override fun onError(code: Int) {
                delete.setValue(code)
            }
        })
    }

    fun transferImg(path: String, faceId: String) {
        device.sendWatchFaceBgImage(path, object : TransferListener {
            override fun onComplete() {
                // The file has been sent, but success is reported only when the watch answers.
                receivePacket(device.session, faceId)
            }

            override fun onProgress(current: Int, total: Int) {
                // Capped at 99 so that 100 is left for the watch's confirmation: 50 of 200 gives
                // 25.
                bgImgTransfer.setValue(min(99f, current * 100f / total).toInt())
            }

            override fun onError(code: Int, errStr: String?) {
                LogUtils2.logDebug("FaceBleEdit", "sendWatchFaceBgImage onFail: code = $code ")
                bgImgTransfer.setValue(255)
            }
        })
    }

    fun getDownloadProgress(progress: Int) : Int {
        // Returns 1 only once progress reaches 100: 99 gives 0.99, which truncates to 0.
        return min(1, (1 * progress / 100f).toInt())
    }
}
