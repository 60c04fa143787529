/*
 * Switches the developer server environment among three names, stored through
 * StartSharePrefConfig, whose positions in ENVIRONMENTS are the indexes used by switchEnvironment
 * and getEnvIndex. Leaving staging logs the user out, clears the account staging flag, saves the
 * new name and kills the process 100 ms later. Moving between production and preview instead
 * switches region and updates the WebUrlProvider flags in the running process. restoreEnvironment
 * reapplies the saved name to those flags, and updateServerHost rewrites a payment host through
 * reflection on every production or preview request.
 */
package com.xiaomi.wearable.app.environment;

import android.os.Process;

import com.miui.tsmclient.common.net.host.AuthHost;
import com.xiaomi.accountsdk.account.AccountEnvironment;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.nfc.staging.StagingFragment;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable2.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import wear.modules.app.start.Logger2;
import app.bridge.HealthBridge;
import app.config.server.WebUrlProvider;

public class EnvironmentManager {
    public static final String PRODUCTION_ENV = "production";
    private static final String STAGING_ENV = "staging";
    private static final String PREVIEW_ENV = "preview";
    /**
     * The order is the index contract: 0 production, 1 staging, 2 preview, matching the switch
     * cases and getEnvIndex; getEnvironments hands out this same array.
     */
    private final String[] ENVIRONMENTS = new String[]{
            PRODUCTION_ENV, STAGING_ENV, PREVIEW_ENV
    };

    private EnvironmentManager() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class EnvironmentHolder {
        private static final EnvironmentManager INSTANCE = new EnvironmentManager();
    }

    public static EnvironmentManager getInstance() {
        return EnvironmentHolder.INSTANCE;
    }

    private void clearDebugState() {
        HealthBridge.requireInstance().refreshPrimary();
    }

    public int getEnvIndex() {
        String curEnv = StartSharePrefConfig.getInstance().getDevEnvironment();
        // Yields -1 when the saved name is none of the three entries.
        return Arrays.asList(ENVIRONMENTS).indexOf(curEnv);
    }

    public void switchEnvironment(BaseFragmentActivity ctx, int index) {
        // Out-of-range indexes are ignored, and index 1 changes nothing here; it only opens
        // StagingFragment.
        switch (index) {
            case 0:
                switchToProduction(ctx);
                break;
            case 1:
                openStagingPage(ctx);
                break;
            case 2:
                switchToPreview(ctx);
                break;
            default:
                break;
        }
    }

    private void switchToPreview(BaseFragmentActivity ctx) {
        // The host is rewritten before the already-preview check, so it happens even when no
        // switch follows.
        updateServerHost(true);
        String curEnv = StartSharePrefConfig.getInstance().getDevEnvironment();
        if (curEnv.equals(PREVIEW_ENV)) {
            ToastUtil.showShortSafe("已经是preview环境");
            return;
        }
        ctx.showLoading(R.string.common_waiting);
        // From staging, logout must succeed before anything is saved; on failure the saved
        // environment stays unchanged, and loading is cancelled in both cases.
        if (curEnv.equals(STAGING_ENV)) {
            // 从staging -> preview，直接退出登录即可
            LogoutHelper.logoutWithCallback(result -> {
                ctx.cancelLoading();
                if (result) {
                    AccountEnvironment.setStaging(ctx, false);
                    StartSharePrefConfig.getInstance().setDevEnvironment(PREVIEW_ENV);
                    // 提示并重启
                    ToastUtil.showShortSafe("已切换到preview环境");
                    // The process kill is posted on the content view 100 ms later instead of
                    // running at once; the next launch starts from the saved name.
                    ctx.findViewById(android.R.id.content).postDelayed(() -> {
                        Process.killProcess(Process.myPid());
                    }, 100);
                } else {
                    ToastUtil.showShortSafe("切换失败，因为退出登录失败");
                }
            });
        } else {
            // From any other saved name, the callback ignores result and always saves preview
            // without restarting.
            LogoutHelper.switchRegion(result -> {
                ctx.cancelLoading();
                WebUrlProvider.sUseStaging = false;
                clearDebugState();
                StartSharePrefConfig.getInstance().setDevEnvironment(PREVIEW_ENV);
                ToastUtil.showShortSafe("已切换到preview环境");
            });
        }
    }

