/*
 * Sets up the app process. onCreate stores the singleton and starts logging, analytics and the
 * crash handler in every process. Then, only in the main process, it builds the image loader,
 * activity tracker, RxJava error handler, device and health API clients, product cache, BLE and
 * data-layer loggers, database, push, keep-alive and cached device list. The helpers' loggers come
 * from XLog, which initLogging configures first. Other code reads shared state through
 * getInstance, the activity tracker and the shared executor. The unlock-service version is filled
 * in asynchronously after a bind.
 */
package com.xiaomi.wearable.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.multidex.MultiDexApplication;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.xiaomi.common.api.ApiClient;
import com.xiaomi.common.api.ApiLogger;
import com.xiaomi.common.util.AppUtils;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaomi.viewlib.refresh.header.EmptyRefreshHeader;
import com.xiaomi.wear.datatransfer.ScanCallback;
import com.xiaomi.wearable.app.environment.ActivityTracker;
import com.xiaomi.wearable.app.environment.CrashHandler;
import com.xiaomi.wearable.app.environment.EnvironmentManager;
import com.xiaomi.wearable.app.environment.SystemTokenProvider;
import com.xiaomi.wearable.app.keepalive.KeepAliveHelper;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.ConfigUtil;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.push.PushManager;
import com.xiaomi.wearable.start.region.RegionHelper;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ble.nearby.aidl.UnlockService;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import app.log2.BleLogger;
import app.bridge.HealthBridge;
import app.bluetooth.core.BleBridge;
import product.cache.ProductCache;
import wear.binding.DataDispatcher;
import app.bluetooth.connect.DeviceManager;
import app.config.server.WebUrlProvider;
import app.prefs.LoginHelper;
import app.realm.schema.DatabaseProvider;
import app.stat.AnalyticsTracker;
import app.http.caller.ServiceTokenManager;
import app.http.caller.WebViewTokenProvider;
import region.api.RegionManager;

