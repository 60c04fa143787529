/*
 * Tears down per-account state on logout and on region switch, then sends the user to the splash
 * screen through a Handler on the main looper. logoutAccount unregisters push and drops the
 * account, either by switching to local mode or by removing it asynchronously. It then clears
 * caches, sync state, device data and the database, resets the login flags and region, and posts a
 * delayed message. The shared handler passes true to the optional callback and then opens the
 * splash activity. A region switch clears a narrower set of tables and uses the same handler.
 */
package com.xiaomi.wearable.start.login;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.webview.WebViewCookieHelper;
import com.xiaomi.wearable.common.db.table.BinaryRecord;
import com.xiaomi.wearable.common.db.table.CursePeriod;
import com.xiaomi.wearable.common.db.table.DeviceRecord;
import com.xiaomi.wearable.common.db.table.FitnessSampleRecord;
import com.xiaomi.wearable.common.db.table.KeyValueRecord;
import com.xiaomi.wearable.common.db.table.UserProfile;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.common.db.table.RequestRecord;
import com.xiaomi.wearable.common.db.table.StockRecord;
import com.xiaomi.wearable.common.db.table.FitnessDataItem;
import com.xiaomi.wearable.common.db.table.UploadRecord;
import com.xiaomi.wearable.common.db.table.WeightRecord;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.ble.sync.BleSyncManager;
import com.xiaomi.wearable.home.devices.normezo.xiaoai.AivsController;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.push.PushManager;
import com.xiaomi.wearable.start.region.RegionHelper;

import java.io.IOException;

import app.prefs.LoginHelper;
import app.prefs.UserInfoManager;
import app.realm.schema.DatabaseProvider;
import app.bluetooth.connect.DeviceManager;
import lib.common.app.feature.sync.state.store.SyncStateStore;
import lib.common.app.service.data.DataServiceManager;
import lib.common.app.service.sync.SyncServiceManager;
import wear.modules.app.start.Logger2;
import app.bridge.HealthBridge;
import lib.common.network.api.cache.ApiCache;

public class LogoutHelper {

    /**
     * handleMessage treats both codes the same way; the two paths differ only in their delay.
     */
    private static final int MSG_LOGOUT = 1;
    private static final int MSG_SWITCH_REGION = 2;

    /**
     * Runs on the main looper, so the callback and the splash launch happen on the UI thread
     * wherever logout finished, including the account-removal callback.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj, from a null callback, skips the callback but still opens the splash
            // screen.
            ValueCallback<Boolean> callback = (ValueCallback<Boolean>) msg.obj;
            if (callback != null) {
                callback.onReceiveValue(true);
            }
            SessionManager.getInstance().openSplashActivity();
        }
    };


    /**
     * Clears everything tied to the account except the login flags and region, which finishLogout
     * resets. The sync and data service managers are cleared only in regions that support them.
     */
    public static void logout() {
        String msg = "";
        msg += "logout success,";
        HealthBridge.requireInstance().clearCache();
        if (RegionHelper.supportsSyncService()) {
            SyncServiceManager.getInstance().clear();
        }
        if (RegionHelper.supportsDataService()) {
            DataServiceManager.getInstance().clear();
        }
        DeviceManager.getInstance().destroy(true);
        UserInfoManager.getInstance().clearProfile();
        DeviceManager.getInstance().deleteDeviceCache(true);
        ApiCache.getInstance().clear();
        TsmManager.getInstance().logout();
        WebViewCookieHelper.clearCookies();
        msg += "clear cookies,";
        BleSyncManager.clearAllSyncTimes();
        SyncStateStore.clear();
        AivsController.releaseAll();
        // Wipes the whole database, unlike clearDatabase, which deletes only certain tables on a
        // region switch.
        DatabaseProvider.clearAll();
        msg += "delete all realm objects,";
        msg += String.format("go splash page,isUseLocal:%b\n", MiAccountManager.get(WearableApplication.getInstance()).isUseLocal());
        Logger2.log(msg);
    }

    public static void switchRegion(ValueCallback<Boolean> valueCallback) {
        // Data is cleared right away, and the callback and splash launch follow 2000 ms later.
        clearDataOnSwitchRegion();
        sendDelayedCallback(valueCallback);
    }

