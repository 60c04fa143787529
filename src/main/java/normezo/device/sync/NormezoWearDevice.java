/*
 * Connects one wearable product to the app's device model and keeps the band's settings in step
 * with the stored settings. Stored items are read through DeviceSettingManager observables,
 * converted to the SDK's HM types, and written to the NormezoDevice. Writes run either on a
 * private HandlerThread queue or on RxJava io threads, and results come back on the main thread.
 * Connection events flow from NormezoDeviceCallback into onConnectStatusChanged, which rebinds a
 * fresh device through refreshDevice after a drop. fetchFeatures pushes every setting once,
 * onSettingsChanged pushes only the changed keys, and destroy clears the handlers, listener and
 * subscriptions.
 */
package normezo.device.sync;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.normezo.bluetooth.profile.channel.module.voice.VoiceSession;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.common.worldclock.CityTimeZoneHelper;
import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.model.HMAutoBacklightInfo;
import com.xiaomi.hm.health.bt.model.HMLanguage;
import com.xiaomi.hm.health.bt.model.HMLiftWristConfig;
import com.xiaomi.hm.health.bt.model.HMReminderInfo;
import com.xiaomi.hm.health.bt.model.HMSedentaryConfig;
import com.xiaomi.hm.health.bt.model.UserInfoExt;
import com.xiaomi.hm.health.bt.model.appsort.AppItem;
import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;
import com.xiaomi.hm.health.bt.profile.amc.HMMusicControl;
import com.xiaomi.hm.health.bt.profile.gdsp.IHMDataCallback;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationConfig;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.profile.milipro.model.AlarmClockExt;
import com.xiaomi.hm.health.bt.profile.weather.HMForecastWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMRealtimeWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMWindAndHumidityInfo;
import com.xiaomi.hm.health.bt.profile.worldclock.WorldTime;
import com.xiaomi.hm.health.bt.sdk.DeviceInfoExt;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.IDeviceCallback;
import com.xiaomi.hm.health.bt.sdk.ILFEventCallback;
import com.xiaomi.hm.health.bt.sdk.ISyncSkinCallback;
import com.xiaomi.hm.health.bt.sdk.IVoiceCallback;
import com.xiaomi.hm.health.bt.sdk.data.DeviceBatteryInfo;
import com.xiaomi.hm.health.bt.sdk.data.HrFreq;
import com.xiaomi.hm.health.bt.sdk.data.ShortcutItem;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.prefs.ScopedPrefsStore;
import com.xiaomi.wearable.app.setting.settingitem.AlarmNotifyEnabled;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.app.setting.settingitem.AppSort;
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting;
import com.xiaomi.wearable.app.setting.settingitem.EventReMinder;
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem;
import com.xiaomi.wearable.app.setting.settingitem.HRDetect;
import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.app.setting.settingitem.LanguageSetting;
import com.xiaomi.wearable.app.setting.settingitem.LiftWristBrightView;
import com.xiaomi.wearable.app.setting.settingitem.LimitBind;
import com.xiaomi.wearable.app.setting.settingitem.NightMode;
import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreen;
import com.xiaomi.wearable.app.setting.settingitem.SedentaryConfig;
import com.xiaomi.wearable.app.setting.settingitem.UnlockLaptop;
import com.xiaomi.wearable.app.setting.settingitem.UnwearSetting;
import com.xiaomi.wearable.app.setting.settingitem.WearHand;
import com.xiaomi.wearable.app.setting.settingitem.WeatherSetting;
import com.xiaomi.wearable.app.setting.settingitem.WorldclockSetting;
import com.xiaomi.wearable.common.db.table.KeyValueRecord;
import com.xiaomi.wearable.common.db.table.UserProfile;
import com.xiaomi.wearable.common.event.EditAlarmClockEvent;
import com.xiaomi.wearable.common.event.IllegalBindEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.JsonUtils;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.RomUtil;
import com.xiaomi.wearable.common.util.TimeUtils2;
import com.xiaomi.wearable.common.util.prefs.BasePrefs;
import device.config.model.StateHolder;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable.common.util.WorldClockUtils;
import com.xiaomi.wearable.data.curse.data.CurseManager;
import com.xiaomi.wearable.home.devices.ble.heart.HrModeUtilKtKt;
import com.xiaomi.wearable.home.devices.ble.sync.DeviceRingtonePlayer;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.normezo.appsort.AppSortUtil;
import com.xiaomi.wearable.home.devices.normezo.shortcut.ShortcutConverter;
import com.xiaomi.wearable.home.devices.normezo.xiaoai.AivsController;
import com.xiaomi.wearable.home.devices.normezo.xiaoai.NormeZoDeviceFragment;
import com.xiaomi.wearable.http.resp.ble.LocationKey;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;
import com.xiaomi.wearable.mine.set.WeatherManager;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import miui.bluetooth.ble.MiBleDeviceManager;

import org.greenrobot.eventbus.EventBus;

import modules.common.log.Logger;
import app.wear.module.device.core.api.CallController;
import app.device.connect.ConnectCallback;
import app.device.connect.DeviceConnectManager;
import device.sync.DeviceDataSyncResultListener;
import device.base.SyncTarget;
import app.wearos.ResultCallback;
import com.xiaomi.miot.core.api.model.UpgradeInfo;
import app.wear.module.device.log.LogSyncCallback;
import app.prefs.UserInfoManager;
import wearable.media.sync.MusicSyncManager;
import cyvirex.ui.CyviRexModel;
import app.wear.transport.DeviceConnection;
import fitness.sport.pace.SportService;
import app.bridge.MiioApiHelper;
import proto.payload.CommonProtos.TimeOfDay;
import proto.payload.SettingProtos.SedentaryReminder;

/**
 * Most pushes test isUnavailable() inside the posted task rather than only before posting. A
 * device that becomes null or unavailable between scheduling and running is then skipped instead
 * of being written to.
 */
