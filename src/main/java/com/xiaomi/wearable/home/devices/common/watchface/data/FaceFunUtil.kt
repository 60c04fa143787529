/*
 * Keeps a local icon package in step with the server version for the current device model.
 * reqIconZip sends the stored version, and IconZipCallback decides whether a newer package exists.
 * downloadZip reuses an existing zip whose MD5 matches config_hash, or else downloads it, and
 * UnzipEmitter then replaces the icon directory with its contents. The isRequesting flag blocks
 * overlapping runs and is cleared on request failure, on download error, when no update is needed,
 * or when the unzip result arrives. The version is saved only after a successful unzip.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data

import android.annotation.SuppressLint
import app.bluetooth.connect.DeviceManager
import com.xiaomi.wearable.common.util.FileUtil
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.PreferenceUtils
import com.xiaomi.wearable.common.util.RxClickHelper
import app.http.HttpHelper
import com.xiaomi.wearable.http.HttpCallback
import com.xiaomi.wearable.http.resp.face.FaceIconZipRes
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File

object FaceFunUtil {

    /**
     * Used twice: before downloading, so a matching zip already on disk skips the fetch, and again
     * before unzipping, so a download that does not match the hash is never extracted.
     */
    private fun validZip(md5: String): Boolean {
        val file = File(FacePaths.zipPath)
        return file.exists() && com.xiaomi.common.util.FileUtils.md5OfPath(FacePaths.zipPath) == md5
    }

    /**
     * Returns -1 until a package has been unzipped successfully and its version stored.
     */
    private fun getVersion(): Int {
        return PreferenceUtils.getInstance().getInt(FacePaths.VERSION_KEY, -1)
    }

    /**
     * Starts at 0, so the first call always passes the time check. It is set only when a run ends
     * with nothing to update or after a successful unzip, so failed runs can retry at once.
     */
    private var lastReqTime: Long = 0
    /**
     * Set when a run starts and cleared at the end points of the chain, so repeated calls cannot
     * start a second request.
     */
    private var isRequesting = false

    @SuppressLint("CheckResult")
    private fun unzipRes(bean: FaceIconZipRes.DataBean) {
        // The unzip result goes to UnzipResultConsumer, which records the version and releases the
        // flag.
        Observable.create(UnzipEmitter(bean)).compose(RxClickHelper.applySchedulers()).subscribe(UnzipResultConsumer(bean))
    }

    @SuppressLint("CheckResult")
    fun reqIconZip() {
        val deviceManager = DeviceManager.getInstance()
        val device = deviceManager.getCurrentDevice()
        if (device == null || device.isRestricted()) {
            return
        }
        LogUtils2.logDebug(FacePaths.TAG, "reqIconZip: $isRequesting")
        // Example: if the last successful run set lastReqTime at 10:00, a call at 09:00 the next
        // day is 23 hours later, which is under CACHE_TTL_MS, so nothing is sent.
        if (!isRequesting && System.currentTimeMillis() - lastReqTime > FacePaths.CACHE_TTL_MS) {
            isRequesting = true
            val current = getVersion()
            // A stored value of -1 is sent as 0, but the callback still compares against -1, so a
            // server version of 0 counts as newer.
            HttpHelper.getFaceIconZip(device.getModel(), Math.max(current, 0))
                .compose(RxClickHelper.applySchedulers())
                .subscribeWith(IconZipCallback(current))

        }
    }

    private fun downloadZip(bean: FaceIconZipRes.DataBean) {
        LogUtils2.logDebug(FacePaths.TAG, "downloadZip: ${Thread.currentThread().name}")
        if (validZip(bean.config_hash)) {
            unzipRes(bean)
        } else {
            HttpHelper.downloadFileByPath(bean.config, FacePaths.zipPath, ZipDownloadListener(bean))
        }
    }

    private class ZipDownloadListener(private val bean: FaceIconZipRes.DataBean) : HttpHelper.DownloadListener {
        override fun onProgress(progress: Int) {
        }

        override fun onComplete() {
            LogUtils2.logDebug(FacePaths.TAG, "downloadZip success: ${Thread.currentThread().name}")
            unzipRes(bean)
        }

        override fun onError(errorMsg: String?) {
            LogUtils2.logError(FacePaths.TAG, "downloadZip onError: $errorMsg")
            // The version and lastReqTime stay unchanged, so the next call retries.
            isRequesting = false
        }
    }

    private class UnzipEmitter(private val bean: FaceIconZipRes.DataBean) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            if (!validZip(bean.config_hash)) {
                emitter.onNext(false)
                LogUtils2.logInfo(FacePaths.TAG, "unzipRes: valid zip error")
                return
            }
            // Deleting first keeps icons from an older package out of the directory. If the delete
            // fails, the unzip is skipped.
            if (!FileUtil.deletePath(FacePaths.iconDir)) {
                emitter.onNext(false)
                LogUtils2.logInfo(FacePaths.TAG, "unzipRes: delete false")
                return
            }
            emitter.onNext(FileUtil.unzip(FacePaths.zipPath, FacePaths.iconDir))
        }

    }

    private class UnzipResultConsumer(private val bean: FaceIconZipRes.DataBean) : Consumer<Boolean> {
        override fun accept(success: Boolean) {
            LogUtils2.logInfo(FacePaths.TAG, "unzipRes: ret = $success")
            if (success) {
                // The version is saved only here, so an interrupted unzip leaves the old version
                // and a later call downloads the package again.
                lastReqTime = System.currentTimeMillis()
                PreferenceUtils.getInstance().putInt(FacePaths.VERSION_KEY, bean.version)
            }
            isRequesting = false
        }
    }

    private class IconZipCallback(private val currentVersion: Int) : HttpCallback<FaceIconZipRes>() {
        override fun onFailure(code: Int, message: String?) {
            LogUtils2.logInfo(FacePaths.TAG, "reqIconZip onFail: code = $code;")
            isRequesting = false
        }

        override fun onSuccess(t: FaceIconZipRes) {
            val bean = t.data
            // Example: stored version 3 and server version 3 means no download, and the throttle
            // window restarts. A server version of 4 leads to downloadZip.
            val noNeedDownload = !t.valid() || bean.version <= currentVersion
            LogUtils2.logDebug(FacePaths.TAG, "onSuccess: noNeedDownload = $noNeedDownload")
            if (noNeedDownload) {
                lastReqTime = System.currentTimeMillis()
                isRequesting = false
            } else {
                downloadZip(bean)
            }
        }
    }
}
