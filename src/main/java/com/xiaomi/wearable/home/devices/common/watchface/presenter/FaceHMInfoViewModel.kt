/*
 * Backs a watch face detail and edit screen. It loads the face detail over HTTP and a locally
 * cached background image path, and it downloads the face file while reporting progress through
 * LiveData. It also builds a skin binary on the IO dispatcher and then syncs that binary to the
 * current wearable. Install state lives in one shared mutable InstallRet: the main-thread handler
 * fills it while the binary is built, the sync callbacks fill it afterwards, and each change is
 * pushed to the install LiveData. reqEdit stops the handler before it calls installFace, so the
 * two writers do not overlap.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.squareup.picasso.Callback
import com.xiaomi.hm.health.bt.profile.mili.model.Progress
import com.xiaomi.hm.health.bt.sdk.ISkinStorageStatusCallback
import com.xiaomi.hm.health.bt.sdk.ISyncSkinCallback
import com.xiaomi.wearable.common.db.table.NormeZoFaceRealm as FaceRecord
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceRecordStore
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon
import app.http.HttpHelper
import com.xiaomi.wearable.http.HttpCallback as ResponseObserver
import com.xiaomi.wearable.http.resp.face.FaceDetailResp
import com.xiaomi.wearable2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.min

class FaceHMInfoViewModel : StateViewModel<FaceDetailResp>(), CoroutineScope by MainScope() {
    /**
     * The cast is lazy, so it runs the first time a method reaches the device, not when the view
     * model is built.
     */
    private val deviceModel by lazy { DeviceManager.getInstance().currentDevice as HuaMiDeviceModel }

    private val device by lazy { deviceModel }

    private val bgImgLiveData by lazy { MutableLiveData<String>() }
    val bgImg:MutableLiveData<String>
        get() = bgImgLiveData

    private val downloadLiveData by lazy { MutableLiveData<Int>() }
    val download: MutableLiveData<Int>
        get() = downloadLiveData

    private val installLiveData by lazy { MutableLiveData<InstallRet>() }
    val install:MutableLiveData<InstallRet>
        get() = installLiveData

    /**
     * A single instance is reused for every install update, so each post to install delivers the
     * same object with its fields changed in place.
     */
    private val installRetLiveData by lazy { InstallRet(true, 0, 0) }
    private val installRet
        get() = installRetLiveData

    // Reports a stepped progress while the skin file is being prepared
    private val handler by lazy {
        // These locals are captured by the handler object below and are set through setStep before
        // the first message is sent.
        var step = 0
        var maxStep = 0

        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            fun setStep(type: Int) {
                step = type
                // For type 1, messages 0 through 6 each post an update and schedule the next one
                // 800 ms later; message 7 fails the check and the ticks stop after about 4.8 s.
                // Type 2 ticks through 12.
                maxStep = if (type == 1) 6 else 12
            }

            override fun handleMessage(msg: Message) {
                var message = msg.what
                // The progress value stays at 1 while ticks run; only type changes, which tells
                // observers which preparation phase is active.
                installRet.codeOrProgress = 1
                installRet.type = step
                if (message <= maxStep) {
                    sendEmptyMessageDelayed(++message, 800)
                    install.setValue(installRet)
                }
                LogUtils2.logDebug("FaceBleEdit", "handleMessage: $message")
            }
        }
    }

    private var zipImgRatio = 0f
    /**
     * The ratio is computed only once per view model, while it is still 0. For example, with a
     * 600,000-byte zip and iconWidth*iconHeight*2 equal to 20,000, the ratio is 600000/620000 ≈
     * 0.968.
     */
    private fun initZipImgRatio(zipSize: Long) {
        if (zipImgRatio == 0f) {
            zipImgRatio =
                zipSize / (zipSize + (FaceIcon.iconWidth * FaceIcon.iconHeight * 2).toFloat())
        }
    }

    fun getPushProgress(
        usedProgress: Int,
        progress: Int,
        hasImg: Boolean
    ): Int {
        // Spreads the remaining percentage over this step. With usedProgress 20, progress 50 and
        // no image, the result is 20 + 0.5*80 = 60. With an image and a ratio of 0.5, only 40
        // points remain, so the result is 20 + 0.5*40 = 40.
        return (usedProgress + progress / 100f * (if (hasImg) ((100 - usedProgress).toFloat() * zipImgRatio).toInt() else 100 - usedProgress)).toInt()
    }

    fun onStorageCheck(path: String, callback : Callback.EmptyCallback) {
        device.normezoDevice.storageStatus(path, object : ISkinStorageStatusCallback {
            override fun onMemory(isEnough: Boolean) {
                // The image-loading EmptyCallback serves only as a yes/no signal here, and onError
                // receives no exception.
                if (isEnough) callback.onSuccess()
                else callback.onError(null)
            }
        })
    }

    fun downloadFace(url: String, filePath: String) {
        // Observers of download see 0–100 while the file transfers, 100 on completion and -1 on
        // error.
        val d = HttpHelper.downloadFileByPath(url, filePath, object : HttpHelper.DownloadListener {
            override fun onComplete() {
                LogUtils2.logDebug("FaceBleEdit", "doDownload onComplete: ")
                download.setValue(100)
            }

            override fun onError(errorInfo: String?) {
                download.setValue(-1)
                LogUtils2.logError("FaceBleEdit", "doDownload onError: $errorInfo")
            }

            override fun onProgress(progress: Int) {
                download.setValue(progress)
            }

        })
        addDisposable(d)
    }

    fun reqEdit(skinPath: String, bgPath: String?, spiritColor: String?) {
        LogUtils2.logDebug("FaceBleEdit", "reqEdit  param: skinPath = $skinPath; bgPath = $bgPath; spiritColor = $spiritColor")
        launch {
            // Step type 1 means there is no background image, and 2 means one is included and gets
            // the longer tick range.
            handler.setStep(if (bgPath.isNullOrEmpty()) 1 else 2)
            handler.sendEmptyMessage(0)
            installRet.result = true
            val binPath = withContext(Dispatchers.IO) {
                val t = System.currentTimeMillis()
                val colorByte = if (spiritColor.isNullOrEmpty()) null else {
                    var c = FaceUtil.getValidColor(spiritColor)
                    // The validated color is packed as four bytes in ARGB order.
                    byteArrayOf(Color.alpha(c).toByte(), Color.red(c).toByte(),
                            Color.green(c).toByte(), Color.blue(c).toByte())
                }
                // An empty background path is passed to the device as null.
                val bgFilePath = if (bgPath.isNullOrEmpty()) null else bgPath
                val path  = device.normezoDevice?.getSkinPath(skinPath, bgFilePath, colorByte)
                LogUtils2.logDebug("FaceBleEdit", "getSkinPath: bgPath = $bgFilePath;  colorByte = $colorByte   time = ${System.currentTimeMillis() - t}")
                path
            }
            LogUtils2.logDebug("FaceBleEdit", "reqEdit: binPath = $binPath")
            // A null or empty binary path ends the edit with result false.
            if (binPath.isNullOrEmpty()) {
                installRet.result = false
                install.setValue(installRet)
            } else {
                // Pending ticks are cleared so they cannot overwrite the type-3 sync progress that
                // installFace starts posting.
                handler.removeCallbacksAndMessages(null)
                installFace(binPath)
            }
        }
    }

    fun persist(id: String, name: String, fileHash: String, imgMd5: String?, spiritColor: String?): Boolean {
        var f = FaceRecord()
        f.timestamp = System.currentTimeMillis()
        f.id = id
        f.did = device.did
        f.name = name
        f.fileMd5 = fileHash
        f.spiritColor = spiritColor
        f.backgroundImage = imgMd5
        var succ = FaceRecordStore.saveNormeZo(f)
        LogUtils2.logDebug("FaceBleEdit", "persist: $succ, $f")
        // A failed save is retried once, and the second result is returned.
        if (!succ) {
            succ = FaceRecordStore.saveNormeZo(f)
        }
        return succ
    }

    override fun onCleared() {
        super.onCleared()
        // Queued ticks are dropped and the MainScope is cancelled, which stops any running reqEdit
        // or requestData coroutine.
        handler.removeCallbacksAndMessages(null)
        cancel()
    }

    fun requestData(faceId: String, bgImgMd5: String) {
        postLoading()
        launch {
            withContext(Dispatchers.IO) {
                if (bgImgMd5.isNullOrEmpty().not()) {
                    // Cached photos are keyed by the device id joined to the face id.
                    val record = FaceRecordStore.findBlePhoto(device.did + faceId)
                    val imgMd5 = record?.md5
                    val path: String? = record?.path
                    // Posts the cached path only when the stored md5 matches the requested one and
                    // the file still exists; otherwise it posts null. An empty bgImgMd5 posts an
                    // empty string instead.
                    bgImg.postValue(if (record != null && bgImgMd5 == imgMd5 && !path.isNullOrEmpty() && File(path).exists()) path else null)
                } else bgImg.postValue("")
                HttpHelper.getFaceDetail(device.model, faceId).subscribeWith(object : ResponseObserver<FaceDetailResp>() {
                    override fun onSuccess(resp: FaceDetailResp) {
                        this@FaceHMInfoViewModel.setSuccess(resp)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        this@FaceHMInfoViewModel.setError(code)
                    }
                })
            }
        }
    }

    fun delete(id: String) = FaceRecordStore.existsNormeZo(device.did, id)

    /**
     * Meaning of the fields: result is false after a failure. codeOrProgress is 1 while ticks run,
     * 0–99 during sync, 100 on success, or the device error code. type is 1 or 2 while the binary
     * is prepared and 3 during sync.
     */
    data class InstallRet(var result: Boolean, var codeOrProgress: Int, var type: Int)

    fun getDownloadProgress(progress: Int) : Int {
        val len = 1
        // With len at 1, this returns 0 for any progress below 100 and 1 at 100; for example, 99
        // gives 0.99, which truncates to 0.
        return min(len, (progress / 100f * len).toInt())
    }

    fun installFace(filePath: String) {
        LogUtils2.logDebug("FaceBleEdit", "installFace: path = $filePath")
        initZipImgRatio(File(filePath).length())
        installRet.result = true
        installRet.type = 3
        device.syncWatchFace(filePath,
                object : ISyncSkinCallback {
                    override fun onProgress(progress: Progress) {
                        // postValue lets the update be accepted from whatever thread the sync
                        // callback runs on.
                        installLiveData.postValue(
                                installRet.apply {
                                    // The percentage is capped at 99, so 100 comes only from a
                                    // successful onStop; for example, 450 of 500 gives 90.
                                    codeOrProgress = min(progress.current * 100f / progress.total, 99f).toInt()
                                }
                        )
                    }

                    override fun onStart() {
                    }

                    override fun onStop(errCode: Int) {
                        LogUtils2.logError("FaceBleEdit", "installFace onStop: $errCode")
                        installLiveData.postValue(
                                installRet.apply {
                                    // A nonzero code marks failure and replaces the progress value
                                    // with that code.
                                    if (errCode != 0) {
                                        result = false
                                        codeOrProgress = errCode
                                    } else codeOrProgress = 100
                                }
                        )
                    }
                })
    }

    fun getErrorDesc(code: Int): Int {
        // Code 2 maps to a device-busy hint, 3 to a low-storage hint, and any other code to the
        // generic error text.
        return when(code) {
            2 -> R.string.common_hint_device_busy
            3 -> R.string.common_hint_storage_low
            else -> R.string.common_set_error
        }
    }
}
