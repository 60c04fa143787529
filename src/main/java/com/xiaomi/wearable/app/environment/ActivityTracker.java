/*
 * Tracks activity lifecycle events to tell whether the app is in the foreground, which activity
 * was resumed last, and whether a MainActivity instance exists. The constructor builds one
 * callback object, registers it with the application, and registers the network receiver;
 * unregisterCallbacks later removes that same object. A started-activity counter marks the moves
 * between foreground and background. Each time the app drops to background, a device-settings sync
 * runs, but only if a MainActivity instance is alive and the network is connected.
 */
package com.xiaomi.wearable.app.environment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.network.NetworkMonitor;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.common.base.ui.webview.WebViewCookieHelper;
import com.xiaomi.common.util.NetworkUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

import app.prefs.LoginHelper;

public class ActivityTracker {
    /**
     * Built by initCallbacks before registration and kept so that unregisterCallbacks can pass the
     * same instance back to the application.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Weak so a finished activity can still be collected; it is replaced on every resume and never
     * cleared here.
     */
    private WeakReference<Activity> topActivity;
    /**
     * Counts activities started but not yet stopped, so 0 to 1 means foreground and 1 to 0 means
     * background; for example A starts (1), B starts (2), A stops (1) and the app is still
     * foreground.
     */
    private int startedCount = 0;
    /**
     * Set when a MainActivity is created and cleared when one is destroyed, so it means an
     * instance exists, not that it is on screen.
     */
    private boolean mainActivityVisible = false;

    public ActivityTracker(WearableApplication application) {
        initCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        NetworkMonitor.getInstance().registerReceiver(application.getApplicationContext());
    }

    private void initCallbacks() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, Bundle bundle) {
                // Creating MainActivity also sets the login tag and asks the web view helper to
                // plant cookies.
                if (activity instanceof MainActivity) {
                    mainActivityVisible = true;
                    LoginHelper.setLoginTag(true);
                    WebViewCookieHelper.plantCookiesIfNeeded(true);
                }
            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    // 到前台
                    onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    // 到后台
                    onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
                if (activity instanceof MainActivity) {
                    mainActivityVisible = false;
                }
            }

            private void onAppForeground() {
            }

            private void onAppBackground() {
                // Both conditions must hold; otherwise going to background does nothing.
                if (mainActivityVisible && NetworkUtils.isConnected(WearableApplication.getInstance())) {
                    DeviceSettingManager.getInstance().syncCurrentDevice();
                }
            }
        };
    }

    public Activity getTopActivity() {
        // Returns null both before any activity has resumed and after the last resumed one was
        // collected.
        if (topActivity != null && topActivity.get() != null) {
            return topActivity.get();
        }
        return null;
    }

    public void unregisterCallbacks(Application application) {
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public boolean isMainActivityVisible() {
        return mainActivityVisible;
    }

    public boolean isMainActivityTop() {
        // True only when the last resumed activity is still reachable and is a MainActivity.
        return getTopActivity() != null && getTopActivity() instanceof MainActivity;
    }
}
