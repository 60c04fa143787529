/*
 * Builds the settings page for a WearOS watch: rows are shown or hidden from the current device's
 * capabilities, and taps open subpages, most of them only while the device is connected. Pay cards
 * and watch faces arrive through the DeviceEventBus sync callbacks; the last lists received are
 * cached so a later sync error does not blank a section already shown. Cards reload on resume when
 * a card update event has marked them stale, and a face install event reloads faces at once. The
 * scan-login row checks camera permission, runs a QR scan and routes the scanned text to a web
 * page, the auth login activity or a toast. initView registers the sync listener and onDestroyView
 * removes it.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.event.CardUpdateEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.qrcode2.CaptureActivity;
import com.xiaomi.wearable.common.ui.AuthLoginActivity;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable.home.devices.common.device.info.DeviceInfoFragment;
import com.xiaomi.wearable.home.devices.common.device.unlockphone.UnlockPhoneFragment;
import com.xiaomi.wearable.home.devices.common.interconnection.AuthorizeUnlockFragment;
import com.xiaomi.wearable.home.devices.common.watchface.FaceFragment;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceInstallEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.data.WearOsFaceState;
import com.xiaomi.wearable.home.devices.common.worldclock.ui.WorldClockFragment;
import com.xiaomi.wearable.home.devices.common.wrist.WristScreenFragment;
import com.xiaomi.wearable.home.devices.wearos.appsort.AppSortFragment;
import com.xiaomi.wearable.home.devices.wearos.notify.AppNotifyFragment;
import com.xiaomi.wearable.home.widget.CardAndPayView;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable.home.widget.WatchFaceManageView;
import com.xiaomi.wearable.home.widget.XiaoAiItemView;
import com.xiaomi.wearable.nfc.staging.StagingSyncHelper;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.bluetooth.connect.DeviceManager;
import device.sync.DeviceDataSyncResultListener;
import device.sync.DeviceEventBus;
import device.sync.SyncCallbackHelper;
import device.base.DeviceModel2;
import device.base.SyncTarget;
import app.wearos.WearosDeviceModel;
import app.prefs.LoginHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as its own MVP view, returned from createView, and as the sync result listener that
 * initView registers with DeviceEventBus.
 */
@EventSubscriber
public class WearosWatchFragment extends BaseMvpTitleBarFragment<WearOsPageView, WearOsPagePresenter> implements WearOsPageView, DeviceDataSyncResultListener {

    /**
     * Request code that onActivityResult matches to recognise the result of the scan started by
     * startScanLogin.
     */
    private static final int REQUEST_CODE_SCAN_LOGIN = 1010;
    /**
     * Starts true so the first onResume loads cards; a CardUpdateEvent sets it again and onResume
     * clears it when it starts the load.
     */
    private boolean needRefreshCards = true;
    private com.xiaomi.passport.LocalFeatures.FeatureFuture<?> scanLoginTask;

    @BindView(R.id.lb_item_clock_dial)
    WatchFaceManageView clockDialView;

    @BindView(R.id.lb_item_card_and_pay)
    CardAndPayView cardAndPayView;

    @BindView(R.id.lb_item_mobile_web)
    CardStyleSetView esimView;

    @BindView(R.id.lb_item_xiao_ai)
    XiaoAiItemView xiaoAiItemView;

    @BindView(R.id.lb_item_notice)
    CardStyleSetView noticeView;

    @BindView(R.id.lb_item_app_sort)
    CardStyleSetView appSortView;

    @BindView(R.id.lb_item_scan_login)
    CardStyleSetView scanLoginView;

    @BindView(R.id.lb_item_unlock_sv)
    CardStyleSetView authorizeUnlockView;

    @BindView(R.id.lb_world_clock)
    CardStyleSetView worldClock;

    @BindView(R.id.lb_item_unlock_phone)
    CardStyleSetView unlockPhone;

    @BindView(R.id.wrist_screen)
    CardStyleSetView wristView;

    /**
     * Last non-null lists from a successful sync; they stay null until one arrives, and
     * onSyncError checks for null to decide whether to show the empty state.
     */
    private List<WatchFace> watchFaces;
    private List<CardItemBean> cardItems;

    @Override
    protected WearOsPageView createView() {
        return this;
    }

    @Override
    protected WearOsPagePresenter createPresenter() {
        return new WearOsPagePresenter();
    }

