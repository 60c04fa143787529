/*
 * Downloads a firmware package over HTTP and installs it on a BLE device through an OTA task.
 * download builds the target file and the URL and MD5 from the latest version, and streams
 * progress from downloadFile to the view. When the download completes, it stores filePath and goes
 * through installIfAllowed and installFirmware to startInstall. startInstall builds an OtaTask
 * once and reports install progress and the final result. A presenter built with a local file path
 * skips the download, calls install directly, and keeps that file afterwards.
 */
package app.ble.settings.presenter;

import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.RxPresenter;
import app.config.mvp.SimpleRequestCallback;
import app.wear.transport.BleTransport;
import com.xiaomi.common.util.FileUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable2.R;

import device.base.DeviceModel2;
import devices.ble.setting.callback.StepProgressView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

import ota.transfer.BleOtaTransfer;
import ota.transfer.CloudOtaTask;
import ota.transfer.DownloadListener;
import ota.transfer.OtaTask;

public class FirmwarePresenter extends RxPresenter<StepProgressView> {
    private static final String logTag = "d";
    /**
     * Holds the OTA install task, not the HTTP download. It is created on the first successful
     * startInstall and reused on every later call.
     */
    private OtaTask downloader;
    private DeviceModel2 device;
    private String filePath;
    /**
     * Set only by the first constructor. getMd5 and getDownloadUrl dereference it, so download()
     * needs a presenter built with a LatestVersion.
     */
    private DeviceModel.LatestVersion latestVersion;
    /**
     * True only for a caller-supplied file, which tells clearDisposables to leave that file on
     * disk.
     */
    private boolean keepFile;

    public FirmwarePresenter(DeviceModel2 device, DeviceModel.LatestVersion latestVersion) {
        this.device = device;
        this.latestVersion = latestVersion;
    }

    public FirmwarePresenter(DeviceModel2 device, String filePath) {
        this.device = device;
        this.filePath = filePath;
        this.keepFile = true;
    }

    @Override
    protected void onViewAttached() {
    }

    private long contentLength(Response response) {
        if (response != null) {
            // Reads the length from the HEAD response headers. The -1 returned without a response
            // makes the resume check below fail, so the download starts from zero.
            return HttpHeaders.contentLength(response);
        }
        return -1;
    }

    private boolean supportsRange(Response response) {
        if (response != null) {
            // A server that answers Accept-Ranges: bytes is assumed to honour the Range header
            // sent later.
            return "bytes".equalsIgnoreCase(response.header("Accept-Ranges"));
        }
        return false;
    }

