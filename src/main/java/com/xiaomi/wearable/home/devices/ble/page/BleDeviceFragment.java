/*
 * Home page for a BLE wearable. initView takes the current device as a BleDeviceModel and shows
 * only the cards that device supports. It registers with DeviceEventBus, and watch-face and
 * pay-card sync results come back through onSyncSuccess and onSyncError. Message events for
 * connection, watch faces, pay cards and sport status update the notification tip, map and ECG
 * card. A SportLocationView map exists only when isMapEnabled holds at initView; it is attached on
 * connection, and its lifecycle follows onActivityCreated, onResume, onPause and onDestroyView.
 * Clicks open sub-pages with the device id in "key_param1", and most of them require a live
 * connection.
 */
package com.xiaomi.wearable.home.devices.ble.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.MvpFragment;
import app.config.mvp.PresenterUtils;
import app.config.server.WebUrlProvider;
import device.base.DeviceModel2;
import device.sync.DeviceDataSyncResultListener;
import device.sync.DeviceEventBus;
import device.sync.SyncCallbackHelper;
import fitness.sport.data.SportEventListener;
import fitness.sport.pace.FitnessSportManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.event.CardUpdateEvent;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.SyncWearSportStatusEvent;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;
import com.xiaomi.wearable.home.devices.ble.clock.ui.AlarmClockFragment;
import com.xiaomi.wearable.home.devices.ble.notify.BleCallNotifyFragment;
import com.xiaomi.wearable.home.devices.ble.notify.NotifyFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleSettingFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.NotificationTipFragment;
import com.xiaomi.wearable.home.devices.ble.stock.StockFragment;
import com.xiaomi.wearable.home.devices.ble.sync.NotifySyncService;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable.home.devices.common.device.unlockphone.UnlockPhoneFragment;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceDeleteEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceInstallEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.widget.CardAndPayView;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable.home.widget.EcgView;
import com.xiaomi.wearable.home.widget.SportLocationView;
import com.xiaomi.wearable.home.widget.WatchFaceManageView;
import com.xiaomi.wearable2.R;

import java.util.List;


