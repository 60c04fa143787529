/*
 * Installs and switches watch faces on the current device and reports each outcome to the attached
 * WatchFaceCallback view. For Bluetooth devices, installBleFace asks the device to prepare,
 * doInstallFace sends the file, and listenForResponse waits for a matching reply or a 12-second
 * timeout, with finishInstall closing every branch. The reply listener and the handler timeout are
 * shared state. cancelPending clears both before a new wait and on each finish, so one outcome
 * reaches the view. Wear OS installs go through the device model's own callback and report via
 * onFaceChanged.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.common.util.FileUtils;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.home.devices.common.watchface.control.WatchFaceCallback;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceRecordStore;
import com.xiaomi.wearable.http.resp.face.FaceData;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.File;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.wearos.ResultCallback;
import app.wearos.WearosDeviceModel;
import app.config.mvp.RxPresenter;
import device.bind.transfer.DeviceCommandSender;
import transfer.callback.SendCallback;
import app.wear.transport.DeviceConnection;
import proto.payload.Messages2;

public class FaceInfoPresenter extends RxPresenter<WatchFaceCallback> {
    private static final String TAG = "FaceInfoPresenter";
    /**
     * Runs the reply timeout; cancelPending clears every message on this handler, not just the
     * timeout.
     */
    private Handler handler = new Handler();
    /**
     * The listener registered for response type 4, kept so cancelPending can remove it again.
     */
    private DeviceConnection.ResponseListener2 responseListener;
    /**
     * Set in onViewAttached and null before then, so the instanceof checks below fail and the
     * calls report failure.
     */
    private DeviceModel2 deviceModel;

    private void doInstallFace(File file, String reqId) {
        DeviceConnection connection = deviceModel.getSession();
        DeviceCommandSender sender = new DeviceCommandSender(connection);
        sender.sendFile(file.getAbsolutePath(), new SendCallback() {
            @Override
            public void onProgress(int progress, int total) {
                if (getView() != null) {
                    // Scaled to percent and capped at 99: 150 of 200 gives 75, and a fully sent
                    // file gives 99. The value 100 is shown only once the device's reply arrives.
                    getView().onProgress((int) Math.min(99.0F, progress * 100.0F / total));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils2.logInfo(TAG, "doInstallFace onFail: " + errCode);
                finishInstall(false, 255, null);
            }

            @Override
            public void onComplete() {
                LogUtils2.logWarning(TAG, "doInstallFace sendWatchFaceFile complete: ");
                // A finished send is not the result; that comes later as a device reply matched on
                // reqId.
                listenForResponse(connection, reqId);
            }
        });

    }

    private void listenForResponse(DeviceConnection connection, String reqId) {
        cancelPending();
        responseListener = (type, response) -> {
            if (type == 4 && response.getWatchFace() != null && response.getWatchFace().getSetting() != null) {
                Messages2.Setting setting = response.getWatchFace().getSetting();
                LogUtils2.logWarning(TAG, "receivePacket receiver id = " + setting.name + "; reqId = " + reqId + "; code = " + setting.mode);
                // A reply for another face is not this install's, so the wait goes on.
                if (!reqId.equals(setting.name)) {
                    return;
                }
                // Only modes STATE_2 and STATE_3 count as success, and then the mode itself is the
                // reported code. Otherwise code 255 is reported, and the setting is still passed
                // along.
                boolean success = setting.mode == FaceState.STATE_3 || setting.mode == FaceState.STATE_2;
                if (getView() != null) {
                    getView().onProgress(100);
                }
                finishInstall(success, success ? setting.mode : 255, setting);
            } else {
                LogUtils2.logWarning(TAG, "receivePacket receiver type = " + type);
            }
        };

        // With no matching reply within 12 seconds, the wait ends as a failure with code 255. The
        // timeout is armed before the listener is added.
        handler.postDelayed(() -> {
            cancelPending();
            LogUtils2.logWarning(TAG, "receivePacket receiver timeout");
            finishInstall(false, 255, null);
        }, 12000L);
        connection.addResponseListener(4, responseListener);
    }

    /**
     * Result path for Wear OS installs; it is dropped when no view is attached.
     */
    private void notifyResult(boolean success, int code) {
        if (getView() == null) {
            return;
        }
        getView().onFaceChanged(success, code);
    }

    private void finishInstall(boolean success, int code, Messages2.Setting setting) {
        // Runs first on every result path, so whichever of reply, send error or timeout comes
        // first removes both the listener and the timeout, and the others cannot report
        // afterwards.
        cancelPending();
        if (isViewUnavailable() || getView() == null) {
            return;
        }
        getView().onFaceResult(success, code, setting);
    }

    private void cancelPending() {
        // The listener can be removed only while the device still has a session; the handler is
        // cleared either way.
        if (responseListener != null && deviceModel != null && deviceModel.getSession() != null) {
            deviceModel.getSession().removeResponseListener(4, responseListener);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onViewAttached() {
        deviceModel = DeviceManager.getInstance().getCurrentDevice();
    }

    public void installWearOsFace(FaceData faceData) {
        // Needs a Wear OS device plus a config file and package name; otherwise it reports failure
        // with code 255 without contacting the device.
        if (faceData == null || !(deviceModel instanceof WearosDeviceModel) || TextUtils.isEmpty(faceData.config_file)
                || TextUtils.isEmpty(faceData.package_name)) {
            notifyResult(false, 255);
            LogUtils2.logWarning(TAG, "installWearOsFace: data valid");
            return;
        }
        LogUtils2.logInfo(TAG, "installBleFace wear os: face = " + faceData.toString());
        ((WearosDeviceModel) deviceModel).installWatchFace(faceData.toMarket(), new ResultCallback<Integer>() {
            @Override
            public void onError(int code) {
                notifyResult(false, code);
            }

            @Override
            public void onSuccess(Integer v) {
                LogUtils2.logInfo(TAG, "onResult: ret = " + v);
                notifyResult(true, v);
            }
        });
    }

    public void setFaceId(String faceId) {
        LogUtils2.logInfo(TAG, "setFaceId: " + faceId);
        ((WearosDeviceModel) deviceModel).setWatchFaceId(faceId, new ResultCallback<Boolean>() {
            @Override
            public void onError(int code) {
                LogUtils2.logWarning(TAG, "setFaceId onError: code = " + code);
                if (getView() != null) {
                    getView().onSwitchChanged(false);
                }
            }

            @Override
            public void onSuccess(Boolean ret) {
                if (getView() != null) {
                    getView().onSwitchChanged(ret);
                }
            }
        });
    }

    public void installBleFace(String faceId, File zipFile, long version, long size) {
        // A non-BLE device or a missing file ends at once with code 255, through the same
        // onFaceResult path as later failures.
        if (!(deviceModel instanceof BleDeviceModel) || zipFile == null || !zipFile.exists()) {
            finishInstall(false, 255, null);
            return;
        }
        LogUtils2.logWarning(TAG, "installBleFace: file = " + zipFile + "; version = "
                + version + "; size = " + size);
        ((BleDeviceModel) deviceModel).prepareInstallWatchFace(faceId, version, size, new ResultCallback<Boolean>() {
            @Override
            public void onError(int code) {
                LogUtils2.logWarning(TAG, "prepareInstallWatchFace onResult: " + code);
                finishInstall(false, code, null);
            }

            @Override
            public void onSuccess(Boolean ret) {
                LogUtils2.logWarning(TAG, "installBleFace: prepareInstallWatchFace ret = " + ret);
                if (!ret) {
                    // A false answer from prepare goes through onError, so it ends as
                    // finishInstall(false, 255).
                    onError(255);
                    return;
                }
                // faceId becomes the reqId that a reply's setting.name must match.
                doInstallFace(zipFile, faceId);
            }
        });
    }

    public boolean isValidZip(String wzpMd5) {
        if (TextUtils.isEmpty(wzpMd5)) {
            return false;
        }
        // Archives are stored under their MD5 as the file name. A file is valid only if it exists
        // and its content hash equals that name; for example, a truncated download hashes
        // differently and returns false.
        String path = FileUtil.getWatchFaceDir() + File.separator + wzpMd5;
        File zipFile = new File(path);
        boolean isFileExist = zipFile.exists();
        String md5 = FileUtils.md5OfFile(zipFile);
        boolean isMd5Same = wzpMd5.equals(md5);
        LogUtils2.logInfo(TAG, "validZip: exist=" + isFileExist + "; md5Same=" + isMd5Same);
        return isFileExist && isMd5Same;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels so that a late reply or timeout cannot call back after teardown.
        cancelPending();
    }

    public void queryFaceCount() {
        // Only Wear OS devices are counted. The count is read on the io scheduler and handed to
        // the view's onProgress on the main thread.
        if (deviceModel instanceof WearosDeviceModel) {
            addDisposable(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                emitter.onNext(FaceRecordStore.countPhotos(((WearosDeviceModel) deviceModel).getDid()));
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((io.reactivex.functions.Consumer<Integer>) value -> {
                        if (getView() != null) {
                            getView().onProgress(value);
                        }
                    }));
        }
    }
}