public class WearableApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate and not cleared afterwards; it is null only before the
     * Application is created.
     */
    private static WearableApplication instance;
    /**
     * Created only in the main process and stays null elsewhere, which isReady and isInitialized
     * check for.
     */
    private ActivityTracker activityTracker;
    /**
     * Shared pool handed out by getExecutor; a cached pool creates threads on demand and reuses
     * idle ones, with no upper bound on their count.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Holds -1 until the unlock service answers getVersion. It stays -1 if the service is
     * unavailable, the bind never connects or the remote call throws.
     */
    private int unlockServiceVersion = -1;

    public static WearableApplication getInstance() {
        return instance;
    }

    /**
     * Routes BleBridge log output into XLog under the Wearable.ble tag. Debug and info calls both
     * go to the info level, while warnings and errors keep their own levels.
     */
    private void initBleLogger() {
        BleBridge.initialize(this, new BleLogger.Printer() {

            Logger logger = XLog.tag("Wearable.ble").build();

            @Override
            public void d(String tag, String msg) {
                logger.i("", new Object[]{});
            }

            @Override
            public void e(String tag, String msg) {
                logger.e("", tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                logger.i("", new Object[]{});
            }

            @Override
            public void w(String tag, String msg) {
                logger.w("", tag, msg);
            }
        });
    }


    @SuppressLint("CheckResult")
    private void initAccountServices() {
        ProductCache.initialize(this, StartSharePrefConfig.getInstance().getCurrentRegion());
        ProductCache.getInstance().loadOnCreate();
    }

    /**
     * Applies the saved region; with no region saved yet it does nothing.
     */
    private void applyRegion() {
        String region = StartSharePrefConfig.getInstance().getCurrentRegion();
        if (region == null) {
            return;
        }
        RegionHelper.applyRegion(region);
    }

    /**
     * Starts DataDispatcher with an empty string array and sends ScanCallback logging to XLog
     * under Wearable.datalayer, mapping each level to the matching logger method, including both
     * error overloads.
     */
    private void initDataLayer() {
        DataDispatcher.initialize(this, new String[0]);
        ScanCallback.setLogger(new ScanCallback.Callback() {

            Logger logger = XLog.tag("Wearable.datalayer").build();

            @Override
            public void debug(String message) {
                logger.d(message);
            }

            @Override
            public void error(String message, Throwable throwable) {
                logger.e(message, throwable);
            }

            @Override
            public void verbose(String message) {
                logger.v(message);
            }

            @Override
            public void info(String message) {
                logger.i(message);
            }

            @Override
            public void error(String message) {
                logger.e(message);
            }
        });
    }

    /**
     * Loads the device list that DeviceManager cached to its cache file, so DeviceManager has a
     * list at startup.
     */
    private void readDeviceListFromCache() {
        XLog.d("|DEVICE|readDeviceList from cache on app create");
        // Stays empty when nothing was read; otherwise it becomes the cached entry count, which is
        // what gets logged.
        String result = "";
        try {
            // A null result skips the callback. Any exception, including a failed cast to
            // ArrayList, is logged and swallowed so onCreate continues.
            ArrayList cachedList = (ArrayList) FileUtil.readObject(DeviceManager.getInstance().getCacheFilePath());
            if (cachedList != null) {
                DeviceManager.getInstance().onDeviceListReceived(true, cachedList, null);
                result += cachedList.size();
            }
            XLog.d(result);
        } catch (Exception e) {
            XLog.e("|DEVICE|app initDeviceModels", e);
        }
    }

    /**
     * Configures the ServiceTokenManager client with WebViewTokenProvider and an XLog-backed
     * ApiLogger under Wearable.api. The staging switch is added only when WebUrlProvider reports a
     * test server, before initialize receives the finished builder.
     */
    private void initHealthApi() {
        ApiClient.Builder builder = new ServiceTokenManager.Builder(this)
                .enableDebug()
                .setProvider(new WebViewTokenProvider())
                .logger(new ApiLogger() {

                    Logger logger = XLog.tag("Wearable.api").build();

                    @Override
                    public void debug(String message) {
                        logger.d(message);
                    }

                    @Override
                    public void warn(String message) {
                        logger.w(message);
                    }

                    @Override
                    public void info(String message) {
                        logger.i(message);
                    }

                    @Override
                    public void error(String message) {
                        logger.e(message);
                    }


                });
        if (WebUrlProvider.isTestServer()) {
            builder.enableStaging();
        }
        ServiceTokenManager.initialize(builder);
    }

    /**
     * Rotates the SDK log once it exceeds 5 MiB (5 * 1024 * 1024 = 5,242,880 bytes). The old
     * backup is deleted and the current file becomes huamisdk2.log, so at most one backup is kept.
     */
    private void initNormezoLog() {
        File file = new File(FileUtil.getLogDir(), "huamisdk.log");
        if (file.exists() && (file.length() > 5 * 1024 * 1024)) {
            File backupFile = new File(FileUtil.getLogDir(), "huamisdk2.log");
            if (backupFile.exists()) {
                // Removed first because File.renameTo may fail when the target already exists.
                backupFile.delete();
            }
            file.renameTo(backupFile);
        }
        // file still names huamisdk.log after the rename, so after a rotation the SDK starts a
        // fresh file at that path.
        NormezoDevice.initLog(this, file.getPath());
    }

    /**
     * Sets up XLog with a logcat printer and a file printer writing Wearable.log in the log
     * directory, backed up when it reaches 2 MiB (2,097,152 bytes). The SDK log rotation runs
     * afterwards in the same directory.
     */
    private void initLogging() {
        // Read once and captured by the flattener lambda rather than looked up for each log line.
        final String versionName = AppInfoUtils.getVersionName(this);
        XLog.init(
                new LogConfiguration.Builder()
                        .logLevel(4)
                        .tag("Wearable")
                        .build(),
                new Printer[]{
                        new AndroidPrinter(),
                        new FilePrinter.Builder(FileUtil.getLogDir())
                                .fileNameGenerator(new ChangelessFileNameGenerator(String.format("%s.log", "Wearable")))
                                .backupStrategy(new FileSizeBackupStrategy(1024 * 1024 * 2))
                                .logFlattener((level, tag, message) -> String.format("",
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS").format(new Date()),
                                        versionName,
                                        LogLevel.getShortLevelName(level),
                                        tag,
                                        message
                                ))
                                .build()
                });

        initNormezoLog();
    }

    /**
     * Builds the HealthBridge client in test mode with SystemTokenProvider and the same
     * Wearable.api logging. Staging is added on a test server, as in the other API setups.
     */
    private void initDeviceApi() {
        ApiClient.Builder builder = new HealthBridge.Builder(this)
                .enableTestMode()
                .setTokenProvider(new SystemTokenProvider())
                .logger(new ApiLogger() {

                    Logger logger = XLog.tag("Wearable.api").build();

                    @Override
                    public void debug(String message) {
                        logger.d(message);
                    }

                    @Override
                    public void warn(String message) {
                        logger.w(message);
                    }

                    @Override
                    public void info(String message) {
                        logger.i(message);
                    }

                    @Override
                    public void error(String message) {
                        logger.e(message);
                    }

                });
        if (WebUrlProvider.isTestServer()) {
            builder.enableStaging();
        }
        HealthBridge.initialize(builder);
    }

    /**
     * Makes every SmartRefreshLayout default to EmptyRefreshHeader unless a layout sets its own.
     */
    private void initRefreshHeader() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new EmptyRefreshHeader(context));
    }

    private void initConfig() {
        AnalyticsTracker.init();
    }

    /**
     * Binds to the Bluetooth unlock service only to read its version. Once connected it stores
     * getVersion and unbinds straight away, so supportsUnlockService is false until that
     * asynchronous callback runs.
     */
    private void bindUnlockService() {
        if (DateUtils2.isBluetoothUnlockServiceAvailable()) {
            Intent service = new Intent("miui.bluetooth.mible.BluetoothUnlockService");
            service.setComponent(new ComponentName("","com.android.bluetooth.ble.BluetoothUnlockService"));
            bindService(service, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // asInterface returns null for a null binder, in which case the version stays
                    // -1.
                    UnlockService mUnlockService = UnlockService.Stub.asInterface(iBinder);
                    if (mUnlockService != null) {
                        try {
                            WearableApplication.this.unlockServiceVersion = mUnlockService.getVersion();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Unbinds after every connection, whether or not a version was read, since the
                    // binding has no other use here.
                    unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {

                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Installs a global RxJava handler for errors that reach no subscriber. Undeliverable wrappers
     * are unwrapped, and I/O and interruption errors are dropped. NullPointerException,
     * IllegalArgumentException and IllegalStateException go to CrashHandler as a crash, and
     * anything else is only logged at info level.
     */
    private void setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof UndeliverableException) {
                // The checks below look at the cause, so an UndeliverableException wrapping an
                // IOException is dropped just like a bare one.
                error = error.getCause();
            }
            if ((error instanceof IOException) || (error instanceof SocketException)) {
                return;
            }
            if (error instanceof InterruptedException) {
                return;
            }
            if ((error instanceof NullPointerException) || (error instanceof IllegalArgumentException)) {
                // CrashHandler reports the error, writes a trace and hands it to the previous
                // default handler, or kills the process when none was set.
                CrashHandler.getInstance().uncaughtException(Thread.currentThread(), error);
                return;
            }
            if (error instanceof IllegalStateException) {
                CrashHandler.getInstance().uncaughtException(Thread.currentThread(), error);
                return;
            }
            String errorMessage = "|UndeliverableException|" + DateUtils2.getStackTraceString(error);
            XLog.i(errorMessage);
        });
    }

    /**
     * Needs onCreate to have run in the main process, because activityTracker is null otherwise;
     * isConnected and isSyncing share this requirement.
     */
    public Activity getActivity() {
        return activityTracker.getTopActivity();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Creates the RegionManager client only when RegionHelper asks for an account refresh and no
     * instance exists yet, which avoids a second init. It then reapplies the saved region.
     */
    public void refreshRegionState() {
        if (RegionHelper.shouldRefreshAccount() && RegionManager.peekInstance() == null) {
            initHealthDeviceApi();
        }
        applyRegion();
    }

    /**
     * Builds the RegionManager client with SystemTokenProvider and the same Wearable.api logging
     * and staging rule as the other clients. onCreate does not call it; refreshRegionState does.
     */
    public void initHealthDeviceApi() {
        ApiClient.Builder builder = new RegionManager.Builder(this)
                .enableDebug()
                .setProvider(new SystemTokenProvider())
                .logger(new ApiLogger() {

                    Logger logger = XLog.tag("Wearable.api").build();

                    @Override
                    public void debug(String message) {
                        logger.d(message);
                    }

                    @Override
                    public void warn(String message) {
                        logger.w(message);
                    }

                    @Override
                    public void info(String message) {
                        logger.i(message);
                    }

                    @Override
                    public void error(String message) {
                        logger.e(message);
                    }
                });
        if (WebUrlProvider.isTestServer()) {
            builder.enableStaging();
        }
        RegionManager.init(builder);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code run during init can already reach getInstance.
        instance = this;
        AppUtils.init(instance);

        // Taken from the account SDK's staging state before logging and API setup run.
        WebUrlProvider.sTestMode = com.xiaomi.accountsdk.account.AccountEnvironment.isStaging(this);
        initLogging();
        initConfig();
        // Registered in every process; it wraps whatever default handler was present.
        CrashHandler.getInstance().init(this);

        // Secondary processes stop here, so everything below, including activityTracker, exists
        // only in the main process.
        if (!DateUtils2.isMainProcess(this)) {
            return;
        }

        Picasso.Builder builder = new Picasso.Builder(this);
        // Disk cache of 500 MiB, that is 500 * 1024 * 1024 = 524,288,000 bytes.
        OkHttp3Downloader downloader = new OkHttp3Downloader(this, 500L * 1024 * 1024);
        builder.downloader(downloader);
        // The singleton has to be installed before the first Picasso.get call, or Picasso refuses
        // to replace it.
        Picasso.setSingletonInstance(builder.build());

        ConfigUtil.getInstance().updateCachedValue();
        activityTracker = new ActivityTracker(this);
        setRxErrorHandler();
        initDeviceApi();
        initHealthApi();
        initAccountServices();
        EnvironmentManager.getInstance().restoreEnvironment();
        initBleLogger();
        initDataLayer();
        DatabaseProvider.initDefaultRealm();

        boolean needsPermission = PermissionHelper.getInstance().needsRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        // Push starts only when no storage permission request is needed and the privacy terms were
        // accepted.
        if (!needsPermission && LoginHelper.isPrivacyAgree()) {
            PushManager.getInstance().init(this);
        }

        KeepAliveHelper.getInstance().registerEventBus();
        readDeviceListFromCache();
        KeepAliveHelper.getInstance().updateKeepAlive();
        initRefreshHeader();
        bindUnlockService();
    }

    /**
     * Returns whether activityTracker reports the app in the foreground.
     */
    public boolean isConnected() {
        return activityTracker.isForeground();
    }

    /**
     * Can be called before or outside main-process init; it returns false while activityTracker is
     * null.
     */
    public boolean isReady() {
        return activityTracker != null && activityTracker.isMainActivityVisible();
    }

    /**
     * Returns whether the main activity is on top, as reported by activityTracker.
     */
    public boolean isSyncing() {
        return activityTracker.isMainActivityTop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only a hint to the VM; a collection is not guaranteed.
        System.gc();
    }

    public boolean supportsUnlockService() {
        // The version is set asynchronously in bindUnlockService, so this stays false until the
        // connection callback stores a version of 1 or more.
        return unlockServiceVersion >= 1;
    }

    public boolean isLoggedIn() {
        return LoginHelper.isLoginTag();
    }

    /**
     * True only after onCreate got past the main-process check.
     */
    public boolean isInitialized() {
        return activityTracker != null;
    }

    /**
     * True while MainActivity is alive: a start page opened again then closes and shows it.
     */
    public boolean shouldFinish() {
        return isReady();
    }

    public Context getAppContext() {
        return this;
    }
}