@EventSubscriber
public class BleDeviceFragment extends MvpFragment<BleDeviceView, BleDevicePresenter> implements BleDeviceView,
        DeviceDataSyncResultListener, SportEventListener {

    @BindView(R.id.home_watch_face_view)
    WatchFaceManageView mWatchFaceView;

    @BindView(R.id.home_ecg_view)
    EcgView mEcgView;

    @BindView(R.id.home_card_and_pay_view)
    CardAndPayView mCardAndPayView;

    @BindView(R.id.home_item_alarm_view)
    CardStyleSetView mClockView;

    @BindView(R.id.home_item_xiaoai)
    CardStyleSetView mXiaoAiView;

    @BindView(R.id.home_item_notification_view)
    CardStyleSetView mNotificationView;

    @BindView(R.id.home_item_call_notify_view)
    CardStyleSetView mCallNotifyView;

    @BindView(R.id.home_item_unlock_phone_view)
    CardStyleSetView mUnlockPhoneView;

    @BindView(R.id.home_item_set_view)
    CardStyleSetView mSettingView;

    @BindView(R.id.notification_tip)
    View mNotificationTip;
    @BindView(R.id.home_item_stock_view)
    CardStyleSetView mStockView;
    @BindView(R.id.mapLl)
    LinearLayout mapLl;
    @BindView(R.id.home_item_user_guide_view)
    CardStyleSetView mGuideView;

    /**
     * Starts true so the first onVisible loads pay cards; a CardUpdateEvent sets it again, which
     * defers the refresh to the next time the page becomes visible.
     */
    private boolean needRefreshCards = true;
    /**
     * Last lists from a successful sync; while null, onSyncError shows the empty state, and once
     * set, an error leaves the earlier data on screen.
     */
    private List<WatchFace> watchFaces;
    private List<CardItemBean> cardItems;
    private BleDeviceModel deviceModel;
    /**
     * Null unless isMapEnabled held during initView; every map call below checks for null first.
     */
    private SportLocationView sportLocationView;

    /**
     * The service starts only for devices with notification support.
     */
    private void startNotifyService() {
        if (deviceModel.hasNotification()) {
            mActivity.startService(new Intent(getContext(), NotifySyncService.class));
            LogUtils2.logInfo("|DEVICE|startNotifyService:" + WearableApplication.getInstance().isConnected());
        }
    }

    /**
     * Acts only when the ECG card is shown; initView passes false and the sport status event
     * passes true.
     */
    private void updateEcgMonitoring(boolean delay) {
        if (deviceModel.hasEcg() && mEcgView.getVisibility() == View.VISIBLE) {
            mEcgView.setItemsEnabled(delay);
        }
    }

    private void setEcgActive(boolean showItems) {
        mEcgView.setOngoingSport(showItems);
    }

    /**
     * On connect, the view is added only when it has no parent, so repeated connect events neither
     * add it twice nor register the sport listener again. On disconnect, the container is hidden
     * and the map is destroyed, but the view stays in the container.
     */
    private void updateMapVisibility(boolean connect) {
        if (sportLocationView == null) {
            return;
        }
        if (connect) {
            if (sportLocationView.getParent() == null) {
                mapLl.addView(sportLocationView);
                mapLl.setVisibility(View.VISIBLE);
                registerSportCallback();
            }
        } else {
            mapLl.setVisibility(View.GONE);
            this.sportLocationView.destroyMap();
        }
    }

    /**
     * Does nothing when HrZoneHelper has no sport data config; unregisterSportCallback removes the
     * listener from the same manager.
     */
    private void registerSportCallback() {
        DeviceModel2 sportConfig = HrZoneHelper.getSportDataConfig();
        if (sportConfig != null) {
            FitnessSportManager.getInstance(sportConfig).addStateListener(this);
        }
    }

    private void dismissNotificationTip() {
        mNotificationTip.setVisibility(View.GONE);
        // Records the dismissal against this device's id in BlePrefs.
        BlePrefs.getInstance().disableNotificationTip(deviceModel.getDid());
    }

    private boolean isMapEnabled() {
        // Checks deviceModel for null, so it can be called before initView. The map is offered
        // only to devices that support alarms and have no ECG.
        return deviceModel != null && deviceModel.isAlarmSupported() && !deviceModel.hasEcg();
    }

    private void unregisterSportCallback() {
        DeviceModel2 sportConfig = HrZoneHelper.getSportDataConfig();
        if (sportConfig != null) {
            FitnessSportManager.getInstance(sportConfig).removeStateListener(this);
        }
    }

    @Override
    public boolean isConnected2() {
        return false;
    }

    @Override
    public void onWorkoutEvent(int event, int status, int extra) {
        if (sportLocationView != null) {
            sportLocationView.updateSportButton();
        }
    }

    @Override
    public void onSyncStarted(DeviceModel2 deviceModel2) {
        SyncCallbackHelper.notifyDeviceSynced(this, deviceModel2);
    }

    @Override
    public void onSyncError(DeviceModel2 deviceModel2, int source) {
        // As onSyncSuccess shows, source 2 carries watch faces and source 0 carries pay cards. An
        // error shows the empty state only when no list has arrived yet.
        if (source == 2) {
            if (watchFaces == null) {
                showWatchFaces(null);
            }
        } else if (source == 0) {
            if (cardItems == null) {
                showPayCards(null);
            }
        }
    }

    @Override
    public void onSyncSuccess(DeviceModel2 deviceModel2, int source, @Nullable Object obj) {
        if (source == 2) {
            // A null payload shows the empty state but keeps the previously stored list in the
            // field.
            if (obj == null) {
                showWatchFaces(null);
            } else {
                // The payload is cast unchecked, so senders must pass a List<WatchFace> for source
                // 2 and a List<CardItemBean> for source 0.
                watchFaces = (List<WatchFace>) obj;
                showWatchFaces(watchFaces);
            }
        } else if (source == 0) {
            if (obj == null) {
                showPayCards(null);
            } else {
                cardItems = (List<CardItemBean>) obj;
                showPayCards(cardItems);
            }
        }
    }

    @Override
    public void onSyncFinished(DeviceModel2 deviceModel2, boolean status) {
        SyncCallbackHelper.notifySyncFinished(this, deviceModel2, status);
    }

    @Override
    public void onDataReceived(boolean messageType, byte[] data) {
        if (sportLocationView != null) {
            sportLocationView.updateSportButton();
        }
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        return false;
    }

    @Override
    public void renderData(Object data) {
        PresenterUtils.bindView(this, data);
    }

    @Override
    public void showWatchFaces(List<WatchFace> watchFaces) {
        // Stored in FaceUtil before the empty check, so a null or empty list also replaces the
        // stored faces. refreshWatchFaces later reads the top faces back from FaceUtil.
        FaceUtil.setOriginalFaces(watchFaces);
        if (watchFaces == null || watchFaces.isEmpty()) {
            mWatchFaceView.setVisibility(View.GONE);
            return;
        }
        mWatchFaceView.setVisibility(View.VISIBLE);
        presenter.loadFaceIcons(watchFaces);
    }

    @Override
    protected void initView(View view) {
        isStatusBarFontNeedSet = false;
        // The cast assumes the current device is a BleDeviceModel; any other type throws
        // ClassCastException here.
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getCurrentDevice();
        // Registered here and removed in onDestroyView.
        DeviceEventBus.getInstance().addResultCallback(this);
        mCardAndPayView.setVisibility(deviceModel.hasNfc() ? View.VISIBLE : View.GONE);
        mXiaoAiView.setVisibility(deviceModel.hasXiaoAi() ? View.VISIBLE : View.GONE);
        mNotificationView.setVisibility(deviceModel.hasNotification() ? View.VISIBLE : View.GONE);
        mCallNotifyView.setVisibility(deviceModel.hasNotification() ? View.VISIBLE : View.GONE);
        mStockView.setVisibility(deviceModel.hasStock() ? View.VISIBLE : View.GONE);
        mClockView.setVisibility(deviceModel.hasClock() ? View.VISIBLE : View.GONE);
        mGuideView.setVisibility(deviceModel.hasGuide() ? View.VISIBLE : View.GONE);
        mEcgView.setVisibility(deviceModel.hasEcg() ? View.VISIBLE : View.GONE);
        mSettingView.setVisibility(View.VISIBLE);
        // The map view is created here but attached only when a connection is seen.
        if (isMapEnabled()) {
            sportLocationView = new SportLocationView(getContext(), null);
        }
        if (deviceModel.hasNotification()) {
            // The tip shows only when BlePrefs still allows it for this device and the device is
            // connected right now.
            mNotificationTip.setVisibility(BlePrefs.getInstance().isShowNotificationTip(deviceModel.getDid()) && deviceModel.isConnected() ? View.VISIBLE : View.GONE);
        } else {
            mNotificationTip.setVisibility(View.GONE);
        }
        // Needs both app-wide unlock support and the device capability.
        mUnlockPhoneView.setVisibility((WearableApplication.getInstance().supportsUnlockService() && deviceModel.hasUnlockPhone()) ? View.VISIBLE : View.GONE);

        // Runs after the ECG card's visibility is set, so the visibility check inside it sees the
        // final state.
        updateEcgMonitoring(false);
    }

    @Override
    protected boolean isNeedPageStat() {
        return false;
    }

    @Override
    public void showPayCards(List<CardItemBean> cardList) {
        mCardAndPayView.showCards(cardList);
    }

    @Override
    public void refreshWatchFaces() {
        mWatchFaceView.setWatchFaces(FaceUtil.getTopFaces());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map can be created only if initView made the view; savedInstanceState is passed
        // through to the MapView.
        if (sportLocationView != null && isMapEnabled()) {
            sportLocationView.getMapView().onCreate(savedInstanceState);
        }
    }

    @OnClick({R.id.home_item_alarm_view, R.id.home_item_xiaoai, R.id.home_item_notification_view, R.id.home_item_unlock_phone_view, R.id.home_item_set_view, R.id.notification_tip_ignore, R.id.notification_tip_action, R.id.home_item_call_notify_view, R.id.home_item_user_guide_view, R.id.home_item_stock_view, R.id.home_item_help_keep_alive_view})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Every target page gets the device id under "key_param1"; the settings page also gets
        // "key_param2" set to 1.
        bundle.putString("key_param1", deviceModel.getDid());

        switch (view.getId()) {
            case R.id.notification_tip_ignore:
                dismissNotificationTip();
                break;
            case R.id.notification_tip_action:
                gotoPage(NotificationTipFragment.class, bundle);
                break;
            case R.id.home_item_help_keep_alive_view:
                // The keep-alive help and user guide pages open without a connection; most other
                // cards show a toast until the device is connected.
                SessionManager.getInstance().openWebPage(getContext(),
                        getString(R.string.device_helper_keep_alive),
                        WebUrlProvider.getBackgroundPermissionUrl(LocaleUtils.getLocaleTag(), deviceModel.getUserId()));
                break;
            case R.id.home_item_xiaoai:
                if (!deviceModel.isConnected()) {
                    ToastUtil.showShortSafe(R.string.device_please_to_connect);
                } else {
                    // The skill URL is a format string filled with the device alias.
                    SessionManager.getInstance().openWebPage(getContext(), getString(R.string.ble_xiaoai),
                            String.format(WebUrlProvider.getSkillUrl(), deviceModel.getAlias()));
                }
                break;
            case R.id.home_item_alarm_view:
                if (!deviceModel.isConnected()) {
                    ToastUtil.showShortSafe(R.string.device_please_to_connect);
                } else {
                    // The alarm and unlock pages get no bundle, unlike the other pages.
                    gotoPage(AlarmClockFragment.class, null);
                }
                break;
            case R.id.home_item_notification_view:
                if (!deviceModel.isConnected()) {
                    ToastUtil.showShortSafe(R.string.device_please_to_connect);
                } else {
                    gotoPage(NotifyFragment.class, bundle);
                }
                break;
            case R.id.home_item_call_notify_view:
                if (!deviceModel.isConnected()) {
                    ToastUtil.showShortSafe(R.string.device_please_to_connect);
                } else {
                    gotoPage(BleCallNotifyFragment.class, bundle);
                }
                break;
            case R.id.home_item_unlock_phone_view:
                if (!deviceModel.isConnected()) {
                    ToastUtil.showShortSafe(R.string.device_please_to_connect);
                } else {
                    gotoPage(UnlockPhoneFragment.class, null);
                }
                break;
            case R.id.home_item_set_view:
                bundle.putInt("key_param2", 1);
                gotoPage(BleSettingFragment.class, bundle);
                break;
            case R.id.home_item_stock_view:
                if (!deviceModel.isConnected()) {
                    ToastUtil.showShortSafe(R.string.device_please_to_connect);
                } else {
                    gotoPage(StockFragment.class, bundle);
                }
                break;
            case R.id.home_item_user_guide_view:
                SessionManager.getInstance().openWebPage(getContext(), getString(R.string.device_user_guide),
                        WebUrlProvider.getUserGuideUrl(LocaleUtils.getLocaleTag(), deviceModel.getUserId()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops sync results from reaching the fragment while its view is torn
        // down.
        DeviceEventBus.getInstance().removeResultCallback(this);
        super.onDestroyView();
        if (sportLocationView != null) {
            sportLocationView.destroyMap();
        }
        unregisterSportCallback();
    }

    @Override
    protected BleDevicePresenter createPresenter() {
        return new BleDevicePresenter();
    }

    @Override
    protected BleDeviceView createView() {
        return this;
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        LogUtils2.logDebug("BleDeviceFragment", "onMessageEvent event=" + event);
        // Ignores null events and events that arrive while the fragment is invalid.
        if (event == null || isInValid()) {
            return;
        }
        if (event instanceof CardUpdateEvent) {
            needRefreshCards = true;
        } else if (event instanceof FaceInstallEvent || event instanceof FaceDeleteEvent) {
            LogUtils2.logInfo("FaceInstall", "onMessageEvent: ");
            presenter.syncWatchFaces();
        } else if (event instanceof ConnectStatusChangeEvent) {
            // Events before the view is prepared are dropped; initView sets the tip and map state
            // from the device's current status instead.
            if (!isPrepared) {
                return;
            }
            if (deviceModel.hasNotification()) {
                mNotificationTip.setVisibility(BlePrefs.getInstance().isShowNotificationTip(deviceModel.getDid()) && ((ConnectStatusChangeEvent) event).isConnected() ? View.VISIBLE : View.GONE);
            }
            if (isMapEnabled()) {
                // Connect attaches the map; disconnect hides it and destroys the map.
                updateMapVisibility(((ConnectStatusChangeEvent) event).isConnected());
            }
        } else if (event instanceof SyncWearSportStatusEvent) {
            if (!isPrepared) {
                return;
            }
            setEcgActive(((SyncWearSportStatusEvent) event).hasOngoingSport);
            updateEcgMonitoring(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sportLocationView != null) {
            sportLocationView.pauseMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sportLocationView != null) {
            sportLocationView.resumeMap();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The flag is cleared before the refresh, so each card update causes one reload.
        if (needRefreshCards) {
            needRefreshCards = false;
            presenter.refreshPayCards();
        }
        // The notify service is started only on the first visible pass.
        if (isFirstVisible) {
            startNotifyService();
        }
        if (isMapEnabled() && deviceModel.isConnected()) {
            // isConnected is true on this path, so onVisible only ever attaches the map; hiding it
            // is left to ConnectStatusChangeEvent.
            updateMapVisibility(deviceModel.isConnected());
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ble_device;
    }

    @Override
    public void showLoading() {
        // Only the pay card view shows a loading state.
        mCardAndPayView.showLoading();
    }

    @Override
    public void onConnected() {
        // Connect and disconnect both refresh the sport button state on the map view.
        if (sportLocationView != null) {
            sportLocationView.updateSportButton();
        }
    }

    @Override
    public void onDisconnected() {
        if (sportLocationView != null) {
            sportLocationView.updateSportButton();
        }
    }
}
