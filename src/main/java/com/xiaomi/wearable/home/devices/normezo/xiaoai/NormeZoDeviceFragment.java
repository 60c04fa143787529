/*
 * Builds the home page for the current NormezoWearDevice. initView takes the device from
 * DeviceManager, shows or hides each entry by the device's capability flags, and registers the
 * fragment with DeviceEventBus for sync results; onDestroyView unregisters it. Sync results of
 * data type 2 fill the watch-face views and type 0 fills the pay cards, with loading done by
 * HomeCardPresenter. Entry clicks open sub-pages, many of them only while the device is connected,
 * or act directly on the device or a web page. Bus events and visibility changes keep the
 * notification tip, the embedded sport map and the card data in step with connection state.
 */
package com.xiaomi.wearable.home.devices.normezo.xiaoai;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.event.CardUpdateEvent;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.IllegalBindEvent;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.SportStateEvent;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.ble.clock.ui.AlarmClockFragment;
import com.xiaomi.wearable.home.devices.ble.notify.NormeZoCallNotifyFragment;
import com.xiaomi.wearable.home.devices.ble.notify.NotifyFragment;
import com.xiaomi.wearable.home.devices.ble.page.BleDeviceView;
import com.xiaomi.wearable.home.devices.ble.setting.ui.GoalRemindFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.NotificationTipFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.SedentaryFragment;
import com.xiaomi.wearable.home.devices.ble.stock.StockFragment;
import com.xiaomi.wearable.home.devices.ble.sync.NotifySyncService;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable.home.devices.common.unlockdevice.UnlockDeviceFragment;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceDeleteEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceInstallEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.FaceFragment;
import com.xiaomi.wearable.home.devices.normezo.NormezoSettingFragment;
import com.xiaomi.wearable.home.devices.normezo.limit.LimitBindFragment;
import com.xiaomi.wearable.home.widget.CardAndPayView;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable.home.widget.SportLocationView;
import com.xiaomi.wearable.home.widget.WatchFaceManageView;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.config.mvp.MvpFragment;
import app.bluetooth.connect.DeviceManager;
import device.sync.DeviceDataSyncResultListener;
import device.sync.DeviceEventBus;
import device.sync.SyncCallbackHelper;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.config.server.WebUrlProvider;
import cyvirex.ui.CyviRexFragment;
import fitness.sport.pace.SportService;

/**
 * The fragment is also the presenter's view, since createView returns this, and is the listener
 * that DeviceEventBus calls with sync results.
 */
