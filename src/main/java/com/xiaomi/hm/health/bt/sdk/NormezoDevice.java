package com.xiaomi.hm.health.bt.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import bluetooth.hid.HidStatus;

import com.normezo.bluetooth.profile.channel.module.MenstruationModule;
import com.normezo.bluetooth.profile.channel.module.WorldClockModule;
import com.normezo.bluetooth.profile.channel.module.voice.content.ListContent;
import com.xiaomi.hm.health.bt.model.HMAccessInfo;
import com.xiaomi.hm.health.bt.model.HMAidInfo;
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
import com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData;
import com.xiaomi.hm.health.bt.profile.sport.IHMSportListener;
import com.xiaomi.hm.health.bt.profile.sport.SportKind;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationConfig;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord;
import com.xiaomi.hm.health.bt.profile.milipro.model.AlarmClockExt;
import com.xiaomi.hm.health.bt.profile.nfc.ApduRequest;
import com.xiaomi.hm.health.bt.profile.nfc.ApduResponse;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardConfig;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardIdent;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardInfo;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardStatus;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardType;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;
import com.xiaomi.hm.health.bt.profile.weather.HMWeatherInfo;
import com.xiaomi.hm.health.bt.profile.worldclock.WorldTime;
import com.xiaomi.hm.health.bt.sdk.data.DeviceBatteryInfo;
import com.xiaomi.hm.health.bt.sdk.data.GpsState;
import com.xiaomi.hm.health.bt.sdk.data.HrDataResult;
import com.xiaomi.hm.health.bt.sdk.data.HrFreq;
import com.xiaomi.hm.health.bt.sdk.data.RealtimeData;
import com.xiaomi.hm.health.bt.sdk.data.ShortcutItem;
import com.xiaomi.hm.health.bt.sdk.data.SportData;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.hm.health.bt.sdk.fw.IFirmwareProgressCallback;
import com.xiaomi.hm.health.bt.sdk.pai.PaiGoalData;
import com.xiaomi.hm.health.bt.sdk.voice.QuietMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import unnamed.AlertInfo;
import unnamed.AlertType;
import unnamed.BatteryInfo;
import unnamed.ConnectionCallbacks;
import unnamed.DeviceInfo;
import unnamed.DeviceSource;
import unnamed.DialItem;
import unnamed.DialBitmapProcessorFactory;
import unnamed.DialProcessor;
import unnamed.FirmwareUpgradeHelper;
import unnamed.HMBaseBleDevice;
import unnamed.HMCallback;
import unnamed.HeartRateReminder;
import unnamed.IdentityPathResolver;
import unnamed.IHMPressureDataCallback;
import unnamed.PressureDataJson;
import unnamed.StepCallback;

/**
 * Stands in for the band SDK's public device object (the vendor's closed Bluetooth SDK, which is
 * not available), over the project's own band driver: connect() drives an HMBaseBleDevice for the
 * MAC and reports CONNECTING, then CONNECTED once the band's info is read (or DISCONNECTED, or
 * CONNECTING_TIMEOUT after 30 s) through deviceCallback; the commands the driver has go to it,
 * and a firmware upgrade goes through FirmwareUpgradeHelper. The commands the driver lacks answer
 * as a band that can't do them: false or null.
 */
public class NormezoDevice {
    private static final String TAG = "NormezoDevice";
    private static final long CONNECT_TIMEOUT_MS = 30000;

    // Profile types reported as the first argument of onConnectionStateChange.
    public static final int CONNECT = 0;
    public static final int AUTH = 1;

    // States of the CONNECT profile.
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    public static final int CONNECTING_TIMEOUT = 3;

    // States of the AUTH profile.
    public static final int KNOCK = 10;
    public static final int KNOCK_SUCCESS = 11;
    public static final int DENY = 12;
    public static final int SUCCESS = 13;
    public static final int FAILED = 14;

    private static String logPath;

    public IDeviceCallback deviceCallback;
    private final Context context;
    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int connectState = DISCONNECTED;
    private boolean pair;
    private String authKey;
    private ILFEventCallback lfEventCallback;
    private IVoiceCallback voiceCallback;
    private DeviceInfoExt deviceInfo;
    private HMBaseBleDevice band;

