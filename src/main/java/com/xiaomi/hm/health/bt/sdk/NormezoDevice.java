/*
 * Drives one band, named by its MAC, through a fresh HMBaseBleDevice link per connect(), and turns
 * its status, auth and timeout events into (CONNECT or AUTH, state) reports to deviceCallback. The
 * current link is kept in band, and each asynchronous answer compares its own link with it, so
 * events from a replaced link are dropped. Settings and queries either return the driver's answer
 * directly or block the calling thread until the band replies: 10 s in await, 20 s in awaitResult,
 * with no limit in the heart-rate and activity syncs. Longer transfers and history syncs report
 * through the caller's callback instead.
 */
package com.xiaomi.hm.health.bt.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import bluetooth.hid.HidStatus;
import device.dial.data.model.info.sync.DialData;

import com.google.gson.Gson;
import com.normezo.bluetooth.profile.channel.module.voice.AiVoiceModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normezo.bluetooth.profile.channel.module.MenstruationModule;
import com.normezo.bluetooth.profile.channel.module.WorldClockModule;
import com.normezo.bluetooth.profile.channel.module.voice.content.ListContent;
import com.xiaomi.hm.health.bt.error.HMDeviceError;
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
import com.xiaomi.hm.health.bt.profile.gdsp.gps.GpsPoint;
import com.xiaomi.hm.health.bt.profile.gdsp.gps.SyncDataCallback;
import com.xiaomi.hm.health.bt.profile.sport.IHMSportListener;
import com.xiaomi.hm.health.bt.profile.sport.SportCommand;
import com.xiaomi.hm.health.bt.profile.sport.SportConfig;
import com.xiaomi.hm.health.bt.profile.sport.SportKind;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationConfig;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.profile.milipro.model.AlarmClockExt;
import com.xiaomi.hm.health.bt.profile.nfc.ApduRequest;
import com.xiaomi.hm.health.bt.profile.nfc.ApduResponse;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardConfig;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardIdent;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardInfo;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardStatus;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardType;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;
import com.xiaomi.hm.health.bt.profile.user.BirthDateExt;
import com.xiaomi.hm.health.bt.profile.user.GenderExt;
import com.xiaomi.hm.health.bt.profile.weather.HMWeatherInfo;
import com.xiaomi.hm.health.bt.profile.worldclock.WorldTime;
import com.xiaomi.hm.health.bt.sdk.data.DeviceBatteryInfo;
import com.xiaomi.hm.health.bt.sdk.data.GpsState;
import com.xiaomi.hm.health.bt.sdk.data.HrDataResult;
import com.xiaomi.hm.health.bt.sdk.data.HrFreq;
import com.xiaomi.hm.health.bt.sdk.data.PaiData;
import com.xiaomi.hm.health.bt.sdk.data.PaiDataResult;
import com.xiaomi.hm.health.bt.sdk.data.RealtimeData;
import com.xiaomi.hm.health.bt.sdk.data.ShortcutItem;
import com.xiaomi.hm.health.bt.sdk.data.SportData;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.hm.health.bt.sdk.fw.IFirmwareProgressCallback;
import com.xiaomi.hm.health.bt.sdk.pai.PaiGoalData;
import com.xiaomi.hm.health.bt.sdk.sport.SportItem;
import com.xiaomi.hm.health.bt.sdk.sport.SportItem.GpsRecord;
import com.xiaomi.hm.health.bt.sdk.sport.SportResult;
import com.xiaomi.hm.health.bt.sdk.voice.QuietMode;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormeZoPaiData;
import com.xiaomi.hm.health.dataprocess.DataAnalysis;
import com.xiaomi.hm.health.dataprocess.UserInfo;
import com.xiaomi.wearable.fitness.sync.uploader.data.HMStageItem;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import unnamed.ActivityData;
import unnamed.ActivityDataProfile;
import unnamed.AlertContent;
import unnamed.AlertInfo;
import unnamed.AlertType;
import unnamed.AuthCallback;
import unnamed.AuthResponse;
import unnamed.AuthSession;
import unnamed.BatteryInfo;
import unnamed.ByteUtils2;
import unnamed.ConnectionCallbacks;
import unnamed.DailyBundle;
import unnamed.DailySportRecord;
import unnamed.DataRecord;
import kotlin.Unit;

import unnamed.ContentCommand;
import unnamed.DeviceInfo;
import unnamed.DeviceDay;
import unnamed.DeviceSource;
import unnamed.DfuFileType;
import unnamed.DialItem;
import unnamed.DialBitmapProcessorFactory;
import unnamed.DialProcessor;
import unnamed.FirmwareInfo;
import unnamed.FirmwareUpgradeHelper;
import unnamed.FwTaskCallback;
import unnamed.HMBaseBleDevice;
import unnamed.HeartRateController;
import unnamed.HeartRateLog;
import unnamed.HMCallback;
import unnamed.HeartRateReminder;
import unnamed.IdentityPathResolver;
import unnamed.IHMPressureDataCallback;
import unnamed.LogExportTask;
import unnamed.PaiData2;
import unnamed.NullTermStringBytes;
import unnamed.PressureDataJson;
import unnamed.SportInfo;
import unnamed.ProfileUtils;
import unnamed.RealtimeStep;
import unnamed.DataSyncCallback;
import unnamed.StepCallback;
import unnamed.TextCommand;
import unnamed.VoiceCommand;
import unnamed.VoiceUtils;
import unnamed.SyncCallback;

/**
 * Stands in for the band SDK's public device object (the vendor's closed Bluetooth SDK, which is
 * not available), over the project's own band driver: connect() drives an HMBaseBleDevice for the
 * MAC and reports CONNECTING, then CONNECTED once the band's info is read and the band took the
 * auth key (or DISCONNECTED, or CONNECTING_TIMEOUT after 30 s) through deviceCallback; the
 * commands the driver has go to it, and a firmware upgrade goes through FirmwareUpgradeHelper. The commands the driver lacks answer
 * as a band that can't do them: false or null.
 */
public class NormezoDevice {
    private static final String TAG = "NormezoDevice";
    /**
     * The timeout posted by connect() reads this. Only disconnect() removes that timeout from the
     * handler early; a later connect leaves it queued and relies on its link == band check to make
     * it a no-op.
     */
    private static final long CONNECT_TIMEOUT_MS = 30000;

    // Profile types reported as the first argument of onConnectionStateChange.
    public static final int CONNECT = 0;
    /**
     * AUTH reports carry the driver's AuthResponse.status as the state, passed on unchanged, so a
     * caller tells the two kinds of report apart only by this first argument.
     */
    public static final int AUTH = 1;