public class NormezoWearDevice extends SyncTarget implements ILFEventCallback,
        DeviceSettingManager.SettingChangeListener {
    public static final String TAG = "|DEVICE|HUAMI|";
    /**
     * When set, buildOtaRequest reports a different appVersion string to the upgrade service; it
     * is static, so it affects every instance at once.
     */
    public static boolean useTestVersion;
    private static final int DEFAULT_DELAY_MS = 5000;
    /**
     * Channel id used both to create the find-phone channel on API 26 and above and to build the
     * notification, so the two must stay identical.
     */
    private static final String FIND_PHONE_CHANNEL_ID = "com.xiaomi.wearable-findphone";
    private static final String FIND_PHONE_CHANNEL_NAME = "com.xiaomi.wearable-findphone-channle";
    /**
     * Shared settings singleton. The constructor registers this object as a change listener and
     * destroy unregisters it; every syncX and getX method reads one keyed item from it by device
     * id.
     */
    private final DeviceSettingManager settingsStore = DeviceSettingManager.getInstance();
    /**
     * Created lazily by initSyncHelper and set to null in destroy, so callers that need it go
     * through initSyncHelper or getSyncHelperAsync rather than reading the field directly.
     */
    private CyviRexModel reminderSyncHelper;
    /**
     * Obtained from DeviceManager in refreshDevice and set to null by onDeviceUpdated when the mac
     * changes; isUnavailable() treats null as unavailable.
     */
    private NormezoDevice normezoDevice;
    /**
     * Main-thread handler for results and connection callbacks; its queue is cleared on disconnect
     * and in destroy, which also cancels a pending callbackLater.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-thread queue for device writes, so pushes such as alarms, reminders and heart-rate
     * settings reach the SDK one at a time and in the order they were posted.
     */
    private Handler workHandler;
    private IVoiceCallback voiceCallback;
    /**
     * One callback instance is reused across connects; connect stores the caller's ConnectCallback
     * in it, and attachCallback or detachCallback swap it on the device.
     */
    private NormezoDeviceCallback deviceCallback = new NormezoDeviceCallback();
    /**
     * Holds the subscriptions created by the sync and get methods so destroy can dispose them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Each instance owns its own sync thread, so two devices never share one write queue.
     */
    public NormezoWearDevice(@androidx.annotation.NonNull ProductModel.Product p) {
        super(p);
        settingsStore.addListener(this);

        HandlerThread dataSyncThread = new HandlerThread("NormeZoSync");
        dataSyncThread.start();
        workHandler = new Handler(dataSyncThread.getLooper());
    }

    /**
     * Builds the upgrade query from the device's reported info. It returns null when there is no
     * device or no info, which makes checkUpgrade return null as well. Numeric fields become
     * strings through concatenation. Version strings lose every "V" or "v", so "V1.0.5" is sent as
     * "1.0.5".
     */
    private NormeZoModel.OtaUpgradeRequest buildOtaRequest() {
        if (normezoDevice == null) {
            return null;
        }
        DeviceInfoExt deviceInfo = normezoDevice.getDeviceInfo();
        if (deviceInfo == null) {
            return null;
        }
        NormeZoModel.OtaUpgradeRequest upgradeRequest = new NormeZoModel.OtaUpgradeRequest();
        upgradeRequest.appName = "com.xiaomi.wear.sdk";
        upgradeRequest.appVersion = "android_91";
        // The test flag replaces the normal appVersion after it has been set, so the flag alone
        // decides which of the two strings is sent.
        if (useTestVersion) {
            upgradeRequest.appVersion = "android_18";
        }
        upgradeRequest.resourceFlag = deviceInfo.resourceFlag + "";
        upgradeRequest.resourceVersion = deviceInfo.resourceVersion + "";
        upgradeRequest.productionSource = deviceInfo.getPnpVersion() + "";
        // A null hardware version stays null instead of becoming the text "null"; firmware and GPS
        // versions below follow the same rule.
        upgradeRequest.hardwareVersion = deviceInfo.hardwareVersion == null ? null : deviceInfo.hardwareVersion.replace("V", "").replace("v", "");
        upgradeRequest.fontVersion = deviceInfo.fontVersion + "";
        upgradeRequest.lang = LocaleUtils.getLocaleTag();
        upgradeRequest.appPlatform = "android_phone";
        upgradeRequest.deviceSource = deviceInfo.deviceSource + "";
        upgradeRequest.firmwareFlag = deviceInfo.firmwareFlag + "";
        upgradeRequest.firmwareVersion = deviceInfo.firmwareVersion == null ? null : deviceInfo.firmwareVersion.replace("V", "").replace("v", "");
        upgradeRequest.fontFlag = deviceInfo.fontFlag + "";
        upgradeRequest.gpsVersion = deviceInfo.gpsVersion == null ? null : deviceInfo.gpsVersion.replace("V", "").replace("v", "");

        // Side effect: the cleaned firmware version is copied into the model's device info, so
        // later displays show it without the leading V.
        getDeviceInfo().firmwareVersion = upgradeRequest.firmwareVersion;

        Logger.d(TAG + "checkNormezoUpgrade:" + upgradeRequest.toString());
        return upgradeRequest;
    }

    /**
     * Exceptions from the SDK are printed and swallowed, so onDeviceUpdated still clears
     * normezoDevice and rebinds even when disconnect fails.
     */
    private void disconnectDevice() {
        Logger.i(TAG + "disConnect :" + getMac());
        try {
            normezoDevice.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the model has no device record; connect treats that as a failure and
     * reports DISCONNECTED without trying the link.
     */
    private String getAuthKey() {
        if (getDeviceInfo().device != null) {
            return getDeviceInfo().device.getNormezoAuthKey();
        }
        return null;
    }

    private void initSyncHelper() {
        if (reminderSyncHelper == null) {
            reminderSyncHelper = new CyviRexModel();
        }
    }

    /**
     * Normalises the stored mac first, then reuses the device DeviceManager already holds. A
     * reused device's live link state is copied into the model as 3 when connected and 4
     * otherwise. A newly created one leaves the status untouched. Either way, callbacks are
     * rebound so events reach this object.
     */
    private void refreshDevice() {
        // setMacAddress dereferences the model's device record, and any failure there is ignored
        // so the device lookup below still runs.
        try {
            setMacAddress(getMac());
        } catch (Exception e) {
            e.printStackTrace();
        }
        normezoDevice = DeviceManager.getInstance().getDevice(getMac());
        if (normezoDevice != null) {
            mergeDeviceStatus(normezoDevice.isConnected() ? 3 : 4);
        } else {
            normezoDevice = DeviceManager.getInstance().getOrCreateDevice(getMac());
        }
        bindDeviceCallbacks();
    }

    /**
     * Both the connection callback and the event callback (alarms, find phone, music, sport) are
     * installed on the current device instance.
     */
    private void bindDeviceCallbacks() {
        normezoDevice.deviceCallback = deviceCallback;
        normezoDevice.setLFEventCallback(this);
    }

    /**
     * The channel must exist on API 26 and above before notify, or the notification is dropped.
     * Dismissing it fires the FIND_PHONE_END broadcast through the delete intent. The id comes
     * from a fixed resource, so a repeated find-phone request replaces the shown notification
     * rather than stacking another.
     */
    private void showFindPhoneNotification() {
        Application application = WearableApplication.getInstance();
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationManager notifikationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(FIND_PHONE_CHANNEL_ID, FIND_PHONE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            if (notifikationManager != null) {
                notifikationManager.createNotificationChannel(notificationChannel);
            }
        }
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.wearable.home.devices.FIND_PHONE_END");
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
        // refreshes its extras.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel is called twice and the later true wins, so tapping the notification
        // dismisses it.
        Notification notification = new NotificationCompat.Builder(application, FIND_PHONE_CHANNEL_ID)
                .setAutoCancel(false)
                .setContentTitle(application.getResources().getString(R.string.common_find_phone)).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.mipmap.ic_launcher))
                .setDeleteIntent(deleteIntent).setAutoCancel(true).build();
        if (notificationManager != null) {
            notificationManager.notify(com.hm.opuslib.R.string.app_name, notification);
        }
    }

    /**
     * Does nothing unless the product has voice configuration. The access token is refreshed up
     * front when the controller asks for it. The callback is created and registered on the device
     * only once; later calls reuse it.
     */
    private void setupVoiceCallback() {
        if (hasXiaoAi()) {
            ProductModel.XiaoAi xiaoAi = getXiaoAi();
            if (xiaoAi == null) {
                return;
            }
            AivsController aivsController = AivsController.getInstance(xiaoAi.clientId, xiaoAi.clientSecret, xiaoAi.redirectUrl, getDid());
            if (aivsController.shouldRefreshToken()) {
                aivsController.refreshToken();
            }
            try {
                if (voiceCallback == null) {
                    voiceCallback = new IVoiceCallback() {
                        @Override
                        public void onAudioData(@org.jetbrains.annotations.NotNull byte[] bytes) {
                            // Audio frames are forwarded only while voice support still holds, so
                            // frames arriving after it is turned off are dropped.
                            if (hasXiaoAi()) {
                                aivsController.sendAudio(getDid(), bytes);
                            }
                        }

                        @Override
                        public void onStartSession(@org.jetbrains.annotations.NotNull VoiceSession session) {
                            Logger.d("AivsSession:onStartSession");
                            // A valid token lets the band start listening with that token.
                            // Otherwise a refresh is started if due and the band is told the token
                            // is invalid, so this session does not proceed.
                            if (aivsController.isTokenValid()) {
                                normezoDevice.sendVoiceReadyCommand(aivsController.getAccessToken());
                            } else {
                                if (aivsController.shouldRefreshToken()) {
                                    aivsController.refreshToken();
                                }
                                normezoDevice.sendVoiceInvalidateTokenCommand();
                            }
                        }

                        @Override
                        public void onStopSession() {
                            Logger.d("AivsSession:onStopSession");

                        }
                    };
                    normezoDevice.setVoiceCallback(voiceCallback);
                }
            } catch (Exception e) {
                Logger.e(TAG + "setVoiceCallback Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Refreshes the cached time-zone data before the full settings push that fetchFeatures starts
     * next.
     */
    private void initUtilities() {
        DateUtils2.updateTimeZone(WearableApplication.getInstance());
    }

    /**
     * Reads the stored alarms on the main thread. A missing or empty setting is replaced by
     * DeviceManager's default. Otherwise any indexes getAvailableIndexes returns are appended
     * through appendAlarms and the enlarged setting is saved asynchronously before the push.
     */
    private void syncAlarmClock() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "alarm_clock")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    AlarmSetting alarm = null;
                    if (uploadRecord != null) {
                        alarm = (AlarmSetting) uploadRecord.fromJson(AlarmSetting.class);
                    }
                    if (alarm == null || alarm.getAlarmItems() == null) {
                        alarm = DeviceManager.getInstance().createDefaultAlarmSetting();
                    } else {
                        List<Integer> removeItems = DeviceManager.getInstance().getAvailableIndexes(alarm);
                        if (removeItems.size() > 0) {
                            alarm = DeviceManager.getInstance().appendAlarms(alarm, removeItems);
                            DeviceSettingManager.getInstance().saveSettingAsync(true, getDid(), "alarm_clock", alarm);
                        }
                    }
                    // save is false because the alarms came from the store, or were just saved
                    // above, so only the device needs writing.
                    syncAlarmClocks(false, alarm, null);
                });
        disposables.add(disposable);
    }

    /**
     * An empty or unparsable payload does nothing. A parsed value is handed to AlarmNotifyCallback
     * through a new MiBleDeviceManager rather than to the band SDK. The empty error and completion
     * handlers make failures silent.
     */
    private void syncAlarmNotifyEnabled() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "alarmNotifyEnabled")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    if (uploadRecord != null && !TextUtils.isEmpty(uploadRecord.getUnquotedPayload())) {
                        AlarmNotifyEnabled alarmNotifyEnabled = (AlarmNotifyEnabled) uploadRecord.fromJson(AlarmNotifyEnabled.class);
                        if (alarmNotifyEnabled == null) {
                            return;
                        }
                        MiBleDeviceManager.createManager(WearableApplication.getInstance(), new AlarmNotifyCallback(this, alarmNotifyEnabled));
                    }
                }, throwable -> {
                }, () -> {
                });
        disposables.add(disposable);
    }

    /**
     * A stored order is parsed from the raw payload. A missing record or a read error falls back
     * to an order built from this device, so the band always receives some list.
     */
    private void syncAppSort() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "appsort")
                .subscribe(uploadRecord -> {
                    AppSort appSort;
                    if (uploadRecord != null && !TextUtils.isEmpty(uploadRecord.getUnquotedPayload())) {
                        appSort = AppSortUtil.parseAppSort(uploadRecord.getUnquotedPayload());
                    } else {
                        appSort = AppSortUtil.buildAppSort(NormezoWearDevice.this);
                    }
                    syncAppSortItems(appSort);
                }, throwable -> {
                    syncAppSortItems(AppSortUtil.buildAppSort(NormezoWearDevice.this));
                });
        disposables.add(disposable);
    }

    /**
     * The course sync runs on the sync thread, so it queues behind any device writes already
     * posted.
     */
    private void syncCurseData() {
        workHandler.post(CurseManager.INSTANCE::syncCurse);
    }

    private void syncCurseSetting() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "curse")
                .subscribe(uploadRecord -> {
                    if (uploadRecord != null && (CurseSetting) uploadRecord.fromJson(CurseSetting.class) != null) {
                        CurseSetting curseSetting = (CurseSetting) uploadRecord.fromJson(CurseSetting.class);
                        workHandler.post(() -> {
                        });
                    }
                });
        disposables.add(disposable);
    }

    /**
     * With no stored record an empty list is converted and sent. Conversion happens inside the
     * posted task, after the availability check.
     */
    private void syncEventReminders() {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "event_reminder")
                .subscribe(uploadRecord -> {
                    EventReMinder eventMinders = null;
                    if (uploadRecord != null) {
                        eventMinders = (EventReMinder) uploadRecord.fromJson(EventReMinder.class);
                    }
                    EventReMinder finalMinders = eventMinders;
                    workHandler.post(() -> {
                        if (isUnavailable()) {
                            return;
                        }
                        List<HMReminderInfo> minderSyncs = finalMinders == null ? new ArrayList<>() : DeviceManager.getInstance().toReminderInfos(finalMinders.getMindItems());
                        Logger.i(String.format("%s syncEventMinders result:%s", TAG, normezoDevice.setReminderSync(minderSyncs)));
                    });
                });
        disposables.add(disposable);
    }

    /**
     * The device is checked before posting and checked again inside the task, because it can be
     * cleared between the two.
     */
    private void syncGoalRemind() {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "goalRemind")
                .subscribe(uploadRecord -> {
                    if (uploadRecord == null) {
                        return;
                    }
                    Boolean goalRemind = (Boolean) uploadRecord.fromJson(Boolean.class);
                    if (goalRemind != null && normezoDevice != null) {
                        workHandler.post(() -> {
                            if (isUnavailable()) {
                                return;
                            }
                            normezoDevice.enableGoalRemind(goalRemind);
                            Logger.i(String.format("%s syncGoalRemindConfig result:%s", TAG, goalRemind));
                        });
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The stored type picks one heart-rate mode: 1 full, 2 sleep-assist, 3 regular, and any other
     * value closes monitoring, each with the same frequency. Sport heart rate, pressure and the
     * warning threshold are then written on every run, whatever the type.
     */
    private void syncHeartRateDetect() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "hrdetect")
                .subscribe(uploadRecord -> {
                    if (uploadRecord != null && (HRDetect) uploadRecord.fromJson(HRDetect.class) != null) {
                        HRDetect hrDetect = (HRDetect) uploadRecord.fromJson(HRDetect.class);
                        int type = hrDetect.getType();
                        // The frequency is converted before posting, so the task uses the value
                        // stored at read time.
                        HrFreq freq = HrModeUtilKtKt.toHrFreq(hrDetect.getFreq());
                        workHandler.post(() -> {
                            if (isUnavailable()) {
                                return;
                            }
                            if (type == 1) {
                                enableFullHeartRate(freq);
                            } else if (type == 2) {
                                enableSleepAssistHr(freq);
                            } else if (type == 3) {
                                enableHeartRate(freq);
                            } else {
                                closeHeartRate(freq);
                            }
                            enableSportHeartRate(hrDetect.isActiveEnable());
                            enablePressure(hrDetect.isPressureEnable());
                            setHrReminder(hrDetect.isWarningEnable(), hrDetect.getWarningValue());
                            Logger.i(TAG + "syncHeartInfo finish");
                        });
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Minutes of the day are split into hour and minute, so a start of 1290 becomes 21:30.
     * toLiftWristView performs the reverse.
     */
    private HMLiftWristConfig toLiftWristConfig(LiftWristBrightView liftWristBrightView) {
        HMLiftWristConfig hmLiftWristConfig = new HMLiftWristConfig();
        hmLiftWristConfig.enable = liftWristBrightView.isEnable();
        hmLiftWristConfig.allDay = liftWristBrightView.isAllday();
        hmLiftWristConfig.sensitivity = liftWristBrightView.getSensitivity();
        int start = liftWristBrightView.getStart();
        hmLiftWristConfig.startHour = start / 60;
        hmLiftWristConfig.startMinutes = start % 60;
        int stop = liftWristBrightView.getStop();
        hmLiftWristConfig.stopHour = stop / 60;
        hmLiftWristConfig.stopMinutes = stop % 60;
        return hmLiftWristConfig;
    }

    /**
     * Reverse of toBacklightInfo: 22:15 becomes 22*60+15 = 1335 minutes.
     */
    private NightMode toNightMode(HMAutoBacklightInfo c) {
        NightMode nightMode = new NightMode();
        nightMode.setNightMode(c.mode);
        nightMode.setStartMinute(c.startHour * 60 + c.startMinute);
        nightMode.setEndMinute(c.stopHour * 60 + c.stopMinute);
        return nightMode;
    }

    /**
     * Rebuilds the stored form after a successful device write. startIndex and stopIndex are
     * copied as minutes of the day, matching toHmSedentaryConfig, which fills them from workSt and
     * workEd. The midday rest becomes a single-entry list.
     */
    private SedentaryConfig toSedentaryConfig(HMSedentaryConfig c) {
        SedentaryConfig config = new SedentaryConfig();
        config.enable = c.enable;
        config.workSt = c.startIndex;
        config.workEd = c.stopIndex;

        SedentaryConfig.MiddayRest mr = new SedentaryConfig.MiddayRest();
        mr.enable = c.periodEnable;
        mr.start = c.startHour2 * 60 + c.startMinutes2;
        mr.stop = c.stopHour2 * 60 + c.stopMinutes2;
        config.middayRest = new ArrayList<>();
        config.middayRest.add(mr);
        return config;
    }

    /**
     * Each alarm's list position is passed as its slot index, so item order in the setting decides
     * which device slot it fills.
     */
    private List<AlarmClockExt> toAlarmClockList(AlarmSetting alarmSetting) {
        List<AlarmClockExt> alarmList = new ArrayList<>();
        if (alarmSetting == null || alarmSetting.getAlarmItems() == null || alarmSetting.getAlarmItems().size() == 0) {
            return alarmList;
        }
        int size = alarmSetting.getAlarmItems().size();
        for (int index = 0; index < size; index++) {
            AlarmSettingItem settingItem = alarmSetting.getAlarmItems().get(index);
            alarmList.add(DeviceManager.getInstance().toClockExt(settingItem, index));
        }
        return alarmList;
    }

    /**
     * The forecast always has seven entries. Each one is dated index days after today,
     * and days the response lacks keep only that date. Values are parsed as doubles and truncated,
     * so "23.7" becomes 23. When from is greater than to, the two are swapped into min and max.
     */
    private void fillForecastInfo(WeatherResp.Weather weatherResp, HMWeatherInfo weatherInfo, String dateTime) {
        // Without daily_forecast, no forecast list is set and the band keeps whatever forecast it
        // had. A value that is not numeric makes parseDouble throw, which ends the whole push in
        // syncWeather's error handler.
        if (weatherResp.daily_forecast != null) {
            ArrayList<HMForecastWeatherInfo> hmForecastWeatherInfos = new ArrayList<HMForecastWeatherInfo>();
            WeatherResp.DailyForecast dailyForecast = weatherResp.daily_forecast;
            for (int index = 0; index < 7; index++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, index);
                HMForecastWeatherInfo hmForecastWeatherInfo = new HMForecastWeatherInfo(calendar);
                // Every entry receives the same publication time, parsed again for each day.
                if (!TextUtils.isEmpty(dateTime)) {
                    hmForecastWeatherInfo.setPubTime(TimeUtils2.toCalendar(TimeUtils2.parseToMillis(dateTime)));
                }
                // The index bound means a response with only three days of codes leaves days four
                // to seven with just their date.
                if (dailyForecast.weather != null && dailyForecast.weather.value != null && index < dailyForecast.weather.value.size()) {
                    WeatherResp.StringFromTo weatherStr = dailyForecast.weather.value.get(index);
                    int from = (int) Double.parseDouble(weatherStr.from);
                    int to = (int) Double.parseDouble(weatherStr.to);
                    hmForecastWeatherInfo.setWeatherFrom(from);
                    hmForecastWeatherInfo.setWeatherTo(to);
                }
                if (dailyForecast.weather_status != null && index < dailyForecast.weather_status.size()) {
                    hmForecastWeatherInfo.setWeatherDescription(dailyForecast.weather_status.get(index).from);
                }
                if (dailyForecast.temperature != null && dailyForecast.temperature.value != null && index < dailyForecast.temperature.value.size()) {
                    WeatherResp.StringFromTo weatherStr = dailyForecast.temperature.value.get(index);
                    int from = (int) Double.parseDouble(weatherStr.from);
                    int to = (int) Double.parseDouble(weatherStr.to);
                    if (from > to) {
                        hmForecastWeatherInfo.setMinTemperature(to);
                        hmForecastWeatherInfo.setMaxTemperature(from);
                    } else {
                        hmForecastWeatherInfo.setMinTemperature(from);
                        hmForecastWeatherInfo.setMaxTemperature(to);
                    }
                }
                hmForecastWeatherInfos.add(hmForecastWeatherInfo);
            }
            weatherInfo.setForecastInfo(hmForecastWeatherInfos);
        }
    }

    /**
     * Writes run on the sync thread. A one-element array carries the result out of the try block
     * because the lambda cannot assign a local. An SDK exception leaves the result false. Saving
     * and the callback happen on the main thread, and only a successful write with save true
     * updates the store. When the device is unavailable the task returns early and cb is not
     * called.
     */
    private void syncAlarmClocks(boolean save, @androidx.annotation.NonNull AlarmSetting alarmSetting, ResultCallback<Boolean> cb) {
        workHandler.post(() -> {
            if (isUnavailable()) {
                return;
            }
            List<AlarmClockExt> alarmList = toAlarmClockList(alarmSetting);
            boolean[] result = new boolean[1];
            try {
                result[0] = normezoDevice.setAlarmSync(alarmList);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i(TAG + "syncAlarmClock error:" + DateUtils2.getStackTraceString(e));
            }
            mainHandler.post(() -> {
                if (save && result[0]) {
                    settingsStore.saveDeviceSetting(getDid(), "alarm_clock", alarmSetting);
                }
                Logger.i(String.format("%s sync AlarmClock result:%b", TAG, result[0]));
                if (cb != null) {
                    cb.onSuccess(result[0]);
                }
            });
        });
    }

    /**
     * With all true, every group is pushed and changes is not read, which lets fetchFeatures pass
     * null. With all false, changes must be non-null and only keys present in it are pushed. Wear
     * hand and phone mute state are pushed only in the full run.
     */
    private void syncSettings(boolean all, HashMap<String, String> changes) {
        if (all) {
            syncAlarmClock();
            syncEventReminders();
            syncHeartRateDetect();
            syncSecondaryScreen();
            syncAppSort();
            syncAlarmNotifyEnabled();
            syncWeatherSetting();
            syncInCall();
            syncWearHand();
            syncLiftWristBright();
            syncGoalRemind();
            syncNightMode();
            syncSedentary();
            syncPhoneMuteState();
            syncUnlockLaptopSetting();
            syncLanguage();
            syncUnwearSetting();
            syncWorldClock();
        } else {
            if (changes.containsKey("alarm_clock")) {
                syncAlarmClock();
            }
            if (changes.containsKey("event_reminder")) {
                syncEventReminders();
            }
            if (changes.containsKey("hrdetect")) {
                syncHeartRateDetect();
            }
            changes.containsKey("curse");
            if (changes.containsKey("secondaryscreen")) {
                syncSecondaryScreen();
            }
            if (changes.containsKey("appsort")) {
                syncAppSort();
            }
            if (changes.containsKey("weatherSetting")) {
                syncWeatherSetting();
            }
            if (changes.containsKey("unlockLaptop")) {
                syncUnlockLaptopSetting();
            }
            if (changes.containsKey("alarmNotifyEnabled")) {
                syncAlarmNotifyEnabled();
            }
            if (changes.containsKey("liftWristBrightView")) {
                syncLiftWristBright();
            }
            if (changes.containsKey("goalRemind")) {
                syncGoalRemind();
            }
            if (changes.containsKey("language")) {
                syncLanguage();
            }
            if (changes.containsKey("nightmode")) {
                syncNightMode();
            }
            if (changes.containsKey("sedentaryRemind")) {
                syncSedentary();
            }
            if (changes.containsKey("leftwristlock")) {
                syncUnwearSetting();
            }
            if (changes.containsKey("incall")) {
                syncInCall();
            }
            if (changes.containsKey("worldclock")) {
                syncWorldClock();
            }
        }
    }

    /**
     * Incoming-call alert settings are kept in BlePrefs as Gson JSON for the phone side, rather
     * than written to the band.
     */
    private void syncInCall() {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "incall")
                .subscribe(uploadRecord -> {
                    if (uploadRecord == null) {
                        return;
                    }
                    InCall alertInCall = (InCall) uploadRecord.fromJson(InCall.class);
                    if (null != alertInCall) {
                        BlePrefs.getInstance().setInCallNotifyConfig(getDid(), new Gson().toJson(alertInCall));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Minutes of the day become hour and minute, so 1335 gives 22:15. toNightMode is the inverse.
     */
    private HMAutoBacklightInfo toBacklightInfo(NightMode nightMode) {
        HMAutoBacklightInfo info = new HMAutoBacklightInfo();
        info.mode = nightMode.getNightMode();
        info.startHour = nightMode.getStartMinute() / 60;
        info.startMinute = nightMode.getStartMinute() % 60;
        info.stopHour = nightMode.getEndMinute() / 60;
        info.stopMinute = nightMode.getEndMinute() % 60;
        return info;
    }

    /**
     * Inverse of toLiftWristConfig: 7:05 becomes 425 minutes.
     */
    private LiftWristBrightView toLiftWristView(HMLiftWristConfig config) {
        LiftWristBrightView view = new LiftWristBrightView();
        view.setEnable(config.enable);
        view.setAllday(config.allDay);
        view.setStart(config.startHour * 60 + config.startMinutes);
        view.setStop(config.stopHour * 60 + config.stopMinutes);
        view.setSensitivity(config.sensitivity);
        return view;
    }

    /**
     * A null server result becomes an empty CommonResult. On code 0, on ROMs where
     * RomUtil.isMiui() holds and Bluetooth unlock is bound to this mac, the system settings
     * receiver is told the device was unbound. A connected band is then also unbound locally. The
     * server result passes through unchanged in every branch.
     */
    private Observable<CommonResult<DeviceModel.BindOrUnbindRet>> handleUnbindResult(CommonResult<DeviceModel.BindOrUnbindRet> bindCallBackCommonResult) {
        if (bindCallBackCommonResult == null) {
            return Observable.just(new CommonResult<>());
        }
        if (bindCallBackCommonResult.code == 0) {
            if (RomUtil.isMiui() && Settings.Secure.getInt(WearableApplication.getInstance().getContentResolver(),
                    "bluetooth_unlock_status", 0) == 1 && Settings.Secure.getString(WearableApplication.getInstance()
                    .getContentResolver(), "bluetooth_address_to_unlock").equals(getMac())) {
                Intent actionDeviceUnbindPowerDownIntent = new Intent("com.xiaomi.hm.health.ACTION_DEVICE_UNBIND_APPLICATION");
                actionDeviceUnbindPowerDownIntent.setClassName("com.android.settings", "com.android.settings.MiuiBluetoothDeviceActionReceiver");
                WearableApplication.getInstance().sendBroadcast(actionDeviceUnbindPowerDownIntent);
            }
            if (isConnected()) {
                // Observable.create defers unbindSync until subscription, so it runs on the io
                // scheduler chosen in unbind and only for callers that subscribe.
                return Observable.create((ObservableOnSubscribe<CommonResult<DeviceModel.BindOrUnbindRet>>) emitter -> {
                    Logger.i(TAG + "unbindNormeZo result:" + normezoDevice.unbindSync());
                    emitter.onNext(bindCallBackCommonResult);
                    emitter.onComplete();
                });
            }
            return Observable.just(bindCallBackCommonResult);
        }
        return Observable.just(bindCallBackCommonResult);
    }

    /**
     * A null config gives a disabled reminder from 08:00 to 21:00 with no siesta. Otherwise
     * minutes of the day are split, so a workSt of 540 becomes 9:00, and siesta follows the first
     * midday rest entry, or false when there is none.
     */
    private SedentaryReminder toSedentaryRemind(SedentaryConfig config) {
        SedentaryReminder remind = new SedentaryReminder();
        if (config == null) {
            remind.enable = false;
            TimeOfDay start = new TimeOfDay();
            start.hour = 8;
            start.minute = 0;
            remind.startTime = start;
            TimeOfDay end = new TimeOfDay();
            end.hour = 21;
            end.minute = 0;
            remind.endTime = end;
        } else {
            remind.enable = config.enable;
            TimeOfDay start = new TimeOfDay();
            int workSt = config.workSt;
            start.hour = workSt / 60;
            start.minute = workSt % 60;
            remind.startTime = start;
            TimeOfDay end = new TimeOfDay();
            int workEd = config.workEd;
            end.hour = workEd / 60;
            end.minute = workEd % 60;
            remind.endTime = end;
            SedentaryConfig.MiddayRest rest = null;
            List<SedentaryConfig.MiddayRest> middayRest = config.middayRest;
            if (middayRest != null && middayRest.size() > 0) {
                rest = config.middayRest.get(0);
            }
            if (rest != null) {
                remind.siestaEnable = rest.enable;
                return remind;
            }
        }
        remind.siestaEnable = false;
        return remind;
    }

    /**
     * Conversion and the write both happen on the sync thread, after the availability check.
     */
    private void syncAppSortItems(@androidx.annotation.NonNull final AppSort appSort) {
        workHandler.post(() -> {
            if (isUnavailable()) {
                return;
            }
            List<AppItem> appItemList = AppSortUtil.toAppItems(appSort.getAppsort());
            Logger.i(String.format("%s syncAppSort result:%s", TAG, getNormezoDevice().setAppSort(appItemList)));
        });
    }

    private void syncSecondaryScreenItems(@androidx.annotation.NonNull final SecondaryScreen screen) {
        workHandler.post(() -> {
            if (isUnavailable()) {
                return;
            }
            List<ShortcutItem> shortcutItems = ShortcutConverter.toShortcutItems(screen.getSecondaryscreen());
            Logger.i(String.format("%s syncShortcut result:%s", TAG, getNormezoDevice().setShortcutApp(shortcutItems)));
        });
    }

    /**
     * Builds and sends the weather on an io thread. The city falls back to city_name when
     * location_name is null. The temperature unit is always 0. A parse error in any fill step
     * becomes an error that is only logged, and no weather is sent.
     */
    private void syncWeather(WeatherResp.Weather weatherResp) {
        if (normezoDevice != null) {
            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                HMWeatherInfo weatherInfo = new HMWeatherInfo();
                String city = weatherResp.location_name == null ? weatherResp.city_name : weatherResp.location_name;
                weatherInfo.setCityInfo(city);
                String dateTime = weatherResp.pubTime;
                // 设置风向风力
                fillWindAndHumidity(weatherResp, weatherInfo, dateTime);
                // 实时天气
                fillRealtimeWeather(weatherResp, weatherInfo, dateTime);
                // 未来七天天气
                fillForecastInfo(weatherResp, weatherInfo, dateTime);
                weatherInfo.setTempUnit((byte) 0);
                boolean nRet = normezoDevice.setWeatherInfo(weatherInfo);
                LogUtils2.logInfo(TAG + ":setWeatherInfo :" + nRet);
                emitter.onNext(nRet);
            }).subscribeOn(Schedulers.io()).subscribe(result -> {
            }, throwable -> LogUtils2.logInfo(TAG + ":setWeatherInfo error:" + throwable.getMessage()));
            disposables.add(disposable);
        }
    }

    /**
     * Each numeric string is parsed as a double and truncated, so a temperature of "-3.8" becomes
     * -3. Missing fields stay unset.
     */
    private void fillRealtimeWeather(WeatherResp.Weather weatherResp, HMWeatherInfo weatherInfo, String dateTime) {
        HMRealtimeWeatherInfo realtimeWeatherInfo = new HMRealtimeWeatherInfo();
        if (!TextUtils.isEmpty(dateTime)) {
            realtimeWeatherInfo.setPubTime(TimeUtils2.toCalendar(TimeUtils2.parseToMillis(dateTime)));
        }
        if (weatherResp.weather != null) {
            realtimeWeatherInfo.setWeather((int) (Double.parseDouble(weatherResp.weather)));
        }
        if (weatherResp.temperature != null && weatherResp.temperature.value != null) {
            realtimeWeatherInfo.setTemprature(((int) Double.parseDouble(weatherResp.temperature.value)));
        }
        if (weatherResp.uvIndex != null) {
            realtimeWeatherInfo.setUvi(((int) Double.parseDouble(weatherResp.uvIndex)));
        }

        if (weatherResp.weather_status != null) {
            realtimeWeatherInfo.setWeatherDescription(weatherResp.weather_status);
        }

        weatherInfo.setRealtimeInfo(realtimeWeatherInfo);
    }

    /**
     * mac must be non-null, since contains() would throw; refreshDevice catches that. The
     * formatted value is stored on the model's device record.
     */
    private void setMacAddress(String mac) {
        // only a mac without separators is converted
        if (!mac.contains(":")) {
            getDeviceInfo().device.mac = DeviceManager.getInstance().formatMacAddress(mac);
        }
    }

    /**
     * The language id from the stored setting is wrapped in HMLanguage and queued by
     * syncLanguageToDevice.
     */
    private void syncLanguage() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "language")
                .subscribe(uploadRecord -> {
                    if (uploadRecord != null && uploadRecord.getUnquotedPayload() != null) {
                        int deviceLanguage = ((LanguageSetting) uploadRecord.fromJson(LanguageSetting.class)).getDeviceLanguage();
                        syncLanguageToDevice(new HMLanguage(deviceLanguage));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The interval is fixed at 60. workSt is sent both as an index and split into bytes, so 510
     * gives 8:30. middayRest must hold at least one entry. When the midday rest is enabled, a
     * fixed 12:00–14:00 window is sent whatever times were stored; otherwise all four fields are
     * zero.
     */
    private HMSedentaryConfig toHmSedentaryConfig(SedentaryConfig config) {
        HMSedentaryConfig hmConfig = new HMSedentaryConfig();
        hmConfig.enable = config.enable;
        hmConfig.interval = 60;
        int workSt = config.workSt;
        hmConfig.startIndex = workSt;
        int workEd = config.workEd;
        hmConfig.stopIndex = workEd;
        hmConfig.startHour = (byte) (workSt / 60);
        hmConfig.startMinutes = (byte) (workSt % 60);
        hmConfig.stopHour = (byte) (workEd / 60);
        hmConfig.stopMinutes = (byte) (workEd % 60);
        hmConfig.periodEnable = config.middayRest.get(0).enable;
        if (hmConfig.periodEnable) {
            hmConfig.startHour2 = 12;
            hmConfig.startMinutes2 = 0;
            hmConfig.stopHour2 = 14;
        } else {
            hmConfig.startHour2 = 0;
            hmConfig.startMinutes2 = 0;
            hmConfig.stopHour2 = 0;
        }
        hmConfig.stopMinutes2 = 0;
        return hmConfig;
    }

    /**
     * The constructor gets two display strings: the wind speed text and humidity value plus unit,
     * for example "65" and "%" give "65%". Numeric wind level, direction and humidity are then
     * parsed and truncated separately.
     */
    private void fillWindAndHumidity(WeatherResp.Weather weatherResp, HMWeatherInfo weatherInfo, String dateTime) {
        WeatherResp.WindInfo windInfo = weatherResp.wind_info;
        WeatherResp.UnitValue humidity = weatherResp.humidity;
        String windDirection = windInfo != null ? windInfo.speed : "";
        String windHumidity = humidity != null ? (humidity.value + humidity.unit) : "";
        HMWindAndHumidityInfo windAndHumidityInfo = new HMWindAndHumidityInfo(windDirection, windHumidity);
        if (weatherResp.wind != null) {
            WeatherResp.Wind wind = weatherResp.wind;
            if (wind.speed != null) {
                windAndHumidityInfo.setWindLevel((int) (Double.parseDouble(wind.speed.value)));
            }
            if (wind.direction != null) {
                windAndHumidityInfo.setWindDirection((int) (Double.parseDouble(wind.direction.value)));
            }
        }
        if (humidity != null) {
            windAndHumidityInfo.setHumidity((int) Double.parseDouble(humidity.value));
        }
        if (!TextUtils.isEmpty(dateTime)) {
            windAndHumidityInfo.setPubTime(TimeUtils2.toCalendar(TimeUtils2.parseToMillis(dateTime)));
        }

        weatherInfo.setWindAndHumidityInfo(windAndHumidityInfo);
    }

    /**
     * Conversion happens before posting, so the task sends the values read from the store at that
     * moment.
     */
    private void syncLiftWristBright() {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "liftWristBrightView")
                .subscribe(uploadRecord -> {
                    if (uploadRecord == null) {
                        return;
                    }
                    LiftWristBrightView view = (LiftWristBrightView) uploadRecord.fromJson(LiftWristBrightView.class);
                    if (view != null && normezoDevice != null) {
                        HMLiftWristConfig config = toLiftWristConfig(view);
                        workHandler.post(() -> {
                            if (isUnavailable()) {
                                return;
                            }
                            Logger.i(String.format("%s syncLiftWristBrightConfig result:%s", TAG,
                                    normezoDevice.enableWristBright(config)));
                        });
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Here the conversion runs inside the posted task, after the availability check.
     */
    private void syncNightMode() {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "nightmode")
                .subscribe(uploadRecord -> {
                    if (uploadRecord == null) {
                        return;
                    }
                    NightMode nightMode = (NightMode) uploadRecord.fromJson(NightMode.class);
                    if (nightMode != null && normezoDevice != null) {
                        workHandler.post(() -> {
                            if (isUnavailable()) {
                                return;
                            }
                            HMAutoBacklightInfo info = toBacklightInfo(nightMode);
                            Logger.i(String.format("%s syncNightModel result:%s", TAG,
                                    normezoDevice.setAutoBacklight(info)));
                        });
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Logs and records the status on the model; refreshDevice passes 3 for a live link and 4
     * otherwise.
     */
    @SuppressLint("DefaultLocale")
    private void mergeDeviceStatus(int status) {
        Logger.i(String.format("%s mergeDeviceStatus:%d", "|DEVICE|", status));
        setConnectStatus(status);
    }

    /**
     * Ringer mode 0 is AudioManager's silent mode, so vibrate counts as not muted. The mode is
     * read on the calling thread and sent from the sync thread.
     */
    private void syncPhoneMuteState() {
        AudioManager audioManager = (AudioManager) WearableApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            boolean muted = audioManager.getRingerMode() == 0;
            workHandler.post(() -> {
                if (isUnavailable()) {
                    return;
                }
                Logger.i(String.format("%s syncPhoneMuteState result:%s", TAG, updatePhoneMuteState(muted)));
            });
        }
    }

    /**
     * Reports success with code 8 five seconds later on the main thread, whatever the queued
     * pushes return. Clearing mainHandler on disconnect or in destroy cancels it.
     */
    private void callbackLater(@androidx.annotation.NonNull DeviceDataSyncResultListener resultListener) {
        mainHandler.postDelayed(() -> resultListener.onSyncSuccess(this, 8, null), 5000L);
    }

    /**
     * The config must hold at least one midday rest entry, because toHmSedentaryConfig reads the
     * first one.
     */
    private void syncSedentary() {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "sedentaryRemind")
                .subscribe(uploadRecord -> {
                    if (uploadRecord == null) {
                        return;
                    }
                    SedentaryConfig config = (SedentaryConfig) uploadRecord.fromJson(SedentaryConfig.class);
                    if (config != null && normezoDevice != null) {
                        workHandler.post(() -> {
                            if (isUnavailable()) {
                                return;
                            }
                            Logger.i(String.format("%s syncSedentaryConfig result:%s", TAG,
                                    normezoDevice.setSedentary(toHmSedentaryConfig(config))));
                        });
                    }
                });
        disposables.add(disposable);
    }

    /**
     * A stored payload is parsed; a missing record or a read error builds the list from the device
     * instead, so the band always gets one.
     */
    private void syncSecondaryScreen() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "secondaryscreen")
                .subscribe(uploadRecord -> {
                    syncSecondaryScreenItems(uploadRecord != null && !TextUtils.isEmpty(uploadRecord.getUnquotedPayload())
                            ? ShortcutConverter.parseScreen(uploadRecord.getUnquotedPayload())
                            : ShortcutConverter.buildScreenFromDevice(this));
                }, throwable -> {
                    syncSecondaryScreenItems(ShortcutConverter.buildScreenFromDevice(this));
                });
        disposables.add(disposable);
    }

    /**
     * A stored setting pushes its enable flag and password together through syncUnwearPassword.
     */
    private void syncUnwearSetting() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "leftwristlock")
                .subscribe(uploadRecord -> {
                    if (uploadRecord != null && uploadRecord.getUnquotedPayload() != null) {
                        UnwearSetting unwearSetting = (UnwearSetting) uploadRecord.fromJson(UnwearSetting.class);
                        syncUnwearPassword(unwearSetting.isEnable(), unwearSetting.getPassword());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * A missing record, an empty payload and a read error all send false, turning the link off on
     * the band.
     */
    private void syncUnlockLaptopSetting() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "unlockLaptop")
                .subscribe(uploadRecord -> {
                    syncUnlockLaptop(uploadRecord != null && !TextUtils.isEmpty(uploadRecord.getUnquotedPayload())
                            ? ((UnlockLaptop) uploadRecord.fromJson(UnlockLaptop.class)).isEnable() : false);
                }, throwable -> {
                    syncUnlockLaptop(false);
                }, () -> {
                });
        disposables.add(disposable);
    }

    /**
     * Only LEFT_HAND maps to true; every other way is sent as false.
     */
    private void syncWearHand() {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "wearHand")
                .subscribe(uploadRecord -> {
                    if (uploadRecord == null) {
                        return;
                    }
                    WearHand wearHand = (WearHand) uploadRecord.fromJson(WearHand.class);
                    if (wearHand != null && normezoDevice != null) {
                        workHandler.post(() -> {
                            if (isUnavailable()) {
                                return;
                            }
                            Logger.i(String.format("%s syncWearHand result:%s", TAG,
                                    normezoDevice.setWearLocation(wearHand.getWay() == WearHand.Way.LEFT_HAND)));
                        });
                    }
                });
        disposables.add(disposable);
    }

    private void syncUnlockLaptop(boolean enable) {
        workHandler.post(() -> {
            if (isUnavailable()) {
                return;
            }
            Logger.i(String.format("%s syncUnlockLaptop result:%s", TAG,
                    normezoDevice.enableMultiLink(enable)));
        });
    }

    /**
     * A disabled setting stops here without pushing. A missing record or missing key leaves
     * locationKey null, and WeatherManager is given null. A WeatherManager is made for each push
     * and destroyed in its own result callback. A read error still triggers a push with a null
     * key.
     */
    private void syncWeatherSetting() {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "weatherSetting")
                .subscribe(uploadRecord -> {
                    LocationKey locationKey = null;
                    if (uploadRecord != null && uploadRecord.getUnquotedPayload() != null) {
                        WeatherSetting weatherSetting = (WeatherSetting) uploadRecord.fromJson(WeatherSetting.class);
                        if (!weatherSetting.isSyncOpen()) {
                            return;
                        }
                        String key = weatherSetting.getLocationKey();
                        if (key != null) {
                            locationKey = JsonUtils.fromJson(key, LocationKey.class);
                        }
                    }
                    WeatherManager weatherManager = new WeatherManager();
                    weatherManager.syncWeatherToDevice(this, locationKey, result -> weatherManager.destroy());
                }, throwable -> {
                    WeatherManager weatherManager = new WeatherManager();
                    weatherManager.syncWeatherToDevice(this, null, result -> weatherManager.destroy());
                });
        disposables.add(disposable);
    }

    /**
     * City ids are resolved to time zones in order, and the index becomes each world time's slot.
     * CityTimeZoneHelper is set up before lookup.
     * Returns false, pushing nothing, when the device is unavailable.
     */
    public boolean syncWorldClock() {
        if (isUnavailable()) {
            return false;
        }
        // A missing record or payload leaves the band's world clocks unchanged.
        Disposable disposable = settingsStore.getItemObservable(getDid(), "worldclock")
                .subscribe(uploadRecord -> {
                    if (uploadRecord != null && uploadRecord.getUnquotedPayload() != null) {
                        WorldclockSetting worldclockSetting = (WorldclockSetting) uploadRecord.fromJson(WorldclockSetting.class);
                        CityTimeZoneHelper.getInstance().refresh(WearableApplication.getInstance());
                        // Lookups keep the order of the stored ids, so the first city becomes slot
                        // 0.
                        ArrayList zones = new ArrayList<>();
                        List<String> cityIds = worldclockSetting.getCityIds();
                        for (int index = 0; index < cityIds.size(); index++) {
                            String cityId = cityIds.get(index);
                            zones.add(CityTimeZoneHelper.getInstance().getCityById(cityId));
                        }
                        List worldTimes = new ArrayList<>();
                        for (int index = 0; index < zones.size(); index++) {
                            worldTimes.add(WorldClockUtils.toWorldTime((TimeZoneItem) zones.get(index), index));
                        }
                        workHandler.post(() -> {
                            if (isUnavailable()) {
                                return;
                            }
                            Logger.i(String.format("%s syncWorldClock result:%s", TAG,
                                    normezoDevice.setWorldClock(worldTimes)));
                        });
                    }
                });
        disposables.add(disposable);
        return true;
    }

    /**
     * Delegates directly on the calling thread; callers need a bound device.
     */
    public MenstruationConfig getMenstruationConfig() {
        return normezoDevice.getMenstruationConfig();
    }

    @org.jetbrains.annotations.Nullable
    public MenstruationTotalRecord getMenstruationTotalRecord() {
        return normezoDevice.getMenstruationTotalRecord();
    }

    /**
     * May return null until initSyncHelper has run through one of the reminder methods.
     */
    public CyviRexModel getSyncHelper() {
        return reminderSyncHelper;
    }

    /**
     * Returns null after a mac change or before refreshDevice; the log marks that case.
     */
    public NormezoDevice getNormezoDevice() {
        if (normezoDevice == null) {
            Logger.i(TAG + "normezoDevice is null");
        }
        return normezoDevice;
    }

    public DeviceInfoExt getDeviceInfoExt() {
        return normezoDevice != null ? normezoDevice.getDeviceInfo() : null;
    }

    /**
     * Returns a copy, so callers can change the list freely; it is empty when there is no device
     * or the device reports none.
     */
    public List<HMLanguage> getLanguages() {
        ArrayList<HMLanguage> languageList = new ArrayList<>();
        if (normezoDevice != null) {
            ArrayList<HMLanguage> languages = normezoDevice.getLanguages();
            if (languages != null) {
                languageList.addAll(languages);
            }
        }
        return languageList;
    }

    /**
     * Reads the device's language list again on the sync thread (LanguagesSeetingPresenter calls it
     * after building its list from getLanguages()).
     */
    public void refreshLanguages() {
        workHandler.post(() -> {
            if (isUnavailable()) {
                return;
            }
            LogUtils2.logInfo(String.format("%s refreshLanguages :%s", TAG, normezoDevice.getLanguages()));
        });
    }

    /**
     * Always true, marking this target as one that takes part in data sync.
     */
    @Override
    public boolean supportsSync() {
        return true;
    }

    /**
     * The model status decides the result; the SDK's own link state is read only to log when the
     * two disagree.
     */
    @Override
    public boolean isConnected() {
        boolean deviceConnected = normezoDevice.isConnected();
        boolean modelConnected = isModelConnected();
        if (deviceConnected != modelConnected) {
            Logger.i(String.format("%s NormeZoDevice connect status:%s,Model connect status:%s", TAG, deviceConnected, modelConnected));
        }
        return modelConnected;
    }

    /**
     * The model counts as connected from 3 (set once the band's link is up) and through the sync
     * states that follow it (5 to 7); 2 is DeviceConnectManager's "connecting".
     */
    private boolean isModelConnected() {
        int status = getConnectStatus();
        return status == 3 || status >= 5;
    }

    /**
     * A null alias from the base class is replaced by a fixed default name, which writeProfile
     * also sends to the band.
     */
    @Override
    public String getAlias() {
        if (super.getAlias() == null) {
            return "kongming";
        }
        return super.getAlias();
    }

    /**
     * Only the connection callback is removed; the event callback set in bindDeviceCallbacks stays
     * in place.
     */
    @Override
    public void detachCallback() {
        normezoDevice.deviceCallback = null;
    }

    /**
     * A null or empty list gives false at once without touching the device. Otherwise conversion
     * and the write happen on an io thread when the caller subscribes.
     */
    @Override
    public Observable<Boolean> syncEventReminders(final List<EventReMinderItem> minderItems) {
        if (minderItems == null || minderItems.size() == 0) {
            return Observable.just(false);
        }
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            List<HMReminderInfo> hmReminderInfoList = DeviceManager.getInstance().toReminderInfos(minderItems);
            emitter.onNext(normezoDevice.setReminderSync(hmReminderInfoList));
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void syncStepInfo(int todayFinishStep, int todayTotalStep, int finishTimes,
                             int todayDistance, int todayCal,
                             @androidx.annotation.NonNull final ResultCallback<Boolean> cb) {
    }

    /**
     * The write runs on an io thread. Only a successful write saves the matching NightMode as
     * pending. cb gets the device result on the main thread, or false on error.
     */
    public void syncNightModeToDevice(final HMAutoBacklightInfo c, final ResultCallback<Boolean> cb) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean nRet = normezoDevice.setAutoBacklight(c);

            LogUtils2.logDebug(TAG, "syncNightModel normezoDevice setAutoBacklight result=" + nRet);
            if (nRet) {
                DeviceSettingManager.getInstance().saveSettingPending(getDid(), "nightmode",
                        toNightMode(c));
            }
            emitter.onNext(nRet);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger.i(TAG + "syncNormeZoNightModel " + aBoolean);
                        if (cb != null) {
                            cb.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(TAG + "syncNormeZoNightModel:" + DateUtils2.getStackTraceString(e));
                        if (cb != null) {
                            cb.onSuccess(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Same flow as syncNightModeToDevice: a successful write saves the view form as pending, and
     * cb gets the result or false.
     */
    public void syncLiftWristToDevice(final HMLiftWristConfig c, final ResultCallback<Boolean> cb) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean nRet = normezoDevice.enableWristBright(c);
            LogUtils2.logDebug(TAG, "syncLiftWristBrightConfig normezoDevice.enableWristBright result=" + nRet);
            if (nRet) {
                DeviceSettingManager.getInstance().saveSettingPending(getDid(), "liftWristBrightView",
                        toLiftWristView(c));
            }
            emitter.onNext(nRet);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger.i(TAG + "syncNormeZoWristBrightScreen " + aBoolean);
                        if (cb != null) {
                            cb.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(TAG + "syncNormeZoWristBrightScreen:" + DateUtils2.getStackTraceString(e));
                        if (cb != null) {
                            cb.onSuccess(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the world clock list; cb gets the device's answer on the main thread, or false on error.
     */
    public void syncWorldClockList(final List<WorldTime> worldTimes, final ResultCallback<Boolean> cb) {
        // cb must be non-null here, unlike the other sync methods, since it is called without a
        // check.
        disposables.add(Observable.fromCallable(() -> normezoDevice.setWorldClock(worldTimes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb::onSuccess, e -> cb.onSuccess(false)));
    }

    /**
     * A successful write stores toSedentaryConfig(c) as pending, so the midday rest saved there is
     * built from the hour and minute fields the device accepted.
     */
    public void syncSedentaryToDevice(final HMSedentaryConfig c, final ResultCallback<Boolean> cb) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean nRet = normezoDevice.setSedentary(c);
            if (nRet) {
                SedentaryConfig config = toSedentaryConfig(c);
                DeviceSettingManager.getInstance().saveSettingPending(getDid(), "sedentaryRemind",
                        config);
            }
            emitter.onNext(nRet);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger.i(TAG + "syncSedentaryConfig " + aBoolean);
                        if (cb != null) {
                            cb.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(TAG + "syncSedentaryConfig:" + DateUtils2.getStackTraceString(e));
                        if (cb != null) {
                            cb.onSuccess(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget: the alert is sent on an io thread and its result is ignored.
     */
    public void alertApp(final HMAlertApp app, final String title, final String content) {
        if (null != normezoDevice) {
            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(normezoDevice.alertApp(app, title, content))
            ).subscribeOn(Schedulers.io()).subscribe();
            disposables.add(disposable);
        }
    }

    /**
     * The device result and the music fields are logged; the result is otherwise discarded.
     */
    public void sendMusicControl(final HMMusicControl music) {
        if (null != normezoDevice) {
            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                boolean isSupportedMusicControl = normezoDevice.sendMusicControl(music);
                Logger.i(TAG + ":sendMusicControl :" + isSupportedMusicControl +
                        " param: state:" + music.state +
                        " title:" + music.title +
                        " artist:" + music.artist +
                        " volume:" + music.volume);
                emitter.onNext(isSupportedMusicControl);
            }).subscribeOn(Schedulers.io()).subscribe(aBoolean -> {

            });
            disposables.add(disposable);
        }
    }

    /**
     * A missing or empty stored alarm list reports false. Otherwise the item's state is switched
     * in the stored copy and pushed with save true, and AlarmEnableCallback wraps cb to handle the
     * result.
     */
    @Override
    public void updateAlarmItem(@androidx.annotation.NonNull final AlarmSettingItem item, boolean enable,
                            @androidx.annotation.NonNull final ResultCallback<Boolean> cb) {
        Disposable disposable = settingsStore.getItemObservable(getDid(), "alarm_clock")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    AlarmSetting alarm = null;
                    if (uploadRecord != null) {
                        alarm = (AlarmSetting) uploadRecord.fromJson(AlarmSetting.class);
                    }
                    if (alarm == null || alarm.getAlarmItems() == null || alarm.getAlarmItems().size() == 0) {
                        cb.onSuccess(false);
                        return;
                    }
                    alarm.switchState(item, enable);
                    syncAlarmClocks(true, alarm, new AlarmEnableCallback(this, item, enable, cb));
                }, throwable -> {
                    Logger.i(TAG + "syncRemoteAlarmData error:" + DateUtils2.getStackTraceString(throwable));
                });
        disposables.add(disposable);
    }

    /**
     * Opening an item adds it through the helper; closing it updates the existing entry.
     */
    public void syncEventReminderItem(@androidx.annotation.NonNull EventReMinderItem eventReMinderItem, boolean open, @androidx.annotation.NonNull ResultCallback<Boolean> callBack) {
        initSyncHelper();
        if (open) {
            reminderSyncHelper.addReminder(this, eventReMinderItem, callBack);
        } else {
            reminderSyncHelper.updateReminder(this, eventReMinderItem, callBack);
        }
    }

    /**
     * The device call runs on an io thread. The "limit_bind" scoped preference is written only
     * when the device accepts, and cb receives the result or false on error.
     */
    public void syncLimitBind(LimitBind limitBind, @androidx.annotation.NonNull ResultCallback<Boolean> cb) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(normezoDevice.disableBind(limitBind.isEnable())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger.i(TAG + "limit bind " + aBoolean);
                        if (aBoolean) {
                            ScopedPrefsStore.getInstance().putBoolean(getDid(), "limit_bind", limitBind.isEnable());
                        }
                        cb.onSuccess(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(TAG + "limit bind error:" + DateUtils2.getStackTraceString(e));
                        cb.onSuccess(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * LEFT_HAND is sent as true. Only a successful write saves the setting as pending, and cb is
     * optional.
     */
    public void syncWearHandToDevice(final WearHand wearHand, final ResultCallback<Boolean> cb) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean result = normezoDevice.setWearLocation(wearHand.getWay() == WearHand.Way.LEFT_HAND);
            if (result) {
                DeviceSettingManager.getInstance().saveSettingPending(getDid(), "wearHand", wearHand);
            }
            emitter.onNext(result);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger.i(TAG + "syncNormeZoWearHand " + aBoolean);
                        if (cb != null) {
                            cb.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(TAG + "syncNormeZoWearHand:" + DateUtils2.getStackTraceString(e));
                        if (cb != null) {
                            cb.onSuccess(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A null profile throws before any device work. The alias falls back through getAlias, and the
     * goal field takes getWaterGoal(). The listener hears success or error with code 6 on the main
     * thread.
     */
    @Override
    protected void writeProfile(UserProfile userProfile, final DeviceDataSyncResultListener listener) {
        if (userProfile == null) {
            throw new IllegalArgumentException("profile can not be null");
        }
        UserInfoExt userInfo = new UserInfoExt();
        userInfo.setAlias(getAlias());
        userInfo.setGender(userProfile.toGender());
        userInfo.setBirthDate(userProfile.toBirthDate());
        userInfo.setHeight(userProfile.heightAsShort());
        userInfo.setWeight(userProfile.weightAsShort());
        userInfo.setGoal(userProfile.getWaterGoal());

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(normezoDevice.setUserInfoSync(userInfo)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (listener != null) {
                            if (aBoolean) {
                                listener.onSyncSuccess(NormezoWearDevice.this, 6, null);
                            } else {
                                listener.onSyncError(NormezoWearDevice.this, 6);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onSyncError(NormezoWearDevice.this, 6);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Weather fetched elsewhere is pushed with the same conversion as syncWeather.
     */
    @Override
    public void applyWeather(WeatherResp.Weather weatherResp) {
        syncWeather(weatherResp);
    }

    /**
     * Fire-and-forget call alert on an io thread; nothing is sent when there is no device.
     */
    public void alertInCall(String senderName) {
        if (null != normezoDevice) {

            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(normezoDevice.alertInCall(senderName))
            ).subscribeOn(Schedulers.io()).subscribe();
            disposables.add(disposable);
        }
    }

    /**
     * Without a device, the callback is stopped with code 4 at once. Otherwise progress and
     * completion come through the SDK's skin callback.
     */
    public void syncWatchFace(String bin, @androidx.annotation.NonNull ISyncSkinCallback callback) {
        if (normezoDevice == null) {
            callback.onStop(4);
            LogUtils2.logInfo(TAG, "syncWatchFace: device is null");
            return;
        }
        normezoDevice.syncSkin(bin, callback);
    }

    /**
     * Sends a generic app alert on an io thread and ignores the result.
     */
    public void alertGenericApp(String appName, String message) {
        if (null != normezoDevice) {

            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                emitter.onNext(normezoDevice.alertGenericApp(appName, message));
            }).subscribeOn(Schedulers.io()).subscribe();
            disposables.add(disposable);
        }
    }

    /**
     * Only acts while connected, and only for this device's id or the app-wide id string, which
     * covers settings shared by every device. Only the changed keys are pushed.
     */
    @Override
    public void onSettingsChanged(String did, HashMap<String, String> changes) {
        if (isConnected() && (did.equals(getDid()) || did.equals("xiaomiwear_app"))) {
            syncSettings(false, changes);
        }
    }

    @Override
    public void deleteAlarms(List<AlarmSettingItem> alarms, @androidx.annotation.NonNull ResultCallback<Boolean> cb) {
        // Matching alarms are hidden and disabled rather than removed, so slot positions and the
        // list size stay the same for the device. Matching uses contains, so AlarmSettingItem's
        // equals decides which items match.
        Disposable disposable = settingsStore.getItemObservable(getDid(), "alarm_clock")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    AlarmSetting alarm = null;
                    if (uploadRecord != null) {
                        alarm = (AlarmSetting) uploadRecord.fromJson(AlarmSetting.class);
                    }
                    if (alarm == null || alarm.getAlarmItems() == null || alarm.getAlarmItems().size() == 0) {
                        cb.onSuccess(false);
                        return;
                    }
                    for (AlarmSettingItem localAlarm : alarm.getAlarmItems()) {
                        if (alarms.contains(localAlarm)) {
                            localAlarm.setVisible(false);
                            localAlarm.setEnable(false);
                        }
                    }
                    Logger.i(TAG + "start delete alarm");
                    // Saved only if the device accepts the new list; cb receives the device
                    // result.
                    syncAlarmClocks(true, alarm, cb);
                });
        disposables.add(disposable);
    }

    /**
     * Faces come from FaceUtil's own loader and are reported with result code 2.
     */
    @Override
    public void fetchWatchFaces(@androidx.annotation.NonNull DeviceDataSyncResultListener resultListener) {
        FaceUtil.loadFaces(pair -> {
            LogUtils2.logInfo("FaceBleEdi", "getWatchFaces: " + pair.size());
            resultListener.onSyncSuccess(this, 2, pair);
        });
    }

    @Override
    public void getLiftWristBright(@androidx.annotation.NonNull final ResultCallback<LiftWristBrightView> cb) {
    }

    /**
     * On a drop, unless the mac has changed, pending work on both handlers is cancelled and
     * DeviceManager disconnects the mac. A DISCONNECTED event is then fed through deviceCallback,
     * and refreshDevice rebinds. The replayed event is posted after the queues are cleared, so it
     * survives and can fail a pending connectCallback.
     */
    @Override
    protected void onConnectStatusChanged(String deviceId, boolean connected) {
        super.onConnectStatusChanged(deviceId, connected);
        if (!connected) {
            if (macChanged) {
                return;
            }
            workHandler.removeCallbacksAndMessages(null);
            mainHandler.removeCallbacksAndMessages(null);
            DeviceManager.getInstance().disconnectDevice(getMac());
            deviceCallback.onConnectionStateChange(NormezoDevice.CONNECT, NormezoDevice.DISCONNECTED);
            refreshDevice();
        }
    }

    /**
     * An already linked device succeeds at once. With no auth key the attempt fails with
     * DISCONNECTED. Otherwise cb is parked in deviceCallback, which resolves it when the SDK
     * reports the outcome.
     */
    @Override
    public void connect(boolean needPair, @androidx.annotation.NonNull final ConnectCallback cb) {
        if (normezoDevice.isConnected()) {
            cb.onConnectSuccess();
            return;
        }
        String authKey = getAuthKey();
        Logger.d(TAG + " authKey:" + (authKey == null ? "null" : "***") + " mac:" + getMac());
        if (authKey == null) {
            cb.onConnectFailure(NormezoDevice.DISCONNECTED);
            return;
        }
        deviceCallback.setConnectCallback(cb);
        normezoDevice.setAuthKey(authKey);
        // Pairing is turned off for this connect whatever needPair says.
        normezoDevice.setPair(false);
        normezoDevice.connect(deviceCallback);
    }

    /**
     * A successful write saves the flag as pending; cb is optional and gets false on error.
     */
    public void setGoalRemind(final boolean goalRemind, final ResultCallback<Boolean> cb) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean nRet = normezoDevice.enableGoalRemind(goalRemind);
            if (nRet) {
                DeviceSettingManager.getInstance().saveSettingPending(getDid(), "goalRemind", goalRemind);
            }
            emitter.onNext(nRet);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger.i(TAG + "syncGoalRemindConfig " + aBoolean);
                        if (cb != null) {
                            cb.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(TAG + "syncGoalRemindConfig:" + DateUtils2.getStackTraceString(e));
                        if (cb != null) {
                            cb.onSuccess(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Direct delegation on the calling thread; the device must be bound.
     */
    public boolean setMenstruationRecord(MenstruationTotalRecord record) {
        return normezoDevice.setMenstruationTotalRecord(record);
    }

    /**
     * Returns false without a device instead of throwing; the other heart-rate helpers below
     * follow the same rule.
     */
    public boolean closeHeartRate(HrFreq heartRateFrequency) {
        if (normezoDevice == null) return false;
        return normezoDevice.closeHeartRate(heartRateFrequency);
    }

    /**
     * A null callback returns true without fetching. The log file is rotated once it passes 5 MiB,
     * that is 5*1024*1024 = 5,242,880 bytes: an older backup is deleted and the current log
     * renamed to it. The return value is always true, and the outcome arrives through the
     * callback.
     */
    @Override
    public boolean syncDeviceLog(final LogSyncCallback callback) {
        if (null == callback) {
            return true;
        }
        Logger.log(TAG, "sync log from normezo device");
        File logFile = new File(FileUtil.getLogDir(), "hmDeviceLog.log");
        if (logFile.exists() && logFile.length() > 5 * 1024 * 1024) {
            File backFile = new File(FileUtil.getLogDir(), "hmDeviceLogBP.log");
            if (backFile.exists()) {
                backFile.delete();
            }
            logFile.renameTo(backFile);
        }
        // The SDK writes the device log into logFile and reports start, progress and stop, which
        // are passed straight to the caller's callback.
        normezoDevice.getDeviceLog(logFile, new IHMDataCallback<File>() {
            @Override
            public void onStop(File file, HMDeviceError error) {
                Logger.log(TAG, "after syncAction and sync log from device stop");
                callback.onStop();
            }

            @Override
            public void onProgress(Progress progress) {
                LogUtils2.logDebug(TAG, "onProgress  progress:" + progress);
                callback.onProgress(progress.current / progress.total);
            }

            @Override
            public void onStart() {
                Logger.log(TAG, "after syncAction and sync log from device start");
                callback.onStart();
            }
        });
        return true;
    }

    /**
     * Direct delegation; leadDays is passed unchanged to the device.
     */
    public boolean setMenstruationNotify(boolean enable, int leadDays) {
        return normezoDevice.setMenstruationNotify(enable, leadDays);
    }

    /**
     * The device page is NormeZoDeviceFragment, looked up by class name.
     */
    @Override
    public String getFragmentName() {
        return NormeZoDeviceFragment.class.getName();
    }

    /**
     * With auth, the server unbind uses the device id alone; without it, the id and model. Both
     * results go through handleUnbindResult on an io thread.
     */
    @Override
    public Observable<CommonResult<DeviceModel.BindOrUnbindRet>> unbind(boolean auth) {
        if (auth) {
            return MiioApiHelper.unbindDevice(getDid()).observeOn(Schedulers.io()).flatMap(this::handleUnbindResult);
        } else {
            return MiioApiHelper.unbindDeviceByKey(getDid(), getModel()).observeOn(Schedulers.io()).flatMap(this::handleUnbindResult);
        }
    }

    /**
     * Queued on the sync thread, so a language change lands after writes already posted.
     */
    public void syncLanguageToDevice(HMLanguage hmLanguage) {
        workHandler.post(() -> {
            if (isUnavailable()) {
                return;
            }
            LogUtils2.logInfo(String.format("%s syncLanguage :%s", TAG, normezoDevice.setLanguage(hmLanguage)));
        });
    }

    /**
     * When shouldReInit has flagged a new mac, the stored user device is removed, DeviceManager
     * unbinds it, and the old SDK device is disconnected and dropped. refreshDevice then looks up
     * the device by the current mac in every case.
     */
    @Override
    protected void onDeviceUpdated(DeviceModel.Device device) {
        super.onDeviceUpdated(device);
        if (macChanged) {
            UserInfoManager.getInstance().removeDevice(getDid());
            DeviceManager.getInstance().unbindDevice(false, getDid());
            if (normezoDevice != null) {
                disconnectDevice();
                normezoDevice = null;
            }
        }
        refreshDevice();
    }

    @Override
    public void addAlarmItem(@androidx.annotation.NonNull AlarmSettingItem item, boolean enable,
                          @androidx.annotation.NonNull final ResultCallback<Boolean> cb) {
        // The base call runs first; the stored setting is then read on an io thread and handled on
        // the main thread.
        super.addAlarmItem(item, enable, cb);
        Disposable disposable = settingsStore.getItemObservable(getDid(), "alarm_clock")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    AlarmSetting alarm = null;
                    if (uploadRecord != null) {
                        alarm = (AlarmSetting) uploadRecord.fromJson(AlarmSetting.class);
                    }
                    if (alarm == null) {
                        alarm = DeviceManager.getInstance().createDefaultAlarmSetting();
                    }
                    // A new alarm takes the first hidden slot and that slot's index becomes its
                    // id. With no hidden slot left, cb gets error 1 and nothing is written.
                    if (enable) {
                        int id = DeviceManager.getInstance().findFirstHiddenIndex(alarm.getAlarmItems());
                        if (id == -1) {
                            cb.onError(1);
                            return;
                        }
                        item.setId(id);
                        alarm.updateItem(item, id);
                    } else {
                        alarm.updateItem(item);
                    }
                    // Saved only after the device accepts; AlarmShowCallback wraps cb to handle
                    // the result.
                    syncAlarmClocks(true, alarm, new AlarmShowCallback(this, item, cb));
                });
        disposables.add(disposable);
    }

    /**
     * Fire-and-forget SMS alert sent on an io thread.
     */
    public void alertSms(String senderName, String content) {
        if (null != normezoDevice) {

            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(normezoDevice.alertSms(senderName, content))
            ).subscribeOn(Schedulers.io()).subscribe();
            disposables.add(disposable);
        }
    }

    /**
     * Reads the battery synchronously on the calling thread. A level caches into the model's
     * device info and is reported with code 3; no level reports error 3.
     */
    @Override
    public void fetchBattery(@androidx.annotation.NonNull DeviceDataSyncResultListener resultListener) {
        final DeviceBatteryInfo batteryInfo = normezoDevice.getBatteryLevel();
        if (batteryInfo != null) {
            getDeviceInfo().battery = batteryInfo.getLevel();
            resultListener.onSyncSuccess(this, 3, batteryInfo.getLevel());

        } else {
            resultListener.onSyncError(this, 3);
        }
    }

    /**
     * Packs firmware version as note, model as value and serial number as extra; with no device or
     * no info cb gets null. The firmware version is also copied into the model.
     */
    @Override
    public void fetchDeviceInfo(@androidx.annotation.NonNull ResultCallback<KeyValueRecord> cb) {
        if (normezoDevice == null || normezoDevice.getDeviceInfo() == null) {
            cb.onSuccess(null);
            return;
        }
        DeviceInfoExt deviceInfoExt = normezoDevice.getDeviceInfo();
        KeyValueRecord keyValueRecord = new KeyValueRecord();
        keyValueRecord.setNote(deviceInfoExt.firmwareVersion);
        keyValueRecord.setValue(getModel());
        getDeviceInfo().firmwareVersion = deviceInfoExt.firmwareVersion;
        keyValueRecord.setExtra(deviceInfoExt.getSn());
        cb.onSuccess(keyValueRecord);
    }

    /**
     * Nothing is queued without a device; otherwise the flag and password are written on the sync
     * thread.
     */
    public void syncUnwearPassword(boolean enable, String password) {
        if (normezoDevice != null) {
            workHandler.post(() -> {
                if (isUnavailable()) {
                    return;
                }
                Logger.i(String.format("%s syncUnwearPassword :%s", TAG,
                        normezoDevice.setUnwearPassword(enable, password)));
            });
        }
    }

    public boolean enableFullHeartRate(HrFreq f) {
        if (normezoDevice == null) return false;
        return normezoDevice.enableFullHeartRate(f);
    }

    public boolean setMenstruationOvulation(boolean enable, int costTimeMinute) {
        return normezoDevice.setMenstruationOvulation(enable, costTimeMinute);
    }

    /**
     * Maps error codes onto device commands: 40010007 sends network disabled; 40010008 and
     * 50010006 send network error; 50010004 and 50010005 send the two timeout commands; any other
     * code sends the unknown-error command.
     */
    public void sendVoiceError(int errorCode) {
        switch (errorCode) {
            case 40010007:
                normezoDevice.sendVoiceNetworkDisable();
                break;
            case 40010008:
            case 50010006:
                normezoDevice.sendVoiceNetworkError();
                break;
            case 50010004:
                normezoDevice.sendVoiceAsrTimeOut();
                break;
            case 50010005:
                normezoDevice.sendVoiceTtsTimeout();
                break;
            default:
                normezoDevice.sendVoiceUnknownErrorCommand();
                break;
        }
    }

    /**
     * Passes the whole list to the helper's deleteReminders.
     */
    public void syncEventReminderList(List<EventReMinderItem> minderList, @androidx.annotation.NonNull ResultCallback<Boolean> cb) {
        initSyncHelper();
        reminderSyncHelper.deleteReminders(this, minderList, cb);
    }

    public boolean enableHeartRate(HrFreq freq) {
        if (normezoDevice == null) return false;
        return normezoDevice.enableHeartRate(freq);
    }

    /**
     * A null current mac never asks for re-init. A differing mac sets macChanged, which
     * onDeviceUpdated and onConnectStatusChanged read; this method never clears it.
     */
    @Override
    protected boolean shouldReInit(DeviceModel.Device device) {
        if (getMac() == null) {
            return false;
        }
        boolean changed = !getMac().equals(device.mac);
        if (changed) {
            macChanged = true;
        }
        return changed;
    }

    public boolean setHrReminder(boolean on, int threshold) {
        if (normezoDevice == null) return false;
        return normezoDevice.setHrReminder(on, threshold);
    }

    /**
     * Without a device nothing happens and cb is not called. Otherwise cb gets the result on the
     * main thread, or error 255.
     */
    public void setWorldClock(List<WorldTime> worldTimes, ResultCallback<Boolean> cb) {
        if (normezoDevice != null) {
            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                emitter.onNext(normezoDevice.setWorldClock(worldTimes));
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                LogUtils2.logInfo("setWorldClock: " + result);
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }, throwable -> {
                LogUtils2.logError("setWorldClock: error");
                if (cb != null) {
                    cb.onError(255);
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * Order matters. Time-zone data is refreshed before world clocks are built. The five-second
     * success report is scheduled before the pushes start, so it does not wait for them. Voice
     * setup comes last.
     */
    @Override
    protected void fetchFeatures(@androidx.annotation.NonNull DeviceDataSyncResultListener resultListener) {
        super.fetchFeatures(resultListener);
        initUtilities();
        syncCurseData();
        callbackLater(resultListener);
        syncSettings(true, null);
        setupVoiceCallback();
    }

    @Override
    public void fetchAlarm(@androidx.annotation.NonNull final ResultCallback<AlarmSetting> cb) {
        // The base call runs first; the stored alarms are then read and reported on the main
        // thread.
        super.fetchAlarm(cb);
        Disposable disposable = settingsStore.getItemObservable(getDid(), "alarm_clock")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    final AlarmSetting redmiAlarmSetting = new AlarmSetting();
                    AlarmSetting alarm = null;
                    if (uploadRecord != null) {
                        alarm = (AlarmSetting) uploadRecord.fromJson(AlarmSetting.class);
                    }
                    // The reported capacity is always 10 clocks, and only visible items are
                    // listed, so hidden slots stay out of the UI.
                    redmiAlarmSetting.setSupportMaxClocks(10);
                    if (alarm != null) {
                        List<AlarmSettingItem> alarmList = alarm.getAlarmItems();
                        if (alarmList != null && alarmList.size() > 0) {
                            redmiAlarmSetting.setAlarmItems(DeviceManager.getInstance().filterVisibleAlarms(alarmList));
                        }
                    }
                    cb.onSuccess(redmiAlarmSetting);
                });
        disposables.add(disposable);
    }

    /**
     * Forwards a heart-rate reading during sport; false without a device.
     */
    public boolean sportNotifyHr(int hr) {
        if (normezoDevice == null) return false;
        return normezoDevice.sportNotifyHr(hr);
    }

    public boolean enableSleepAssistHr(HrFreq freq) {
        if (normezoDevice == null) return false;
        return normezoDevice.enableSleepAssistHr(freq);
    }

    public boolean switchMenstruationDeviceNotify(boolean enable) {
        return normezoDevice.switchMenstruationDeviceNotify(enable);
    }

    /**
     * Handlers are cleared and the callback detached before subscriptions are disposed, so no
     * queued task reaches the device afterwards. Unbinding also removes the device in
     * DeviceManager and clears BlePrefs data kept under this mac.
     */
    @Override
    public void destroy(boolean unbind) {
        super.destroy(unbind);
        mainHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        normezoDevice.deviceCallback = null;
        settingsStore.removeListener(this);
        disposables.dispose();
        reminderSyncHelper = null;
        DeviceManager.getInstance().disconnectDevice(getMac());

        if (unbind) {
            DeviceManager.getInstance().unbindDevice(true, getDid());
            BlePrefs.getInstance().clearForAccount(getMac());
        }
    }

    /**
     * Ensures the helper exists, then lets it load the reminders and deliver itself through cb.
     */
    public void getSyncHelperAsync(@androidx.annotation.NonNull ResultCallback<CyviRexModel> cb) {
        initSyncHelper();
        reminderSyncHelper.loadReminders(this, cb);
    }

    /**
     * Direct delegation; the device must be bound.
     */
    public boolean switchSmartPredict(boolean enable) {
        return normezoDevice.switchSmartPredict(enable);
    }

    @Override
    public void endCall() {
        CallController.getInstance().endCall();
    }

    /**
     * A stored value that parses to null is reported as false.
     */
    public void getGoalRemind(ResultCallback<Boolean> cb) {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "goalRemind")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    Boolean goalRemind = (Boolean) uploadRecord.fromJson(Boolean.class);
                    cb.onSuccess(goalRemind == null ? Boolean.valueOf(false) : goalRemind);
                });
        disposables.add(disposable);
    }

    public boolean enablePressure(boolean enable) {
        if (normezoDevice == null) return false;
        return normezoDevice.enablePressure(enable);
    }

    /**
     * With no stored record a default InCall is returned.
     */
    public void getInCall(@androidx.annotation.NonNull ResultCallback<InCall> cb) {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "incall")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    InCall defaultInCall = new InCall();
                    cb.onSuccess(uploadRecord != null ? (InCall) uploadRecord.fromJson(InCall.class) : defaultInCall);
                });
        disposables.add(disposable);
    }

    public boolean enableSportHeartRate(boolean enable) {
        if (normezoDevice == null) return false;
        return normezoDevice.enableSportHeartRate(enable);
    }

    /**
     * With no usable stored view, a default HMLiftWristConfig is returned.
     */
    public void getLiftWristConfig(@androidx.annotation.NonNull ResultCallback<HMLiftWristConfig> cb) {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "liftWristBrightView")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    HMLiftWristConfig config = new HMLiftWristConfig();
                    if (uploadRecord != null) {
                        LiftWristBrightView view = (LiftWristBrightView) uploadRecord.fromJson(LiftWristBrightView.class);
                        if (view != null) {
                            config = toLiftWristConfig(view);
                        }
                    }
                    cb.onSuccess(config);
                });
        disposables.add(disposable);
    }

    /**
     * Unlike the other getters, a missing setting is reported as null, not as a default.
     */
    public void getNightMode(@androidx.annotation.NonNull ResultCallback<HMAutoBacklightInfo> cb) {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "nightmode")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    NightMode nightMode;
                    HMAutoBacklightInfo info;
                    if (uploadRecord != null && (nightMode = (NightMode) uploadRecord.fromJson(NightMode.class)) != null) {
                        info = toBacklightInfo(nightMode);
                    } else {
                        info = null;
                    }
                    cb.onSuccess(info);
                });
        disposables.add(disposable);
    }

    @Override
    public void ignoreCall() {
        CallController.getInstance().ignoreCall();
    }

    /**
     * Posts an IllegalBindEvent carrying this device id for UI subscribers.
     */
    @Override
    public void illegalBind() {
        EventBus.getDefault().post(new IllegalBindEvent(getDid()));

    }

    /**
     * A missing record goes through toSedentaryRemind(null), so callers get the 08:00–21:00
     * disabled default.
     */
    public void getSedentaryRemind(ResultCallback<SedentaryReminder> cb) {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "sedentaryRemind")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    cb.onSuccess(toSedentaryRemind(uploadRecord != null ? (SedentaryConfig) uploadRecord.fromJson(SedentaryConfig.class) : null));
                });
        disposables.add(disposable);
    }

    /**
     * Returns false without calling anything when there is no device.
     */
    public boolean updatePhoneMuteState(boolean state) {
        if (normezoDevice != null) {
            boolean ret = normezoDevice.updatePhoneMuteState(state);
            LogUtils2.logInfo(TAG + ":updatePhoneMuteState:" + ret);
            return ret;
        }
        return false;
    }

    /**
     * Only the hand choice is copied onto a fresh WearHand, so any other stored fields are not
     * returned.
     */
    public void getWearHand(@androidx.annotation.NonNull ResultCallback<WearHand> cb) {
        Disposable disposable = DeviceSettingManager.getInstance().getItemObservable(getDid(), "wearHand")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    WearHand wearHand = new WearHand();
                    if (uploadRecord != null) {
                        WearHand storedHand = (WearHand) uploadRecord.fromJson(WearHand.class);
                        if (storedHand != null) {
                            wearHand.setWay(storedHand.getWay());
                        }
                    }
                    cb.onSuccess(wearHand);
                });
        disposables.add(disposable);
    }

    /**
     * Restores the connection callback removed by detachCallback on the current device instance.
     */
    @Override
    public void attachCallback() {
        normezoDevice.deviceCallback = deviceCallback;
    }

    /**
     * The result becomes an UpgradeInfo only while this is the active, available device; otherwise
     * null is returned. A failed or empty result gives a default UpgradeInfo, and the device info
     * is not marked refreshed.
     */
    @Override
    protected Observable<UpgradeInfo> checkUpgrade() {
        NormeZoModel.OtaUpgradeRequest upgradeRequest = buildOtaRequest();
        if (upgradeRequest == null) {
            return null;
        }
        // The result is cast to OtaUpgradeResult for the need-update and force flags and stored
        // whole as the Serializable result.
        return MiioApiHelper.otaUpgrade(upgradeRequest).map(result -> {
            if (isCurrentStatus() && !isUnavailable()) {
                UpgradeInfo upgradeInfo = new UpgradeInfo();
                if (result != null && result.isSuccess()) {
                    Object upgradeResult = result.result;
                    if (upgradeResult != null) {
                        upgradeInfo.setNeedUpdate(((NormeZoModel.OtaUpgradeResult) upgradeResult).isNeedUpdate());
                        upgradeInfo.setResult((Serializable) result.result);
                        upgradeInfo.setForce(((NormeZoModel.OtaUpgradeResult) result.result).isForce());
                        getDeviceInfo().markRefreshed();
                    }
                }
                return upgradeInfo;
            }
            return null;
        });
    }

    /**
     * Alarms changed on the band are converted and saved as the stored setting, then visible items
     * are posted in an EditAlarmClockEvent. A null or empty list saves nothing.
     */
    @Override
    public void onAlarmChange(ArrayList<AlarmClockExt> alarms) {
        Logger.i(TAG + "onAlarmChange:" + (alarms == null ? "0" : alarms.size()));

        AlarmSetting alarmSetting = new AlarmSetting();
        List<AlarmSettingItem> settingItems = new ArrayList<>();
        if (alarms != null && alarms.size() > 0) {
            for (AlarmClockExt clock : alarms) {
                settingItems.add(DeviceManager.getInstance().toAlarmSettingItem(clock));
            }
            alarmSetting.setAlarmItems(settingItems);
            settingsStore.saveDeviceSetting(getDid(), "alarm_clock", alarmSetting);
            List<AlarmSettingItem> miAlarmSettingItems = DeviceManager.getInstance().filterVisibleAlarms(settingItems);
            EventBus.getDefault().post(new EditAlarmClockEvent(miAlarmSettingItems));
        }
    }

    /**
     * Starting rings the phone and shows a notification only when the screen is on. Stopping ends
     * the ring for this device. The new state is echoed back to the band in both cases when a
     * device is bound.
     */
    @Override
    public void onFindPhone(final boolean set) {
        Logger.i(TAG + "onFindPhone:" + set);
        String did = getDid();
        if (set) {
            DeviceRingtonePlayer.start(did);
            PowerManager powerManager = (PowerManager) WearableApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isScreenOn()) {
                showFindPhoneNotification();
            }
        } else {
            DeviceRingtonePlayer.stopForDevice(did);
        }
        if (normezoDevice != null) {
            Logger.i(TAG + "onFindPhone: before");
            boolean ret = normezoDevice.updateFindPhoneStatus(set);
            Logger.i(TAG + "onFindPhone: ret=" + ret);
        }
    }

    /**
     * START asks the music manager to sync this device and sends no key. PLAY, PAUSE, NEXT, PREV,
     * VOL_UP and VOL_DOWN map to keys 0 to 5. Any other command is ignored.
     */
    @Override
    public void onMusicControl(HMMusicControl.DeviceCommand cmd) {
        MusicSyncManager controller;
        int command;
        switch (cmd) {
            case START:
                MusicSyncManager.getInstance().syncDevice(getDid());
                return;
            case PLAY:
                controller = MusicSyncManager.getInstance();
                command = 0;
                break;
            case PAUSE:
                controller = MusicSyncManager.getInstance();
                command = 1;
                break;
            case NEXT:
                controller = MusicSyncManager.getInstance();
                command = 2;
                break;
            case PREV:
                controller = MusicSyncManager.getInstance();
                command = 3;
                break;
            case VOL_UP:
                controller = MusicSyncManager.getInstance();
                command = 4;
                break;
            case VOL_DOWN:
                controller = MusicSyncManager.getInstance();
                command = 5;
                break;
            default:
                return;
        }
        controller.sendControlKey(command);
    }

    /**
     * Band-side reminder changes are only logged, not saved.
     */
    @Override
    public void onReminderChange(ArrayList<HMReminderInfo> list) {
        if (list != null && list.size() > 0) {
            Logger.d(TAG + "onReminderChange:" + Arrays.toString(list.toArray()));
        }

    }

    /**
     * Each key is an index into the stored alarm list and each value its new enabled state. For
     * example, key 2 with false disables the third alarm and sets its next time to 0. Enabled
     * items recompute their next time. The setting is saved and visible items are posted.
     */
    @Override
    public void onSettingsChange(SparseBooleanArray array) {
        Logger.i(TAG + "onSettingsChange");
        if (array != null && array.size() != 0) {
            Disposable disposable = settingsStore.getItemObservable(getDid(), "alarm_clock")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uploadRecord -> {
                        AlarmSetting alarm = null;
                        if (uploadRecord != null) {
                            alarm = (AlarmSetting) uploadRecord.fromJson(AlarmSetting.class);
                        }
                        if (alarm == null) {
                            return;
                        }
                        List<AlarmSettingItem> alarmItems = alarm.getAlarmItems();
                        if (alarmItems != null && alarmItems.size() > 0) {
                            for (int index = 0; index < array.size(); index++) {
                                boolean enabled = array.valueAt(index);
                                AlarmSettingItem item = alarmItems.get(array.keyAt(index));
                                item.setEnable(enabled);
                                if (enabled) {
                                    item.setNextAlarmTimeIfReOpen();
                                } else {
                                    item.setNextAlarmTimeLong(0L);
                                }
                            }
                            settingsStore.saveDeviceSetting(getDid(), "alarm_clock", alarm);
                            List<AlarmSettingItem> displayAlarms = DeviceManager.getInstance().filterVisibleAlarms(alarmItems);
                            EventBus.getDefault().post(new EditAlarmClockEvent(displayAlarms));
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * The flag picks the GPS variant of the sport start.
     */
    @Override
    public void onSportStart(boolean shouldKeepScreenOn) {
        SportService service = SportService.getInstance();
        if (shouldKeepScreenOn) {
            service.onWearSportStartWithGps();
        } else {
            service.onWearSportStart();
        }
    }

    @Override
    public void onSportStop() {
        SportService.getInstance().onWearSportStop();
    }

    @Override
    public boolean isSportRunning() {
        return SportService.getInstance().isSportActive();
    }

    public CallController getCallHandler() {
        return null;
    }

    /**
     * From API 24 on, notification policy access is required before the ringer can be changed, so
     * without it a toast is shown and nothing is sent. Both branches send the same action with
     * sDeviceType 1 over a local broadcast, which only receivers inside this app see.
     */
    @Override
    public void phoneMuteMode() {
        NotificationManager notificationManager = (NotificationManager) WearableApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24 && notificationManager != null) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                ToastUtil.showToast(R.string.permission_not_access_notification);
                Logger.e(TAG + ":phoneMuteMode: no permission");
                return;
            }
            Logger.e(TAG + ":phoneMuteMode: has permission");
            intent = new Intent("com.xiaomi.wearable.home.devices.ble.sync.SILENCE_RINGER");
        } else {
            intent = new Intent("com.xiaomi.wearable.home.devices.ble.sync.SILENCE_RINGER");
        }
        intent.putExtra("sDeviceType", 1);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(WearableApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Same permission gate and local broadcast as phoneMuteMode, using the action that restores
     * normal ringing.
     */
    @Override
    public void phoneNormalMode() {
        NotificationManager notificationManager = (NotificationManager) WearableApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24 && notificationManager != null) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                ToastUtil.showToast(R.string.permission_not_access_notification);
                Logger.e(TAG + ":phoneNormalMode: no permission");
                return;
            }
            Logger.e(TAG + ":phoneNormalMode: has permission");
            intent = new Intent("com.xiaomi.wearable.home.devices.ble.sync.NORMAL");
        } else {
            intent = new Intent("com.xiaomi.wearable.home.devices.ble.sync.NORMAL");
        }
        intent.putExtra("sDeviceType", 1);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(WearableApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * fromCallable reads the connection and bond state at each subscription rather than once at
     * creation.
     */
    @Override
    protected Observable<StateHolder> createInfoSource() {
        return Observable.fromCallable(() -> {
            StateHolder holder = new StateHolder();
            holder.setConnected(isConnected());
            holder.setSynced(isBonded());
            return holder;
        });
    }

    @Override
    public BasePrefs getBleManager() {
        return BlePrefs.getInstance();
    }

    /**
     * After the base reset, the reminder capability is registered with false and 8.
     */
    @Override
    protected void resetSync() {
        super.resetSync();
        capabilities.addReminder(false, 8);
    }

    /**
     * A missing SDK device makes the target unavailable even when the base class says otherwise.
     */
    @Override
    protected boolean isUnavailable() {
        return super.isUnavailable() || normezoDevice == null;
    }

    /**
     * No transport session is used; device I/O goes through normezoDevice instead.
     */
    @Override
    protected DeviceConnection createSession() {
        return null;
    }

    @Override
    protected void initSession() {

    }

    /**
     * Calls alertHongbao on the band when a device is bound.
     */
    public void showIllegalBindDialog() {
        if (null != normezoDevice) {
            normezoDevice.alertHongbao();
        }
    }

    /**
     * Sends alertInCallStop on an io thread and ignores the result.
     */
    public void startNotifyService() {
        if (null != normezoDevice) {
            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(normezoDevice.alertInCallStop())
            ).subscribeOn(Schedulers.io()).subscribe();
            disposables.add(disposable);
        }
    }

    /**
     * Tells the band that find phone ended, on an io thread; the result is only logged.
     */
    public void stopFindPhone() {
        if (null != normezoDevice) {
            Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                boolean ret = normezoDevice.updateFindPhoneStatus(false);
                Logger.d(TAG + ":findPhoneEnd :" + ret);
                emitter.onNext(ret);
            }).subscribeOn(Schedulers.io()).subscribe(aBoolean -> {

            });
            disposables.add(disposable);
        }
    }

    /**
     * Inner class, so it reads the outer device's status, handlers and mac directly.
     */
    public class NormezoDeviceCallback implements IDeviceCallback {
        /**
         * One-shot: set by connect and cleared after its first success or failure, so later events
         * go through the status handlers.
         */
        private ConnectCallback connectCallback;

        NormezoDeviceCallback() {
        }

        /**
         * The model and DeviceConnectManager hear of a disconnect only if the model was connected, so
         * repeated DISCONNECTED events are not reported twice.
         */
        private void handleDisconnected() {
            if (isModelConnected()) {
                onConnectStatusChanged(getDid(), false);
                if (isCurrentStatus()) {
                    DeviceConnectManager.getInstance().onDeviceConnectFailed(NormezoWearDevice.this, 0);
                }
            }
        }

        /**
         * Records the connection; DeviceConnectManager is told only when this device is the
         * current one.
         */
        private void handleConnected() {
            onConnectStatusChanged(getDid(), true);
            if (isCurrentStatus()) {
                DeviceConnectManager.getInstance().onConnected();
            }
        }

        void setConnectCallback(final ConnectCallback cb) {
            connectCallback = cb;
        }

        /**
         * Only NormezoDevice.CONNECT events are handled. Work is moved to the main thread, so
         * connectCallback is read and cleared on one thread only.
         */
        @Override
        @SuppressLint("DefaultLocale")
        public void onConnectionStateChange(int profileType, int connectState) {
            Logger.i(String.format("%s connect:%s status=%d state=%d", TAG, getMac(), profileType, connectState));
            if (profileType == NormezoDevice.CONNECT) {
                mainHandler.post(() -> {
                    String message;
                    // CONNECTED resolves a pending connect or records the link. CONNECTING while
                    // the model still counts as connected is treated as a drop. Any other state
                    // that is neither a timeout nor DISCONNECTED is ignored.
                    if (connectState != NormezoDevice.CONNECTING_TIMEOUT && connectState != NormezoDevice.DISCONNECTED) {
                        if (connectState == NormezoDevice.CONNECTED) {
                            if (connectCallback == null) {
                                Logger.i(TAG + "connect:normezo onConnectionStateChange:true,connectCallBack==null");
                                handleConnected();
                                return;
                            }
                            Logger.i(TAG + "connect:normezo onConnectionStateChange:true,connectCallBack!=null");
                            connectCallback.onConnectSuccess();
                            connectCallback = null;
                            return;
                        }
                        if (connectState != NormezoDevice.CONNECTING || !isModelConnected()) {
                            return;
                        }
                        message = TAG + "connect:normezo onConnectionStateChange:CONNECTING";
                    } else {
                        // A pending connect fails with the raw state and no status change; without
                        // one, the drop is recorded.
                        if (connectCallback != null) {
                            Logger.i(TAG + "connect:normezo onConnectionStateChange:false,connectCallBack!=null");
                            connectCallback.onConnectFailure(connectState);
                            connectCallback = null;
                            return;
                        }
                        message = TAG + "connect: normezo onConnectionStateChange:false,connectCallBack==null";
                    }
                    Logger.i(message);
                    handleDisconnected();
                });
            }
        }

        /**
         * Only logs; returns null, so no signature is supplied.
         */
        @Override
        public String onGetSignData(String randomStr, String testKey) {
            Logger.i(TAG + "onGetSignData sha256Base64:" + randomStr + ",publicKeyHashString:" + testKey);
            return null;
        }

        @Override
        public void onStepChanged(int status) {
            Logger.d(TAG + "onStepChanged:" + status);
        }
    }
}