    public NormezoDevice(Context context, String mac) {
        this.context = context;
        this.mac = mac;
    }

    public static void initLog(Context context, String path) {
        logPath = path;
    }

    public String getMac() {
        return mac;
    }

    public void setPair(boolean pair) {
        this.pair = pair;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setLFEventCallback(ILFEventCallback callback) {
        this.lfEventCallback = callback;
    }

    public void setVoiceCallback(IVoiceCallback callback) {
        this.voiceCallback = callback;
    }

    public void connect(IDeviceCallback callback) {
        deviceCallback = callback;
        setState(CONNECTING);
        if (band != null) {
            // a new connect replaces the link of the last one
            band.disconnect();
        }
        HMBaseBleDevice link = new HMBaseBleDevice(context, mac);
        band = link;
        if (link.getBluetoothDevice() == null) {
            // no Bluetooth adapter on this phone
            setState(DISCONNECTED);
            return;
        }
        link.setStatusListener((device, type, status) -> handler.post(() -> onBandStatus(link, status)));
        link.stepListener = step -> {
            IDeviceCallback cb = deviceCallback;
            if (cb != null) {
                cb.onStepChanged(step.totalStep);
            }
        };
        link.connect();
        handler.postDelayed(() -> {
            if (connectState == CONNECTING) {
                link.disconnect();
                setState(CONNECTING_TIMEOUT);
                connectState = DISCONNECTED;
            }
        }, CONNECT_TIMEOUT_MS);
    }

    private void onBandStatus(HMBaseBleDevice link, ConnectionCallbacks.ConnectionState status) {
        if (link != band) {
            return;
        }
        if (status == ConnectionCallbacks.ConnectionState.CONNECTED) {
            deviceInfo = toDeviceInfoExt(link.getDeviceInfo());
            setState(CONNECTED);
        } else if (status == ConnectionCallbacks.ConnectionState.DISCONNECTED && connectState != DISCONNECTED) {
            setState(DISCONNECTED);
        }
    }

    /** What the app reads of the band (versions, source, MAC) from the driver's device info. */
    private DeviceInfoExt toDeviceInfoExt(DeviceInfo info) {
        DeviceInfoExt ext = new DeviceInfoExt();
        ext.macAddress = mac;
        ext.authKey = authKey;
        if (info != null && info.general != null) {
            ext.firmwareVersion = info.general.firmwareRevision;
            ext.hardwareVersion = info.general.hardwareRevision;
            ext.sn = info.general.serialNumber;
            ext.deviceId = info.general.deviceID;
            ext.pnpVersion = info.general.pnp == null ? 0 : info.general.pnp.productVersion;
            ext.deviceSource = info.getSource().code;
            ext.deviceType = info.getSource().category.getValue();
            ext.gpsVersion = info.gpsVersion;
            if (info.otherVersion != null) {
                ext.resourceVersion = info.otherVersion.getResourceVersion();
                ext.resourceFlag = info.otherVersion.getResourceFlag();
                ext.fontVersion = info.otherVersion.getFontVersion();
                ext.fontFlag = info.otherVersion.getFontFlag();
            }
        }
        return ext;
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        if (band != null) {
            band.disconnect();
        }
        if (connectState != DISCONNECTED) {
            setState(DISCONNECTED);
        }
    }

    private void setState(int state) {
        connectState = state;
        Log.i(TAG, mac + " state=" + state);
        IDeviceCallback callback = deviceCallback;
        if (callback != null) {
            callback.onConnectionStateChange(CONNECT, state);
        }
    }

    public boolean isConnected() {
        return connectState == CONNECTED && band != null && band.isConnected();
    }

    /** Runs one of the driver's callback commands and waits for its answer (false when none comes in 10 s). */
    private boolean await(Consumer<StepCallback<Boolean>> command) {
        if (band == null) {
            return false;
        }
        CountDownLatch done = new CountDownLatch(1);
        boolean[] result = {false};
        StepCallback<Boolean> callback = new StepCallback<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                result[0] = Boolean.TRUE.equals(ok);
                done.countDown();
            }

            @Override
            public void onFlag(boolean ok) {
                result[0] = ok;
                done.countDown();
            }
        };
        callback.notifyOnMain = false;
        command.accept(callback);
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    public boolean isConnecting() {
        return connectState == CONNECTING;
    }