    // States of the CONNECT profile.
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    /**
     * Reported once by the timeout, which then stores DISCONNECTED without reporting it, so a
     * following disconnect() or link status adds no second report.
     */
    public static final int CONNECTING_TIMEOUT = 3;

    // States of the AUTH profile.
    public static final int KNOCK = 10;
    public static final int KNOCK_SUCCESS = 11;
    public static final int DENY = 12;
    public static final int SUCCESS = 13;
    public static final int FAILED = 14;

    private static String logPath;

    /**
     * Replaced on every connect() and read into a local before each use, so a value changed
     * between the null check and the call can't lead to a call on null.
     */
    public IDeviceCallback deviceCallback;
    private final Context context;
    private final String mac;
    /**
     * Main-looper handler: driver status changes, AUTH reports, the CONNECTED step and the connect
     * timeout all run here, in the order they were posted; disconnect() empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Changed only by setState and the timeout; it starts as DISCONNECTED, so a disconnect()
     * before any connect reports nothing.
     */
    private int connectState = DISCONNECTED;
    /**
     * Read by connect(): when true, the key set with setAuthKey is replaced by a new random one,
     * so a caller binding a band reads the new key back from getDeviceInfo().authKey.
     */
    private boolean pair;
    /**
     * Key as hex text. ByteUtils2.toHexBytes turns it back into bytes for the auth session, and a
     * null key makes the link be dropped right after it connects.
     */
    private String authKey;
    private ILFEventCallback lfEventCallback;
    private IVoiceCallback voiceCallback;
    /**
     * Rebuilt at each CONNECTED status, before auth finishes; getSkinPath and the stress syncs
     * read it, and it stays null until a link has first connected.
     */
    private DeviceInfoExt deviceInfo;
    /**
     * The current link, never cleared once set. Commands test it for null, and callbacks compare
     * their own link with it to ignore answers from a replaced one.
     */
    private HMBaseBleDevice band;

    /**
     * Stores the context and MAC only; no Bluetooth work starts until connect().
     */
    public NormezoDevice(Context context, String mac) {
        this.context = context;
        this.mac = mac;
    }

    /**
     * Keeps the path in a static field shared by every device instance.
     */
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

    /** The band's voice sessions (start, Opus audio, stop) come to the callback from its assistant voice module. */
    public void setVoiceCallback(IVoiceCallback callback) {
        this.voiceCallback = callback;
        // Applies the callback right away when a link is connected. Otherwise the lookup returns
        // null, and the callback is applied when a later connect() authenticates.
        voiceModule();
    }

    public void connect(IDeviceCallback callback) {
        // Order matters below: the key, the CONNECTING report and the new link must all be in
        // place before the link's first status can arrive.
        deviceCallback = callback;
        // Sixteen random bytes become a 32-character hex key, which toDeviceInfoExt then copies
        // into the device info the caller reads.
        if (pair) {
            // a bind hands the band a new key
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            authKey = ByteUtils2.toHex(key);
        }
        // CONNECTING is reported on the caller's thread, before any link exists; a caller
        // connecting from a background thread gets this report there.
        setState(CONNECTING);
        if (band != null) {
            // a new connect replaces the link of the last one
            band.disconnect();
        }
        // Setting band before any listener is attached makes every callback of the previous link
        // fail its link == band test from this point on.
        HMBaseBleDevice link = new HMBaseBleDevice(context, mac);
        band = link;
        if (link.getBluetoothDevice() == null) {
            // no Bluetooth adapter on this phone
            setState(DISCONNECTED);
            return;
        }
        // Status changes are posted to the main handler, so onBandStatus runs in order with the
        // timeout and the CONNECTED step. The link is captured so that a stale link's events can
        // be told apart.
        link.setStatusListener((device, type, status) -> handler.post(() -> onBandStatus(link, status)));
        // Steps go straight to the callback on the thread the driver uses, with only the total
        // passed on; this listener does not check link == band.
        link.stepListener = step -> {
            IDeviceCallback cb = deviceCallback;
            if (cb != null) {
                cb.onStepChanged(step.totalStep);
            }
        };
        link.connect();
        // Thirty seconds on, a link still CONNECTING is given up. A link replaced by a newer
        // connect(), or one that reached CONNECTED or DISCONNECTED, is left alone.
        handler.postDelayed(() -> {
            if (link == band && connectState == CONNECTING) {
                link.disconnect();
                setState(CONNECTING_TIMEOUT);
                // Stored without a report, so a DISCONNECTED status arriving later for this link
                // finds the state already DISCONNECTED and adds nothing.
                connectState = DISCONNECTED;
            }
        }, CONNECT_TIMEOUT_MS);
    }

    private void onBandStatus(HMBaseBleDevice link, ConnectionCallbacks.ConnectionState status) {
        // Events of a replaced link are ignored, including its disconnect, so dropping an old link
        // never reports DISCONNECTED for the new one.
        if (link != band) {
            return;
        }
        if (status == ConnectionCallbacks.ConnectionState.CONNECTED) {
            // Device info is read before auth, so it carries the key chosen in connect(),
            // including a new bind key.
            deviceInfo = toDeviceInfoExt(link.getDeviceInfo());
            // authenticate uses startTask's returned result, so it is queued on the link with
            // postTask rather than run in this main-thread handler.
            link.postTask(() -> authenticate(link));
        } else if (status == ConnectionCallbacks.ConnectionState.DISCONNECTED && connectState != DISCONNECTED) {
            setState(DISCONNECTED);
        }
    }