    @Override
    protected void initView(View v) {
        // Assumes the current device is a WearosDeviceModel; any other device type fails this cast.
        SyncTarget device = (WearosDeviceModel) DeviceManager.getInstance().getCurrentDevice();
        isStatusBarFontNeedSet = false;
        wristView.setVisibility(device.hasWrist() ? View.VISIBLE : View.GONE);
        esimView.setVisibility(device.hasEsim() ? View.VISIBLE : View.GONE);
        cardAndPayView.setVisibility(device.hasNfc() ? View.VISIBLE : View.GONE);
        appSortView.setVisibility(device.hasLauncher() ? View.VISIBLE : View.GONE);
        // When the notification row is hidden, the scan-login row switches to a background with
        // rounded top corners.
        if (device.hasNotification()) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
            scanLoginView.setBackgroundResource(R.drawable.selector_white_top_round);
        }
        // If the app does not support the unlock service, the unlock-phone row keeps the
        // visibility from the layout whatever the device reports.
        if (WearableApplication.getInstance().supportsUnlockService()) {
            unlockPhone.setVisibility(device.hasUnlockPhone() ? View.VISIBLE : View.GONE);
        }
        authorizeUnlockView.setVisibility(device.hasAuthUnlock() ? View.VISIBLE : View.GONE);
        // Each view lifetime adds this listener once; onDestroyView removes it.
        DeviceEventBus.getInstance().addResultCallback(this);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_wearos_watch;
    }

    @Override
    public void showLoading() {
        cardAndPayView.showLoading();
    }

    @Override
    public void showWatchFaces(List<WatchFace> watchFaces) {
        clockDialView.setVisibility(View.VISIBLE);
        clockDialView.setWatchFaces(FaceUtil.getTopFaces());
    }

    /**
     * Handles taps forwarded by the view binding. Clock dial, world clock, notifications, app
     * sort, authorized unlock and wrist screen first need a connected device and stop after a
     * toast otherwise; status, eSIM web page, scan login and unlock phone go ahead without that
     * check.
     */
    @OnClick({
            R.id.lb_item_clock_dial,
            R.id.lb_item_mobile_web,
            R.id.lb_world_clock,
            R.id.lb_item_app_sort,
            R.id.lb_item_notice,
            R.id.lb_item_scan_login,
            R.id.lb_item_status,
            R.id.lb_item_unlock_phone,
            R.id.lb_item_unlock_sv,
            R.id.wrist_screen
    })
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.lb_item_status:
                gotoPage(DeviceInfoFragment.class, null);
                break;

            case R.id.lb_item_clock_dial:
                if (checkDeviceConnected()) {
                    return;
                }
                gotoPage(FaceFragment.class, null);
                break;

            case R.id.lb_item_mobile_web:
                SessionManager.getInstance().openMainActivity(mActivity, presenter.getDevice().getMac());
                break;
            case R.id.lb_world_clock:
                if (checkDeviceConnected()) {
                    return;
                }
                gotoPage(WorldClockFragment.class, null);
                break;
            case R.id.lb_item_notice:
                if (checkDeviceConnected()) {
                    return;
                }
                gotoPage(AppNotifyFragment.class, null);
                break;
            case R.id.lb_item_app_sort:
                if (checkDeviceConnected()) {
                    return;
                }
                gotoPage(AppSortFragment.class, null);
                break;
            case R.id.lb_item_unlock_sv:
                if (checkDeviceConnected()) {
                    return;
                }
                gotoPage(AuthorizeUnlockFragment.class, null);
                break;
            case R.id.lb_item_scan_login:
                checkCameraPermissionAndScan();
                break;
            case R.id.lb_item_unlock_phone:
                gotoPage(UnlockPhoneFragment.class, null);
                break;
            case R.id.wrist_screen:
                if (checkDeviceConnected()) {
                    return;
                }
                gotoPage(WristScreenFragment.class, null);
                break;
            default:
                break;
        }
    }


    /**
     * Returns true, after showing a toast, when the current device is not connected; callers treat
     * true as the signal to return early.
     */
    private boolean checkDeviceConnected() {
        if (!DeviceManager.getInstance().isCurrentConnected()) {
            showToastMsg(R.string.device_current_not_connected);
            return true;
        }
        return false;
    }

    /**
     * With camera permission already granted the scan starts at once. Otherwise, if the
     * privacy-camera flag is already set the system request is made directly; if not, a dialog
     * comes first, and only on allow is the flag stored and the request made. A grant is picked up
     * in onRequestPermissionsResult, which starts the scan; rejecting the dialog does nothing.
     */
    private void checkCameraPermissionAndScan() {
        String[] permissions = {Manifest.permission.CAMERA};
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        if (permissionHelper.needsRequest(permissions)) {
            //没有摄像头权限
            if (LoginHelper.isPrivacyCamera()) {
                permissionHelper.requestPermissions(this, permissions);
            } else {
                permissionHelper.showCameraDialog(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onReject() {
                    }

                    @Override
                    public void onAllow() {
                        LoginHelper.setPrivacyCamera(true);
                        permissionHelper.requestPermissions(WearosWatchFragment.this, permissions);
                    }
                });
            }
        } else {
            //已开启摄像头权限
            startScanLogin();
        }
    }

    /**
     * Starts the QR scanner with this page's title and description, tagged with
     * REQUEST_CODE_SCAN_LOGIN so onActivityResult can tell its result apart.
     */
    private void startScanLogin() {
        String title = getString(R.string.device_scan_login);
        String description = getString(R.string.wearos_scan_login_des);
        SessionManager.getInstance().startQrCodeScan(mActivity, REQUEST_CODE_SCAN_LOGIN, title, description);
    }

    /**
     * Only a successful result for the scan-login code is handled. On a staging build a URL with
     * the fixed prefix tested here opens as a web page; otherwise a URL for which
     * com.xiaomi.passport.utils.b.d returns true starts the auth login activity, and any other
     * scanned text is shown as a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN_LOGIN && resultCode == Activity.RESULT_OK) {
            String loginUrl = data.getStringExtra(CaptureActivity.EXTRA_RESULT);
            if (StagingSyncHelper.IS_STAGING_BUILD && loginUrl.startsWith("http://staging.account.preview.example")) {
                SessionManager.getInstance().openWebPage(mActivity, true, loginUrl);
            } else if (com.xiaomi.passport.utils.b.d(loginUrl)) {
                startAuthLogin(loginUrl);
            } else {
                showToastMsg(loginUrl);
            }
        }
    }

    /**
     * Hands the scanned URL to AuthLoginActivity under the auth_login_url extra.
     */
    private void startAuthLogin(String loginUrl) {
        Intent intent = new Intent(mActivity, AuthLoginActivity.class);
        intent.putExtra("auth_login_url", loginUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }


    @Override
    public void showPayCards(List<CardItemBean> cards) {
        cardAndPayView.showCards(cards);
    }

    /**
     * FaceUtil and WearOsFaceState are updated before the empty check, so they also receive a null
     * or empty list. For null or empty the face row is hidden; otherwise it is shown and the
     * presenter loads the face icons.
     */
    @Override
    public void refreshWatchFaces(List<WatchFace> watchFaces) {
        FaceUtil.setOriginalFaces(watchFaces);
        WearOsFaceState.getInstance().syncInstalled(FaceUtil.getPackageNames());
        if (watchFaces == null || watchFaces.size() == 0) {
            clockDialView.setVisibility(View.GONE);
            return;
        }
        clockDialView.setVisibility(View.VISIBLE);
        presenter.loadFaceIcons(watchFaces);
    }

    @Override
    public void renderData(Object bean) {
    }

    /**
     * Start and finish events are passed on to SyncCallbackHelper together with this listener.
     */
    @Override
    public void onSyncStarted(DeviceModel2 deviceModel) {
        SyncCallbackHelper.notifyDeviceSynced(this, deviceModel);
    }

    // type 0: 卡片数据, type 2: 表盘数据
    @Override
    public void onSyncError(DeviceModel2 deviceModel, int type) {
        // An error empties a section only if no list has been cached yet: after faces were loaded
        // once, a type 2 error keeps showing them, while an error before any success hides the row
        // through refreshWatchFaces(null). Other types are ignored.
        if (type == 2) {
            if (watchFaces == null) {
                refreshWatchFaces(null);
            }
        } else if (type == 0 && cardItems == null) {
            showPayCards(null);
        }
    }

    @Override
    public void onSyncSuccess(DeviceModel2 deviceModel, int type, @Nullable Object bean) {
        if (type == 0) {
            List cards;
            if (bean != null) {
                cards = (List) bean;
                cardItems = cards;
                showPayCards(cards);
            } else {
                showPayCards(null);
            }
        } else if (type == 2) {
            if (bean != null) {
                List watchFaces = (List) bean;
                this.watchFaces = watchFaces;
                refreshWatchFaces(watchFaces);
            } else {
                refreshWatchFaces(null);
            }
        }
    }

    @Override
    public void onSyncFinished(DeviceModel2 deviceModel, boolean needToSync) {
        SyncCallbackHelper.notifySyncFinished(this, deviceModel, needToSync);
    }

    /**
     * Undoes the registration from initView and cancels scanLoginTask if it is still running,
     * before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        DeviceEventBus.getInstance().removeResultCallback(this);
        if (scanLoginTask != null && !scanLoginTask.isCancelled()) {
            scanLoginTask.cancel(true);
        }
        scanLoginTask = null;
        super.onDestroyView();
    }

    /**
     * A card update only marks cards stale, so they reload on the next onResume; a face install
     * reloads watch faces right away through the presenter.
     */
    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event instanceof CardUpdateEvent) {
            needRefreshCards = true;
        } else if (event instanceof FaceInstallEvent) {
            LogUtils2.logInfo("FaceInstall", "onMessageEvent: ");
            presenter.loadWatchFaces();
        }
    }

    @Override
    protected boolean isNeedPageStat() {
        return false;
    }

    /**
     * The scan starts only when PermissionHelper.checkAllGranted accepts the request code and
     * results; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        if (permissionHelper.checkAllGranted(requestCode, grantResults)) {
            //开启摄像头权限
            startScanLogin();
        }
    }

    /**
     * The flag is cleared before loadCards is called, so later resumes skip the reload until
     * another CardUpdateEvent sets it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshCards) {
            needRefreshCards = false;
            presenter.loadCards();
        }
    }
}