    public DeviceInfoExt getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceBatteryInfo getBatteryLevel() {
        BatteryInfo info = band == null || !band.isConnected() ? null : band.protocol.getStatusInfo();
        return info == null ? null : new DeviceBatteryInfo(info.level);
    }

    public UserInfoExt getUserInfoSync() {
        return band == null ? null : band.getUserInfo();
    }

    public ArrayList<HMLanguage> getLanguages() {
        return band == null ? null : band.getLanguages();
    }

    public MenstruationConfig getMenstruationConfig() {
        return band == null ? null : awaitResult(band::requestMenstruationConfig);
    }

    public MenstruationTotalRecord getMenstruationTotalRecord() {
        MenstruationModule module = band == null ? null : band.getModule(MenstruationModule.class);
        return module == null ? null : awaitResult(cb -> module.getMenstruationTotalRecord(toHMCallback(cb)));
    }

    /** Runs one of the driver's requests and waits for its result (null when none comes in 20 s). */
    private static <T> T awaitResult(Consumer<StepCallback<T>> request) {
        CountDownLatch done = new CountDownLatch(1);
        List<T> result = new ArrayList<>();
        StepCallback<T> callback = new StepCallback<T>() {
            @Override
            public void onResult(T value) {
                result.add(value);
                done.countDown();
            }
        };
        callback.notifyOnMain = false;
        request.accept(callback);
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result.isEmpty() ? null : result.get(0);
    }

    /** Hands what a channel module calls back on to the driver's callback. */
    private static <T> HMCallback<T> toHMCallback(StepCallback<T> callback) {
        return new HMCallback<T>() {
            @Override
            public void onResult(T result) {
                callback.onResult(result);
            }

            @Override
            public void onData(T data) {
                callback.onResult(data);
            }
        };
    }

    public RealtimeData getRealtimeData() {
        return null;
    }

    public HrDataResult getHrData(long time, int timeZone) {
        return null;
    }

    public DailyDataResult getDailyData(long time, int timeZone, UserInfoExt userInfo, Object extra) {
        return null;
    }

    public PaiGoalData getPaiGoalData(int gender, int dailyPai, int totalPai, int maxHr, int restHr) {
        return null;
    }

    public HMNFCCardInfo getNfcCardInfoSync() {
        return band == null ? null : band.getNfcCardInfo();
    }

    public HMNFCStatus openApduChannel() {
        return band == null ? null : band.setNfcConfig(status -> Log.i(TAG, mac + " nfc " + status));
    }

    public HMNFCStatus closeApduChannel() {
        return band == null ? null : band.getNfcStatus();
    }

    public ApduResponse sendApduData(ApduRequest request) {
        return band == null ? null : band.transmitApdu(request);
    }

    public HMNFCCardStatus updateNfcCardConfig(HMNFCCardConfig config) {
        return band == null ? null : band.setNfcCardConfig(config);
    }

    public boolean updateNfcCardList(List<HMNFCCardIdent> list, HMNFCCardType type) { return band != null && band.setNfcCardIdents(list, type); }
    public boolean setAccessInfo(HMAccessInfo info) { return band != null && band.setAccessInfo(info); }
    public boolean setAidInfo(HMAidInfo info) { return band != null && band.setAidInfo(info); }
    public boolean setReminderSync(List<HMReminderInfo> list) { return band != null && band.isConnected() && band.setReminders(list); }
    public boolean setAlarmSync(List<AlarmClockExt> list) { return band != null && band.isConnected() && band.setAlarmClocks(list); }
    public boolean setWeatherInfo(HMWeatherInfo info) { return band != null && band.setWeatherInfo(info); }
    public boolean enableWristBright(HMLiftWristConfig config) { return band != null && band.isConnected() && band.setLiftWristConfig(config); }
    public boolean setAutoBacklight(HMAutoBacklightInfo info) { return band != null && band.setAutoBacklight(info); }
    public boolean setSedentary(HMSedentaryConfig config) { return await(cb -> band.setSedentaryConfig(config, cb)); }
    public boolean setWearLocation(boolean left) { return await(cb -> setWearFlag(left, cb)); }

