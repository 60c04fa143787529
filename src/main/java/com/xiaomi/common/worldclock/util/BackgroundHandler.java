/*
 * Runs posted work off the caller's thread: one HandlerThread starts when the class loads, and a
 * single Handler bound to its looper queues every runnable and message, so all work runs in order,
 * one item at a time, on that thread.
 */
package com.xiaomi.common.worldclock.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * @describe :后台线程
 */
public class BackgroundHandler {
    private static final HandlerThread thread = new HandlerThread("AsyncHandler");

    private static final Handler handler;

    static {
        thread.start();
        // The looper exists only after start(), so the thread must be started before the Handler
        // is built.
        handler = new Handler(thread.getLooper());
    }

    private BackgroundHandler() {
    }

    public static Message obtainMessage(Runnable r) {
        // The message carries r as its callback and a what of 0 unless the caller changes it,
        // which matters when removeMessages is called.
        return Message.obtain(handler, r);
    }

    public static void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public static void sendMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public static void post(Runnable r) {
        handler.post(r);
    }
}
