/*
 * Turns the phone's posted and removed notifications into NotifyProto messages and forwards them,
 * batched, to the connected wearables. It also sends incoming calls and call-end states to
 * devices, and changes the ringer mode on request. Both notification callbacks only build a proto
 * and post it to mHandler. SyncHandler keeps pendingNotifications and pendingRemovals in step and
 * queues one delayed flush per list; each flush dispatches every entry to each device and then
 * clears the list. The listener, the handler and the receivers are all set up in onCreate, so
 * notification and broadcast callbacks depend on onCreate having run first. RemoteController
 * callbacks are passed on to MusicSyncManager.
 */
package com.xiaomi.wearable.home.devices.ble.sync;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.device.model.notify.BleNotifySettingImpl;
import com.xiaomi.wearable.common.device.model.notify.CallNotifyHelper;
import com.xiaomi.wearable.common.device.model.notify.NormeZoNotifyModel;
import com.xiaomi.wearable.common.device.model.notify.NotifySetting;
import com.xiaomi.wearable.common.device.model.notify.NotifySettingUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import lib.wear.app.feature.device.util.DeviceTypeUtil;
import wearable.media.sync.MusicSyncManager;
import proto.payload.NotifyProto;

public class NotifySyncService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    private static final String TAG = "NotifySyncService";

    private PackageManager packageManager;
    /**
     * Formats each post time as year, month and day, a literal T, then hour, minute and second
     * with no separators; it is used only from onNotificationPosted.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
    /**
     * Posts waiting for the next MSG_FLUSH_NOTIFICATIONS. It holds at most one entry per id and
     * package pair, because a repost replaces the older entry. It stays null until the first post
     * or flush.
     */
    private List<NotifyProto.PostedNotification> pendingNotifications;
    private KeyguardManager keyguardManager;
    /**
     * Lock state read once at the start of each dispatchPendingNotifications run and used by
     * shouldSkipNotification for every device and entry in that run.
     */
    private boolean keyguardLocked;
    /**
     * Removals waiting for the next MSG_FLUSH_REMOVALS, with one entry per id and package pair; it
     * stays null until the first removal or flush.
     */
    private List<NotifyProto.RemovedNotification> pendingRemovals;
    private Handler mHandler;
    /**
     * The posted and removed codes carry one proto in msg.obj; the two flush codes carry nothing
     * and are checked with hasMessages, so each flush is queued at most once at a time.
     */
    private static final int MSG_NOTIFICATION_POSTED = 0;
    private static final int MSG_FLUSH_NOTIFICATIONS = 2;
    private static final int MSG_NOTIFICATION_REMOVED = 3;
    private static final int MSG_FLUSH_REMOVALS = 4;
    private CallStateListener phoneStateListener = new CallStateListener();
    private AudioManager audioManager;
    /**
     * Set when a silence request arrives while the phone is ringing. An off-hook or idle callback
     * puts it back, and every ringing, off-hook or idle callback that reaches the end of
     * onCallStateChanged sets it to null again.
     */
    private Integer savedRingerMode;

    public static final String ACTION_SILENCE_RINGER = "com.xiaomi.wearable.home.devices.ble.sync.SILENCE_RINGER";
    public static final String ACTION_NORMAL = "com.xiaomi.wearable.home.devices.ble.sync.NORMAL";
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;
    public static final String TYPE_PHONE = "phone";
    public static final String EXTRA_DEVICE_TYPE = "sDeviceType";
    public static final String ACTION_FIND_PHONE_END = "com.xiaomi.wearable.home.devices.FIND_PHONE_END";
    private RingerModeReceiver ringerReceiver = new RingerModeReceiver();
    /**
     * Registered with registerReceiver in onCreate for screen-on, user-present and find-phone-end,
     * and unregistered in onDestroy; any of the three stops the ringtone and find-phone on a
     * current Normezo device.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_USER_PRESENT:
                case Intent.ACTION_SCREEN_ON:
                case ACTION_FIND_PHONE_END:
                    // The cast assumes the current device is a NormezoWearDevice whenever
                    // isNormezoDevice() is true.
                    if (DeviceTypeUtil.isNormezo()) {
                        NormezoWearDevice hwd = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
                        DeviceRingtonePlayer.stopForDevice(hwd.getDid());
                        hwd.stopFindPhone();
                    }
                    break;
            }
        }
    };

    /**
     * Receives ACTION_SILENCE_RINGER and ACTION_NORMAL through LocalBroadcastManager, so only
     * broadcasts sent inside this app process reach it.
     */
    private class RingerModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A deviceType of VALUE_ONE takes the Normezo path, which sets the silent mode both on
            // the phone and on the watch. Any other value only silences a ringing call and
            // remembers the previous mode.
            int deviceType = intent.getIntExtra(EXTRA_DEVICE_TYPE, 0);
            switch (intent.getAction()) {
                case ACTION_SILENCE_RINGER:
                    if (deviceType == VALUE_ONE) {
                        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                        NormezoWearDevice normezoWearDevice = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
                        normezoWearDevice.updatePhoneMuteState(true);
                    } else if (phoneStateListener != null) {
                        if (phoneStateListener.isRinging() &&
                                audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                            // The mode is saved only when it is not already silent, so a later
                            // restore has a real mode to return to. For example, NORMAL is saved
                            // here and set again when the call goes off-hook or idle.
                            savedRingerMode = audioManager.getRingerMode();
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    }
                    break;
                // ACTION_NORMAL acts only for deviceType VALUE_ONE. In the non-Normezo case,
                // restoring is left to the call-state transitions.
                case ACTION_NORMAL:
                    if (deviceType == VALUE_ONE) {
                        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                        NormezoWearDevice normezoWearDevice = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
                        normezoWearDevice.updatePhoneMuteState(false);
                    }
                    break;
            }
        }
    }

    /**
     * Follows the call state so that each new ringing episode is sent to the devices once, and so
     * that a mode saved by a silence request is put back when the call is answered or ends.
     */
    public class CallStateListener extends PhoneStateListener {
        /**
         * Last handled TelephonyManager call state. It starts at 0, which is CALL_STATE_IDLE, so
         * the first RINGING callback is treated as a new call.
         */
        private int isRinging; // last call state

        boolean isRinging() {
            return isRinging == TelephonyManager.CALL_STATE_RINGING;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LogUtils2.logInfo(TAG, "onCallStateChanged state:" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtils2.logInfo(TAG, "onCallStateChanged CALL_STATE_RINGING :" + phoneNumber);
                    // Only a change into RINGING sends the call. IDLE to RINGING sends it, and
                    // OFFHOOK to RINGING (a second call) sends it too, but a repeated RINGING
                    // callback for the same call sends nothing.
                    if (isRinging != TelephonyManager.CALL_STATE_RINGING) {
                        LogUtils2.logInfo(TAG, "onCallStateChanged TelephonyManager.CALL_STATE_RINGING ");
                        // With no number there is no contact lookup, and devices get an empty
                        // name.
                        String name = "";
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            name = DateUtils2.getContactNameByPhone(getApplicationContext(), phoneNumber);
                        }
                        sendCallToDevices(phoneNumber, name);
                    }
                    isRinging = state;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    clearDeviceNotifications();
                    LogUtils2.logInfo(TAG, "onCallStateChanged CALL_STATE_OFFHOOK");
                    isRinging = state;
                    // With nothing saved the method returns early and skips the reset at the end;
                    // savedRingerMode is already null, so the result is the same.
                    if (savedRingerMode == null) return;
                    audioManager.setRingerMode(savedRingerMode);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    clearDeviceNotifications();
                    LogUtils2.logInfo(TAG, "onCallStateChanged CALL_STATE_IDLE");
                    isRinging = state;
                    if (savedRingerMode == null) {
                        return;
                    }
                    audioManager.setRingerMode(savedRingerMode);
                    break;
                // Unknown states change neither the last state nor savedRingerMode.
                default:
                    return;
            }
            // Reached after RINGING, or after OFFHOOK or IDLE has restored a saved mode, so a
            // saved mode is restored at most once. A RINGING callback that arrives after a silence
            // request also drops the saved mode.
            savedRingerMode = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder from NotificationListenerService.onBind must be returned for the system to
        // deliver notification callbacks; the music controller registration is only added to that.
        IBinder b = super.onBind(intent);
        LogUtils2.logInfo(TAG, "onBind");
        MusicSyncManager.getInstance().registerRemoteController(this);
        return b;
    }

    /**
     * Each RemoteController callback from here to onClientTransportControlUpdate is passed
     * unchanged to MusicSyncManager.
     */
    @Override
    public void onClientChange(boolean clearing) {
        MusicSyncManager.getInstance().onClientChange(clearing);
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        MusicSyncManager.getInstance().onClientMetadataUpdate(metadataEditor);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        MusicSyncManager.getInstance().onClientPlaybackStateUpdate(state);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        MusicSyncManager.getInstance().onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        MusicSyncManager.getInstance().onClientTransportControlUpdate(transportControlFlags);
    }

    /**
     * Runs on the main looper (see onCreate). The two pending lists are read and changed here and
     * in the dispatch methods these cases call. A post and a removal with the same id and package
     * cancel each other across the lists, so only the latest event for a notification is flushed.
     */
    public class SyncHandler extends Handler {
        SyncHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Example: A is posted and then removed within the batching window. The post put A
                // into pendingNotifications, and this case takes it out and queues a removal, so
                // the device gets only the removal of A.
                case MSG_NOTIFICATION_REMOVED: {
                    NotifyProto.RemovedNotification removeNotification = (NotifyProto.RemovedNotification) msg.obj;
                    // first, process pendingNotifications
                    if (pendingNotifications != null && pendingNotifications.size() > 0) {
                        Iterator<NotifyProto.PostedNotification> iterator = pendingNotifications.iterator();
                        while (iterator.hasNext()) {
                            NotifyProto.PostedNotification notification = iterator.next();
                            // Entries match on id and package name alone; the group is not part of
                            // the key.
                            if (notification.id == removeNotification.id &&
                                    notification.packageName.equals(removeNotification.packageName)) {
                                iterator.remove();
                            }
                        }
                    }
                    // second, update pendingRemovals
                    if (pendingRemovals == null) {
                        pendingRemovals = new ArrayList<>();
                    }
                    // An older removal with the same key is replaced, so the batch never holds
                    // duplicates.
                    Iterator<NotifyProto.RemovedNotification> iterator = pendingRemovals.iterator();
                    while (iterator.hasNext()) {
                        NotifyProto.RemovedNotification removal = iterator.next();
                        if (removal.id == removeNotification.id &&
                                removal.packageName.equals(removeNotification.packageName)) {
                            iterator.remove();
                        }
                    }
                    pendingRemovals.add(removeNotification);
                    // A removal with id 0 from package "phone" is flushed at once, and any delayed
                    // flush is cancelled so the batch is not sent twice. Every other removal waits
                    // until 1000 ms after the first removal still pending, because a flush already
                    // queued is not pushed back.
                    if (removeNotification.id == 0 &&
                            TYPE_PHONE.equals(removeNotification.packageName)) {
                        mHandler.removeMessages(MSG_FLUSH_REMOVALS);
                        mHandler.sendEmptyMessage(MSG_FLUSH_REMOVALS);
                    } else {
                        boolean hasMessages = mHandler.hasMessages(MSG_FLUSH_REMOVALS);
                        if (!hasMessages) {
                            mHandler.sendEmptyMessageDelayed(MSG_FLUSH_REMOVALS, 1000L);
                        }
                    }

                    break;
                }
                // The list is cleared after one dispatch attempt even when no device was
                // connected, so those removals are never retried.
                case MSG_FLUSH_REMOVALS: {
                    if (pendingRemovals != null && pendingRemovals.size() > 0) {
                        dispatchPendingRemovals();
                    }
                    if (pendingRemovals == null) {
                        pendingRemovals = new ArrayList<>();
                    } else {
                        pendingRemovals.clear();
                    }
                    break;
                }
                case MSG_NOTIFICATION_POSTED: {
                    // add
                    NotifyProto.PostedNotification notification = (NotifyProto.PostedNotification) msg.obj;
                    // 1. check pendingRemovals
                    if (pendingRemovals != null && pendingRemovals.size() > 0) {
                        Iterator<NotifyProto.RemovedNotification> iterator = pendingRemovals.iterator();
                        while (iterator.hasNext()) {
                            NotifyProto.RemovedNotification remove = iterator.next();
                            if (notification.id == remove.id
                                    && notification.packageName.equals(remove.packageName)) {
                                iterator.remove();
                            }
                        }
                    }
                    // 2. update pendingNotifications
                    if (pendingNotifications == null) {
                        pendingNotifications = new ArrayList<>();
                    }
                    Iterator<NotifyProto.PostedNotification> iterator = pendingNotifications.iterator();
                    while (iterator.hasNext()) {
                        NotifyProto.PostedNotification n = iterator.next();
                        if (n.id == notification.id &&
                                n.packageName.equals(notification.packageName)) {
                            iterator.remove();
                        }
                    }
                    pendingNotifications.add(notification);
                    boolean hasMessages = mHandler.hasMessages(MSG_FLUSH_NOTIFICATIONS);
                    if (!hasMessages) {
                        // Normezo devices get a flush with zero delay. Other devices batch
                        // everything posted within 1 s of the first pending post.
                        long delay = DeviceTypeUtil.isNormezo() ? 0 : 1000L;
                        mHandler.sendEmptyMessageDelayed(MSG_FLUSH_NOTIFICATIONS, delay);
                    }
                    break;
                }
                // Same as MSG_FLUSH_REMOVALS: the entries are dispatched once and then dropped,
                // whatever each device accepted.
                case MSG_FLUSH_NOTIFICATIONS: {
                    if (pendingNotifications != null && pendingNotifications.size() > 0) {
                        dispatchPendingNotifications();
                    }
                    if (pendingNotifications == null) {
                        pendingNotifications = new ArrayList<>();
                    } else {
                        pendingNotifications.clear();
                    }
                }
            }
        }
    }

    /**
     * Returns EXTRA_TITLE as a String. It returns null when extras is null, when the key is
     * missing, or when the value is not a CharSequence; that last case is logged with the value's
     * class.
     */
    private String extractTitle(Bundle extras) {
        CharSequence notificationTitle = null;
        Object object = (extras != null) ? extras.get(Notification.EXTRA_TITLE) : null;
        if (object != null && object instanceof CharSequence) {
            notificationTitle = ((CharSequence) object).toString();
        } else if (object != null) {
            LogUtils2.logInfo(TAG, "No CharSequence title:" + object.getClass().getName());
        }
        return notificationTitle != null ? notificationTitle.toString() : null;
    }

    /**
     * 微信“强提醒”通知
     */
    private boolean isWeChatReminder(StatusBarNotification sbn) {
        if (sbn != null) {
            if ("com.tencent.mm".equals(sbn.getPackageName())) {
                // Notification channels exist only from API 26, so on older releases every
                // notification from this package gets false here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (sbn.getNotification() != null) {
                        String channelId = sbn.getNotification().getChannelId();
                        if ("reminder_channel_id".equalsIgnoreCase(channelId)) {
                            Bundle extras = sbn.getNotification().extras;
                            String title = extractTitle(extras);
                            // A positive EXTRA_PROGRESS_MAX marks a progress notification, which
                            // is never treated as a reminder.
                            boolean progressBar = extras != null && extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0;
                            if (!progressBar) {
                                // 排除文件传输和微信运行中提醒
                                if ("微信正在运行".equals(title) || "“微信”正在运行".equals(title) || "\"微信\"正在运行".equals(title)) {
                                    return false;
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true to drop a notification for this device. That happens when the device's
     * screen-sleep setting is on while the phone is unlocked, or when notifications for the app,
     * or its group, are off for this device. For example, with screen-sleep on, nothing reaches
     * the device unless the keyguard is locked at dispatch time.
     */
    private boolean shouldSkipNotification(DeviceModel2 device, NotifyProto.PostedNotification notification) {
        NotifySetting setting = NotifySettingUtils.getNotifySetting(device);
        boolean screenEnable = setting.isScreenSleepEnabled(device.getDid());
        if (screenEnable && !keyguardLocked) {
            return true;
        }
        return !setting.isAppNotifyEnabledWithFallback(device.getDid(), notification.packageName, notification.group);
    }

    private void dispatchPendingNotifications() {
        if (pendingNotifications == null) {
            return;
        }
        DeviceModel2[] dms = DeviceManager.getInstance().getAllDeviceModels();
        if (dms == null || dms.length == 0) {
            return;
        }
        // The lock state is read once here, so every device and entry in this run is judged
        // against the same state.
        keyguardLocked = keyguardManager.isKeyguardLocked();
        for (DeviceModel2 dm : dms) {
            if (dm.isConnected() && NotifySettingUtils.isDeviceReady(dm)) {
                // Each connected, ready device filters its own copy, so one device's settings
                // never change what another device receives; the shared list is cleared by the
                // caller afterwards.
                List<NotifyProto.PostedNotification> dispatch = new ArrayList<>(pendingNotifications);
                Iterator<NotifyProto.PostedNotification> iterator = dispatch.iterator();
                while (iterator.hasNext()) {
                    NotifyProto.PostedNotification notification = iterator.next();
                    boolean skip = shouldSkipNotification(dm, notification);
                    if (skip) {
                        iterator.remove();
                    }
                }
                if (!dispatch.isEmpty()) {
                    sendNotificationsToDevice(dm, dispatch);
                }
            }
        }
    }

    /**
     * Sent to every device model without checking whether it is connected. The two type checks are
     * separate ifs, so a model that matches both gets both messages.
     */
    private void sendCallToDevices(String number, String name) {
        DeviceModel2[] dms = DeviceManager.getInstance().getAllDeviceModels();
        if (dms == null || dms.length == 0) {
            return;
        }
        for (DeviceModel2 dm : dms) {
            if (dm instanceof NormezoWearDevice) {
                //通知
                NormeZoNotifyModel.getInstance().notifyIncomingCall((NormezoWearDevice) dm, number, name);
            }
            if (dm instanceof BleDeviceModel) {
                CallNotifyHelper.getInstance().sendCallNotification((BleDeviceModel) dm, number, name);
            }
        }
    }

    /**
     * An empty or null list sends nothing. The list is turned into a Batch array once before the
     * type checks.
     */
    private void sendNotificationsToDevice(DeviceModel2 dm, List<NotifyProto.PostedNotification> notifications) {
        if (notifications == null || notifications.isEmpty()) {
            return;
        }
        NotifyProto.PostedNotification.Batch syncMessages = new NotifyProto.PostedNotification.Batch();
        // The Batch is built for every device but only sent when the device is a BleDeviceModel.
        // NormezoWearDevice receives the list itself.
        syncMessages.items = notifications.toArray(new NotifyProto.PostedNotification[0]);
        if (dm instanceof BleDeviceModel) {
            ((BleDeviceModel) dm).sendNotifications(syncMessages);
        }
        if (dm instanceof NormezoWearDevice) {
            //通知
            NormeZoNotifyModel.getInstance().notifyMessages((NormezoWearDevice) dm, notifications);
        }
    }

    /**
     * Only connected BleDeviceModel devices get removals. They are filtered through
     * BleNotifySettingImpl's app and group setting, with no readiness or screen-sleep check,
     * unlike posts. An empty device array simply skips the loop.
     */
    private void dispatchPendingRemovals() {
        if (pendingRemovals == null) {
            return;
        }
        DeviceModel2[] dms = DeviceManager.getInstance().getAllDeviceModels();
        if (dms == null) {
            return;
        }
        for (DeviceModel2 dm : dms) {
            if (!(dm instanceof BleDeviceModel) || !dm.isConnected()) {
                continue;
            }
            List<NotifyProto.RemovedNotification> dispatch = new ArrayList<>(pendingRemovals);
            Iterator<NotifyProto.RemovedNotification> iterator = dispatch.iterator();
            while (iterator.hasNext()) {
                NotifyProto.RemovedNotification removal = iterator.next();
                if (!BleNotifySettingImpl.getInstance().isAppNotifyEnabledWithFallback(
                        dm.getDid(), removal.packageName,
                        removal.group)) {
                    iterator.remove();
                }
            }
            if (dispatch.size() > 0) {
                NotifyProto.RemovedNotification.Batch mAllRemoves = new NotifyProto.RemovedNotification.Batch();
                mAllRemoves.items = dispatch.toArray(new NotifyProto.RemovedNotification[0]);
                BleDeviceModel device = (BleDeviceModel) dm;
                device.sendNotificationRemovals(mAllRemoves);
            }
        }
    }

    /**
     * Returns EXTRA_TEXT as a String, or null when extras is null, the key is missing or the value
     * is not a CharSequence; a value of another type is logged.
     */
    private String extractText(Bundle extras) {
        String text = null;
        if (extras != null) {
            Object obj = extras.get(Notification.EXTRA_TEXT);
            if (obj instanceof CharSequence) {
                text = obj.toString();
            } else if (obj != null) {
                LogUtils2.logInfo(TAG, "No CharSequence text:" + (obj != null ? obj.getClass().getName() : ""));
            }
        }
        return text;
    }

    /**
     * True only on API 26 and above when the channel id equals one fixed remote-notification
     * channel, so such media notifications are not forwarded.
     */
    private boolean isMusicRemoteNotification(Notification notification) {
        if (notification == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return TextUtils.equals("com.miui.player:remote-notification", notification.getChannelId());
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.logInfo(TAG, "onCreate");
        // mHandler is used without a null check by both notification callbacks and by SyncHandler
        // itself, so it must be created here before any of them runs.
        mHandler = new SyncHandler(Looper.getMainLooper());
        packageManager = getPackageManager();
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Any exception from listen, for example a missing phone-state permission, is printed. The
        // service then keeps running without call tracking.
        try {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter filterRingMode = new IntentFilter();
        filterRingMode.addAction(ACTION_SILENCE_RINGER);
        filterRingMode.addAction(ACTION_NORMAL);
        // The ringer receiver is registered through LocalBroadcastManager rather than registerReceiver. It
        // must be unregistered the same way in onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(ringerReceiver, filterRingMode);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ACTION_FIND_PHONE_END);
        // Unregistered with unregisterReceiver in onDestroy; the ringer receiver uses the
        // LocalBroadcastManager pair instead.
        registerReceiver(screenReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.logInfo(TAG, "onDestroy");
        MusicSyncManager.getInstance().release();
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // LISTEN_NONE stops the call-state callbacks that were registered in onCreate.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(ringerReceiver);
        unregisterReceiver(screenReceiver);
    }

    @Override
    public void onListenerConnected() {
        LogUtils2.logInfo(TAG, "onListenerConnected");
        MusicSyncManager.getInstance().registerRemoteController(this);
    }

    @Override
    public void onListenerDisconnected() {
        LogUtils2.logInfo(TAG, "onListenerDisconnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        LogUtils2.logDebug(TAG, "onNotificationPosted Id:" + sbn.getId() + " PackageName:" + sbn.getPackageName()
                + " IsOngoing:" + sbn.isOngoing() + " PostTime:" + sbn.getPostTime());
        // The notification can be null, so extras and the group are derived defensively; the group
        // is read only from API 20 on and stays null before that.
        Notification notification = sbn.getNotification();
        Bundle extras = notification != null ? notification.extras : null;
        String category = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? (notification != null ? notification.getGroup() : null) : null;
        try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which the catch
            // below prints; the notification is then dropped.
            PackageInfo pkInfo = packageManager.getPackageInfo(sbn.getPackageName(), 0);
            if (pkInfo == null) {
                return;
            }
            String appName = pkInfo.applicationInfo.loadLabel(packageManager).toString();
            if (TextUtils.isEmpty(appName)) {
                return;
            }
            // App的持续通知不显示在设备
            if (sbn.isOngoing() && !isWeChatReminder(sbn)) {
                return;
            }
            if (isMusicRemoteNotification(notification)) {
                return;
            }

            String title = extractTitle(extras);
            String info = extractText(extras);

            // If the title or the text is missing and a ticker exists, the title falls back to the
            // app name only when it is empty, and the text always becomes the ticker. For example,
            // title "A", no text and ticker "T" give "A" and "T". With no ticker the post is
            // dropped.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(info)) {
                if (notification != null && !TextUtils.isEmpty(notification.tickerText)) {
                    if (TextUtils.isEmpty(title)) {
                        title = appName;
                    }
                    info = notification.tickerText.toString();
                } else {
                    LogUtils2.logInfo(TAG, "No title or text");
                    return;
                }
            }
            // A posting from this system package whose title and text are both "GroupSummary" is
            // dropped as a placeholder.
            if ("com.xiaomi.xmsf".equals(sbn.getPackageName())) {
                if ("GroupSummary".equals(title)
                        && "GroupSummary".equals(info)) {
                    return;
                }
            }

            NotifyProto.PostedNotification bNotification = new NotifyProto.PostedNotification();
            bNotification.id = sbn.getId();
            bNotification.packageName = sbn.getPackageName();
            // A null group becomes an empty string, which the settings lookups and the device
            // protocol receive as-is.
            bNotification.group = (category == null) ? "" : category;
            bNotification.appName = appName;
            bNotification.title = title;
            bNotification.subTitle = "";
            bNotification.text = info;
            bNotification.date = dateFormat.format(new Date(sbn.getPostTime()));
            // Subtitle and status are always fixed at an empty string and 0 for posts.
            bNotification.status = 0;

            // Only queues the proto; duplicate merging, batching and device filtering all happen
            // on the handler.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTIFICATION_POSTED, bNotification));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        LogUtils2.logDebug(TAG, "onNotificationRemoved");
        LogUtils2.logDebug(TAG, "PackageName:" + sbn.getPackageName());
        LogUtils2.logDebug(TAG, "Id:" + sbn.getId());
        Notification notification = sbn.getNotification();
        String category = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? (notification != null ? notification.getGroup() : null) : null;
        try {
            // Removals are not filtered here: every removal is queued, and per-device settings are
            // applied only when the batch is dispatched.
            NotifyProto.RemovedNotification toRemove = new NotifyProto.RemovedNotification();
            toRemove.id = sbn.getId();
            toRemove.packageName = sbn.getPackageName();
            toRemove.group = (category == null) ? "" : category;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTIFICATION_REMOVED, toRemove));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Called on off-hook and on idle. Normezo devices stop the alert, and BLE devices are told the
     * call is now idle.
     */
    private void clearDeviceNotifications() {
        DeviceModel2[] dms = DeviceManager.getInstance().getAllDeviceModels();
        if (dms == null || dms.length == 0) {
            return;
        }
        for (DeviceModel2 dm : dms) {
            if (dm instanceof NormezoWearDevice) {
                NormeZoNotifyModel.getInstance().stopNotify((NormezoWearDevice) dm);
            }
            if (dm instanceof BleDeviceModel) {
                BleDeviceModel device = (BleDeviceModel) dm;
                CallNotifyHelper.getInstance().sendIdleCallState(device);
            }
        }
    }
}