    /**
     * The driver's auth with the key (a bind: the band's knock, then the server's signature of its
     * salt); the AUTH states go to the callback, and the band counts as CONNECTED once it took the
     * key. A band that refuses it is let go (DISCONNECTED).
     */
    private void authenticate(HMBaseBleDevice link) {
        // With no key, result stays 0 and the link is dropped below without an auth attempt; pair
        // tells the driver whether this is a bind.
        int result = authKey == null ? 0 : link.startTask(new AuthSession(ByteUtils2.toHexBytes(authKey), pair), new AuthCallback() {
            @Override
            public void onAuthentication(AuthResponse response) {
                // AUTH reports are posted to the main handler and dropped if the link was replaced
                // meanwhile.
                handler.post(() -> {
                    IDeviceCallback callback = deviceCallback;
                    if (link == band && callback != null) {
                        callback.onConnectionStateChange(AUTH, response.status);
                    }
                });
            }

            @Override
            public byte[] onGetSignData(byte[] randomSalt, byte[] secret, int algo) {
                IDeviceCallback callback = deviceCallback;
                try {
                    // The callback receives the SHA-256 of the salt as Base64 and the secret as
                    // hex, and returns the signature as Base64. A 16-byte salt gives a 32-byte
                    // digest, which is 44 Base64 characters. A null callback or a null answer
                    // gives no signature, and RuntimeException also covers a malformed Base64
                    // answer.
                    String sign = callback == null ? null : callback.onGetSignData(Base64.encodeToString(
                            MessageDigest.getInstance("SHA-256").digest(randomSalt), Base64.NO_WRAP), ByteUtils2.toHex(secret));
                    return sign == null ? null : Base64.decode(sign, Base64.NO_WRAP);
                } catch (NoSuchAlgorithmException | RuntimeException e) {
                    // no signature (the server could not be reached): the bind fails
                    Log.w(TAG, mac + " sign: " + e);
                    return null;
                }
            }
        });
        // Any result but 1 counts as a refusal: the link is disconnected and no state is reported
        // from here.
        if (result != 1) {
            Log.i(TAG, mac + " auth refused");
            link.disconnect();
            return;
        }
        handler.post(() -> {
            // CONNECTED is reported only if the same link is still CONNECTING, so a timeout that
            // fired during auth, a disconnect() or a newer connect() wins.
            if (link == band && connectState == CONNECTING) {
                // each connect makes a new link: the band's voice input goes to the callback again
                voiceModule();
                setState(CONNECTED);
            }
        });
    }

