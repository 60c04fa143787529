/*
 * Presents the settings screen for a BLE device and turns the user's setting choices into device
 * calls. The constructor stores the device and a settings type, onViewAttached builds a
 * BleSettingModel from them, and the getters and render methods read that model.
 * applySettingChange sends each chosen item to the matching device command. Most of these commands
 * show a loading state and clear it in their callback. checkUpgradeState, fetchLatestVersion and
 * toggleBinding subscribe to device or server streams and report the outcome to the
 * FirmwareUpdateView.
 */
package app.ble.settings.presenter;

import app.bridge.MiioApiHelper;
import app.config.mvp.RxPresenter;
import app.config.mvp.SimpleRequestCallback;
import app.wearos.ResultCallback;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.xiaomi.wearable.home.devices.ble.sync.BleSyncManager;
import com.xiaomi.wearable2.R;

import device.base.DeviceModel2;
import device.config.model.StateHolder;
import devices.ble.setting.callback.FirmwareUpdateView;
import devices.ble.setting.model.BleSettingModel;

import io.reactivex.Observable;

public class BleSettingPresenter extends RxPresenter<FirmwareUpdateView> {
    private BleDeviceModel bleDevice;
    /**
     * Stays null until onViewAttached runs, so getSetting, applySetting and refreshSettings may
     * only be called after the view is attached.
     */
    private BleSettingModel settingsHelper;
    /**
     * Passed unchanged to every BleSettingModel this presenter builds, so a reload shows the same
     * kind of settings list.
     */
    private int settingsType;

    public BleSettingPresenter(DeviceModel2 deviceModel2, int type) {
        // The cast makes construction throw a ClassCastException for any DeviceModel2 that is not
        // a BleDeviceModel, so every later call can use the BLE-specific API directly.
        this.bleDevice = ((BleDeviceModel) deviceModel2);
        this.settingsType = type;
    }

    /**
     * Returns the model's index for the given setting id, as BleSettingModel computes it.
     */
    public int getSetting(BleDeviceSettingId type) {
        return settingsHelper.indexOfSetting(type);
    }

    public int applySetting(BleDeviceSettingId id, Object value) {
        // The model handles the switch update, and its int result is passed back to the caller
        // unchanged.
        return settingsHelper.updateSwitchSetting(id, value);
    }

    @Override
    protected void onViewAttached() {
        // Builds the model from the device's state at attach time; reloadSettings builds it again
        // in the same way.
        this.settingsHelper = new BleSettingModel(this.bleDevice, this.settingsType);
    }