    /**
     * Sends a blocking HEAD request. It is only called from the download emitter, which runs on
     * the io scheduler.
     */
    private Response requestHead(String url) {
        Response response;
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).head().build();
        try {
            response = client.newCall(request).execute();
            LogUtils2.logInfo(logTag, "download requestHead:" + response);
        } catch (Exception e) {
            LogUtils2.logInfo(logTag, (Throwable) e);
            response = null;
        }
        // Network failures and non-2xx answers both become null, which callers treat as no range
        // support.
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        return response;
    }

    private Flowable<Integer> downloadFile(final String url, final File file, final String md5) {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> result) throws Exception {
                // Emits 0 at once so the view shows the download step before any network work
                // starts.
                result.onNext(0);
                // an already downloaded file with a matching md5 is reused
                if (file.exists() && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(FileUtils.md5OfFile(file))) {
                    result.onNext(100);
                    result.onComplete();
                    return;
                }
                if (file.exists()) {
                    // A stale or mismatching final file is removed so the later rename of the
                    // partial file does not collide with it.
                    file.delete();
                }
                // Bytes are written to a side file named after the target plus ".bak". The target
                // only appears once the download has finished and its MD5 has been checked.
                File partFile = new File(file.getParentFile(), file.getName() + ".bak");
                Response response;
                OutputStream output;
                try {
                    long downloadLength;
                    // resume the partial file only if the server accepts byte ranges
                    if (!partFile.exists() || partFile.length() <= 0) {
                        downloadLength = 0;
                    } else {
                        long fileLength = partFile.length();
                        Response headRsp = requestHead(url);
                        // Example: an 400-byte partial file against a 1000-byte resource with
                        // range support resumes at 400. A partial file that is as long as or
                        // longer than the resource is restarted from 0.
                        if (supportsRange(headRsp) && fileLength < contentLength(headRsp)) {
                            downloadLength = fileLength;
                        } else {
                            downloadLength = 0;
                        }
                    }
                    OkHttpClient client = new OkHttpClient.Builder().build();
                    Request.Builder builder = new Request.Builder().url(url);
                    if (downloadLength > 0) {
                        builder.header("Range", "bytes=" + downloadLength + "-");
                    }
                    response = client.newCall(builder.build()).execute();
                    LogUtils2.logInfo(FirmwarePresenter.this.logTag, "download request:" + response);
                    if (!response.isSuccessful() || response.body() == null) {
                        if (!result.isCancelled()) {
                            result.onError(null);
                        }
                        return;
                    }

                    // without a partial content answer the file is written from the start
                    if (response.code() != 206) {
                        // A plain 200 answer carries the whole file even if a range was asked for.
                        // Resetting to 0 makes the stream below overwrite the partial file instead
                        // of appending to it.
                        downloadLength = 0;
                    }
                    output = new FileOutputStream(partFile, downloadLength > 0);
                    byte[] buffer = new byte[1024];
                    // The progress denominator adds the bytes already on disk. Example: 400
                    // resumed bytes plus a 600-byte body gives a total of 1000, so 500 bytes
                    // written shows 50.
                    long total = downloadLength + response.body().contentLength();
                    try {
                        while (true) {
                            int read = response.body().byteStream().read(buffer);
                            if (read == -1) {
                                // An empty MD5 skips the check. Otherwise the partial file is
                                // renamed only when its checksum matches, and a mismatch deletes
                                // it so the next attempt starts fresh.
                                if (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(FileUtils.md5OfFile(partFile))) {
                                    partFile.renameTo(file);
                                    LogUtils2.logInfo(FirmwarePresenter.this.logTag, "download success");
                                    result.onComplete();
                                } else {
                                    partFile.delete();
                                    LogUtils2.logInfo(FirmwarePresenter.this.logTag, "download fail md5 error.");
                                    // Errors are emitted only while subscribed, because RxJava
                                    // would otherwise route an error emitted after cancellation to
                                    // its global error handler.
                                    if (!result.isCancelled()) {
                                        result.onError(null);
                                    }
                                }
                                break;
                            } else if (result.isCancelled()) {
                                break;
                            } else {
                                output.write(buffer, 0, read);
                                downloadLength += (long) read;
                                int progress = (int) ((100.0f * ((float) downloadLength)) / ((float) total));
                                LogUtils2.logInfo(FirmwarePresenter.this.logTag, "download progress:" + progress);
                                result.onNext(progress);
                            }
                        }
                    } catch (Throwable th) {
                        try {
                            output.close();
                            response.body().byteStream().close();
                        } catch (Exception e) {
                        }
                        throw th;
                    }
                } catch (Exception e) {
                    LogUtils2.logInfo(FirmwarePresenter.this.logTag, e);
                    if (!result.isCancelled()) {
                        result.onError(e);
                    }
                    return;
                }
                try {
                    output.close();
                    response.body().byteStream().close();
                } catch (Exception e) {
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void download(final Fragment fragment) {
        final File file = getDownloadFile();
        // The first onStepChanged argument is true for the download step. -1 marks a download
        // failure and 100 marks completion.
        subscribeObservable(false, downloadFile(getDownloadUrl(), file, getMd5()), new SimpleRequestCallback<Integer>() {
            @Override
            public void onError(Throwable e) {
                FirmwarePresenter.this.getView().onStepChanged(true, -1);
            }

            @Override
            public void onNext(Integer progress) {
                FirmwarePresenter.this.getView().onStepChanged(true, progress.intValue());
            }

            @Override
            public void onComplete() {
                FirmwarePresenter.this.getView().onStepChanged(true, 100);
                // filePath is set only after a verified download, so hasFilePath and
                // installFirmware refuse to start before that.
                FirmwarePresenter.this.filePath = file.getAbsolutePath();
                installIfAllowed(fragment);
            }
        });
    }

    public void installIfAllowed(@org.jetbrains.annotations.NotNull Fragment fragment) {
        // Install starts only when the location permission request returns true; otherwise nothing
        // further happens in this method.
        if (DeviceManager.getInstance().requestLocationPermission(fragment)) {
            getView().onStepChanged(false, 0);
            installFirmware();
        }
    }

    private void startInstall(File fwFile) {
        final int deviceType = this.device.getOtaVersion();
        // OTA version 1 uses BleOtaTransfer, 2 uses CloudOtaTask, and any other value ends the
        // step at once with error code -2.
        if (deviceType == 1 || deviceType == 2) {
            if (this.downloader == null) {
                DownloadListener listener = new DownloadListener() {

                    @Override
                    public void onError(int error) {
                        LogUtils2.logDebug("onError:" + error);
                        if (!FirmwarePresenter.this.isViewUnavailable()) {
                            FirmwarePresenter.this.getView().onStepFinished(false, error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils2.logDebug("onCompleted");
                        // For version 1 it records the installed version. That record makes getMd5
                        // and getDownloadUrl pick the full package the next time the same version
                        // is offered.
                        if (deviceType == 1 && FirmwarePresenter.this.latestVersion != null && !TextUtils.isEmpty(FirmwarePresenter.this.latestVersion.version)) {
                            BlePrefs.getInstance().setOtaUpgradedWithVersion(FirmwarePresenter.this.device.getDid(), FirmwarePresenter.this.device.getModel(), FirmwarePresenter.this.latestVersion.version);
                        }
                        if (!FirmwarePresenter.this.isViewUnavailable()) {
                            FirmwarePresenter.this.getView().onStepFinished(true, 0);
                            ((BleDeviceModel) FirmwarePresenter.this.device).resetCache();
                            FirmwarePresenter.this.clearDisposables();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils2.logDebug("onProgressChanged" + progress);
                        if (!FirmwarePresenter.this.isViewUnavailable()) {
                            FirmwarePresenter.this.getView().onStepChanged(false, progress);
                        }
                    }
                };
                if (deviceType == 1) {
                    // The session must be a BleTransport. fwFile is bound here once, so later
                    // calls reuse the task built for the first file.
                    this.downloader = new BleOtaTransfer((BleTransport) this.device.getSession(), fwFile, listener);
                } else {
                    this.downloader = new CloudOtaTask((BleTransport) this.device.getSession(), fwFile, listener);
                }
            }
            this.downloader.start((BleDeviceModel) this.device, this.latestVersion);
            return;
        }
        getView().onStepFinished(false, -2);
    }

    private File getDownloadFile() {
        // Files go under the downloads storage directory in a folder named after the device serial
        // number, with the MD5 as the file name. This is what lets an earlier download with the
        // same checksum be reused.
        String path = FileUtil.getStorageDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + this.device.getSerialNumber();
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return new File(fileDir, getMd5());
    }

    private String getMd5() {
        // Must use the same condition as getDownloadUrl so the checksum always belongs to the
        // package being fetched. Example: a version 1 device that already recorded this version
        // gets the full package MD5.
        return (this.device.getOtaVersion() == 1 && this.latestVersion != null && !TextUtils.isEmpty(this.latestVersion.version) && BlePrefs.getInstance().isOtaUpgradedWithVersion(this.device.getDid(), this.device.getModel(), this.latestVersion.version)) ? this.latestVersion.getFullPackageMD5() : this.latestVersion.getMD5();
    }

    private String getDownloadUrl() {
        return (this.device.getOtaVersion() == 1 && this.latestVersion != null && !TextUtils.isEmpty(this.latestVersion.version) && BlePrefs.getInstance().isOtaUpgradedWithVersion(this.device.getDid(), this.device.getModel(), this.latestVersion.version)) ? this.latestVersion.getFullPackageUrl() : this.latestVersion.getUrl();
    }

    // deletes the firmware file unless it was handed in by the caller
    public void clearDisposables() {
        if (!this.keepFile) {
            // An empty path means no download has completed, so there is nothing to delete; delete
            // failures are only logged.
            if (!TextUtils.isEmpty(this.filePath)) {
                File srcFile = new File(this.filePath);
                if (srcFile.exists()) {
                    try {
                        srcFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean hasFilePath() {
        return !TextUtils.isEmpty(this.filePath);
    }

    public void cancelDownload() {
        if (this.downloader != null) {
            // Stops only the OTA install task. The HTTP download in downloadFile is ended by
            // disposing its subscription instead.
            this.downloader.stop();
        }
    }

    public void installFirmware() {
        // A missing path or a missing file shows the install failure toast and never reaches the
        // device.
        if (!hasFilePath()) {
            ToastUtil.showShortSafe(R.string.firmware_install_failed);
            return;
        }
        final File fwFile = new File(this.filePath);
        if (!fwFile.exists()) {
            ToastUtil.showShortSafe(R.string.firmware_install_failed);
            return;
        }
        // The device must be online before startInstall runs; offline ends the install step with
        // code -1.
        subscribeObserver(false, DeviceManager.getInstance().checkDeviceOnline(), new SimpleRequestCallback<Boolean>() {
            @Override
            public void onNext(Boolean online) {
                if (online.booleanValue()) {
                    FirmwarePresenter.this.startInstall(fwFile);
                } else {
                    FirmwarePresenter.this.getView().onStepFinished(false, -1);
                }
            }
        });
    }
}