    private void switchToProduction(BaseFragmentActivity ctx) {
        // As in switchToPreview, the host is reset before the already-production check.
        updateServerHost(false);
        String curEnv = StartSharePrefConfig.getInstance().getDevEnvironment();
        if (curEnv.equals(PRODUCTION_ENV)) {
            ToastUtil.showShortSafe("已经是production环境");
            return;
        }
        ctx.showLoading(R.string.common_waiting);
        if (curEnv.equals(STAGING_ENV)) {
            // 从staging -> production，直接退出登录即可
            LogoutHelper.logoutWithCallback(result -> {
                ctx.cancelLoading();
                if (result) {
                    AccountEnvironment.setStaging(ctx, false);
                    StartSharePrefConfig.getInstance().setDevEnvironment(PRODUCTION_ENV);
                    // 提示并重启
                    ToastUtil.showShortSafe("已切换到production环境");
                    ctx.findViewById(android.R.id.content).postDelayed(() -> {
                        Process.killProcess(Process.myPid());
                    }, 100);
                } else {
                    ToastUtil.showShortSafe("切换失败，因为退出登录失败");
                }
            });
        } else {
            // No restart on this path; region state and fallback data are refreshed in the running
            // process instead.
            LogoutHelper.switchRegion(result -> {
                ctx.cancelLoading();
                WebUrlProvider.sUseStaging = true;
                HealthBridge.requireInstance().refreshFallbackData();
                WearableApplication.getInstance().refreshRegionState();
                StartSharePrefConfig.getInstance().setDevEnvironment(PRODUCTION_ENV);
                ToastUtil.showShortSafe("已切换到production环境");
            });
        }
    }

    private void updateServerHost(boolean preview) {
        // Stores 4 for preview and 2 otherwise under "staging_index".
        PreferenceUtils.getInstance().putInt("staging_index", preview ? 4 : 2);
        try {
            // Replaces the static SERVER_ONLINE of AuthHost, adding a "preview." prefix only when
            // preview is true; any reflection failure is logged and leaves the field as it was.
            Class<?> clzAuthHost = AuthHost.class;
            Field fieldServerOnline = clzAuthHost.getDeclaredField("SERVER_ONLINE");
            fieldServerOnline.setAccessible(true);
            fieldServerOnline.set(null, "https://" + (preview ? "preview." : "") + "tsmapi.pay.example/");
            Logger2.logFormat("%s %s", "SERVER_ONLINE", fieldServerOnline.get(null));
        } catch (Exception e) {
            Logger2.logException("", e);
        }
    }

    private void openStagingPage(BaseFragmentActivity ctx) {
        // Only opens StagingFragment; in this class, setStagingEnabled is what records the staging
        // name.
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(StagingFragment.class).build();
        SessionManager.getInstance().startCommonFragment(ctx, params);
    }

    /**
     * True saves staging, false saves production; preview is never set from here.
     */
    public void setStagingEnabled(boolean flag) {
        if (flag) {
            StartSharePrefConfig.getInstance().setDevEnvironment(STAGING_ENV);
        } else {
            StartSharePrefConfig.getInstance().setDevEnvironment(PRODUCTION_ENV);
        }
    }

    public String[] getEnvironments() {
        return ENVIRONMENTS;
    }

    /**
     * 恢复保存的环境
     */
    public void restoreEnvironment() {
        // Test mode forces the saved name to staging, whatever was stored before.
        if (WebUrlProvider.sTestMode) {
            StartSharePrefConfig.getInstance().setDevEnvironment(STAGING_ENV);
            WebUrlProvider.sUseStaging = false;
        } else {
            String curEnv = StartSharePrefConfig.getInstance().getDevEnvironment();
            // Every saved name other than preview, including staging, takes the production branch.
            if (curEnv.equals(PREVIEW_ENV)) {
                // preview
                WebUrlProvider.sUseStaging = false;
                clearDebugState();
            } else {
                // production
                WebUrlProvider.sUseStaging = true;
                WearableApplication.getInstance().refreshRegionState();
            }
        }
    }

    public boolean isProduction() {
        String curEnv = StartSharePrefConfig.getInstance().getDevEnvironment();
        return curEnv.equals(PRODUCTION_ENV);
    }
}
