/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface, so page scripts can
 * read app, account and device state and open system power and background settings screens. Read
 * methods query saved locale prefs, the account manager, the device manager and the vendor
 * settings helpers, and return an empty string or null when nothing is available. Finish and
 * back-navigation requests go to the WebViewCallback given at construction. The device-guide
 * completion is posted to the main thread through the shared Handler, since Android calls these
 * methods on a WebView background thread rather than the UI thread.
 */
package com.xiaomi.wearable.common.base.ui.webview;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.common.util.SystemUtils;
import com.xiaomi.wearable.common.util.VendorSettingsUtils;

import modules.common.log.Logger;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class InnerJavaScriptImpl {

    protected WebViewCallback callback;

    /**
     * Bound to the main looper so that work posted here, such as the activity launch in
     * onDeviceGuidFinish, runs on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    public InnerJavaScriptImpl(@NonNull WebViewCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void finish() {
        callback.onFinish();
    }

    @JavascriptInterface
    public String getAppRegion() {
        try {
            // Any exception, such as a missing country value, is swallowed and falls through to
            // the empty string below, so scripts never see an error.
            return StartSharePrefConfig.getInstance().getLocaleCountry().toUpperCase();
        } catch (Exception e) {

        }
        return "";
    }

    @JavascriptInterface
    public String getBrand() {
        return SystemUtils.getBrand();
    }

    @JavascriptInterface
    public String getCurrentDeviceModel() {
        DeviceModel2 model = DeviceManager.getInstance().getCurrentDevice();
        // With no current device this returns an empty string, not null.
        return model != null ? model.getModelName() : "";
    }

    @JavascriptInterface
    public String getUserId() {
        Account account = MiAccountManager.get(WearableApplication.getInstance()).getXiaomiAccount();
        // Unlike the string getters above, a missing signed-in account yields null here, which
        // reaches JavaScript as null.
        return account != null ? account.name : null;
    }

    @JavascriptInterface
    public void gotoAutostartPage() {
        VendorSettingsUtils.openAutoStartSettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void gotoBatteryOptimizePage() {
        VendorSettingsUtils.openHighPowerSettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void gotoPowSavePage() {
        VendorSettingsUtils.openBatterySettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void gotoRunBgPage() {
        VendorSettingsUtils.openBackgroundSettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public boolean isConnected() {
        return DeviceManager.getInstance().isCurrentConnected();
    }

    @JavascriptInterface
    public boolean isDeviceBound() {
        // Counts as bound whenever a current device is recorded, whether or not it is connected;
        // isConnected checks the link itself.
        return DeviceManager.getInstance().getCurrentDevice() != null;
    }

    @JavascriptInterface
    public boolean isIgnoringBatteryOptimizations() {
        return VendorSettingsUtils.isIgnoringBatteryOptimizations(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void onDeviceGuidFinish() {
        mainHandler.post(() -> MainActivity.launch("wear.action.SWITCH_DEVICE", null));
    }

    @JavascriptInterface
    public void popHistory() {
        Logger.log("|WEBVIEW|JavascriptInterface，popHistory");
        // Returns quietly if the callback field has since been set to null.
        if (callback == null) {
            return;
        }
        callback.onPopHistory();
    }

    @JavascriptInterface
    public void requestIgnoreBatteryOptimizations() {
        VendorSettingsUtils.requestIgnoreBatteryOptimizations(WearableApplication.getInstance());
    }
}
