/*
 * Reads and writes the laptop unlock setting for the current device along one of two paths.
 * NormeZo devices toggle multi-link directly and store the result as a pending setting under the
 * key "unlockLaptop", which is also where loading reads it from. Other devices send a switch
 * request and read the state back from a fetched device state packet. Results reach the view
 * through renderData, and a failed write renders the opposite of the requested value to revert the
 * switch; each subscription is registered with addDisposable.
 */
package com.xiaomi.wearable.home.devices.common.interconnection;

import android.text.TextUtils;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.UnlockLaptop;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import proto.payload.ProtoTypes;
import normezo.device.sync.NormezoWearDevice;
import app.config.mvp.RxPresenter;
import app.config.mvp.MvpView;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class AuthorizeUnlockPresenter extends RxPresenter<MvpView<Boolean>> {
    private DeviceModel2 device;

    @Override
    protected void onInit() {
        // The device is captured once at init; both public methods dereference it without a null
        // check, so they rely on onInit having run while a current device was present.
        device = DeviceManager.getInstance().getCurrentDevice();
    }

    public void setUnlockEnabled(int laptop, boolean isChecked) {
        Disposable disposable;
        if (device.isNormeZo()) {
            NormezoWearDevice linkedDevice = (NormezoWearDevice) device;
            // No loading indicator is shown on this path; a false return or an error re-renders
            // the previous value, while success stores the new value so a later loadUnlockState
            // reads it back.
            disposable = Observable.just(isChecked)
                    .map(aBoolean -> linkedDevice.getNormezoDevice().enableMultiLink(aBoolean))
                    .compose(RxClickHelper.applySchedulers())
                    .subscribe(aBoolean -> {
                        if (!aBoolean) {
                            getView().renderData(!isChecked);
                        } else {
                            UnlockLaptop unlockLaptop = new UnlockLaptop();
                            unlockLaptop.setEnable(isChecked);
                            DeviceSettingManager.getInstance().saveSettingPending(device.getDid(), "unlockLaptop", unlockLaptop);
                        }
                    }, throwable -> getView().renderData(!isChecked));
        } else {
            // The loading indicator is cancelled in both callbacks, but only after the view
            // availability check, so nothing is touched once the view is gone.
            getView().showLoading();
            disposable = device.requestDeviceSwitch(laptop, isChecked)
                    .subscribe(result -> {
                        if (isViewUnavailable()) {
                            return;
                        }
                        getView().cancelLoading();
                        // Any reply that is not ok reverts the switch; only an ok result keeps
                        // the new state.
                        if (result.isUnsupported()) {
                            ToastUtil.showShortResource(R.string.firmware_not_support);
                            getView().renderData(!isChecked);
                        } else if (!result.isOk()) {
                            ToastUtil.showShortResource(R.string.common_set_error);
                            getView().renderData(!isChecked);
                        }
                    }, throwable -> {
                        if (isViewUnavailable()) {
                            return;
                        }
                        getView().cancelLoading();
                        ToastUtil.showShortResource(R.string.common_set_error);
                        this.getView().renderData(!isChecked);
                    });
        }
        addDisposable(disposable);
    }

    public void loadUnlockState() {
        Disposable disposable;
        if (device.isNormeZo()) {
            // Reads the stored setting instead of querying the device; a missing record or an
            // empty payload counts as disabled.
            disposable = DeviceSettingManager.getInstance().getItemObservable(device.getDid(), "unlockLaptop")
                    .subscribe(uploadRecord -> {
                        if (uploadRecord == null || TextUtils.isEmpty(uploadRecord.getUnquotedPayload())) {
                            getView().renderData(false);
                            return;
                        }
                        UnlockLaptop unlockLaptop = (UnlockLaptop) uploadRecord.fromJson(UnlockLaptop.class);
                        getView().renderData(unlockLaptop.isEnable());
                    }, throwable -> getView().renderData(false), () -> {});
        } else {
            // State is fetched from the device; only an ok result with a non-empty flag list
            // renders a value, and every other outcome shows a toast and leaves the screen.
            getView().showLoading(false);
            disposable = device.fetchState().subscribe(result -> {
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
                if (result.isOk()) {
                    boolean unlockEnable = false;
                    ProtoTypes.Value deviceSetting = result.getPacket().getValueTypeFour();
                    ProtoTypes.Flag[] multipleSettings = null;
                    if (deviceSetting != null && deviceSetting.getFlagList() != null) {
                        multipleSettings = deviceSetting.getFlagList().flags;
                    }
                    if (multipleSettings != null && multipleSettings.length > 0) {
                        // type 1 is the laptop unlock link
                        for (ProtoTypes.Flag mp : multipleSettings) {
                            // The first flag of kind 1 wins: for flags [{kind 2, on}, {kind 1,
                            // off}] the result is off, and a non-empty list with no kind 1 flag
                            // also renders off.
                            if (mp.kind == 1) {
                                unlockEnable = mp.enabled;
                                break;
                            }
                        }
                        getView().renderData(unlockEnable);
                    } else {
                        ToastUtil.showShortResource(R.string.common_load_data_failed);
                        getView().goBack();
                    }
                } else if (result.isUnsupported()) {
                    ToastUtil.showShortResource(R.string.firmware_not_support);
                    getView().goBack();
                } else {
                    ToastUtil.showShortResource(R.string.common_load_data_failed);
                    this.getView().goBack();
                }
            }, (throwable) -> {
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
                ToastUtil.showShortResource(R.string.common_load_data_failed);
                getView().goBack();
            });
        }
        this.addDisposable(disposable);
    }
}