    public void applySettingChange(BleDeviceSettingId item, Object value) {
        // Branches that call the device show loading first and rely on both callback paths to
        // cancel it. The sync toggles instead store a flag and return at once, and ids not listed
        // here are ignored.
        switch (item) {
            case UNLOCK_WATCH:
                getView().showLoading();
                bleDevice.resetDevice(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The callback can arrive after the view is gone, so the loading state and
                        // the toast are only touched while a view is still attached.
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            // A true result shows the unlock success text and false shows the
                            // generic failure text, so the user always gets feedback.
                            ToastUtil.showShortSafe(aBoolean.booleanValue() ? R.string.ble_settings_unlock_success : R.string.common_hint_request_failed);
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                        }
                    }
                });
                return;
            case ALERT:
                getView().showLoading();
                bleDevice.resetDevice(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            // Unlike UNLOCK_WATCH, a successful result is silent here: a toast
                            // appears only on false or on an error.
                            if (!aBoolean.booleanValue()) {
                                ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                        }
                    }
                });
                return;
            case SYNC_SCHEDULE:
                // value must be a non-null Boolean or the cast or unboxing throws. The flag is
                // stored before any sync so it is kept even when the switch is turned off.
                bleDevice.setAutoConnect(((Boolean) value).booleanValue());
                if (((Boolean) value).booleanValue()) {
                    BleSyncManager syncManager = new BleSyncManager(WearableApplication.getInstance());
                    // Each enable starts a fresh BleSyncManager for one calendar sync. The lambda
                    // captures that same instance so it is cancelled once any result arrives.
                    syncManager.syncCalendarForDevice(bleDevice, false, result -> syncManager.cancel());
                    return;
                }
                return;
            case WEATHER_SYNC:
                // Follows the same pattern as SYNC_SCHEDULE: the auto-sync flag is always stored,
                // and a one-off weather sync runs only when it is turned on.
                bleDevice.setAutoSyncEnabled(((Boolean) value).booleanValue());
                if (((Boolean) value).booleanValue()) {
                    BleSyncManager weatherSyncManager = new BleSyncManager(WearableApplication.getInstance());
                    weatherSyncManager.syncWeatherForDevice(bleDevice, false, result -> weatherSyncManager.cancel());
                    return;
                }
                return;
            case WEAR_FACTORY_MODE_USER:
            case WEAR_FACTORY_MODE_USERDEBUG:
            case WEAR_FACTORY_MODE_ENG:
                // Maps the three ids to watch modes, for example WEAR_FACTORY_MODE_USERDEBUG gives
                // 1 and WEAR_FACTORY_MODE_ENG gives 2. The initial 0 is always overwritten by the
                // inner switch.
                int factoryMode = 0;
                switch (item) {
                    case WEAR_FACTORY_MODE_USER:
                        factoryMode = 0;
                        break;
                    case WEAR_FACTORY_MODE_USERDEBUG:
                        factoryMode = 1;
                        break;
                    case WEAR_FACTORY_MODE_ENG:
                        factoryMode = 2;
                        break;
                }
                getView().showLoading();
                bleDevice.setWatchMode(factoryMode, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(success.booleanValue() ? R.string.common_set_success : R.string.common_set_error);
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(R.string.common_set_error);
                        }
                    }
                });
                return;
            case WEAR_FACTORY_NFC_CONFIG:
                getView().showLoading();
                // Uses the same loading and toast pattern as the watch mode branch, with a set
                // success or set error text.
                bleDevice.pushNfcConfig(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(success.booleanValue() ? R.string.common_set_success : R.string.common_set_error);
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(R.string.common_set_error);
                        }
                    }
                });
                return;
            case WEAR_FACTORY_DUMP:
                getView().showLoading();
                // A true answer is reported with the set success text, and false or an error with
                // the set error text.
                bleDevice.queryWatchMode(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(success.booleanValue() ? R.string.common_set_success : R.string.common_set_error);
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        if (!BleSettingPresenter.this.isViewUnavailable()) {
                            BleSettingPresenter.this.getView().cancelLoading();
                            ToastUtil.showShortSafe(R.string.common_set_error);
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    public void checkUpgradeState() {
        Observable<StateHolder> binderStatusObservable = this.bleDevice.getUpgradeObservable();
        // A device with no upgrade stream is reported right away as not synced with no version,
        // and nothing is subscribed.
        if (binderStatusObservable == null) {
            getView().showUpdateResult(false, null);
        } else {
            subscribeObserver(false, binderStatusObservable, new SimpleRequestCallback<StateHolder>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    BleSettingPresenter.this.getView().showUpdateResult(false, null);
                }

                @Override
                public void onNext(StateHolder stateHolder) {
                    if (stateHolder != null) {
                        try {
                            // The payload must be a LatestVersion. Any failure while casting or
                            // showing it, such as a ClassCastException, falls to the catch and is
                            // shown as not synced.
                            BleSettingPresenter.this.getView().showUpdateResult(stateHolder.isSynced(), (DeviceModel.LatestVersion) stateHolder.getPayload());
                            return;
                        } catch (Exception e) {
                            BleSettingPresenter.this.getView().showUpdateResult(false, null);
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        BleSettingPresenter.this.getView().showUpdateResult(false, null);
                    }
                }
            });
        }
    }

    public void fetchLatestVersion() {
        String deviceSN = this.bleDevice.getSn();
        // The app's version code string must parse as a long, or parseLong throws here before any
        // subscription is made.
        subscribeObserver(false, MiioApiHelper.getLatestVersion(this.bleDevice.getDid(), deviceSN, Long.parseLong(AppInfoUtils.getVersionCode(WearableApplication.getInstance())), "0.0.1"), new SimpleRequestCallback<CommonResult<DeviceModel.LatestVersion>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BleSettingPresenter.this.getView().showLatestVersion(false, null);
            }

            @Override
            public void onNext(CommonResult<DeviceModel.LatestVersion> latestVersionCommonResult) {
                // Only a non-null, successful result whose payload exists and reports isValid()
                // counts as an available version; every other case shows false with a null
                // version.
                if (latestVersionCommonResult == null || !latestVersionCommonResult.isSuccess() || latestVersionCommonResult.result == null || !latestVersionCommonResult.result.isValid()) {
                    BleSettingPresenter.this.getView().showLatestVersion(false, null);
                } else {
                    BleSettingPresenter.this.getView().showLatestVersion(true, latestVersionCommonResult.result);
                }
            }
        });
    }

    public void refreshSettings() {
        // Re-renders the current model without rebuilding it, so device changes since attach do
        // not show; use reloadSettings for that.
        getView().renderData(this.settingsHelper.getItems());
    }

    public void reloadSettings() {
        // Replaces the model so the list is rebuilt from the device's current state before it is
        // rendered.
        this.settingsHelper = new BleSettingModel(this.bleDevice, this.settingsType);
        getView().renderData(this.settingsHelper.getItems());
    }

    public void toggleBinding() {
        // Subscribes to bindOrUnbind(false) and reports through showCheckingUpdate. A stream error
        // is reported the same way as a rejected response.
        subscribeObserver(true, this.bleDevice.bindOrUnbind(false), new SimpleRequestCallback<CommonResult<DeviceModel.BindOrUnbindRet>>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BleSettingPresenter.this.getView().showCheckingUpdate(false);
            }

            @Override
            public void onNext(CommonResult<DeviceModel.BindOrUnbindRet> commonResult) {
                // Response codes 0 and -1 are both treated as success; a null response or any
                // other code shows false.
                if (commonResult != null && (commonResult.code == 0 || commonResult.code == -1)) {
                    BleSettingPresenter.this.getView().showCheckingUpdate(true);
                } else {
                    BleSettingPresenter.this.getView().showCheckingUpdate(false);
                }
            }
        });
    }
}
