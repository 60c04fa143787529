/*
 * Keeps the process alive as a sticky, unbound service and, when warranted, holds an ongoing
 * foreground notification. Each start command uses the intent extras and the current device to
 * choose between the permanent "connected" notification, a five-second temporary "connecting" one,
 * or none, and it may post a reconnect attempt. Its state sits in static flags, so
 * KeepAliveHelper.shouldRestartService can compare it with the connection before sending another
 * start.
 */
package com.xiaomi.wearable.app.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;

import com.elvishew.xlog.XLog;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class KeepAliveService extends Service {
    private final static String LOG_TAG = "KeepAliveService";

    /**
     * KeepAliveHelper adds this when it uses startForegroundService. It asks onStartCommand to
     * enter the foreground.
     */
    public final static String EXTRA_START_FOREGROUND = "extra_start_foreground";
    public final static String ACTION_START = "com.xiaomi.wearable.KeepAliveService.START";
    public final static String EXTRA_START_TYPE = "StartType";

    public final static int START_TYPE_NEARBY = 1;

    private final static int NOTIFICATION_ID = 1001;

    private static boolean channelCreated;

    /**
     * True from startForeground until stopForegroundNotification or onDestroy.
     */
    private static boolean foregroundStarted;

    /**
     * Spans onCreate to onDestroy. It is static, like the other flags, so KeepAliveHelper can read
     * it without binding.
     */
    private static boolean serviceRunning;

    public static final String CHANNEL_ID = "com.xiaomi.wearable-keepaliveservice";

    private static boolean tempForeground;

    private static int tempNotificationDelay = 5 * 1000;

    /**
     * Ends a temporary notification after 5,000 ms. If the device connected in the meantime, the
     * notification stays and, with tempForeground now false, counts as the permanent one.
     * Otherwise foreground mode is dropped.
     */
    private Runnable cancelTempNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            tempForeground = false;
            DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
            if (device != null && device.isConnected()) {
                KeepAliveLog.logInfo("KeepAliveService.cancelTempNotificationRunnable  omit");
                return;
            }

            KeepAliveLog.logInfo("KeepAliveService.cancelTempNotificationRunnable  stop foreground");
            stopForegroundNotification();
        }
    };

    /**
     * Uses the main looper, since services are constructed on the main thread, so posted runnables
     * run there.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        KeepAliveLog.logInfo("KeepAliveService.onCreate");
        super.onCreate();
        serviceRunning = true;
    }

    @Override
    public void onDestroy() {
        XLog.i("KeepAliveService onDestroy");
        super.onDestroy();
        foregroundStarted = false;
        tempForeground = false;
        handler.removeCallbacks(cancelTempNotificationRunnable);
        serviceRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform passes a null intent when it recreates this START_STICKY service after a
        // kill. That case asks for a reconnect, just like a nearby start.
        boolean empty = intent == null;
        KeepAliveLog.logInfo("KeepAliveService.onStartCommand intentEmpty = " + empty);

        super.onStartCommand(intent, flags, startId);

        boolean startForeground = intent != null && intent.getBooleanExtra(EXTRA_START_FOREGROUND, false);
        boolean startByNearbyService = intent != null && intent.getIntExtra(EXTRA_START_TYPE, 0) == START_TYPE_NEARBY;
        if (startByNearbyService) {
            KeepAliveLog.logInfo("KeepAliveService.onStartCommand  start by MiuiNearbyApiService");
        }

        boolean connected = false;
        // A missing or Wear OS device leaves connected false, so at most a temporary notification
        // is shown.
        if (!startByNearbyService) {
            DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
            if (device == null) {
                KeepAliveLog.logInfo("KeepAliveService.onStartCommand  no current device, stop service");
            }else if (!KeepAliveHelper.hasCurrentDevice()) {
                KeepAliveLog.logInfo("KeepAliveService.onStartCommand  no need keep alive, stop service");
            } else {
                connected = device.isConnected();
            }
        } else if (!KeepAliveHelper.hasCurrentDevice()) {
            // clear the nearby scan config
            KeepAliveLog.logInfo("KeepAliveService.onStartCommand  clear Miui Nearby Scan Service config");
            NearbyApiServiceHelper.getInstance().clear();
        }

        // Posting defers startConnect until this method has returned. Only nearby starts and
        // null-intent restarts ask for it, and only while not connected.
        if (startByNearbyService || empty) {
            if (!connected) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        KeepAliveHelper.getInstance().startConnect();
                    }
                });
            }
        }

        // Example: a nearby start while disconnected gives connected=false and start=true, so the
        // temporary "connecting" notification shows for 5 s. A helper start while connected gives
        // connected=true and start=false, so the permanent "connected" one shows.
        boolean start = !connected && (startForeground || startByNearbyService);
        if (start) {
            KeepAliveLog.logInfo("KeepAliveService.onStartCommand  startForeground temporarily");
        }

        if (connected || start) {
            showForegroundNotification(start, connected);
        } else if (!tempForeground) {
            stopForegroundNotification();
        }
        return START_STICKY;
    }

    private void showForegroundNotification(boolean start, boolean connected) {
        KeepAliveLog.logInfo("KeepAliveService.startForeground");
        // This only logs. startForeground runs again regardless, and reusing NOTIFICATION_ID
        // updates the one notification in place.
        if (foregroundStarted && !tempForeground) {
            KeepAliveLog.logInfo("KeepAliveService.startForeground  has started");
        }
        // The old timer is cancelled first so it cannot end a permanent notification, and a new
        // temporary one gets the full five seconds.
        foregroundStarted = true;
        tempForeground = false;
        handler.removeCallbacks(cancelTempNotificationRunnable);

        if (start) {
            tempForeground = true;
            handler.postDelayed(cancelTempNotificationRunnable, tempNotificationDelay);
        }

        createNotificationChannel();

        Context context = this.getApplicationContext();
        Notification.Builder builder = new Notification.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_small);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        String content;
        if (connected) {
            content = context.getString(R.string.keep_alive_notification_content_connected);
        } else {
            content = context.getString(R.string.keep_alive_notification_content_connecting);
        }
        builder.setTicker(content);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        builder.setOngoing(true);

        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * Always resets the temporary state, but calls stopForeground only after a startForeground.
     * Passing true also removes the notification.
     */
    private void stopForegroundNotification() {
        KeepAliveLog.logInfo("KeepAliveService.stopForeground");
        tempForeground = false;
        handler.removeCallbacks(cancelTempNotificationRunnable);
        if (!foregroundStarted) {
            return;
        }
        foregroundStarted = false;
        stopForeground(true);
    }

    /**
     * True when the service is down or its permanent-foreground state differs from the wanted one.
     * Example: running with a temporary notification (foregroundStarted and tempForeground both
     * true) and foreground=true compares true with false, so a restart upgrades it to permanent.
     */
    public static boolean shouldRestartService(boolean foreground) {
        return !serviceRunning || foreground != (foregroundStarted && !tempForeground);
    }

    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (channelCreated) {
            return;
        }
        channelCreated = true;
        final Context ctx = getApplicationContext();
        final String chanName = ctx.getString(R.string.keep_alive_notification_channel);
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, chanName, NotificationManager.IMPORTANCE_LOW);
        final NotificationManager service = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (service != null) {
            service.createNotificationChannel(chan);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
