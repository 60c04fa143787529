/*
 * Hosts one device's settings list and several sub-pages of it, chosen by an integer type read
 * from the fragment arguments in onAttach. initView picks a title and visible views for that type,
 * while the presenter built from the same device and type supplies the rows through renderData and
 * refreshes them through showProgress. Row taps and switch changes come back from the adapter into
 * onItemClicked and onSwitchChanged, which open other pages, start firmware checks or hand the
 * change to the presenter. Permission results, firmware-check results and the unbind result come
 * back through the remaining callbacks. The manual OTA helpers pick a firmware file, either from a
 * folder or typed in, and open the update page with its path.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.DialogClickWrapper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.ble.heart.HeartRateDetectionFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.test.SMXCardReaderFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.test.WatchGpsLoggerFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.test.WatchLoggerFragment;
import com.xiaomi.wearable.home.devices.common.device.info.DeviceInfoFragment;
import com.xiaomi.wearable.home.devices.common.wrist.WristScreenFragment;
import com.xiaomi.wearable2.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.bluetooth.connect.DeviceManager;
import app.prefs.LoginHelper;
import devices.ble.setting.adapter.BleSettingAdapter;
import devices.ble.setting.model.BleSettingModel;
import app.ble.settings.presenter.BleSettingPresenter;
import devices.ble.setting.callback.FirmwareUpdateView;

public class BleSettingFragment extends BaseMvpTitleBarFragment<FirmwareUpdateView, BleSettingPresenter>
        implements FirmwareUpdateView, BleSettingAdapter.ItemClickListener, BleSettingAdapter.SwitchListener {

    /**
     * Request code for the location permission asked for by the weather switch;
     * onRequestPermissionsResult matches it to finish or undo that switch.
     */
    public static final int REQUEST_CODE_LOCATION = 1;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.unbind)
    View unbind;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;
    @BindView(R.id.info)
    View info;
    @BindView(R.id.unlock_watch)
    View unlockWatch;
    @BindView(R.id.unlock)
    View unlock;
    private BleSettingAdapter adapter;

    /**
     * Builds a bundle that always carries the device id as key_param1. A case either sets a target
     * class, which is opened at the end, or acts and returns. SCHEDULE, UNLOCK_WATCH and
     * WEAR_FACTORY open a new instance of this same fragment, with the sub-page type in key_param2
     * for onAttach to read. FIND has no action here.
     */
    @Override
    public void onItemClicked(BleDeviceSettingId id) {

        Bundle bundle = new Bundle();
        bundle.putString("key_param1", deviceModel.getDid());
        Class clazz = null;
        switch (id) {
            case SCHEDULE:
                bundle.putInt("key_param2", TYPE_SCHEDULE);
                clazz = BleSettingFragment.class;
                break;
            case FIND:
                break;
            case ALERT:
                findDevice(id);
                return;
            case UNLOCK_WATCH:
                bundle.putInt("key_param2", TYPE_UNLOCK_WATCH);
                clazz = BleSettingFragment.class;
                break;
            case WIDGET_MANAGER:
                clazz = WidgetManagerFragment.class;
                break;
            case WRIST:
                gotoPageIfConnected(WristScreenFragment.class, null);
                return;
            case SHORTCUT:
                clazz = BleShortcutFragment.class;
                break;
            case HEART_RATE:
                clazz = HeartRateDetectionFragment.class;
                break;
            case SEDENTARY:
                gotoPageIfConnected(SedentaryFragment.class, bundle);
                return;
            case OTA:
                // Checks the network before showing the spinner, so the loading indicator is never
                // left up with no request behind it. showUpdateResult or showLatestVersion
                // cancel it.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    showToastMsg(R.string.common_hint_network_unavailable);
                    return;
                }
                showLoading();
                presenter.checkUpgradeState();
                break;
            case OTA_MANUAL:
                showOtaSourceDialog();
                break;
            case ABOUT:
                clazz = DeviceInfoFragment.class;
                break;
            case WEAR_FACTORY:
                bundle.putInt("key_param2", TYPE_WEAR_FACTORY);
                clazz = BleSettingFragment.class;
                break;
            // These factory commands take no value, so the presenter gets null and no page opens.
            case WEAR_FACTORY_MODE_USER:
            case WEAR_FACTORY_MODE_USERDEBUG:
            case WEAR_FACTORY_MODE_ENG:
            case WEAR_FACTORY_NFC_CONFIG:
            case WEAR_FACTORY_DUMP:
                presenter.applySettingChange(id, null);
                break;
            case WEAR_FACTORY_LOG:
                clazz = WatchLoggerFragment.class;
                break;
            case WEAR_FACTORY_GPS_LOG:
                clazz = WatchGpsLoggerFragment.class;
                break;
            case WEAR_FACTORY_SMXCARD_READER:
                clazz = SMXCardReaderFragment.class;
                break;
        }

        if (clazz != null) {
            gotoPage(clazz, bundle);
        }
    }

    @Override
    public void onSwitchChanged(BleDeviceSettingId id, boolean isChecked) {
        switch (id) {
            case WEATHER_SYNC:
                if (isChecked) {
                    if (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // The switch is not applied yet; onRequestPermissionsResult applies it on
                        // grant or resets it on denial.
                        PermissionHelper.getInstance().requestPermissions(this, new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_CODE_LOCATION);
                        break;
                    } else if (!DateUtils2.isLocationEnabled(mActivity)) {
                        // applySetting returns the adapter position of the changed row, so
                        // refreshing that position moves the switch back to off while the user is
                        // sent to turn location on.
                        adapter.notifyItemChanged(presenter.applySetting(id, false));
                        new MLAlertDialog.Builder(mActivity)
                                .setTitle2(R.string.ble_settings_weather_open_location)
                                .setNegativeButton(R.string.common_go_open, (dialog, which) -> PermissionHelper.getInstance().requestLocationEnable(mActivity))
                                .setPositiveButton(R.string.common_cancel, null)
                                .create().show();
                        break;
                    }
                }
                // permission granted and location enabled: sync like the other switches
            case SYNC_SCHEDULE:
                presenter.applySettingChange(id, isChecked);
                break;
        }
    }

    @Override
    public void showCheckingUpdate(boolean result) {
        if (result) {
            DeviceManager.getInstance().removeDevice(deviceModel.getDid());
            MainActivity.sendAction("wear.action.SWITCH_DEVICE", null);
        } else {
            showToastMsg(getString(R.string.device_unbind_failed));
        }
    }

    @Override
    public void showLatestVersion(boolean hasNewVersion, DeviceModel.LatestVersion latestVersion) {
        cancelLoading();
        if (latestVersion != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_param1", latestVersion);
            bundle.putString("key_param2", deviceModel.getDid());
            gotoPage(BleUpdateFragment.class, bundle, false);
        } else {
            showToastMsg(R.string.firmware_check_version_failed);
        }
    }

    @Override
    public void showProgress(int... changed) {
        if (changed != null) {
            for (int i : changed) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void showUpdateResult(boolean suc, DeviceModel.LatestVersion latestVersion) {
        cancelLoading();
        if (latestVersion != null) {
            if (suc) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_param1", latestVersion);
                bundle.putString("key_param2", deviceModel.getDid());
                gotoPage(BleUpdateFragment.class, bundle, false);
            } else {
                showToastMsg(R.string.firmware_version_is_latest);
            }
        } else {
            showToastMsg(R.string.firmware_check_version_failed);
        }
    }

    @Override
    public void renderData(Object list) {
        if (adapter == null) {
            adapter = new BleSettingAdapter(getContext());
        }
        adapter.setItems((List) list);
    }

    @OnClick({R.id.unbind, R.id.unlock})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unbind:
                // Unbinding runs only from the dialog's negative button; the positive button just
                // dismisses.
                DialogClickWrapper actionListener = DialogClickWrapper.create((dialog, which) ->
                        presenter.toggleBinding());
                MLAlertDialog dialog = new MLAlertDialog.Builder(mActivity)
                        .setTitle3(R.string.device_unbind)
                        .setTitle2(R.string.ble_is_unbind_device)
                        .setPositiveButton(R.string.common_cancel, (dialog1, which) -> dialog1.dismiss())
                        .setNegativeButton(R.string.device_unbind_action, actionListener)
                        .create();
                dialog.show();
                actionListener.setDialog(dialog);
                break;
            case R.id.unlock:
                // Sending the unlock command needs a live connection; otherwise a connect hint is
                // shown and nothing is sent.
                if (!DeviceManager.getInstance().isCurrentConnected()) {
                    ToastUtil.showShortResource(R.string.device_please_to_connect);
                    return;
                }

                presenter.applySettingChange(BleDeviceSettingId.UNLOCK_WATCH, null);
        }
    }

    @Override
    protected TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View v) {
        switch (settingType) {
            case TYPE_OTHER:
                titleBar.setTitleResource(R.string.common_other_setting);
                unbind.setVisibility(View.VISIBLE);
                break;
            case TYPE_HEART_RATE:
                titleBar.setTitleResource(R.string.ble_settings_heart_rate);
                break;
            case TYPE_SLEEP:
                titleBar.setTitleResource(R.string.ble_settings_sleep);
                break;
            case TYPE_PRESSURE:
                titleBar.setTitleResource(R.string.ble_settings_pressure);
                info.setVisibility(View.VISIBLE);
                break;
            case TYPE_SCHEDULE:
                titleBar.setTitleResource(R.string.ble_settings_schedule);
                // The schedule page asks for calendar access as soon as it is shown; a refusal
                // closes the page.
                requestCalendarPermission();
                break;
            case TYPE_UNLOCK_WATCH:
                titleBar.setTitleResource(R.string.ble_settings_unlock_device);
                recyclerView.setVisibility(View.GONE);
                unlockWatch.setVisibility(View.VISIBLE);
                return;
            case TYPE_WEAR_FACTORY:
                titleBar.setTitle("设备工厂测试");
                break;
        }

        if (adapter == null) {
            adapter = new BleSettingAdapter(getContext());
        }
        adapter.setSwitchListener((BleSettingAdapter.SwitchListener) this);
        adapter.setClickListener((BleSettingAdapter.ItemClickListener) this);
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mgr);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The presenter loads the rows, which arrive later through renderData.
        presenter.refreshSettings();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ble_setting;
    }

    @Override
    protected BleSettingPresenter createPresenter() {
        // The presenter gets the device and type read in onAttach.
        return new BleSettingPresenter(deviceModel, settingType);
    }

    @Override
    protected FirmwareUpdateView createView() {
        return this;
    }

    /**
     * Shows a connect hint when the device model is missing or not connected, and then opens the
     * page with the given bundle in either case.
     */
    private void gotoPageIfConnected(Class clazz, Bundle bundle) {
        if (deviceModel == null || !deviceModel.isConnected()) {
            ToastUtil.showShortResource(R.string.device_please_to_connect);
        }
        gotoPage(clazz, bundle);
    }

    /**
     * Each call sends the find command. The window opens at the first click and is not moved by
     * later ones: with clicks at 0 s, 10 s, 20 s, 30 s, 40 s and 50 s the count reaches 5 at 50 s
     * and the limit toast shows once. A click 60 s or more after the window opened resets the
     * count to 0 and opens a new window.
     */
    private void findDevice(BleDeviceSettingId id) {
        if (System.currentTimeMillis() - lastFindClickTime < 60 * 1000) {
            findClickCount++;
            if (findClickCount == 5) {
                showToastMsg(R.string.ble_limit_click_find_device);
            }
        } else {
            findClickCount = 0;
            lastFindClickTime = System.currentTimeMillis();
        }
        showToastMsg(R.string.ble_finding_devices);
        presenter.applySettingChange(id, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A calendar-permission settings screen comes back with REQUEST_CODE_SETTINGS. If the
        // permission is still missing, the schedule page closes.
        if (settingType == TYPE_SCHEDULE && requestCode == PermissionHelper.REQUEST_CODE_SETTINGS) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                goBack();
            }
        }
    }

    /**
     * Does nothing when the permission is already held. If the user has accepted the calendar
     * privacy notice before, the system request is made at once. Otherwise the notice is shown
     * first: rejecting it closes the page, and accepting stores the flag so the notice is skipped
     * next time.
     */
    private void requestCalendarPermission() {
        String permission = Manifest.permission.READ_CALENDAR;
        String[] permissions = new String[]{permission};
        if (PermissionHelper.getInstance().needsRequest(permissions)) {
            if (LoginHelper.isPrivacyCalendar()) {
                PermissionHelper.getInstance().requestPermissions(this, permissions);
            } else {
                PermissionHelper.getInstance().showCalendarPermissionDialog(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onReject() {
                        goBack();
                    }

                    @Override
                    public void onAllow() {
                        LoginHelper.setPrivacyCalendar(true);
                        PermissionHelper.getInstance().requestPermissions(BleSettingFragment.this, permissions);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
                presenter.applySettingChange(BleDeviceSettingId.WEATHER_SYNC, true);
            } else {
                adapter.notifyItemChanged(presenter.applySetting(BleDeviceSettingId.WEATHER_SYNC, false));
                PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }
        } else if (settingType == TYPE_SCHEDULE) {
            if (!PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
                PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Time the current find window opened and the clicks counted in it, used only by findDevice.
     */
    private long lastFindClickTime;
    private int findClickCount = 0;

    /**
     * Window start and tap count for handleHiddenTap, counted the same way as the find clicks but
     * over two seconds.
     */
    private long lastHiddenTapTime;
    private int hiddenTapCount = 0;

    // five taps within two seconds turn on the debug settings and reload the list
    private void handleHiddenTap(View v) {
        if (System.currentTimeMillis() - lastHiddenTapTime < 2000) {
            hiddenTapCount++;
            if (hiddenTapCount == 5) {
                BleSettingModel.debugEnabled = true;
                presenter.reloadSettings();
            }
        } else {
            hiddenTapCount = 0;
            lastHiddenTapTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAttach(Context context) {
        String did = Objects.requireNonNull(getArguments()).getString("key_param1");
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(did);
        settingType = Objects.requireNonNull(getArguments()).getInt("key_param2", TYPE_OTHER);
        super.onAttach(context);
    }


    /**
     * Needs read access to external storage; without it a toast is shown and nothing else happens.
     */
    @SuppressLint("SdCardPath")
    private void showSdcardOtaFiles() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            showToastMsg("没有sd卡权限！");
            return;
        }
        // Firmware files are looked for in a folder per device model under the app package name on
        // the sdcard.
        final String dirName = "/sdcard/" + mActivity.getPackageName() + "/OTA-FILE/" + deviceModel.getModel();
        File dir = new File(dirName);
        // list() can return null, so a missing folder, a plain file and an empty folder all lead
        // to the not-found dialog.
        String[] fileNames = dir.exists() && dir.isDirectory() ? dir.list() : null;
        MLAlertDialog.Builder b;
        if (fileNames != null && fileNames.length > 0) {
            b = new MLAlertDialog.Builder(mActivity)
                    .setHint("请选择升级文件")
                    .setSingleChoiceItems(fileNames, -1, (dialog, which) -> {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // The chosen file's absolute path goes in key_param3, not the version
                        // object in key_param1, which sets this apart from the server update path.
                        bundle.putString("key_param3", new File(dirName, fileNames[which]).getAbsolutePath());
                        bundle.putString("key_param2", deviceModel.getDid());
                        gotoPage(BleUpdateFragment.class, bundle);
                    });
        } else {
            b = new MLAlertDialog.Builder(mActivity)
                    .setTitle3("未在 " + dirName + " 下发现任何固件")
                    .setNeutralButton(R.string.common_known, null);
        }
        b.create().show();
    }

    /**
     * The three choices are handled by index: 0 lists files from the OTA folder, 1 fetches the
     * server's latest version after a network check and shows the spinner, and 2 opens manual path
     * entry.
     */
    private void showOtaSourceDialog() {
        String[] sources = {"从OTA目录选择", "强制刷入线上最新版本", "手动输入"};
        new MLAlertDialog.Builder(mActivity)
                .setHint("请选择升级文件来源")
                .setSingleChoiceItems(sources, -1, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {
                        showSdcardOtaFiles();
                    } else if (which == 1) {
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            showToastMsg(R.string.common_hint_network_unavailable);
                            return;
                        }
                        showLoading();
                        presenter.fetchLatestVersion();
                    } else {
                        showManualOtaInput();
                    }
                })
                .create()
                .show();
    }

    @SuppressLint("SdCardPath")
    private void showManualOtaInput() {
        String lastOtaFile = PreferenceUtils.getInstance().getString("sdcardOtaDefaultFile");
        if (TextUtils.isEmpty(lastOtaFile)) {
            lastOtaFile = "/sdcard/*.bin";
        }
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity).setHint("Please input OTA file")
                .setInputTextWithFlag(lastOtaFile, true);
        EditText editText = builder.getEditText();
        builder.setNeutralButton(R.string.common_complete, (dialog, which) -> {
            CharSequence path = editText.getText();
            // Only a path to an existing file is saved as the new default and opened on the update
            // page; anything else shows an invalid-file toast.
            if (!TextUtils.isEmpty(path) & new File(path.toString()).exists()) {
                PreferenceUtils.getInstance().putString("sdcardOtaDefaultFile", path.toString());
                Bundle bundle = new Bundle();
                bundle.putString("key_param3", path.toString());
                bundle.putString("key_param2", deviceModel.getDid());
                gotoPage(BleUpdateFragment.class, bundle);
            } else {
                ToastUtil.showToast("Invalid file");
            }
        });

        builder.create().show();
    }


    /**
     * Page types passed in key_param2 and read by onAttach, initView, onActivityResult and the
     * presenter.
     */
    private static final int TYPE_SLEEP = 0x03;
    private static final int TYPE_HEART_RATE = 0x02;
    private static final int TYPE_OTHER = 0x01;
    private static final int TYPE_PRESSURE = 0x04;
    private static final int TYPE_SCHEDULE = 0x05;
    private static final int TYPE_UNLOCK_WATCH = 0x06;
    private static final int TYPE_WEAR_FACTORY = 0x08;
    private BleDeviceModel deviceModel;
    /**
     * Set once in onAttach from the arguments and not changed afterwards.
     */
    private int settingType;

    /**
     * Row ids the adapter passes back to onItemClicked and onSwitchChanged; WEATHER_SYNC and
     * SYNC_SCHEDULE are switch rows, and the others are handled as taps.
     */
    public enum BleDeviceSettingId {
        /**
         * 日程开关
         */
        SCHEDULE,
        /**
         * 同步本地日程任务
         */
        SYNC_SCHEDULE,

        /**
         * 同步天气开关
         */
        WEATHER_SYNC,
        /**
         * 提醒
         */
        ALERT,
        /**
         * 解锁手表
         */
        UNLOCK_WATCH,

        /**
         * OTA checks the server for a newer firmware, and OTA_MANUAL opens the firmware source
         * picker.
         */
        OTA,
        OTA_MANUAL,

        /**
         * 关于设备
         */
        ABOUT,
        /**
         * 工厂测试
         */
        WEAR_FACTORY,
        /**
         * user模式
         */
        WEAR_FACTORY_MODE_USER,
        /**
         * user_debug模式
         */
        WEAR_FACTORY_MODE_USERDEBUG,
        /**
         * eng模式
         */
        WEAR_FACTORY_MODE_ENG,
        /**
         * NFC_Config
         */
        WEAR_FACTORY_NFC_CONFIG,
        WEAR_FACTORY_DUMP,
        /**
         * 阅读器
         */
        WEAR_FACTORY_SMXCARD_READER,
        /**
         * 日志
         */
        WEAR_FACTORY_LOG,

        /**
         * GPS日志
         */
        WEAR_FACTORY_GPS_LOG,

        /**
         * 桌面管理
         */
        WIDGET_MANAGER,
        /**
         * 快捷指令
         */
        SHORTCUT,
        /**
         * 抬腕亮屏
         */
        WRIST,
        /**
         * 查找手表
         */
        FIND,
        /**
         * 心率
         */
        HEART_RATE,
        /**
         * 久坐
         */
        SEDENTARY
    }

}