    /** The band's wear flag (config 20): 0 for the left wrist, 1 for the right. */
    private void setWearFlag(boolean left, StepCallback<Boolean> callback) {
        if (left) {
            band.sendKeyState(callback);
        } else {
            band.sendPowerState(callback);
        }
    }

    public boolean enableMultiLink(boolean enable) { return false; }
    public boolean setWorldClock(List<WorldTime> list) {
        WorldClockModule module = band == null ? null : band.getModule(WorldClockModule.class);
        return module != null && module.setWorldClockSync(list);
    }

    public boolean setAppSort(List<AppItem> list) { return band != null && band.setListConfig(toDialItems(list)); }

    /** The apps in the band's menu order as the driver's page items (no parent page). */
    private static List<DialItem> toDialItems(List<AppItem> list) {
        List<DialItem> items = new ArrayList<>();
        for (AppItem app : list) {
            items.add(new DialItem(app.index, app.type, 255, app.enable));
        }
        return items;
    }

    public boolean setShortcutApp(List<ShortcutItem> list) { return false; }
    public boolean unbindSync() { return false; }
    public boolean enableGoalRemind(boolean enable) { return false; }
    public boolean alertApp(HMAlertApp app, String title, String content) { return band != null && band.sendAlert(new AlertInfo(app, title, content)); }
    public boolean alertGenericApp(String appName, String message) { return band != null && band.sendAlert(new AlertInfo(HMAlertApp.GENERIC, appName, message)); }
    public boolean alertSms(String sender, String content) { return band != null && band.sendAlert(new AlertInfo(AlertType.ALERT_SMS, sender, content)); }
    public boolean alertInCall(String sender) { return band != null && band.sendAlert(new AlertInfo(AlertType.ALERT_INCALL, sender)); }
    public boolean alertInCallStop() { return band != null && band.isConnected() && band.alertProfile.stopAlert(); }
    public boolean alertHongbao() { return band != null && band.sendAlert(new AlertInfo(HMAlertApp.HONGBAO)); }
    public boolean sendMusicControl(HMMusicControl music) { return await(cb -> band.setMusicControl(music, cb)); }
    public boolean disableBind(boolean disable) { return false; }
    public boolean setUserInfoSync(UserInfoExt userInfo) { return band != null && band.setUserInfo(userInfo); }
    public boolean setLanguage(HMLanguage language) { return band != null && band.setLanguage(language); }
    public boolean setUnwearPassword(boolean enable, String password) { return band != null && band.setStringConfig(enable, password); }
    public boolean setHidStatus(HidStatus status) { return false; }
    public boolean setMenstruationTotalRecord(MenstruationTotalRecord record) {
        MenstruationModule module = band == null ? null : band.getModule(MenstruationModule.class);
        return module != null && Boolean.TRUE.equals(NormezoDevice.<Boolean>awaitResult(cb -> module.setMenstruationTotalRecord(record, toHMCallback(cb))));
    }

    public boolean setMenstruationNotify(boolean enable, int leadDays) { return await(cb -> band.setMenstruationSetting(enable, leadDays, cb)); }
    public boolean setMenstruationOvulation(boolean enable, int minutes) { return await(cb -> band.setSportConfigBoolean(enable, minutes, cb)); }
    public boolean switchMenstruationDeviceNotify(boolean enable) { return await(cb -> band.sendDisplayState(enable, cb)); }
    public boolean switchSmartPredict(boolean enable) { return await(cb -> band.sendDisplayToggle(enable, cb)); }
    public boolean closeHeartRate(HrFreq freq) { return false; }
    public boolean enableHeartRate(HrFreq freq) { return false; }
    public boolean enableFullHeartRate(HrFreq freq) { return false; }
    public boolean enableSleepAssistHr(HrFreq freq) { return false; }
    public boolean setHrReminder(boolean on, int threshold) {
        if (band == null) {
            return false;
        }
        HeartRateReminder reminder = new HeartRateReminder(on);
        reminder.setHeartRate(threshold);
        return band.setHeartReminder(reminder);
    }
    public boolean enablePressure(boolean enable) { return false; }
    public boolean enableSportHeartRate(boolean enable) { return false; }
    public boolean updatePhoneMuteState(boolean mute) { return false; }
    public boolean updateFindPhoneStatus(boolean finding) { return false; }
    public boolean alertFind() { return band != null && band.sendAlert(new AlertInfo(AlertType.ALERT_FIND)); }

