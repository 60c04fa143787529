/*
 * Drives a two-phase firmware upgrade for the current wearable. startUpgrade downloads each
 * pending firmware file on the io scheduler and records its local path per FwType; startUpdate
 * then hands those paths to the device SDK to install. Download and install callbacks can arrive
 * off the main thread, so every view update is posted through a main-looper handler. Both phases
 * share three pieces of state: downloadPaths, the downloadFailed flag (which stops further
 * downloads and suppresses the finished report), and downloadSubscription, the latest download.
 * Device calls first pass checkDeviceUnavailable, which reports a removed or disconnected device
 * to the view.
 */
package com.xiaomi.wearable.home.devices.normezo.firmware;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.hm.health.bt.sdk.fw.IFirmwareProgressCallback;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable2.R;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import com.xiaomi.wearable.common.util.LogUtils2;
import app.config.mvp.BasePresenter;
import app.bluetooth.connect.DeviceManager;
import normezo.device.sync.FirmwareDownloader;
import normezo.device.sync.FirmwareItem;
import normezo.device.sync.NormezoWearDevice;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FirmwareUpdatePresenter extends BasePresenter<FirmwareUpdateView> {
    /**
     * Read once in onInit and may be null when no device is current; checkDeviceUnavailable
     * reports that case.
     */
    private NormezoWearDevice device;

    // Checker用于下载固件
    private FirmwareDownloader updateChecker;
    /**
     * Set by any download error and reset at each startUpgrade. While it is true, remaining items
     * start no download and onCompleted does not report a finished download.
     */
    private boolean downloadFailed = false;
    /**
     * Package-private so DownloadFailedTask can dispose it. It is reassigned for each item, so it
     * holds only the most recent download.
     */
    Disposable downloadSubscription;
    // 文件下载的列表地址， FwType 为固件的类型
    private HashMap<FwType, String> downloadPaths = new HashMap<>();

    /**
     * Main-looper handler created in onInit; every view call made from a background callback goes
     * through it.
     */
    private Handler handler;

    /**
     * Returns true when work must stop. A null device shows the removed toast and calls
     * onDeviceRemoved. A disconnected device shows the unconnected toast and a connect dialog with
     * a null type, which the fragment treats as a connecting state. Returns false only for a
     * present, connected device.
     */
    private boolean checkDeviceUnavailable() {
        if (device == null) {
            ToastUtil.showToast(R.string.common_hint_device_removed);
            getView().onDeviceRemoved();
            return true;
        }
        if (!device.isConnected()) {
            ToastUtil.showToast(R.string.common_hint_device_unconnect);
            getView().showConnectDialog(null);
            return true;
        }
        return false;
    }

    /**
     * Label used in the download progress text. Both resource types share one label, and any type
     * not listed gives an empty string.
     */
    public String getFirmwareTypeName(FwType type) {
        switch (type) {
            case FIRMWARE:
                return WearableApplication.getInstance().getString(R.string.firmware_bracelet);
            case FIRMWARE_GPS:
                return WearableApplication.getInstance().getString(R.string.firmware_gps);
            case FONT:
                return WearableApplication.getInstance().getString(R.string.firmware_font);
            case RESOURCE_BASE:
            case RESOURCE_COMPRESS:
                return WearableApplication.getInstance().getString(R.string.common_resource);
            default:
                return "";
        }
    }

    @Override
    protected void onInit() {
        // The current device is cast to NormezoWearDevice, so this screen must only open for that
        // device kind.
        this.device = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
        this.updateChecker = new FirmwareDownloader(this.device);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts phase one. The view is reset to download mode only after the network check and the
     * file-list check pass; with no network, failure is reported with a null type instead.
     */
    public void startUpgrade(NormeZoModel.OtaUpgradeResult result) {
        // Set the upgrade result first; getFiles depends on it.
        updateChecker.parseUpgradeResult(result);

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.common_hint_network_unavailable);
            getView().showDownloadFailure(null);
            return;
        }

        // Cleared before subscribing so that a failure from an earlier run does not skip every
        // item of this one.
        downloadFailed = false;
        List<FirmwareItem> list = updateChecker.getFiles();
        // This exception reaches the caller directly, before resetToDownload has changed the view.
        if (list.size() == 0) {
            // 完全不应该出现这样的情况
            throw new IllegalArgumentException("firmware not need to update");
        }

        getView().resetToDownload();

        // One-element array so the anonymous subscriber can record the type of the item most
        // recently started; onError reports that type.
        final FwType[] fwType = new FwType[1];
        // Items are emitted on the io scheduler, and each onNext starts that item's own download
        // observable.
        Observable.from(list)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<FirmwareItem>() {
                    @Override
                    public void onNext(final FirmwareItem item) {
                        // No download starts for an item already flagged downloaded, or for any
                        // item after a failure.
                        if (downloadFailed || item.downloaded) {
                            return;
                        }
                        if (isViewUnavailable()) {
                            return;
                        }

                        fwType[0] = item.type;
                        LogUtils2.logInfo("|NORMEZO|OTA|start download:" + getFirmwareTypeTitle(item.type));
                        // Each item's subscription overwrites the field. Progress values are
                        // posted as download progress. An error sets the failure flag and posts
                        // DownloadFailedTask. Completion marks the item downloaded, stores its
                        // path under its type for startUpdate, and posts DownloadDoneTask to show
                        // 100.
                        downloadSubscription = updateChecker.download(item)
                                .subscribe(integer -> {
                                    if (isViewUnavailable()) {
                                        return;
                                    }
                                    handler.post(() -> getView().showProgress(item.type, true, integer));
                                }, e -> {
                                    e.printStackTrace();
                                    LogUtils2.logInfo("|NORMEZO|OTA|download type:" + item.type.toString() + " error:" + DateUtils2.getStackTraceString(e));
                                    downloadFailed = true;
                                    handler.post(new DownloadFailedTask(FirmwareUpdatePresenter.this, item));
                                }, () -> {
                                    LogUtils2.logInfo("|NORMEZO|OTA|download success:" + getFirmwareTypeTitle(item.type));
                                    item.downloaded = true;
                                    downloadPaths.put(item.type, item.filePath);
                                    handler.post(new DownloadDoneTask(FirmwareUpdatePresenter.this, item));
                                });
                    }

                    // Runs once all items have been emitted. The failure flag is checked again
                    // inside the posted task, on the main thread. A device that has gone or
                    // disconnected by then is reported instead of a finished download.
                    @Override
                    public void onCompleted() {
                        if (isViewUnavailable()) {
                            return;
                        }
                        handler.post(() -> {
                            if (downloadFailed) {
                                return;
                            }
                            if (checkDeviceUnavailable()) {
                                return;
                            }
                            LogUtils2.logInfo("|NORMEZO|OTA|download Completed");
                            getView().onDownloadFinished();
                        });
                    }

                    // Handles an error in the item stream itself. It marks failure, disposes the
                    // current download, and reports the last started type, or null if no item had
                    // started.
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isViewUnavailable()) {
                            return;
                        }
                        downloadFailed = true;
                        LogUtils2.logDebug("|NORMEZO|OTA|download error:" + DateUtils2.getStackTraceString(throwable));
                        DateUtils2.disposeQuietly(downloadSubscription);
                        handler.post(() -> getView().showDownloadFailure(fwType[0]));
                    }
                });
    }

    /**
     * Label used in install progress text and logs. It differs from getFirmwareTypeName for the
     * main firmware and font types, and it too returns an empty string for unlisted types.
     */
    public String getFirmwareTypeTitle(FwType type) {
        switch (type) {
            case FIRMWARE:
                return WearableApplication.getInstance().getString(R.string.common_bracelet);
            case FIRMWARE_GPS:
                return WearableApplication.getInstance().getString(R.string.firmware_gps);
            case FONT:
                return WearableApplication.getInstance().getString(R.string.common_font);
            case RESOURCE_BASE:
            case RESOURCE_COMPRESS:
                return WearableApplication.getInstance().getString(R.string.common_resource);
            default:
                return "";
        }
    }

    /**
     * Also disposes any running download, so its callbacks stop once the presenter is destroyed.
     */
    @Override
    public void destroy() {
        super.destroy();
        DateUtils2.disposeQuietly(downloadSubscription);
    }

    /**
     * Asks the SDK to cancel a running install. Any exception from the SDK is printed and
     * swallowed, so callers such as the fragment can finish the screen right afterwards.
     */
    public void cancelUpgrade() {
        if (checkDeviceUnavailable()) {
            return;
        }
        NormezoDevice normezoDevice = device.getNormezoDevice();
        try {
            normezoDevice.cancelFwUpgrade();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs the install on the device after a stopped transfer; the view is switched to the
     * updating state first.
     */
    public void retryUpgrade() {
        if (checkDeviceUnavailable()) {
            return;
        }
        NormezoDevice normezoDevice = device.getNormezoDevice();
        getView().showUpdating();
        normezoDevice.retryFwUpgrade();
    }

    /**
     * Phase two: passes the type-to-path map filled by completed downloads to the SDK. The
     * fragment reaches this through onDownloadFinished. Each callback checks the view when it
     * arrives and posts UI changes to the main thread.
     */
    public void startUpdate() {
        if (checkDeviceUnavailable()) {
            return;
        }
        getView().showUpdating();
        NormezoDevice normezoDevice = device.getNormezoDevice();
        normezoDevice.updateFwUpgrade(downloadPaths, new IFirmwareProgressCallback() {
            @Override
            public void onFwStart(FwType type) {
                if (isViewUnavailable()) {
                    return;
                }
                LogUtils2.logInfo("|NORMEZO|OTA|start update:" + getFirmwareTypeTitle(type));
                handler.post(() -> getView().onUpdateStart(type, false));
            }

            @Override
            public void onFwProgress(Progress progress, FwType type) {
                if (isViewUnavailable()) {
                    return;
                }
                LogUtils2.logDebug("|NORMEZO|OTA|onFwProgress:" + progress.getPercent());
                handler.post(() -> getView().showProgress(type, false, progress.getPercent()));
            }

            @Override
            public void onFwFinish() {
                if (isViewUnavailable()) {
                    return;
                }
                LogUtils2.logInfo("|NORMEZO|OTA|onFwFinish");
                handler.post(() -> getView().onUpgradeSuccess());
            }

            // A stop that is not done is shown as an install failure, with a reconnect dialog for
            // that type. A done stop posts nothing, leaving success to onFwFinish.
            @Override
            public void onFwStop(boolean isDone, FwType type) {
                if (isViewUnavailable()) {
                    return;
                }
                LogUtils2.logInfo("|NORMEZO|OTA|onFwStop:" + isDone);
                if (!isDone) {
                    handler.post(() -> getView().showConnectDialog(type));
                }
            }

            // No view change is made on cancel.
            @Override
            public void onCancel() {

            }
        });
    }
}
