/*
 * Holds the process-wide Application, which init must set once before getApplication or anything
 * built on it (prefs, colors) is used, plus a debug flag and main-thread helpers.
 */
package com.xiaomi.common.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;

/**
 * 应用相关
 */

public class AppUtils {
    private static Application application;
    private static boolean debugEnabled; // 是否是debug模式

    @NonNull
    public static Application getApplication() {
        // Throws rather than returning null, so code that runs before init fails at the call site.
        if (application == null) {
            throw new AndroidRuntimeException("Please call ApplicationUtils.init(Application app)");
        }
        return application;
    }

    public static void init(@NonNull Application app) {
        // A second init throws even with the same Application.
        if (application != null) {
            throw new AndroidRuntimeException("App already init");
        }
        application = app;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // LazyHolder 模式
    private static class MainHandlerHolder {
        // 保证只被初始化一次
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class is loaded on the first call, so the main-Looper Handler is built once and
     * lazily, with class initialization making that thread-safe.
     */
    public static Handler getMainHandler() {
        return MainHandlerHolder.mainHandler;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

}