    public void syncSkin(String bin, ISyncSkinCallback callback) {
        if (callback != null) {
            callback.onStop(-1);
        }
    }

    /**
     * The band reports whether it has room for a skin; a band that is not connected reports none.
     */
    public void storageStatus(String path, ISkinStorageStatusCallback callback) {
        callback.onMemory(false);
    }

    /**
     * Builds the skin file to send from the skin at skinPath, the optional background at bgPath
     * (scaled for the band's model) and the optional ARGB colour, through the dial processors.
     * Returns null when a background is given for an unknown model or the files can't be read.
     */
    public String getSkinPath(String skinPath, String bgPath, byte[] argb) {
        try {
            DialProcessor processor;
            if (bgPath == null) {
                processor = DialBitmapProcessorFactory.Companion.withData(new IdentityPathResolver(), argb);
            } else {
                DeviceSource source = null;
                for (DeviceSource s : DeviceSource.values()) {
                    if (deviceInfo != null && s.code == deviceInfo.getDeviceSource()) {
                        source = s;
                    }
                }
                if (source == null) {
                    return null;
                }
                processor = DialBitmapProcessorFactory.Companion.create(context, source, bgPath, argb);
            }
            return processor.process(context, skinPath);
        } catch (IOException | IllegalStateException e) {
            Log.w(TAG, "getSkinPath: " + e);
            return null;
        }
    }

    public void getDeviceLog(File file, IHMDataCallback<File> callback) {
        callback.onStart();
        callback.onStop(null, null);
    }

    /** Queues the downloaded files and uploads them to the band one at a time (FirmwareUpgradeHelper). */
    public void updateFwUpgrade(HashMap<FwType, String> paths, IFirmwareProgressCallback callback) {
        FirmwareUpgradeHelper.getInstance().startUpgrade(paths.get(FwType.FIRMWARE), paths.get(FwType.RESOURCE_BASE),
                paths.get(FwType.RESOURCE_COMPRESS), paths.get(FwType.FONT), paths.get(FwType.FIRMWARE_GPS), band, callback);
    }

    /** Drops the files still queued; the one being sent runs to its end. */
    public void cancelFwUpgrade() {
        FirmwareUpgradeHelper.getInstance().clearInfos();
    }

    /** Sends again the file that failed, then the rest of the queue. */
    public void retryFwUpgrade() {
        FirmwareUpgradeHelper.getInstance().resumeUpgrade(band);
    }

    // Sport link: the band shows and controls a phone-tracked workout.
    public boolean sportConfig(SportKind kind, IHMSportListener listener) { return false; }
    public boolean sportStart(int state, int type) { return false; }
    public boolean sportPause() { return false; }
    public boolean sportResume(int state) { return false; }
    public boolean sportStop() { return false; }
    public void deviceSportStop() { }
    public boolean sportShow(SportData data) { return false; }
    public boolean sportNotifyHr(int hr) { return false; }
    public boolean sportNotifyPace(int pace) { return false; }
    public boolean sportNotifyKm(float calories, int durationSeconds) { return false; }
    public boolean sportNotifyGpsState(GpsState state) { return false; }
    public boolean sendGpsPoint(Location location, int pressure, boolean first) { return false; }
    public void startRealtimeMeasureHr(ISportHrCallback callback) { }
    public void stopRealtimeMeasureHr() { }

    public void startSyncPaiData(Calendar from, ISyncPaiCallback callback) {
        callback.onStart();
        callback.onFinish(null);
    }

