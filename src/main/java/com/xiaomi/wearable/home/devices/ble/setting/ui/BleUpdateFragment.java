/*
 * Drives a firmware update for the current BLE device: it shows the version on offer, downloads
 * the package, pushes it to the device and reports the outcome. onAttach reads the offered version
 * and an optional local file path from the arguments. createPresenter builds the presenter from
 * the local file when one is given, and from the offered version otherwise. The upgrade button
 * downloads first and installs once the presenter holds a file. Progress arrives through
 * onStepChanged and the outcome through onStepFinished. Both the updating flag and a forced
 * version keep back press from leaving the screen.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.event.UpdateFirmWareEvent;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.util.Objects;

import com.xiaomi.wearable.common.util.LogUtils2;
import app.config.mvp.MvpFragment;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import devices.ble.setting.callback.StepProgressView;
import app.ble.settings.presenter.FirmwarePresenter;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class BleUpdateFragment extends MvpFragment<StepProgressView, FirmwarePresenter> implements StepProgressView {
    @BindView(R.id.status_icon)
    ImageView mStatusIv;
    @BindView(R.id.version_info)
    TextView mVersionInfoTV;
    @BindView(R.id.status_info)
    TextView mStatusInfoTv;
    @BindView(R.id.change_log)
    TextView mChangeLogTv;
    @BindView(R.id.progress_info)
    TextView mProgressInfoTv;
    @BindView(R.id.upgrade_pb)
    ProgressBar mUpgradePb;
    @BindView(R.id.upgrade_btn)
    TextView mUpgradeBtn;
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    /**
     * The offered version, read from the arguments, and possibly null. Its force flag hides the
     * back icon, blocks back press and keeps the screen open when a permission is denied.
     */
    private DeviceModel.LatestVersion latestVersion;
    /**
     * A file path from the arguments under key_param3. When it is not empty, it takes the place of
     * latestVersion as the update source.
     */
    private String localFile;
    private BleDeviceModel device;
    /**
     * Set when an install starts and cleared when a step fails. While it is true, back press is
     * refused with a tip.
     */
    private boolean updating = false;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ble_upgrade;
    }

    @Override
    protected FirmwarePresenter createPresenter() {
        // A null or empty localFile selects the version-based presenter.
        if (TextUtils.isEmpty(localFile)) {
            return new FirmwarePresenter(device, latestVersion);
        } else {
            return new FirmwarePresenter(device, localFile);
        }
    }

    @Override
    protected StepProgressView createView() {
        return this;
    }

    @Override
    protected void initView(View view) {
        // A forced update cannot be left through the title bar
        if (latestVersion != null && latestVersion.force) {
            titleBar.setLeftIconVisible(false);
        }
        // The version path reads latestVersion's fields here, so it needs latestVersion to be
        // present.
        if (TextUtils.isEmpty(localFile)) {
            showNewVersion(latestVersion.version, latestVersion.changeLog);
        } else {
            // The local-file path shows a fixed version string and note. The same fixed version is
            // posted on success.
            showNewVersion("999.999.999", "SD\u672c\u5730\u7248\u672c\u66f4\u65b0");
        }
    }

    private void showNewVersion(String version, String changeLog) {
        mStatusIv.setImageResource(R.drawable.ic_new_version);
        mVersionInfoTV.setText(version);
        mStatusInfoTv.setText(R.string.update_discover_new_version);
        mChangeLogTv.setText(changeLog);
        mUpgradeBtn.setText(R.string.firmware_download_upgrade_packet);
    }

    /**
     * Shows download progress. 100 means done: the button turns into the push-to-device step. -1
     * means failure: the button offers a retry and a toast is shown. Both of these let the screen
     * turn off again. Any other value shows the bar and the percent text with the button disabled;
     * for example, 42 moves the bar to 42 and formats 42 into the progress text.
     */
    private void showUpgradeProgress(int progress) {
        if (progress == 100) {
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            mUpgradeBtn.setKeepScreenOn(false);
        } else if (progress == -1) {
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.common_retry);
            mUpgradeBtn.setKeepScreenOn(false);
            showToastMsg(R.string.update_download_failed);
        } else {
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_upgrade_start);
            mUpgradePb.setProgress(progress);
            mProgressInfoTv.setText(getString(R.string.update_progress_expression, progress));
        }
    }

    /**
     * Shows install progress. 0 marks the start: it sets updating, resets the bar to zero and
     * keeps the screen on. Later values only move the bar and update the formatted text.
     */
    private void showInstallProgress(int progress) {
        if (progress == 0) {
            updating = true;
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradePb.setProgress(0);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            mUpgradeBtn.setKeepScreenOn(true);
            mProgressInfoTv.setText(getString(R.string.firmware_start_install));
        } else {
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            mUpgradePb.setProgress(progress);
            mProgressInfoTv.setText(getString(R.string.firmware_progress_expression, progress));
        }
    }

    @Override
    public void renderData(Object data) {

    }

    @Override
    public void onStepChanged(boolean downloading, int progress) {
        if (downloading) {
            showUpgradeProgress(progress);
        } else {
            showInstallProgress(progress);
        }
    }

    @Override
    public void onStepFinished(boolean success, int reason) {
        mUpgradeBtn.setKeepScreenOn(false);
        MLAlertDialog.Builder builder;
        if (success) {
            if (TextUtils.isEmpty(localFile)) {
                EventBus.getDefault().post(new UpdateFirmWareEvent(true, latestVersion.version));
            } else {
                EventBus.getDefault().post(new UpdateFirmWareEvent(true, "999.999.999"));
            }
            // Without a device model, the event is already posted but the screen is left
            // unchanged.
            if (device == null) {
                return;
            }
            if (latestVersion != null && latestVersion.version != null) {
                device.setFirmwareVersion(latestVersion.version);
                LogUtils2.logInfo("|Version|" + latestVersion.version);
            }
            mStatusIv.setImageResource(R.drawable.ic_upgrade_success);
            mStatusInfoTv.setText(R.string.firmware_push_success);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.common_complete);
            // This replaces the bound click listener, so after success the button closes the
            // activity instead of starting another update.
            mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInValid()) {
                        return;
                    }
                    mActivity.finish();
                }
            });
            builder = new MLAlertDialog.Builder(mActivity)
                    .setHint(getString(R.string.ble_ota_fw_upgrade_success_title))
                    .setTitle3(getString(R.string.ble_ota_fw_upgrade_success_message))
                    .setNeutralButton(R.string.common_known, (dialog, which) -> dialog.dismiss())
                    .setDismissListener(new MLAlertDialog.DismissListener() {
                        @Override
                        public void onPreDismiss() {
                        }

                        @Override
                        public void onPostDismiss() {
                            mActivity.finish();
                        }
                    });
        } else {
            updating = false;
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            // Reason 8 only shows a toast. Reason -2 also closes the activity. Reason 7 builds the
            // push-error dialog. Any other reason turns the button into a retry.
            if (reason == 8) {
                showToastMsg(R.string.firmware_version_is_latest);
                return;
            } else if (reason == -2) {
                showToastMsg(R.string.update_not_support);
                Objects.requireNonNull(getActivity()).finish();
                return;
            } else if (reason == 7) {
                builder = new MLAlertDialog.Builder(mActivity)
                        .setHint(getString(R.string.ble_ota_push_error))
                        .setTitle3(getString(R.string.ble_ota_push_error_info))
                        .setNeutralButton(R.string.common_complete, (dialog, which) -> dialog.dismiss());
            } else {
                mUpgradeBtn.setText(R.string.common_retry);
                showToastMsg(R.string.update_failed);
                return;
            }
        }
        builder.create().show();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press. A forced update never lets it through, and an
        // active update shows a tip instead. Otherwise the base class decides.
        if (latestVersion != null && latestVersion.force) {
            return true;
        }
        if (updating) {
            ToastUtil.showLongResource(R.string.firmware_exit_updating_tips);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        // Both arguments may be absent, but the arguments bundle itself must exist.
        latestVersion = (DeviceModel.LatestVersion) getArguments().getSerializable("key_param1");
        localFile = getArguments().getString("key_param3");
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // For a restricted device the screen goes back once super.onAttach has run.
        if (currentDevice != null && currentDevice.isRestricted()) {
            super.onAttach(context);
            goBack();
        } else {
            // Only a device that is not restricted is stored. A null current device leaves device
            // null, and onClick later reports that as not connected.
            device = (BleDeviceModel) currentDevice;
            super.onAttach(context);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @OnClick(R.id.upgrade_btn)
    void onClick(View view) {
        if (device == null) {
            showToastMsg(R.string.device_not_connect);
            return;
        }
        if (!device.isConnected()) {
            showToastMsg(R.string.device_not_connect);
            return;
        }
        if (presenter.hasFilePath()) {
            updating = true;
            presenter.installIfAllowed(this);
        } else {
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_upgrade_start);
            presenter.download((Fragment) this);
        }
        mUpgradeBtn.setKeepScreenOn(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        if (!PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            if (latestVersion == null || !latestVersion.force) {
                mActivity.finish();
            }
        } else {
            presenter.installFirmware();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's disposables are cleared only after the base class has torn down the
        // view.
        presenter.clearDisposables();
    }
}
