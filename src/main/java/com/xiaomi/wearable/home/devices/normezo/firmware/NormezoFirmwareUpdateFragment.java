/*
 * Screen that installs a firmware update on the current wearable; it acts both as the presenter's
 * view and as a device connection listener. The upgrade button's tag holds the screen state, and
 * each click is routed by it. downLoad starts phase one, done and low_battery close the screen,
 * and update and download_finish start or retry the install. The updating flag marks a running
 * download or install; it blocks leaving the screen and skips the battery check and the resume on
 * reconnect. The OTA result arrives as the key_param1 argument, and a forced upgrade hides and
 * blocks back navigation.
 */
package com.xiaomi.wearable.home.devices.normezo.firmware;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import com.xiaomi.wearable.common.util.LogUtils2;
import unnamed.ByteUtils2;
import app.config.mvp.BaseMvpTitleBarFragment;
import app.bluetooth.connect.DeviceManager;
import app.device.connect.DeviceConnectManager;
import app.device.connect.DeviceConnectListener;
import app.device.connect.ConnectRules;
import device.base.DeviceModel2;

/**
 * 华米设备固件升级界面
 */
public class NormezoFirmwareUpdateFragment extends BaseMvpTitleBarFragment<FirmwareUpdateView, FirmwareUpdatePresenter>
        implements FirmwareUpdateView, DeviceConnectListener {
    /**
     * These views are filled by NormezoFirmwareUpdateFragment_ViewBinding and set to null again on
     * unbind.
     */
    @BindView(R.id.status_icon)
    ImageView mStatusIv;
    @BindView(R.id.version_info)
    TextView mVersionInfoTV;
    @BindView(R.id.status_info)
    TextView mStatusInfoTv;
    @BindView(R.id.progress_info)
    TextView mProgressInfoTv;
    @BindView(R.id.upgrade_pb)
    ProgressBar mUpgradePb;
    @BindView(R.id.upgrade_btn)
    TextView mUpgradeBtn;

    /**
     * Read from the arguments in onAttach. It is passed to the presenter when downloading and
     * checked for a forced upgrade.
     */
    private NormeZoModel.OtaUpgradeResult otaResult;

    /**
     * Button tag values. download_finish marks that every download is done but the install has not
     * started yet.
     */
    private static final String TAG_UPDATE = "update";
    private static final String TAG_DOWNLOAD = "downLoad";
    private static final String TAG_DOWNLOAD_FINISH = "download_finish";
    private static final String TAG_LOW_BATTERY = "low_battery";
    private static final String TAG_DONE = "done";
    /**
     * Set true by resetToDownload or showUpdating, and cleared by a failure or by success.
     */
    private boolean updating = false;

    /**
     * A progress of -1 means the download failed. The bar hides and the button becomes a retry
     * button; the tag stays downLoad, so a click restarts the download. A toast appears only for a
     * non-null type, and showDownloadFailure passes null. Any other value updates the bar and
     * text: 42 sets the bar to 42 and formats 42 into the progress text.
     */
    private void showDownloadProgress(FwType type, int progress) {
        if (progress == -1) {
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.common_retry);
            updating = false;
            mUpgradeBtn.setKeepScreenOn(false);

            mVersionInfoTV.setText(R.string.firmware_download_failure);
            mStatusInfoTv.setVisibility(View.GONE);
            if (type != null) {
                showToastMsg(R.string.update_download_failed);
            }
        } else {
            mVersionInfoTV.setText(getString(R.string.firmware_download_expression, presenter.getFirmwareTypeName(type)));
            mUpgradePb.setProgress(progress);
            mProgressInfoTv.setText(getString(R.string.firmware_download_progrogress_expression, progress));
            mVersionInfoTV.setVisibility(View.VISIBLE);
            mProgressInfoTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A progress of -1 means the install failed; the button becomes retry without changing its
     * tag. The failure toast shows only when the tag is update, so a tag must already be set, as
     * initView does. A value of 100 shows the final install wording with a full bar; any other
     * value, such as 37, shows transfer wording with the bar at 37.
     */
    private void showUpgradeProgress(FwType type, int progress) {
        if (progress == -1) {
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.common_retry);
            updating = false;
            mUpgradeBtn.setKeepScreenOn(false);
            mVersionInfoTV.setText(R.string.firmware_install_failure);
            mStatusInfoTv.setVisibility(View.GONE);
            if (mUpgradeBtn.getTag().toString().equals(TAG_UPDATE)) {
                // 只有更新中才显示升级失败, 不显示其他的失败
                showToastMsg(R.string.update_failed);
            }
        } else {
            if (progress == 100) {
                mUpgradePb.setVisibility(View.VISIBLE);
                mProgressInfoTv.setVisibility(View.VISIBLE);
                mUpgradePb.setProgress(100);
                mVersionInfoTV.setText(getString(R.string.firmware_update_expression, presenter.getFirmwareTypeTitle(type)));
                mProgressInfoTv.setText(getString(R.string.firmware_transfer_progrogress_expression, 100));
            } else {
                mVersionInfoTV.setText(getString(R.string.firmware_transfer_expression, presenter.getFirmwareTypeTitle(type)));
                mUpgradePb.setVisibility(View.VISIBLE);
                mProgressInfoTv.setVisibility(View.VISIBLE);
                mUpgradePb.setProgress(progress);
                mProgressInfoTv.setText(getString(R.string.firmware_transfer_progrogress_expression, progress));
            }
        }
    }

    @Override
    protected void initView(View view) {
        mTitleBar.setTitleResource(R.string.firmware_check_update);
        // 强制升级， 无法返回
        if (otaResult != null && otaResult.isForce()) {
            super.mTitleBar.setLeftIconVisible(false);
        }
        mStatusIv.setImageResource(R.drawable.ic_new_version);
        resetUpgradeButton();
    }

    /**
     * The decision is left entirely to ConnectRules.isIgnored, given this listener and both
     * counts.
     */
    @Override
    public boolean shouldIntercept(int total, int received) {
        return ConnectRules.isIgnored(this, total, received);
    }

    /**
     * Cancels any install through the presenter, then closes the hosting activity.
     */
    @Override
    public void onDeviceRemoved() {
        presenter.cancelUpgrade();
        mActivity.finish();
    }

    /**
     * Without arguments the screen goes back at once and otaResult stays null, which initView and
     * onBackPressed treat as not forced.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() == null) {
            goBack();
            return;
        }
        otaResult = (NormeZoModel.OtaUpgradeResult) getArguments().getSerializable("key_param1");
    }

    @Override
    protected FirmwareUpdatePresenter createPresenter() {
        return new FirmwareUpdatePresenter();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.normezo_fragment_firmware_update;
    }

    /**
     * Clicks are debounced and routed by the button tag, and a null tag counts as downLoad. The
     * connection listener added here is removed in onDestroyView.
     */
    @Override
    protected void setListener() {
        super.setListener();
        RxClickHelper.subscribeDebouncedClicks(mUpgradeBtn, view -> {
            if (mUpgradeBtn.getTag() == null ||
                    mUpgradeBtn.getTag().toString().equals(TAG_DOWNLOAD)) {
                startDownload();
            } else if (mUpgradeBtn.getTag().toString().equals(TAG_DONE)
                    || mUpgradeBtn.getTag().toString().equals(TAG_LOW_BATTERY)) {
                mActivity.finish();
            } else {
                handleUpgradeClick();
            }
        });
        DeviceConnectManager.getInstance().addListener(this);
    }

    @Override
    protected FirmwareUpdateView createView() {
        return this;
    }

    /**
     * Checks again only while no download or install is running. A disconnected device gets a
     * toast. A battery of 10 or less shows the low battery state; 11 or more restores the download
     * button if that state was showing.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (!updating) {
            DeviceModel2 GenericDeviceModel = DeviceManager.getInstance().getCurrentDevice();
            if (!GenericDeviceModel.isConnected()) {
                showToastMsg(R.string.common_hint_device_unconnect);
                return;
            }

            int battery = GenericDeviceModel.getDeviceInfo().battery;
            if (battery <= 10) {
                showLowBattery();
            } else {
                if (mUpgradeBtn.getTag() != null && mUpgradeBtn.getTag().equals(TAG_LOW_BATTERY)) {
                    resetUpgradeButton();
                }
            }
        }
    }

    private void dismissConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.cancel();
        }
    }


    /**
     * Final state: the done tag makes the next click close the screen.
     */
    @Override
    public void onUpgradeSuccess() {
        updating = false;
        mUpgradeBtn.setKeepScreenOn(false);
        mUpgradePb.setVisibility(View.GONE);
        mProgressInfoTv.setVisibility(View.GONE);
        mUpgradeBtn.setEnabled(true);
        mStatusIv.setImageResource(R.drawable.ic_upgrade_success);
        mVersionInfoTV.setText(R.string.firmware_install_success);
        mStatusInfoTv.setVisibility(View.GONE);
        mUpgradeBtn.setText(R.string.common_complete);
        mUpgradeBtn.setTag(TAG_DONE);
    }

    /**
     * Initial state, set from initView, and also restored by onVisible when the battery recovers.
     */
    private void resetUpgradeButton() {
        // Button的用法有很多种场景
        // 1. 检测新版本， 点击后会直接变成完成， 代表的是下载 tag为downLoad
        // 2. 检测新版本已经点击了， 下载过程 tag为 downLoad
        // 3. 下载完毕， 继续更新， tag为 update
        // 4. 电量过低不许更新， tag为 low_battery
        // 5. 更新失败， 点击后弹出更新失败， 并且重试更新， tag 为 update
        // 6. 更新完成， 退出， tag 为 done
        mUpgradeBtn.setTag(TAG_DOWNLOAD);
        mUpgradeBtn.setEnabled(true);
        mVersionInfoTV.setText(R.string.firmware_update_title);
        mStatusInfoTv.setText(getString(R.string.firmware_updating_tip));
        mStatusInfoTv.setVisibility(View.GONE);
        mUpgradeBtn.setText(R.string.firmware_download_upgrade_packet);
    }

    @Override
    public void showLowBattery() {
        // 设置低电量, 不允许更新
        mVersionInfoTV.setText(R.string.firmware_low_battery_tip);
        mStatusInfoTv.setText(R.string.firmware_low_battery_limit_tip);
        mUpgradeBtn.setText(R.string.common_known);
        mStatusInfoTv.setVisibility(View.VISIBLE);
        mUpgradeBtn.setEnabled(true);
        // The low_battery tag makes the next click close the screen.
        mUpgradeBtn.setTag(TAG_LOW_BATTERY);
    }

    /**
     * Shows the start-download text and hands the OTA result to the presenter, which then calls
     * resetToDownload.
     */
    private void startDownload() {
        mProgressInfoTv.setText(getString(R.string.firmware_start_download));
        mStatusInfoTv.setVisibility(View.GONE);
        mProgressInfoTv.setVisibility(View.VISIBLE);
        presenter.startUpgrade(otaResult);
    }

    /**
     * Needs a non-null tag. A tag of update retries the install; any other tag except done, such
     * as download_finish, starts a new install.
     */
    private void handleUpgradeClick() {
        String tag = mUpgradeBtn.getTag().toString();
        if (TAG_DONE.equals(tag)) {
            return;
        }

        if (TAG_UPDATE.equals(tag)) {
            LogUtils2.logDebug("|NORMEZO|OTA|retry update");
            presenter.retryUpgrade();
        } else {
            LogUtils2.logDebug("|NORMEZO|OTA|update");
            presenter.startUpdate();
        }
    }

    /**
     * Install state. The update tag makes retry clicks, dialog retries and reconnects call
     * retryUpgrade, and lets an install failure show its toast.
     */
    @Override
    public void showUpdating() {
        updating = true;
        mProgressInfoTv.setVisibility(View.VISIBLE);
        mUpgradePb.setVisibility(View.VISIBLE);
        mUpgradePb.setProgress(0);
        mUpgradeBtn.setEnabled(false);
        mUpgradeBtn.setText(R.string.common_complete);
        mVersionInfoTV.setVisibility(View.VISIBLE);
        mStatusInfoTv.setVisibility(View.VISIBLE);
        mUpgradeBtn.setTag(TAG_UPDATE);
    }

    /**
     * Download state: the downLoad tag is kept so that a failed download's retry button starts a
     * new download, and the button is disabled while the download runs.
     */
    @Override
    public void resetToDownload() {
        updating = true;
        mUpgradeBtn.setText(R.string.common_complete);
        mUpgradeBtn.setEnabled(false);
        mUpgradePb.setVisibility(View.VISIBLE);
        mProgressInfoTv.setVisibility(View.VISIBLE);
        mVersionInfoTV.setVisibility(View.VISIBLE);
        mUpgradePb.setProgress(0);
        mUpgradeBtn.setTag(TAG_DOWNLOAD);
    }

    /**
     * Always shows the generic failure with a null type, so no download toast appears.
     */
    @Override
    public void showDownloadFailure(FwType fwType) {
        showDownloadProgress(null, -1);
    }

    @Override
    public void onUpdateStart(FwType type, boolean download) {

    }

    /**
     * Download and install progress share the bar but use different text and different failure
     * handling.
     */
    @Override
    public void showProgress(FwType fwType, boolean download, int progress) {
        if (download) {
            showDownloadProgress(fwType, progress);
        } else {
            showUpgradeProgress(fwType, progress);
        }
    }


    /**
     * Built on first use by showConnectDialog, then reused; it is dismissed once Bluetooth is
     * enabled.
     */
    private MLAlertDialog connectDialog;

    /**
     * Always shows the install failure state first. With Bluetooth off it requests enabling and
     * waits for onActivityResult; otherwise it shows the retry dialog for a non-null type.
     */
    @Override
    public void showConnectDialog(FwType type) {
        // type == null 代表显示连接中状态
        showUpgradeProgress(type, -1);
        if (!ByteUtils2.isBluetoothEnabled()) {
            PermissionHelper.getInstance().requestBluetoothEnable(mActivity);
            return;
        }
        if (type == null) {
            showLoading(false, getString(R.string.device_status_connecting) + "…");
            return;
        }
        if (connectDialog == null) {
            connectDialog = new MLAlertDialog.Builder(mActivity)
                    .setHint(R.string.firmware_install_failure)
                    .setTitle2(R.string.firmware_retry_message)
                    .setPositiveButton(R.string.common_cancel, (di, which) -> {
                        // The positive button is labeled cancel: it cancels the install and closes
                        // the screen.
                        presenter.cancelUpgrade();
                        mActivity.finish();
                    })
                    // retry不是重新检测蓝牙状态的， 而是更新固件
                    .setNegativeButton(R.string.common_retry, (di, which) -> {
                        handleUpgradeClick();
                    }).create();
        }
        connectDialog.show();
    }

    /**
     * Setting download_finish first makes handleUpgradeClick start the install rather than retry
     * it. With Bluetooth off, enabling is requested instead.
     */
    @Override
    public void onDownloadFinished() {
        mUpgradeBtn.setTag(TAG_DOWNLOAD_FINISH);
        if (ByteUtils2.isBluetoothEnabled()) {
            handleUpgradeClick();
        } else {
            PermissionHelper.getInstance().requestBluetoothEnable(mActivity);
        }
    }

    /**
     * Result of the Bluetooth enable request. If Bluetooth is now on, the retry dialog closes and
     * a connecting loader shows; if not, the install is cancelled and the screen closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionHelper.REQUEST_CODE_BLUETOOTH) {
            if (ByteUtils2.isBluetoothEnabled()) {
                dismissConnectDialog();
                showLoading(false, getString(R.string.device_status_connecting) + "…");
            } else {
                presenter.cancelUpgrade();
                mActivity.finish();
            }
        }
    }

    @Override
    public void onConnectPrepare() {

    }

    @Override
    public void onBluetoothClosed() {

    }

    /**
     * Hides the loader, then resumes only when nothing is running and the tag is update or
     * download_finish. For example, after an install failure (updating false, tag update) a
     * reconnect calls retryUpgrade.
     */
    @Override
    public void onConnectSuccess() {
        if (isInValid()) {
            return;
        }
        cancelLoading();
        Object tag = mUpgradeBtn.getTag();
        if (updating || !(TAG_UPDATE.equals(tag) || TAG_DOWNLOAD_FINISH.equals(tag))) {
            return;
        }
        handleUpgradeClick();
    }

    /**
     * Only hides the connecting loader; the screen otherwise keeps its state.
     */
    @Override
    public void onConnectFailure(int status) {
        if (isInValid()) {
            return;
        }
        cancelLoading();
    }

    /**
     * Returning true consumes the back press. A forced upgrade blocks it silently, and a running
     * download or install blocks it with a toast.
     */
    @Override
    public boolean onBackPressed() {
        if (otaResult != null && otaResult.isForce()) {
            // 强制升级，无法返回
            return true;
        }
        if (updating) {
            ToastUtil.showToast(R.string.firmware_exit_updating_tips);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Removes the connection listener added in setListener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceConnectManager.getInstance().removeListener(this);
    }

    @Override
    public void renderData(Object msg) {
    }
}