    /** The band's all-day stress log from the given time, as the JSON the app stores (PressureDataJson). */
    public void startSyncPressureDataAllDay(Calendar from, ISyncPressureDataAllDayCallback callback) {
        if (band == null) {
            callback.onPressureStart();
            callback.onPressureStop(false);
            return;
        }
        band.syncPressureData(from, new IHMPressureDataCallback() {
            @Override
            public void onPressureStart() {
                callback.onPressureStart();
            }

            @Override
            public void onPressureData(List<HMPressureData> data) {
                callback.onPressureData(PressureDataJson.buildAllDayStressJson(band.getUserInfo(), deviceInfo, new ArrayList<>(data)));
            }

            @Override
            public void onPressureStop(boolean success) {
                callback.onPressureStop(success);
            }
        });
    }

    /** The band's single stress measurements from the given time, as the JSON the app stores. */
    public void startSyncPressureDataSingle(Calendar from, ISyncPressureDataSingleCallback callback) {
        if (band == null) {
            callback.onPressureStart();
            callback.onPressureStop(false);
            return;
        }
        band.syncPressureHistory(from, new IHMPressureDataCallback() {
            @Override
            public void onPressureStart() {
                callback.onPressureStart();
            }

            @Override
            public void onPressureData(List<HMPressureData> data) {
                callback.onPressureData(PressureDataJson.buildSingleStressJson(band.getUserInfo(), deviceInfo, new ArrayList<>(data)));
            }

            @Override
            public void onPressureStop(boolean success) {
                callback.onPressureStop(success);
            }
        });
    }

    public void startSyncGpsData(Calendar from, IHMSportDataCallback callback) {
        callback.onStart();
        callback.onFinish(false);
    }

    // Voice assistant replies to the band.
    public boolean sendVoiceReadyCommand(String token) { return false; }
    public boolean sendVoiceInvalidateTokenCommand() { return false; }
    public boolean sendVoiceNetworkDisable() { return false; }
    public boolean sendVoiceNetworkError() { return false; }
    public boolean sendVoiceAsrTimeOut() { return false; }
    public boolean sendVoiceTtsTimeout() { return false; }
    public boolean sendVoiceUnknownErrorCommand() { return false; }
    public boolean continueVoiceCommand() { return false; }
    public boolean stopVoiceCommand() { return false; }
    public boolean sendVoiceAsrNoContent() { return false; }
    public boolean sendVoiceQuerySpeechText(String text, boolean isFinal) { return false; }
    public boolean sendVoiceRenderListCommand(String title, List<ListContent.Item> items) { return false; }
    public boolean sendVoiceMusicPlay() { return false; }
    public boolean sendVoiceMusicPause() { return false; }
    public boolean sendVoiceMusicPREV() { return false; }
    public boolean sendVoiceMusicNext() { return false; }
    public boolean sendVoiceFindPhoneCommand() { return false; }
    public boolean sendVoiceQuietModeCommand(QuietMode mode) { return false; }
    public boolean sendVoiceDeltaBrightnessCommand(int delta) { return false; }
    public boolean sendVoicePercentBrightnessCommand(int percent) { return false; }
    public boolean sendVoiceOpenBrightnessCommand() { return false; }
    public boolean sendVoiceExeCustomSkillCommand(String intent) { return false; }
    public boolean sendVoiceQueryAlarmCommand() { return false; }
    public boolean sendVoiceCloseAlarmCommand() { return false; }
    public boolean sendVoiceOpenAlarmCommand() { return false; }
    public boolean sendVoiceDeleteAlarmCommand(String text) { return false; }
    public boolean sendVoiceQueryReminderCommand(String text) { return false; }
    public boolean sendVoiceOpenReminderCommand(String text) { return false; }
    public boolean sendVoiceDeleteReminderCommand(String text) { return false; }
    public boolean sendVoiceCloseReminderCommand(String text) { return false; }
    public boolean sendVoiceOpenTimerCommand() { return false; }
    public boolean sendVoiceDeleteTimerCommand() { return false; }
    public boolean sendVoiceSetAlarmCommand(String token, String dateTime, String circleExtra, int circle) { return false; }
    public boolean sendVoiceSetReminderCommand(String token, String dateTime, String circleExtra, String event, int circle) { return false; }
    public boolean sendVoiceSetTimerCommand(String offset, String text) { return false; }
    public boolean sendVoiceWeatherForecastCommand(List<?> items) { return false; }
    public boolean sendVoiceCaption(String caption) { return false; }
}