    /** What the app reads of the band (versions, source, MAC) from the driver's device info. */
    private DeviceInfoExt toDeviceInfoExt(DeviceInfo info) {
        // The MAC and key are always set; with no info or no general block, the versions and
        // source keep their defaults.
        DeviceInfoExt ext = new DeviceInfoExt();
        ext.macAddress = mac;
        ext.authKey = authKey;
        if (info != null && info.general != null) {
            ext.firmwareVersion = info.general.firmwareRevision;
            ext.hardwareVersion = info.general.hardwareRevision;
            ext.sn = info.general.serialNumber;
            ext.deviceId = info.general.deviceID;
            // A missing PnP block gives a pnpVersion of 0.
            ext.pnpVersion = info.general.pnp == null ? 0 : info.general.pnp.productVersion;
            ext.deviceSource = info.getSource().code;
            ext.deviceType = info.getSource().category.getValue();
            ext.gpsVersion = info.gpsVersion;
            // Resource and font versions are optional and keep their defaults when the driver has
            // no other-version block.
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
        // Removes the pending timeout and any posted status, AUTH or CONNECTED step, so none of
        // them can report after this call; band itself is kept.
        handler.removeCallbacksAndMessages(null);
        if (band != null) {
            band.disconnect();
        }
        // Reports DISCONNECTED only on a change, so repeated calls stay silent.
        if (connectState != DISCONNECTED) {
            setState(DISCONNECTED);
        }
    }

    /**
     * Runs on its caller's thread: the caller's own for connect() and disconnect(), the main
     * handler for the rest.
     */
    private void setState(int state) {
        connectState = state;
        Log.i(TAG, mac + " state=" + state);
        IDeviceCallback callback = deviceCallback;
        if (callback != null) {
            callback.onConnectionStateChange(CONNECT, state);
        }
    }

    public boolean isConnected() {
        // This object's state and the link must agree. A link that dropped without a status yet
        // reads false, and so does a link still in auth, since that state is CONNECTING.
        return connectState == CONNECTED && band != null && band.isConnected();
    }

    /** Runs one of the driver's callback commands and waits for its answer (false when none comes in 10 s). */
    private boolean await(Consumer<StepCallback<Boolean>> command) {
        // Without a link the command never runs, which lets the lambdas passed in call band
        // without a null check.
        if (band == null) {
            return false;
        }
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback write the answer. It stays false on a
        // timeout, and a null onResult also reads false.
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
        // notifyOnMain is turned off before the command is handed over; the answer has to release
        // the latch while this thread waits.
        callback.notifyOnMain = false;
        command.accept(callback);
        try {
            // The await's own timeout result is not checked. After 10 s the method returns
            // whatever result[0] holds, which is false unless an answer came, and a later answer
            // is lost.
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
        // Battery comes from the protocol's status info only while the link is connected; null
        // otherwise, or when the band gave none.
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
        // Blocks the caller up to 20 s through awaitResult; null when there is no link or no
        // answer.
        return band == null ? null : awaitResult(band::requestMenstruationConfig);
    }

    public MenstruationTotalRecord getMenstruationTotalRecord() {
        // A driver without the menstruation module gives null without waiting.
        MenstruationModule module = band == null ? null : band.getModule(MenstruationModule.class);
        return module == null ? null : awaitResult(cb -> module.getMenstruationTotalRecord(toHMCallback(cb)));
    }

    /** Runs one of the driver's requests and waits for its result (null when none comes in 20 s). */
    private static <T> T awaitResult(Consumer<StepCallback<T>> request) {
        // Blocks up to 20 s, and only onResult releases the latch. The list tells an answer from
        // none, though a null answer also returns null.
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
        // Only the first answer is used; later ones are appended but ignored.
        return result.isEmpty() ? null : result.get(0);
    }

    /** Hands what a channel module calls back on to the driver's callback. */
    private static <T> HMCallback<T> toHMCallback(StepCallback<T> callback) {
        // Both onResult and onData feed onResult, so with awaitResult the first of them to arrive
        // is the one returned.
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
        // Totals come from the driver's last step data; null when there is no link or no data yet.
        RealtimeStep step = band == null ? null : band.getProfileStepData();
        if (step == null) {
            return null;
        }
        RealtimeData data = new RealtimeData();
        data.totalStep = step.totalStep;
        data.totalDis = step.totalDistance;
        data.totalCal = step.totalCalories;
        return data;
    }

    /**
     * The band's heart-rate log from time (ms) on, through the driver's heart-rate sync: the
     * records as JSON ({"time": seconds, "hrm": rate}), and the time of the last one (seconds) as
     * the point reached. Null without a band.
     */
    public HrDataResult getHrData(long time, int timeZone) {
        if (band == null) {
            return null;
        }
        // The start time is read in the phone's default zone; timeZone is not applied here and is
        // only handed on to the result.
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(time);
        JsonArray records = new JsonArray();
        // Starts at the requested time in seconds, so an empty sync reports that point: 90_500 ms
        // gives 90. Each log then overwrites it, leaving the last delivered log's time.
        long[] last = {time / 1000};
        boolean[] success = {false};
        CountDownLatch done = new CountDownLatch(1);
        band.syncHeartData(from, new SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDataList(ArrayList<HeartRateLog> logs) {
                for (HeartRateLog log : logs) {
                    last[0] = log.time.getTimeInMillis() / 1000;
                    JsonObject record = new JsonObject();
                    record.addProperty("time", last[0]);
                    record.addProperty("hrm", log.heartRate);
                    records.add(record);
                }
            }

            @Override
            public void onStop(boolean ok) {
                success[0] = ok;
                done.countDown();
            }
        });
        try {
            // Waits for onStop with no time limit; the caller's thread stays blocked until the
            // driver ends the sync.
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The records are serialized once the sync ends. success is onStop's flag, and records
        // delivered before a failed stop are still returned.
        return new HrDataResult(success[0], records.toString(), last[0], timeZone);
    }

    /**
     * Pulls the band's activity minutes since time (its zone in quarter hours) through the driver's
     * data sync and waits for it; the result holds a day for each day the minutes fall on, and the
     * time the sync reached (seconds) and its zone.
     */
    public DailyDataResult getDailyData(long time, int timeZone, UserInfoExt userInfo, Object extra) {
        if (band == null) {
            return null;
        }
        // The zone is built from quarter hours cast to a byte, so 32 quarter hours give an 8-hour
        // offset. The start time and the day layout both use it.
        Calendar start = Calendar.getInstance(ProfileUtils.createTimeZone((byte) timeZone));
        start.setTimeInMillis(time);
        List<DataRecord> records = new ArrayList<>();
        DailyDataResult result = new DailyDataResult();
        // syncData returns the task's Future; null means the driver did not start it, and the
        // method then returns null.
        Future<?> sync = band.syncData(start, new DataSyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDataList(List<DataRecord> dataRecords) {
                if (dataRecords != null) {
                    records.addAll(dataRecords);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onResult(HMDeviceError error) {
                // The driver's error is kept on the result and later written into the day bundle.
                result.error = error.getError();
            }
        });
        if (sync == null) {
            return null;
        }
        try {
            // Waits for the sync task with no time limit; an interrupt or a failed task gives
            // null.
            sync.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            Log.w(TAG, mac + " daily data", e);
            return null;
        }
        // The layout uses the zone the sync started in, not the end record's zone.
        return toDailyData(records, start.getTimeZone(), userInfo, result);
    }

    /**
     * Lays the synced minutes out by day in the sync's zone: a day's data is its record as the
     * driver's day bundle writes it, its stage data the minutes with steps (minute of the day,
     * steps, and the distance and calories for them when the user is known).
     */
    private DailyDataResult toDailyData(List<DataRecord> records, TimeZone zone, UserInfoExt userInfo, DailyDataResult result) {
        // LinkedHashMap keeps the days in the order their first minute appears, which is the order
        // of the output list.
        Map<DeviceDay, DailySportRecord> days = new LinkedHashMap<>();
        for (DataRecord record : records) {
            // The end record only marks the point reached, through its start in seconds and its
            // zone in quarter hours; it adds no minutes.
            if (record.end) {
                result.timestamp = record.startTime.getTimeInMillis() / 1000;
                result.tz = ProfileUtils.timeZoneToQuarterHours(record.startTime.getTimeZone());
                continue;
            }
            for (int i = 0; i < record.data.size(); i++) {
                Calendar minute = Calendar.getInstance(zone);
                // Entry i of a record is minute i after its start. A record starting at 23:58 with
                // four entries puts two minutes on one day and two on the next.
                minute.setTimeInMillis(record.startTime.getTimeInMillis() + i * 60_000L);
                ActivityData data = record.data.get(i);
                // The day key uses the zone's raw offset in whole hours, so +5:30 gives 5 and
                // summer time is not counted. A new day is built from its first minute's data.
                DailySportRecord day = days.computeIfAbsent(new DeviceDay(minute.get(Calendar.YEAR), minute.get(Calendar.MONTH),
                        minute.get(Calendar.DAY_OF_MONTH), zone.getRawOffset() / 3_600_000), date -> new DailySportRecord(date, data));
                // Minute of the day, from 0 to 1439: 13:05 gives 13 * 60 + 5 = 785.
                day.setRecord(minute.get(Calendar.HOUR_OF_DAY) * 60 + minute.get(Calendar.MINUTE), data);
            }
        }
        // The bundle carries the device, the error, the end point and all the days; each day's
        // JSON is taken from it below.
        DailyBundle bundle = new DailyBundle(ActivityDataProfile.DATA_TYPE_WRISTLET);
        bundle.setDeviceId(mac);
        bundle.setError(result.error);
        bundle.setEndTime(result.timestamp);
        bundle.setEndTimeTz(result.tz);
        bundle.setDateDataList(new ArrayList<>(days.values()));
        UserInfo user = null;
        if (userInfo != null) {
            BirthDateExt birth = userInfo.getBirthDate();
            // Gender is 1 for male and 0 otherwise. Age is the current year minus the birth year,
            // or 0 without a birth date; height and weight pass as they are.
            user = new UserInfo(userInfo.getGender() == GenderExt.MALE ? 1 : 0,
                    birth == null ? 0 : Calendar.getInstance().get(Calendar.YEAR) - birth.getYear(), userInfo.getHeight(), userInfo.getWeight());
        }
        List<DailyData> list = new ArrayList<>();
        for (DailySportRecord day : bundle.getDateDataList()) {
            List<HMStageItem> stages = new ArrayList<>();
            for (int minute = 0; minute < day.records.length; minute++) {
                // The mask keeps the low eight bits as 0..255, so a byte of -56 reads as 200.
                // Minutes without steps are left out.
                int steps = day.records[minute].steps & 0xff;
                if (steps == 0) {
                    continue;
                }
                HMStageItem stage = new HMStageItem();
                // Each minute with steps becomes its own stage with count 1; neighbouring minutes
                // are not merged.
                stage.time = minute;
                stage.count = 1;
                stage.step = steps;
                if (user != null) {
                    // Distance and calories are worked out for that minute's steps alone and read
                    // as index 0 and 1; without a user, both stay at their defaults.
                    int[] disCal = DataAnalysis.getCalAndDis(steps, 0, 0, 0, user);
                    stage.dis = disCal[0];
                    stage.cal = disCal[1];
                }
                stages.add(stage);
            }
            DailyData daily = new DailyData();
            daily.date = day.getDate().formatDate();
            daily.data = bundle.toJson(day);
            // Stages are serialized per day as a JSON array of HMStageItem.
            daily.setStageData(new Gson().toJson(stages));
            list.add(daily);
        }
        result.setList(list);
        return result;
    }

    public PaiGoalData getPaiGoalData(int gender, int dailyPai, int totalPai, int maxHr, int restHr) {
        // Stands in for the SDK's closed PAI goal algorithm: the points missing to 100 PAI, earned at 80 % of the heart-rate reserve, 2 minutes a point.
        PaiGoalData goal = new PaiGoalData();
        // Example: totalPai 70 gives a disparity of 30 and 60 minutes; maxHr 190 and restHr 60
        // give 60 + 130 * 4 / 5 = 164 in integer division. From 100 PAI up, disparity and time are
        // both 0.
        goal.targetDisparity = Math.max(0, 100 - totalPai);
        goal.suggestedHeartRate = restHr + (maxHr - restHr) * 4 / 5;
        goal.suggestedTime = goal.targetDisparity * 2;
        return goal;
    }

    public HMNFCCardInfo getNfcCardInfoSync() {
        return band == null ? null : band.getNfcCardInfo();
    }

    /**
     * The listener passed to the driver only logs NFC status changes; the method returns the
     * driver's answer, or null without a link.
     */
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

    /**
     * These setters return false without a link. Those that also check isConnected refuse a
     * dropped link before the driver sees the call; the rest leave that to the driver.
     */
    public boolean updateNfcCardList(List<HMNFCCardIdent> list, HMNFCCardType type) { return band != null && band.setNfcCardIdents(list, type); }
    public boolean setAccessInfo(HMAccessInfo info) { return band != null && band.setAccessInfo(info); }
    public boolean setAidInfo(HMAidInfo info) { return band != null && band.setAidInfo(info); }
    public boolean setReminderSync(List<HMReminderInfo> list) { return band != null && band.isConnected() && band.setReminders(list); }
    public boolean setAlarmSync(List<AlarmClockExt> list) { return band != null && band.isConnected() && band.setAlarmClocks(list); }
    public boolean setWeatherInfo(HMWeatherInfo info) { return band != null && band.setWeatherInfo(info); }
    public boolean enableWristBright(HMLiftWristConfig config) { return band != null && band.isConnected() && band.setLiftWristConfig(config); }
    public boolean setAutoBacklight(HMAutoBacklightInfo info) { return band != null && band.setAutoBacklight(info); }
    /**
     * Routed through await, so it blocks up to 10 s and reads a timeout as false; with no link,
     * await returns before the lambda touches band.
     */
    public boolean setSedentary(HMSedentaryConfig config) { return await(cb -> band.setSedentaryConfig(config, cb)); }
    public boolean setWearLocation(boolean left) { return await(cb -> setWearFlag(left, cb)); }

    /** The band's wear flag (config 20): 0 for the left wrist, 1 for the right. */
    private void setWearFlag(boolean left, StepCallback<Boolean> callback) {
        // Called only from await's command, after the link was found non-null.
        if (left) {
            band.sendKeyState(callback);
        } else {
            band.sendPowerState(callback);
        }
    }

    public boolean enableMultiLink(boolean enable) { return false; }
    public boolean setWorldClock(List<WorldTime> list) {
        // False when there is no link or the driver lacks the world clock module; otherwise the
        // module's own answer.
        WorldClockModule module = band == null ? null : band.getModule(WorldClockModule.class);
        return module != null && module.setWorldClockSync(list);
    }

    /**
     * The list must not be null, because toDialItems iterates it directly.
     */
    public boolean setAppSort(List<AppItem> list) { return band != null && band.setListConfig(toDialItems(list)); }

    /** The apps in the band's menu order as the driver's page items (no parent page). */
    private static List<DialItem> toDialItems(List<AppItem> list) {
        List<DialItem> items = new ArrayList<>();
        for (AppItem app : list) {
            // One item per app, in list order, with its index, type and enable flag.
            items.add(new DialItem(app.index, app.type, 255, app.enable));
        }
        return items;
    }

    public boolean setShortcutApp(List<ShortcutItem> list) { return false; }
    public boolean unbindSync() { return false; }
    public boolean enableGoalRemind(boolean enable) { return false; }
    /**
     * Alerts go through the driver's sendAlert and return its answer; only alertInCallStop also
     * needs a connected link.
     */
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
    /** Tells the band whether it is connected as the phone's HID shutter (the driver's config of it). */
    public boolean setHidStatus(HidStatus status) { return band != null && band.isConnected() && band.setNativeConfig(new DialData(status.getStatus())); }
    public boolean setMenstruationTotalRecord(MenstruationTotalRecord record) {
        MenstruationModule module = band == null ? null : band.getModule(MenstruationModule.class);
        // The explicit Boolean type lets awaitResult infer its result. A null, false or missing
        // answer within 20 s returns false.
        return module != null && Boolean.TRUE.equals(NormezoDevice.<Boolean>awaitResult(cb -> module.setMenstruationTotalRecord(record, toHMCallback(cb))));
    }

    /**
     * These four calls block up to 10 s each through await.
     */
    public boolean setMenstruationNotify(boolean enable, int leadDays) { return await(cb -> band.setMenstruationSetting(enable, leadDays, cb)); }
    public boolean setMenstruationOvulation(boolean enable, int minutes) { return await(cb -> band.setSportConfigBoolean(enable, minutes, cb)); }
    public boolean switchMenstruationDeviceNotify(boolean enable) { return await(cb -> band.sendDisplayState(enable, cb)); }
    public boolean switchSmartPredict(boolean enable) { return await(cb -> band.sendDisplayToggle(enable, cb)); }
    // The band's all-day heart rate (HeartRateController): off; measured every freq minutes (auto);
    // measured all the time and every freq minutes (full); measured, without an interval, for sleep.
    public boolean closeHeartRate(HrFreq freq) { return band != null && band.isConnected() && band.heartRateController.startManualMeasure(false); }
    /**
     * The enable variants pass freq.minutes as the interval. All four need a connected link and
     * return the controller's answer.
     */
    public boolean enableHeartRate(HrFreq freq) { return band != null && band.isConnected() && band.heartRateController.startManualMeasureWithInterval(true, freq.minutes); }
    public boolean enableFullHeartRate(HrFreq freq) { return band != null && band.isConnected() && band.heartRateController.startMeasureWithInterval(true, freq.minutes); }
    public boolean enableSleepAssistHr(HrFreq freq) { return band != null && band.isConnected() && band.heartRateController.startManualMeasure(true); }
    public boolean setHrReminder(boolean on, int threshold) {
        if (band == null) {
            return false;
        }
        // The threshold is set on the reminder before it is sent. There is no connection check
        // here; the driver's answer is returned.
        HeartRateReminder reminder = new HeartRateReminder(on);
        reminder.setHeartRate(threshold);
        return band.setHeartReminder(reminder);
    }
    public boolean enablePressure(boolean enable) { return false; }
    public boolean enableSportHeartRate(boolean enable) { return false; }
    public boolean updatePhoneMuteState(boolean mute) { return false; }
    public boolean updateFindPhoneStatus(boolean finding) { return false; }
    public boolean alertFind() { return band != null && band.sendAlert(new AlertInfo(AlertType.ALERT_FIND)); }

    /**
     * Sends the skin file to the band as a dial file, the way a firmware file goes (the driver's
     * startMeasurement picks the band's transfer form); onStop gets 0 when the band took it, -1
     * otherwise.
     */
    public void syncSkin(String bin, ISyncSkinCallback callback) {
        // A null callback is tolerated only here; once the transfer starts it is called directly,
        // so callers pass one.
        if (band == null || !band.isConnected()) {
            if (callback != null) {
                callback.onStop(-1);
            }
            return;
        }
        // The skin goes as a FIRMWARE_DIAL file through the same transfer as firmware, with
        // progress passed on as the driver reports it.
        band.startMeasurement(new FirmwareInfo(bin, DfuFileType.FIRMWARE_DIAL), new FwTaskCallback() {
            @Override
            public void onStart(int start) {
                // The driver's start value is dropped.
                callback.onStart();
            }

            @Override
            public void onProgress(Progress progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onStop(boolean success) {
                callback.onStop(success ? 0 : -1);
            }
        });
    }

    /**
     * The band reports whether it has room for a skin; a band that is not connected reports none.
     */
    public void storageStatus(String path, ISkinStorageStatusCallback callback) {
        // Answers synchronously, before returning.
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
            // Without a background, the skin is processed with its own data and the colour only,
            // so no model is needed.
            if (bgPath == null) {
                processor = DialBitmapProcessorFactory.Companion.withData(new IdentityPathResolver(), argb);
            } else {
                DeviceSource source = null;
                // Finds the source whose code matches the connected band's; with no device info
                // yet, no source matches and null is returned.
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
            // Returns the processor's result path.
            return processor.process(context, skinPath);
        } catch (IOException | IllegalStateException e) {
            // Only IO and state errors become null; other exceptions reach the caller.
            Log.w(TAG, "getSkinPath: " + e);
            return null;
        }
    }

    /**
     * Pulls the band's log into file through the driver's log export (LogExportTask, on the band's
     * task queue): onStart, progress in bytes, then onStop with the file and the error (0 none).
     * Without a band only a start and an empty stop.
     */
    public void getDeviceLog(File file, IHMDataCallback<File> callback) {
        // Without a link, the callback still gets a start and a stop, synchronously, with no file
        // and no error.
        if (band == null) {
            callback.onStart();
            callback.onStop(null, null);
            return;
        }
        // The export runs as a queued driver task, which makes the callback calls itself.
        band.executeTask(new LogExportTask(band.protocol, file, callback));
    }

    /** Queues the downloaded files and uploads them to the band one at a time (FirmwareUpgradeHelper). */
    public void updateFwUpgrade(HashMap<FwType, String> paths, IFirmwareProgressCallback callback) {
        // A file type missing from the map passes null for that slot. The helper is shared by the
        // whole process and gets the current link, which may be null.
        FirmwareUpgradeHelper.getInstance().startUpgrade(paths.get(FwType.FIRMWARE), paths.get(FwType.RESOURCE_BASE),
                paths.get(FwType.RESOURCE_COMPRESS), paths.get(FwType.FONT), paths.get(FwType.FIRMWARE_GPS), band, callback);
    }

    /** Drops the files still queued; the one being sent runs to its end. */
    public void cancelFwUpgrade() {
        FirmwareUpgradeHelper.getInstance().clearInfos();
    }

    /** Sends again the file that failed, then the rest of the queue. */
    public void retryFwUpgrade() {
        // Resumes on the current link, which may be a new one after a reconnect.
        FirmwareUpgradeHelper.getInstance().resumeUpgrade(band);
    }

    // Sport link: the band shows and controls a phone-tracked workout. The driver's sport
    // controller sends the config (the phone leads, source 0), then each command in order; the
    // band's own commands (pause, resume, stop) come back to the listener.
    public boolean sportConfig(SportKind kind, IHMSportListener listener) { return postSport(cb -> band.setSportConfig(new SportConfig(SPORT_LINK_VERSION, kind, 0), listener, cb)); }
    /**
     * Each sport command goes through postSport, so it returns true once handed to the driver,
     * unless the driver answered false at once.
     */
    public boolean sportStart(int state, int type) { return postSport(cb -> band.sendSportCommand(SportCommand.START, null, cb)); }
    public boolean sportPause() { return postSport(cb -> band.sendSportCommand(SportCommand.PAUSE, null, cb)); }
    public boolean sportResume(int state) { return postSport(cb -> band.sendSportCommand(SportCommand.RESUME, null, cb)); }
    public boolean sportStop() { return postSport(cb -> band.sendSportCommand(SportCommand.STOP, null, cb)); }
    public void deviceSportStop() { }
    public boolean sportShow(SportData data) {
        // Shows the app's workout figures on the band (duration, distance, calories, pace and
        // heart rate) in one SHOW command.
        SportInfo info = new SportInfo();
        info.setElapsedTime(data.duration);
        info.setDistance(data.distance);
        info.setCalories(data.calories);
        info.setPace(data.pace);
        info.setHeartRate(data.heartRate);
        return postSport(cb -> band.sendSportCommand(SportCommand.SHOW, info, cb));
    }
    /**
     * The notify helpers below each send a NOTIFY with one figure set and the rest left as
     * SportInfo has them.
     */
    public boolean sportNotifyHr(int hr) {
        SportInfo info = new SportInfo();
        info.setHeartRate(hr);
        return notifySport(info);
    }
    public boolean sportNotifyPace(int pace) {
        SportInfo info = new SportInfo();
        info.setPace(pace);
        return notifySport(info);
    }
    public boolean sportNotifyKm(float calories, int durationSeconds) {
        SportInfo info = new SportInfo();
        // Calories are truncated to whole units, so 12.9 sends 12.
        info.setCalories((int) calories);
        info.setElapsedTime(durationSeconds);
        return notifySport(info);
    }
    public boolean sportNotifyGpsState(GpsState state) {
        SportInfo info = new SportInfo();
        // The enum's ordinal is the value sent, so reordering GpsState changes what the band
        // receives.
        info.setGpsState(state.ordinal());
        return notifySport(info);
    }
    public boolean sendGpsPoint(Location location, int pressure, boolean first) {
        SportInfo info = new SportInfo();
        // Only latitude and longitude go to the band; location must be non-null.
        info.setGpsPoint(new GpsPoint(location.getLatitude(), location.getLongitude()));
        return notifySport(info);
    }
    /** Realtime heart rate (the sport's), through the driver's heart-rate controller. */
    public void startRealtimeMeasureHr(ISportHrCallback callback) {
        // Without a connected link, onOpen(false) is called at once and no listener is set.
        if (band == null || !band.isConnected()) {
            callback.onOpen(false);
            return;
        }
        // The controller's listener events are passed on to the callback as they arrive.
        band.heartRateController.setRealtimeListener(new HeartRateController.HeartRateListener() {
            @Override
            public void onHeartRateChanged(int rate) {
                callback.onHeartRateChanged(rate);
            }

            @Override
            public void onOpen(boolean success) {
                callback.onOpen(success);
            }
        });
    }

    public void stopRealtimeMeasureHr() {
        // Checks the controller as well as the link before asking it to stop.
        if (band != null && band.heartRateController != null) {
            band.heartRateController.stopRealtimeMeasureLater();
        }
    }

    /** The sport link version told in the sport config. */
    private static final int SPORT_LINK_VERSION = 1;

    private boolean notifySport(SportInfo info) {
        return postSport(cb -> band.sendSportCommand(SportCommand.NOTIFY, info, cb));
    }

    /**
     * Hands a sport command to the driver, whose sport controller sends it after the ones before
     * it; the driver reports only a band that is not connected (false), so a handed-over command
     * answers true.
     */
    private boolean postSport(Consumer<StepCallback<Boolean>> command) {
        // No link means no command is sent, and the result is false.
        if (band == null) {
            return false;
        }
        // Starts true because sent[0] is read as soon as command returns. Only an onFlag delivered
        // before then makes it false; a later one is lost.
        boolean[] sent = {true};
        StepCallback<Boolean> callback = new StepCallback<Boolean>() {
            @Override
            public void onFlag(boolean ok) {
                sent[0] = ok;
            }
        };
        callback.notifyOnMain = false;
        command.accept(callback);
        return sent[0];
    }

    /** The band's PAI records from the given time (PaiSyncTask), as the SDK's PAI days and their JSON. */
    public void startSyncPaiData(Calendar from, ISyncPaiCallback callback) {
        // Without a link, the callback gets a start and a null finish, synchronously.
        if (band == null) {
            callback.onStart();
            callback.onFinish(null);
            return;
        }
        // The zone of from, in quarter hours, is stamped on every PAI day: UTC+5:30 gives 22.
        int timeZone = ProfileUtils.timeZoneToQuarterHours(from.getTimeZone());
        band.syncHistory(from, new StepCallback<ArrayList<PaiData2>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(Progress progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onFlag(boolean ok) {
                // the driver's answer when the band is not connected
                callback.onFinish(null);
            }

            @Override
            public void onResult(ArrayList<PaiData2> records) {
                // Records arrive in one onResult and are converted as a whole.
                callback.onFinish(toPaiDataResult(records, timeZone));
            }
        });
    }

    /**
     * The band's records as PAI days: the day's PAI is what its low, medium and high zones earned,
     * the total the record's 7-day total; the record tells no gender or heart rates, so those stay
     * as PaiData2 has them.
     */
    private static PaiDataResult toPaiDataResult(ArrayList<PaiData2> records, int timeZone) {
        ArrayList<PaiData> list = new ArrayList<>();
        List<NormeZoPaiData> days = new ArrayList<>();
        for (PaiData2 record : records) {
            PaiData pai = new PaiData();
            pai.time = record.getTime();
            pai.version = record.getVersion();
            pai.gender = record.getGender();
            // The day's PAI is the sum of the three zones: low 3, medium 5 and high 2 give 10.
            pai.dailyPai = record.low + record.mid + record.high;
            pai.totalPai = record.weekTotal;
            pai.maxHr = record.getMaxHr();
            pai.restHr = record.getRestHr();
            list.add(pai);
            NormeZoPaiData day = new NormeZoPaiData();
            day.timestamp = pai.time;
            // Every day gets the sync's zone, not a zone of its own.
            day.timeZone = timeZone;
            day.dailyPai = pai.dailyPai;
            day.totalPai = pai.totalPai;
            day.lowZonePai = record.low;
            day.mediumZonePai = record.mid;
            day.highZonePai = record.high;
            day.lowZoneMinutes = record.todayMin;
            day.mediumZoneMinutes = record.todayMid;
            day.highZoneMinutes = record.todayHigh;
            days.add(day);
        }
        // The result holds both the PaiData list and the JSON of the per-day zone breakdown.
        return new PaiDataResult(list, new Gson().toJson(days));
    }

    /** The band's all-day stress log from the given time, as the JSON the app stores (PressureDataJson). */
    public void startSyncPressureDataAllDay(Calendar from, ISyncPressureDataAllDayCallback callback) {
        // Without a link, a start and a failed stop are reported synchronously, here and in the
        // single-measurement sync.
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
                // Each batch is copied, then turned into JSON with the current link's user info
                // and the device info from the last connect.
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

    /** The workouts the band recorded from the given time (the driver's GPS record pull), one SportItem each. */
    public void startSyncGpsData(Calendar from, IHMSportDataCallback callback) {
        // Without a link, the callback gets a start and a failed finish.
        if (band == null) {
            callback.onStart();
            callback.onFinish(false);
            return;
        }
        band.startGpsSync(from, new SyncDataCallback<List<GpsRecord>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(Progress progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onData(List<GpsRecord> records) {
                // Every record in a batch is wrapped in its own SportItem, and each batch reaches
                // the callback as one SportResult.
                List<SportItem> items = new ArrayList<>();
                for (GpsRecord record : records) {
                    SportItem item = new SportItem();
                    item.gpsRecord = record;
                    items.add(item);
                }
                callback.onData(new SportResult(items));
            }

            @Override
            public void onFinish(HMDeviceError result) {
                // True only when the driver reports no error.
                callback.onFinish(result.isErrorNone());
            }
        });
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
    /**
     * The text and its final flag go as one text command; false when no voice module is reachable.
     */
    public boolean sendVoiceQuerySpeechText(String text, boolean isFinal) { return sendVoice(new TextCommand(text, isFinal)); }
    /**
     * The items are copied into a new list before the content is built.
     */
    public boolean sendVoiceRenderListCommand(String title, List<ListContent.Item> items) { return sendVoice(new ContentCommand(new ListContent(title, new ArrayList<>(items)))); }
    public boolean sendVoiceMusicPlay() { return false; }
    public boolean sendVoiceMusicPause() { return false; }
    public boolean sendVoiceMusicPREV() { return false; }
    public boolean sendVoiceMusicNext() { return false; }
    public boolean sendVoiceFindPhoneCommand() { return false; }
    public boolean sendVoiceQuietModeCommand(QuietMode mode) { return false; }
    public boolean sendVoiceDeltaBrightnessCommand(int delta) { return false; }
    public boolean sendVoicePercentBrightnessCommand(int percent) { return false; }
    public boolean sendVoiceOpenBrightnessCommand() { return false; }
    /**
     * When VoiceUtils gives no command for the intent, sendVoice returns false.
     */
    public boolean sendVoiceExeCustomSkillCommand(String intent) { return sendVoice(VoiceUtils.createVoiceCommand(intent, this)); }
    // Alarms, reminders and timers go to the band's alert domain (AlertContent): the assistant's
    // alert type (alarm 0, reminder 1, timer 2) and operation (query 0, delete 1, close 2, open 3;
    // set 4), the alert's id, and its title, text, start and end (s) and repeat days.
    public boolean sendVoiceQueryAlarmCommand() { return sendAlert(ALERT_QUERY, ALERT_ALARM, null); }
    public boolean sendVoiceCloseAlarmCommand() { return sendAlert(ALERT_CLOSE, ALERT_ALARM, null); }
    public boolean sendVoiceOpenAlarmCommand() { return sendAlert(ALERT_OPEN, ALERT_ALARM, null); }
    public boolean sendVoiceDeleteAlarmCommand(String text) { return sendAlert(ALERT_DELETE, ALERT_ALARM, text); }
    public boolean sendVoiceQueryReminderCommand(String text) { return sendAlert(ALERT_QUERY, ALERT_REMINDER, text); }
    public boolean sendVoiceOpenReminderCommand(String text) { return sendAlert(ALERT_OPEN, ALERT_REMINDER, text); }
    public boolean sendVoiceDeleteReminderCommand(String text) { return sendAlert(ALERT_DELETE, ALERT_REMINDER, text); }
    public boolean sendVoiceCloseReminderCommand(String text) { return sendAlert(ALERT_CLOSE, ALERT_REMINDER, text); }
    public boolean sendVoiceOpenTimerCommand() { return sendAlert(ALERT_OPEN, ALERT_TIMER, null); }
    public boolean sendVoiceDeleteTimerCommand() { return sendAlert(ALERT_DELETE, ALERT_TIMER, null); }
    /**
     * An alarm carries an empty title, while a reminder uses the event as its title.
     */
    public boolean sendVoiceSetAlarmCommand(String token, String dateTime, String circleExtra, int circle) { return setAlert(ALERT_ALARM, token, "", dateTime, circleExtra, circle); }
    public boolean sendVoiceSetReminderCommand(String token, String dateTime, String circleExtra, String event, int circle) { return setAlert(ALERT_REMINDER, token, event, dateTime, circleExtra, circle); }
    public boolean sendVoiceSetTimerCommand(String offset, String text) {
        // A negative value means the offset didn't parse, so the result is false and nothing is
        // sent. Otherwise it goes in seconds (300_000 ms as 300), beside the current time in
        // seconds.
        long end = VoiceUtils.parseTimeOffsetMillis(offset);
        return end >= 0 && sendVoice(new ContentCommand(new AlertContent(ALERT_SET, ALERT_TIMER, "",
                new AlertContent.TimerParameter("", text, System.currentTimeMillis() / 1000, end / 1000, 0))));
    }
    public boolean sendVoiceWeatherForecastCommand(List<?> items) { return false; }
    public boolean sendVoiceCaption(String caption) { return sendVoice(new NullTermStringBytes(caption)); }

    private static final int ALERT_ALARM = 0;
    private static final int ALERT_REMINDER = 1;
    private static final int ALERT_TIMER = 2;
    private static final int ALERT_QUERY = 0;
    private static final int ALERT_DELETE = 1;
    private static final int ALERT_CLOSE = 2;
    private static final int ALERT_OPEN = 3;
    private static final int ALERT_SET = 4;

    /** An operation on the band's alerts of a type, with the text to show for it if any. */
    private boolean sendAlert(int op, int type, String text) {
        // With no text, the alert carries no parameter at all. With text, the text sits in the
        // second field and all times and repeats are 0; the id is always empty.
        return sendVoice(new ContentCommand(new AlertContent(op, type, "", text == null ? null : new AlertContent.TimerParameter("", text, 0, 0, 0))));
    }

    /** A new alarm or reminder: its id, title, time (ISO 8601) and repeat days (VoiceUtils.toBitMask). */
    private boolean setAlert(int type, String token, String title, String dateTime, String circleExtra, int circle) {
        // An unparsable time gives null, so the result is false and nothing is sent; a parsed time
        // is sent in epoch seconds.
        Calendar at = VoiceUtils.parseIso8601Calendar(dateTime);
        return at != null && sendVoice(new ContentCommand(new AlertContent(ALERT_SET, type, token,
                new AlertContent.TimerParameter(title, "", at.getTimeInMillis() / 1000, 0, VoiceUtils.toBitMask(circleExtra, circle)))));
    }

    /**
     * The band's assistant voice module on its private channel (opened by the driver at connect),
     * with the voice callback set; null while the band is not connected.
     */
    private AiVoiceModule voiceModule() {
        // band is copied once so that the null check and the module lookup see the same link.
        HMBaseBleDevice link = band;
        if (link == null || !link.isConnected()) {
            return null;
        }
        AiVoiceModule voice = link.getModule(AiVoiceModule.class);
        // The callback is set again on every lookup, including each reply sent, so the module of a
        // new link always gets it.
        if (voice != null && voiceCallback != null) {
            voice.setCallback(voiceCallback);
        }
        return voice;
    }

    /**
     * Hands the reply to the band's voice module, which sends it on the channel without blocking
     * (the assistant replies from the main thread); false when there is no reply or no band.
     */
    private boolean sendVoice(VoiceCommand command) {
        // A null command, from a failed build, returns false before any lookup.
        AiVoiceModule voice = command == null ? null : voiceModule();
        if (voice == null) {
            return false;
        }
        // The send result arrives later and is only logged, with 0 meaning sent.
        voice.sendCommand(command, result -> {
            Log.i(TAG, mac + " voice reply " + command.getCommand() + " sent: " + (result == 0));
            return Unit.INSTANCE;
        });
        // True means the reply was handed over, not that it was delivered.
        return true;
    }
}