@EventSubscriber
public class NormeZoDeviceFragment extends MvpFragment<BleDeviceView, HomeCardPresenter>
        implements BleDeviceView, DeviceDataSyncResultListener {
    private static final String LOG_TAG = "NormeZoDeviceFragment";
    @BindView(R.id.home_card_and_pay_view)
    CardAndPayView mCardAndPayView;
    @BindView(R.id.home_watch_face_view)
    WatchFaceManageView mWatchFaceView;
    /**
     * Shown in place of the face list when a face sync gives a null or empty list. Clicking it
     * opens FaceFragment.
     */
    @BindView(R.id.face_empty)
    View mFaceEmptyView;
    /**
     * Holds mSportLocationView only while connected. It has no child at all until
     * updateMapView(true) adds one.
     */
    @BindView(R.id.mapLl)
    LinearLayout mapLl;

    //主页面主要入口
    @BindView(R.id.home_item_set_view)
    CardStyleSetView mSettingView;
    @BindView(R.id.home_item_goal_remind)
    CardStyleSetView mGoalRemindView;
    @BindView(R.id.home_item_event_remind)
    CardStyleSetView mEventRemindView;
    @BindView(R.id.home_item_sedentary_remind)
    CardStyleSetView mSedentaryRemindView;
    @BindView(R.id.home_item_stock_view)
    CardStyleSetView mStockView;
    @BindView(R.id.home_item_alarm_view)
    CardStyleSetView mClockView;
    @BindView(R.id.home_item_find_band)
    CardStyleSetView mFindBandView;
    @BindView(R.id.home_item_unlock_device)
    CardStyleSetView mUnlockDevice;
    @BindView(R.id.home_item_notification_view)
    CardStyleSetView mNotificationView;
    @BindView(R.id.home_item_call_notify_view)
    CardStyleSetView mCallNotifyView;
    @BindView(R.id.home_item_xiaoai)
    CardStyleSetView mXiaoAiView;
    /**
     * Visible only when the device has notifications, the prefs allow the tip for this device id,
     * and the device is connected.
     */
    @BindView(R.id.notification_tip)
    View mNotificationTip;
    private NormezoWearDevice mDevice;
    /**
     * Kept so that a dialog that is still showing can be cancelled before a new one is built. At
     * most one is on screen.
     */
    private MLAlertDialog mDialog;
    /**
     * Last non-null face sync result, and null before the first one. onSyncError uses that null to
     * decide whether to show the empty state.
     */
    private List<WatchFace> mWatchFaces;
    /**
     * Last non-null card sync result. It plays the same role for type 0 that mWatchFaces plays for
     * type 2.
     */
    private List<CardItemBean> mCards;
    /**
     * Built in code in initView, not taken from the layout. It is moved in and out of mapLl as the
     * connection changes.
     */
    private SportLocationView mSportLocationView;
    /**
     * 是否需要更新卡片和通行证
     */
    private boolean mCardsDirty = true;

    /**
     * A disconnected or missing device shows the connect prompt and the page is not opened.
     */
    private void navigateIfConnected(Class page, Bundle args) {
        if (mDevice == null || !mDevice.isConnected()) {
            ToastUtil.showShortResource(R.string.device_please_to_connect);
            return;
        }
        gotoPage(page, args);
    }

    /**
     * On disconnect the view is removed and location stops. On connect it is added only if the
     * container is empty, so repeated connect events or onVisible calls never add the same view
     * twice. Adding a view that already has a parent would throw.
     */
    private void updateMapView(boolean connected) {
        if (!connected) {
            mapLl.removeAllViews();
            mapLl.setVisibility(View.GONE);
            mSportLocationView.stopLocation();
        } else {
            if (mapLl.getChildCount() == 0) {
                mapLl.setVisibility(View.VISIBLE);
                mapLl.addView(mSportLocationView);
                mSportLocationView.startLocation();
            }
        }
    }

    private void dismissNotificationTip() {
        mNotificationTip.setVisibility(View.GONE);
        // Records the choice against this device id, so the checks in initView and on connection
        // events read it later.
        BlePrefs.getInstance().disableNotificationTip(mDevice.getDid());
    }

    private void showIllegalBindDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        // The positive button opens LimitBindFragment with no arguments. The negative button has
        // no listener.
        mDialog = new MLAlertDialog.Builder(mActivity).setMessage(R.string.illegal_bind_tips).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_go_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoPage(LimitBindFragment.class, null);
            }
        }).create();
        mDialog.show();
    }

    private void startNotifyService() {
        // Called from onVisible only on the first visibility, so the service is started once per
        // fragment instance.
        mActivity.startService(new Intent(getContext(), NotifySyncService.class));
        LogUtils2.logInfo("|DEVICE|startNotifyService:" + WearableApplication.getInstance().isReady());
    }

    @Override
    public void onSyncError(DeviceModel2 deviceModel, int dataType) {
        // 2：表盘，0：卡片
        if (dataType == 2) {
            if (mWatchFaces == null) {
                showWatchFaces(null);
            }
        } else if (dataType == 0) {
            if (mCards == null) {
                showPayCards(null);
            }
        }
    }

    @Override
    public void onSyncSuccess(DeviceModel2 deviceModel, int dataType, @Nullable Object result) {
        if (dataType == 2) {
            if (result == null) {
                showWatchFaces(null);
            } else {
                mWatchFaces = (List<WatchFace>) result;
                showWatchFaces(mWatchFaces);
            }
        } else if (dataType == 0) {
            if (result == null) {
                showPayCards(null);
            } else {
                mCards = (List<CardItemBean>) result;
                showPayCards(mCards);
            }
        }
    }

    @Override
    public void onSyncFinished(DeviceModel2 deviceModel, boolean oldState) {
        SyncCallbackHelper.notifySyncFinished(this, deviceModel, oldState);
    }

    @Override
    public void onSyncStarted(DeviceModel2 deviceModel) {
        SyncCallbackHelper.notifyDeviceSynced(this, deviceModel);
    }

    @Override
    public void renderData(Object result) {
    }

    @Override
    public void showWatchFaces(List<WatchFace> watchFaces) {
        // Called before the empty check, so null and empty lists are also handed to FaceUtil.
        FaceUtil.setOriginalFaces(watchFaces);

        if (watchFaces == null || watchFaces.isEmpty()) {
            mWatchFaceView.setVisibility(View.GONE);
            mFaceEmptyView.setVisibility(View.VISIBLE);
        } else {
            mWatchFaceView.setVisibility(View.VISIBLE);
            mFaceEmptyView.setVisibility(View.GONE);
            // The presenter is handed only non-empty lists.
            presenter.loadWatchFaces(watchFaces);
        }
    }

    @Override
    protected void initView(View view) {
        isStatusBarFontNeedSet = false;
        // The device is cast to NormezoWearDevice and used unchecked from here on. Every later
        // handler relies on it being non-null.
        mDevice = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
        // Paired with removeResultCallback in onDestroyView, so sync callbacks arrive only while
        // this view exists.
        DeviceEventBus.getInstance().addResultCallback(this);

        // Matches onVisible, which loads cards only when hasNfc is true.
        mCardAndPayView.setVisibility(mDevice.hasNfc() ? View.VISIBLE : View.GONE);

        boolean showSupportAllRom = mDevice.hasUnlockPhone() && WearableApplication.getInstance().supportsUnlockService();

        //支持所有rom或者此设备支持，就设置显示
        mUnlockDevice.setVisibility(mDevice.hasAuthUnlock() || showSupportAllRom ? View.VISIBLE : View.GONE);
        mEventRemindView.setVisibility(mDevice.hasEventRemind() ? View.VISIBLE : View.GONE);
        mSedentaryRemindView.setVisibility(mDevice.hasSedentary() ? View.VISIBLE : View.GONE);
        mClockView.setVisibility(mDevice.hasClock() ? View.VISIBLE : View.GONE);
        mGoalRemindView.setVisibility(mDevice.hasGoalRemind() ? View.VISIBLE : View.GONE);
        mFindBandView.setVisibility(mDevice.hasFind() ? View.VISIBLE : View.GONE);
        mXiaoAiView.setVisibility(mDevice.hasXiaoAi() ? View.VISIBLE : View.GONE);
        mNotificationView.setVisibility(mDevice.hasNotification() ? View.VISIBLE : View.GONE);
        // The call-notify entry follows the same hasNotification flag as the notification entry.
        mCallNotifyView.setVisibility(mDevice.hasNotification() ? View.VISIBLE : View.GONE);
        // Both face views stay hidden until the first sync result or error picks one of them.
        mWatchFaceView.setVisibility(View.GONE);
        mFaceEmptyView.setVisibility(View.GONE);
        mSettingView.setVisibility(View.VISIBLE);
        mStockView.setVisibility(mDevice.hasStock() ? View.VISIBLE : View.GONE);

        if (mDevice.hasNotification()) {
            mNotificationTip.setVisibility(BlePrefs.getInstance().isShowNotificationTip(mDevice.getDid()) && mDevice.isConnected() ? View.VISIBLE : View.GONE);
        } else {
            mNotificationTip.setVisibility(View.GONE);
        }

        // Created with no attributes and not attached here. The map appears only when
        // updateMapView(true) or onVisible runs while connected.
        mSportLocationView = new SportLocationView(getContext(), null);
    }

    @Override
    protected boolean isNeedPageStat() {
        return false;
    }

    @Override
    public void showPayCards(List<CardItemBean> cards) {
        mCardAndPayView.showCards(cards);
    }

    @Override
    public void refreshWatchFaces() {
        mWatchFaceView.setWatchFaces(FaceUtil.getTopFaces());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwards the saved state to the map only when initView has built the view and found a
        // device.
        if (null != mSportLocationView && mDevice != null) {
            mSportLocationView.getMapView().onCreate(savedInstanceState);
        }
    }

    @Override
    public void showLoading() {
        mCardAndPayView.showLoading();
    }

    @OnClick({R.id.home_item_set_view, R.id.home_item_event_remind, R.id.home_item_goal_remind, R.id.home_item_alarm_view,
            R.id.home_item_help_keep_alive_view, R.id.home_item_notification_view, R.id.notification_tip_ignore, R.id.notification_tip_action,
            R.id.home_item_call_notify_view, R.id.home_item_find_band, R.id.home_item_stock_view, R.id.home_item_unlock_device, R.id.home_item_xiaoai, R.id.home_item_sedentary_remind, R.id.face_empty})
    public void onClick(View view) {
        int id = view.getId();
        Class page = null;
        // The device id goes under "key_param1". Only the notification, call-notify, stock and
        // tip-action cases pass these args; the others pass null.
        Bundle args = new Bundle();
        args.putString("key_param1", mDevice.getDid());
        // Cases that set a page and break, which are face_empty and settings, reach gotoPage at
        // the end with null args and no connection check.
        switch (id) {
            case R.id.face_empty:
                page = FaceFragment.class;
                break;
            case R.id.home_item_set_view:
                page = NormezoSettingFragment.class;
                break;
            case R.id.home_item_goal_remind:
                page = GoalRemindFragment.class;
                navigateIfConnected(page, null);
                return;
            case R.id.home_item_event_remind:
                page = CyviRexFragment.class;
                navigateIfConnected(page, null);
                return;
            case R.id.home_item_sedentary_remind:
                page = SedentaryFragment.class;
                navigateIfConnected(page, null);
                return;
            case R.id.home_item_alarm_view:
                page = AlarmClockFragment.class;
                navigateIfConnected(page, null);
                return;
            case R.id.home_item_unlock_device:
                page = UnlockDeviceFragment.class;
                navigateIfConnected(page, null);
                return;
            case R.id.home_item_notification_view:
                page = NotifyFragment.class;
                navigateIfConnected(page, args);
                return;
            case R.id.home_item_call_notify_view:
                page = NormeZoCallNotifyFragment.class;
                navigateIfConnected(page, args);
                return;
            case R.id.home_item_help_keep_alive_view:
                // Opens a web page built from the locale tag and the device model. No connection
                // is needed.
                SessionManager.getInstance().openWebPage(getContext(), getString(R.string.device_helper_keep_alive), WebUrlProvider.getBackgroundPermissionUrl(LocaleUtils.getLocaleTag(), mDevice.getModel()));
                return;
            case R.id.home_item_stock_view:
                page = StockFragment.class;
                navigateIfConnected(page, args);
                return;
            case R.id.home_item_find_band:
                // Acts on the device directly and does not check the connection first.
                mDevice.getNormezoDevice().alertFind();
                return;
            case R.id.home_item_xiaoai:
                // The assistant page needs a live connection, so this entry returns early when
                // disconnected, as the other connect-checked entries do.
                if (!mDevice.isConnected()) {
                    ToastUtil.showShortResource(R.string.device_please_to_connect);
                    return;
                }
                // The URL from getAiUrl is a format string, filled with mDevice.getXiaoAi().
                SessionManager.getInstance().openWebPage(getContext(), getString(R.string.ble_xiaoai), String.format(WebUrlProvider.getAiUrl(), mDevice.getXiaoAi()));
                return;
            case R.id.notification_tip_ignore:
                dismissNotificationTip();
                return;
            case R.id.notification_tip_action:
                // Opens the tip page with the device id and no connection check, unlike the
                // notification entry.
                gotoPage(NotificationTipFragment.class, args);
                return;
            default:
                return;
        }

        // Reached only by the cases that break instead of returning.
        gotoPage(page, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared SportService is torn down when the fragment is destroyed, after the view and
        // map are already gone.
        SportService.getInstance().destroyInstance();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, so no sync result is delivered while the view is being torn
        // down.
        DeviceEventBus.getInstance().removeResultCallback(this);
        if (null != mSportLocationView) {
            // Releases the map held by mSportLocationView. onPause, onResume and
            // onSaveInstanceState forward to it in the same way.
            mSportLocationView.destroyMap();
        }
        LogUtils2.logInfo(LOG_TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops location only. The map stays attached in mapLl until a disconnect event removes
        // it.
        if (null != mSportLocationView) {
            mSportLocationView.stopLocation();
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Events that arrive after the fragment is no longer valid are dropped.
        if (event == null || isInValid()) {
            return;
        }
        if (event instanceof CardUpdateEvent) {
            // Only marks the cards as stale; onVisible does the reload.
            mCardsDirty = true;
        } else if (event instanceof FaceInstallEvent || event instanceof FaceDeleteEvent) {
            LogUtils2.logInfo("FaceInstall", "onMessageEvent: ");
            // A face install or delete re-registers the presenter's sync listener instead of
            // reloading the faces here.
            presenter.registerSyncListener();
        } else if (event instanceof ConnectStatusChangeEvent) {
            // Returns before touching any view if the views are not ready.
            if (!this.isPrepared) {
                return;
            }
            if (mDevice.hasNotification()) {
                // Uses the connection state carried by the event, not mDevice.isConnected(). On
                // devices without notifications the tip stays as initView left it, which is
                // hidden.
                mNotificationTip.setVisibility(BlePrefs.getInstance().isShowNotificationTip(mDevice.getDid()) && ((ConnectStatusChangeEvent) event).isConnected() ? View.VISIBLE : View.GONE);
            }
            if (isPrepared()) {
                updateMapView(((ConnectStatusChangeEvent) event).isConnected());
            }
            return;
        } else if (event instanceof IllegalBindEvent) {
            if (isPrepared) {
                // The dialog is shown only once the views are ready. An event that comes earlier
                // is dropped.
                showIllegalBindDialog();
            }
            return;
        } else if (event instanceof SportStateEvent) {
            if (null != mSportLocationView && isPrepared) {
                mSportLocationView.updateSportButton();
            }
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mSportLocationView) {
            mSportLocationView.pauseMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mSportLocationView) {
            mSportLocationView.resumeMap();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mSportLocationView) {
            mSportLocationView.saveMapState(outState);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Example: on the first visibility of an NFC device the flag goes from true to false and
        // the cards load. The next visibility without a CardUpdateEvent loads nothing.
        if (mCardsDirty && mDevice.hasNfc()) {
            mCardsDirty = false;
            presenter.loadPayCards();
        }
        if (isFirstVisible) {
            startNotifyService();
        }
        // Only attaches the map while connected. Removing it on disconnect is left to
        // ConnectStatusChangeEvent.
        if (mDevice.isConnected()) {
            updateMapView(true);
        }

        if (null != mSportLocationView) {
            // Location is started on every visibility, even when the map is not attached.
            mSportLocationView.startLocation();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_normezo_device;
    }

    @Override
    protected HomeCardPresenter createPresenter() {
        return new HomeCardPresenter();
    }

    @Override
    protected BleDeviceView createView() {
        return this;
    }
}