    public static void logoutAccount(boolean quick, final ValueCallback<Boolean> valueCallback) {
        PushManager.getInstance().unregisterPush();
        // In system-account mode the app only switches itself to local mode instead of removing
        // the account, and finishes at once.
        if (MiAccountManager.get(WearableApplication.getInstance()).isUseSystem()) {
            MiAccountManager.get(WearableApplication.getInstance()).setUseLocal();
            finishLogout(quick, valueCallback);
        } else {
            // The account is removed asynchronously; finish once the removal has completed
            MiAccountManager.get(WearableApplication.getInstance()).removeXiaomiAccount(future -> {
                try {
                    // getResult throws if the removal was cancelled or failed. In that case the
                    // callback gets false, no data is cleared and no splash message is sent.
                    future.getResult();
                    finishLogout(quick, valueCallback);
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    e.printStackTrace();
                    Logger2.log("logout" + DateUtils2.getStackTraceString(e));
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(false);
                    }
                }
            }, null);
        }
    }

    private static void clearDataOnSwitchRegion() {
        DeviceManager.getInstance().destroy(true);
        UserInfoManager.getInstance().clearProfile();
        DeviceManager.getInstance().deleteDeviceCache(true);
        ApiCache.getInstance().clear();
        TsmManager.getInstance().logout();
        WebViewCookieHelper.clearCookies();
        BleSyncManager.clearAllSyncTimes();
        SyncStateStore.clear();
        clearDatabase();
        String msg = " clearDataOnSwitchRegion,";
        msg += "clear cookies,";
        msg += "delete all realm objects,";
        msg += String.format("go splash page,isUseLocal:%b\n", MiAccountManager.get(WearableApplication.getInstance()).isUseLocal());
        Logger2.log(msg);
    }

    public static void logoutWithCallback(ValueCallback<Boolean> valueCallback) {
        // A non-quick logout, so the splash screen opens after 2000 ms.
        logoutAccount(false, valueCallback);
    }

    private static void finishLogout(boolean quick, ValueCallback<Boolean> valueCallback) {
        logout();
        LoginHelper.setLoginTag(false);
        // With the login tag cleared, isSessionValid returns false until it is set again.
        LoginHelper.setLoginStatus(true);
        RegionHelper.saveRegion(null, null);
        Message message = handler.obtainMessage(MSG_LOGOUT);
        message.obj = valueCallback;
        // quick posts with no delay; otherwise the delay is 2000 ms.
        handler.sendMessageDelayed(message, quick ? 0 : 2000);
    }


    /**
     * Deletes only these record tables and the CursePeriod cache, unlike the full database clear
     * done by logout.
     */
    private static void clearDatabase() {
        DatabaseProvider.deleteByClass(UserProfile.class);
        DatabaseProvider.deleteByClass(RecordEntity.class);
        DatabaseProvider.deleteByClass(RequestRecord.class);
        DatabaseProvider.deleteByClass(FitnessSampleRecord.class);
        DatabaseProvider.deleteByClass(FitnessDataItem.class);
        DatabaseProvider.deleteByClass(StockRecord.class);
        DatabaseProvider.deleteByClass(BinaryRecord.class);
        DatabaseProvider.deleteByClass(WeightRecord.class);
        DatabaseProvider.deleteByClass(KeyValueRecord.class);
        DatabaseProvider.deleteByClass(UploadRecord.class);
        DatabaseProvider.deleteByClass(DeviceRecord.class);
        CursePeriod.clearCache();
    }

    private static void sendDelayedCallback(ValueCallback<Boolean> valueCallback) {
        Message message = handler.obtainMessage(MSG_SWITCH_REGION);
        message.obj = valueCallback;
        handler.sendMessageDelayed(message, 2000);
    }

    public static boolean isSessionValid() {
        // Reads the tag that finishLogout clears.
        return LoginHelper.isLoginTag();
    }

    static void stopPush() {
        LoginHelper.setLoginStatus(false);
        PushManager.getInstance().registerPush();
    }

    /**
     * Resets caches and the saved region but, unlike logout, keeps device data, the database and
     * the login tag.
     */
    static void logoutLocal() {
        HealthBridge.requireInstance().clearCache();
        if (RegionHelper.supportsSyncService()) {
            SyncServiceManager.getInstance().clear();
        }
        if (RegionHelper.supportsDataService()) {
            DataServiceManager.getInstance().clear();
        }
        UserInfoManager.getInstance().resetCache();
        ApiCache.getInstance().clear();
        RegionHelper.saveRegion(null, null);
    }
}
