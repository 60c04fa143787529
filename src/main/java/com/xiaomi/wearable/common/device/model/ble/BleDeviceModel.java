/*
 * Models one Bluetooth LE watch. It opens the GATT link, bonds when needed and verifies the cached
 * user account, then pushes and reads time, language, weather, alarms, heart-rate settings, watch
 * faces, notifications and other data. Each command is a PayloadProto packet whose kind and count
 * select the operation, sent over the session that createSession builds. A connection listener,
 * attached after a successful connect or a status merge, marks the device offline and starts
 * reconnects on disconnect. Two broadcast receivers registered in the constructor resend time and
 * language while connected, and destroy unregisters them. Config, settings and watch-face data
 * live in cache fields that mergeDeviceStatus and resetCache clear.
 */
package com.xiaomi.wearable.common.device.model.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.bluetooth.ble.response.BleResponse;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.device.model.notify.BleNotifySettingImpl;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.FirmwareVersionUtils;
import com.xiaomi.wearable.common.util.settings.DeviceSettings;
import com.xiaomi.wearable.common.util.settings.DeviceSettingsStore;
import com.xiaomi.wearable.home.devices.ble.heart.HeartMonitorInfo;
import com.xiaomi.wearable.home.devices.ble.page.BleDeviceFragment;
import com.xiaomi.wearable.home.devices.ble.sync.DeviceRingtonePlayer;
import com.xiaomi.wearable.home.devices.ble.sync.StatusSyncHelper;
import com.xiaomi.wearable.home.devices.ble.sync.SyncJobService;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import modules.common.log.Logger;
import app.bridge.MiioApiHelper;
import app.bluetooth.core.BleBridge;
import app.bluetooth.core.BleUtils;
import app.bluetooth.core.ConnectionStateListener;
import proto.payload.AccountProto;
import proto.payload.CalendarProto;
import proto.payload.CommonProto;
import proto.payload.LayoutProtos;
import proto.payload.MessageTypes;
import proto.payload.Messages2;
import proto.payload.MovementHeartRateProto;
import proto.payload.NfcProto;
import proto.payload.NotifyChat;
import proto.payload.NotifyProto;
import proto.payload.PageProto;
import proto.payload.PayloadProto;
import proto.payload.ProtoTypes;
import proto.payload.ScheduleProto;
import proto.payload.SettingProtos;
import proto.payload.ShortcutProto;
import proto.payload.StockProto;
import proto.payload.WeatherProto;
import proto.payload.WearProto;
import proto.payload.WidgetProto;
import app.device.connect.ConnectCallback;
import app.device.connect.DeviceConnectManager;
import device.sync.DeviceDataSyncResultListener;
import core.wear.module.common.device.model.BaseDeviceModel;
import app.wearos.ResultCallback;
import com.xiaomi.miot.core.api.model.UpgradeInfo;
import app.wear.module.device.log.LogSyncCallback;
import app.prefs.UserInfoManager;
import core.wear.module.feature.watch.service.face.WatchFaceInstaller;
import core.wear.module.feature.watch.service.face.listener.InstallCallback;
import core.wear.module.feature.watch.service.xiaoai.XiaoAiAuthorizer;
import fitness.sport.pace.FitnessSportManager;
import core.wear.module.fitness.data.upload.FitnessUploadManager;
import app.wear.transport.BleTransport;
import device.bind.transfer.DeviceCommandSender;
import transfer.callback.SendCallback;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;

public class BleDeviceModel extends BaseDeviceModel {

    /**
     * Connection error codes passed to ConnectCallback.onConnectFailure. verifyUser reports 102,
     * 103 and 107, connectWithCallback reports 104 when bonding fails, connect reports 105 when
     * the link is up but the phone is not bonded and the connect was not automatic, and the
     * connection listener reports 106. Raw GATT status codes from connectWithOptions are passed
     * through unchanged beside these.
     */
    public static final int ERROR_VERIFY_FAILED = 102;//验证用户失败
    public static final int ERROR_VERIFY_DENIED = 103;//验证用户失败，未被允许
    public static final int ERROR_CONNECT_FAILED = 104; //连接失败
    public static final int ERROR_CONNECT_REJECTED = 105; //拒绝连接
    public static final int ERROR_CONNECT_RESTORED = 106;
    public static final int ERROR_NO_ACCOUNT = 107; //账号为空
    /**
     * Verifier for the account check currently in flight. verifyUser cancels the previous one
     * before creating a new one, and destroy cancels it, so at most one retry schedule is alive
     * per model.
     */
    private UserVerifier verifier;
    private ProtoTypes.Range deviceConfig;
    private ShortcutProto.Item shortcut;
    /**
     * Face list last read from the watch or set by setWatchFaceCache. It is volatile because
     * getWatchFaceList writes it from the session's reply callback while UI code reads and edits
     * it; null means the next getWatchFaceList asks the watch.
     */
    private volatile StockProto.Stock.StockList watchFaceCache;//表盘列表缓存
    private final WearableApplication app = WearableApplication.getInstance();
    /**
     * Settings and config caches. The setters below ignore null, so the only way to empty them is
     * resetCache or mergeDeviceStatus.
     */
    private ProtoTypes.Counter.CounterList settingsInfo;
    private BroadcastReceiver timeReceiver;
    private BroadcastReceiver languageReceiver;
    /**
     * Used so the successful verification callback always runs on the main thread, whatever thread
     * the session answers on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reacts to link changes reported for this device's MAC only; other MACs are ignored. Status 2
     * is treated as connected and anything else as not connected. When the new state equals the
     * current one the change is a repeat, and a pending status reset may turn it into a failure
     * report. A real change to status 0 marks the device offline, stops its ringtone and, if the
     * device is enabled, starts a reconnect. A real change to any other status is only logged.
     */
    @SuppressLint("DefaultLocale")
    private ConnectionStateListener connectStatusListener = new ConnectionStateListener() {
        @Override
        public void onConnectionStateChanged(String mac, int status) {
            if (null != mac && mac.equals(getMac())) {
                boolean connected = status == 2;
                if (connected == isConnected()) { // is same
                    Logger.info(String.format("|DEVICE|CONNECT|ble onConnectStatusChanged is same :%s,%b,status==%d,did=%s", mac, connected, getConnectStatus(), getDid()));
                    if (needsStatusReset()) {
                        // Enabled is read before setConnectStatus(4), so the failure report
                        // depends on the state the device had before the reset.
                        boolean enabled = isEnabled();
                        setConnectStatus(4);
                        if (enabled) {
                            // 106 is ERROR_CONNECT_RESTORED, reported only for enabled devices.
                            DeviceConnectManager.getInstance().onDeviceConnectFailed(BleDeviceModel.this, 106);
                        }
                    }
                } else {
                    Logger.info("|DEVICE|CONNECT|" + String.format("ble onConnectStatusChanged:%s,%b,did=%s", mac, connected, getDid()));
                    if (status == 0) {// disconnected
                        setOnline(getDid(), false);
                        DeviceRingtonePlayer.stopForDevice(getDid());
                        if (isEnabled()) {
                            // false is passed as the second reconnect argument; the reconnect is
                            // started only while the device is enabled.
                            DeviceConnectManager.getInstance().startReconnectDevice(BleDeviceModel.this, false);
                        }
                    }
                }
            }
        }
    };

    public BleDeviceModel(ProductModel.Product product) {
        super(product);

        // Time zone, date and clock changes all go to the same receiver, which resends the full
        // current time.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        timeReceiver = new MyTimeBroadcastReceiver();
        // Both receivers are registered on the application context, so they outlive any screen and
        // stay active until destroy unregisters them.
        WearableApplication.getInstance().registerReceiver(timeReceiver, filter);

        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

        languageReceiver = new LanguageReceiver();
        app.registerReceiver(languageReceiver, localeFilter);
        // With false the token is never refreshed here; the authorizer instance for the product's
        // client id, secret and redirect URL is only obtained. syncDeviceData later calls this
        // with true.
        refreshXiaoAiToken(false);
    }

    /**
     * Resends the locale tag to the watch when the system locale changes, but only while
     * connected; it passes no sync listener, so only the log records the outcome.
     */
    public class LanguageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isConnected() && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                syncLanguage(null);
            }
        }
    }

    /**
     * Resends the phone's date, time and zone after any of the three time broadcasts, but only
     * while connected and without a sync listener.
     */
    public class MyTimeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isConnected()) {
                syncTime(null);
            }
        }
    }

    /**
     * The listener is keyed by MAC, so getMac must return the same value here as when it was
     * added.
     */
    @Override
    public void removeConnectStatusListener() {
        BleBridge.getInstance().removeConnectionListener(getMac(), connectStatusListener);
    }

    @Override
    public void addConnectStatusListener() {
        BleBridge.getInstance().addConnectionListener(getMac(), connectStatusListener);
    }

    /**
     * Log pulling is not supported for BLE devices; false is returned at once and the callback is
     * never called.
     */
    @Override
    public boolean syncDeviceLog(LogSyncCallback callback) {
        LogUtils2.logInfo("BleDeviceModel", "sync log from ble device");
        return false;
    }

    @Override
    public String getFragmentName() {
        return BleDeviceFragment.class.getName();
    }

    /**
     * Every device set on the model also starts its fitness upload manager; destroy stops it.
     */
    @Override
    protected void setDevice(DeviceModel.Device device) {
        super.setDevice(device);
        FitnessUploadManager.get(this).start();
    }

    /**
     * Bonds with the watch, then runs the account check. A bonding failure is reported as
     * ERROR_CONNECT_FAILED (104) and the raw bond error code is dropped.
     */
    private void connectWithCallback(@NonNull final ConnectCallback callback) {
        BleBridge.getInstance().bond(getMac(), new BleResponse<Void>() {
            @Override
            public void onFailure(int i) {
                callback.onConnectFailure(ERROR_CONNECT_FAILED);
            }

            @Override
            public void onResponse(Void aVoid) {
                verifyUser(callback);
            }
        });
    }

    /**
     * Opens the GATT link. An unbound model returns without calling the callback at all. On
     * success the session is started, the GATT device name is copied into the device info and the
     * connection listener is attached. A bonded device then goes to verifyUser; an unbonded one is
     * bonded first when auto is true, and otherwise fails with ERROR_CONNECT_REJECTED. A raw GATT
     * failure code is passed to onConnectFailure unchanged.
     */
    @Override
    public void connect(boolean auto, @NonNull final ConnectCallback callback) {
        if (isNotBound()) return;
        if (auto) {
            // Only automatic connects run the discovery start and cancel first.
            refreshDiscovery();
        }
        // The flag is derived from the model id and passed as the third connect option.
        boolean isSupportReceiveSms = BleUtils.isModelCompatible(getModel());
        BleBridge.getInstance().connectWithOptions(getMac(),
                false,
                isSupportReceiveSms,
                getCharacteristics(),
                new BleResponse<BluetoothGatt>() {
                    @Override
                    public void onFailure(int i) {
                        // The model may have been unbound while the connect was in flight; such
                        // late answers are dropped without calling back.
                        if (isNotBound()) {
                            Logger.info("|DEVICE|connect onFailed isNotBound");
                            return;
                        }
                        Logger.info("|DEVICE|response onConnectFailure,status==" + i);
                        // Codes 22 and 19 only get an extra log line; the callback still receives
                        // the raw code.
                        if (i == 22) {
                            String logText = "GATT_CONN_TERMINATE_LOCAL_HOST \n 手表端拒绝连接！";
                            LogUtils2.logInfo("|DEVICE|", logText);
                        } else if (i == 19) {
                            String logText = "GATT_CONN_TERMINATE_LOCAL_HOST \n 手机端拒绝连接！";
                            LogUtils2.logInfo("|DEVICE|", logText);
                        }
                        callback.onConnectFailure(i);
                    }

                    @Override
                    public void onResponse(BluetoothGatt bluetoothGatt) {
                        if (isNotBound()) {
                            Logger.info("|DEVICE|connect response isNotBound");
                            return;
                        }
                        session.onStart();
                        if (bluetoothGatt.getDevice() != null) {
                            getDeviceInfo().device.name = bluetoothGatt.getDevice().getName();
                        }
                        Logger.info("|DEVICE|response onConnectSuccess,addConnectStatusChangeListener");
                        addConnectStatusListener();
                        // Bond state is read from the system for this MAC; requireNonNull throws
                        // if the model has no MAC.
                        if (BleUtils.getDeviceBondState(Objects.requireNonNull(getMac())) == BluetoothDevice.BOND_BONDED) {
                            verifyUser(callback);
                        } else {
                            if (auto) {
                                connectWithCallback(callback);
                            } else {
                                callback.onConnectFailure(ERROR_CONNECT_REJECTED);
                            }
                        }
                    }
                });
    }

    /**
     * Starts a Bluetooth discovery and cancels it at once when the start succeeds. When
     * getDefaultAdapter returns null, as on devices without Bluetooth, the resulting
     * NullPointerException is caught and only printed, so connect continues.
     */
    private void refreshDiscovery() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (bluetoothAdapter.startDiscovery()) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads an NFC key-to-hex map from nfc-config.json on external storage. A missing or empty
     * file, or JSON that Gson cannot parse, gives null, which setupPayload treats as nothing to
     * send.
     */
    private Map<String, String> loadNfcConfig() {
        String jsonString = readFile("/sdcard/nfc-config.json");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // readFile already drops line breaks through readLine; this also removes any stray
        // carriage returns or line feeds left in the text.
        jsonString = jsonString.replace("\n", "").replace("\r", "");
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonString, Map.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Concatenates the file's lines with no separator, so "a" and "b" on two lines become "ab". A
     * missing file shows a short toast and returns null, and any read error also returns null.
     */
    private String readFile(String fileName) {
        try {
            String res = "";
            File file = new File(fileName);
            if (!file.exists()) {
                ToastUtil.showShort("Please place nfc-config.json in /sdcard");
                return null;
            }
            FileInputStream in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                res += line;
            }
            return res;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the cached account (kind 1, count 5) and waits up to 30000 ms for the watch's verdict.
     * A missing reply packet or account fails with ERROR_VERIFY_FAILED. An ok reply carrying
     * verifyResult true posts onConnectSuccess to the main thread. An ok reply that explicitly
     * says false, or that carries error code 4, is a denial (ERROR_VERIFY_DENIED). Any other
     * outcome is retried while the verifier allows it, and fails otherwise.
     */
    @SuppressLint("DefaultLocale")
    private void verifyUser(@NonNull ConnectCallback callback) {
        Logger.info("|DEVICE|to verifyUser");
        // Unbound models stop here without calling back, like connect.
        if (isNotBound()) return;
        // Without a cached user there is nothing to verify, so the failure code is
        // ERROR_NO_ACCOUNT and no packet is sent.
        if (UserInfoManager.getInstance().getCachedUserInfo() == null) {
            callback.onConnectFailure(ERROR_NO_ACCOUNT);
            return;
        }
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 1;
        payload.count = 5;
        AccountProto.Account account = new AccountProto.Account();
        account.setUser(UserInfoManager.getInstance().getCachedUserInfo());
        payload.setAccount(account);
        // Cancels any earlier verifier before replacing it, so an old retry schedule cannot run
        // alongside the new one.
        releaseVerifier();
        verifier = new UserVerifier(getMac());
        getSession().sendPacketWithTimeout(payload,
                true, result -> {
                    if (result.getPacket() == null || result.getPacket().getAccount() == null) {
                        Logger.info(String.format("%s verifyUser,failure:%s", "|DEVICE|", result.getPacket() == null ? "result.packet==null" : "result.packet.account==null"));
                        callback.onConnectFailure(ERROR_VERIFY_FAILED);
                        releaseVerifier();
                    } else {
                        boolean isSuccess = result.isOk();
                        boolean hasVerifyResult = result.getPacket().getAccount().hasVerifyResult();
                        boolean verifyResult = result.getPacket().getAccount().getVerifyResult();
                        int errorCode = result.getPacket().getAccount().getErrorCode();
                        Logger.info(String.format("%s verifyUser,isSuccess:%s hasVerifyResult:%s verifyResult:%s errorCode:%d", "|DEVICE|", isSuccess, hasVerifyResult, verifyResult, errorCode));
                        if (isSuccess && hasVerifyResult && verifyResult) {
                            mainHandler.post(callback::onConnectSuccess);//verify success callback in UI thread
                        } else {
                            // && binds tighter than ||, so this reads isSuccess &&
                            // ((hasVerifyResult && !verifyResult) || errorCode == 4).
                            if (isSuccess && (hasVerifyResult && !verifyResult || errorCode == 4)) {
                                callback.onConnectFailure(ERROR_VERIFY_DENIED); // user denied
                            } else if (verifier != null && verifier.canRetry) {
                                // The retry path calls verifyUser again, which builds a new
                                // payload and a new verifier. When retries give out, the second
                                // runnable reports ERROR_VERIFY_FAILED.
                                verifier.retry(() -> {
                                    verifyUser(callback);
                                }, () -> {
                                    callback.onConnectFailure(ERROR_VERIFY_FAILED);
                                });
                            } else {
                                callback.onConnectFailure(ERROR_VERIFY_FAILED); // verify failed
                            }
                        }
                        releaseVerifier();
                    }
                }, 30000);
    }

    private void releaseVerifier() {
        if (verifier != null) {
            verifier.cancel();
        }
    }

    /**
     * Device info from the server is applied only while the model is initialized and not
     * destroyed.
     */
    @Override
    protected boolean shouldUpdate(DeviceModel.Device device) {
        return !destroyed && initialized;
    }

    /**
     * Pushes time first, then language, then runs the base sync, then schedules the sync job and
     * refreshes the assistant token. The time and language results reach the listener separately,
     * as ids 5 and 7.
     */
    @Override
    protected void syncDeviceData(@NonNull DeviceDataSyncResultListener callback) {
        syncTime(callback);
        syncLanguage(callback);
        super.syncDeviceData(callback);
        scheduleSync();
        refreshXiaoAiToken(true);
    }

    /**
     * Sends the phone's locale tag as a label (kind 2, count 6). The reply code is always logged;
     * with a null callback nothing else happens, otherwise success or error is reported under id
     * 7.
     */
    private void syncLanguage(DeviceDataSyncResultListener callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 6;
        ProtoTypes.Value account = new ProtoTypes.Value();
        ProtoTypes.Label language = new ProtoTypes.Label();
        // The tag is kept in a local so the log line in the reply shows exactly the value that was
        // sent.
        String locale = language.text = LocaleUtils.getLocaleTag();
        account.setLabel(language);
        payload.setSystem(account);
        getSession().sendPacket(payload,
                false, r -> {
                    LogUtils2.logInfo("|DEVICE|", "syncLanguage: locale = " + locale + "; ret = " + r.getCode());
                    if (callback == null) {
                        return;
                    }
                    if (r.isOk()) {
                        callback.onSyncSuccess(this, 7, null);
                    } else {
                        callback.onSyncError(this, 7);
                    }
                });
    }

    /**
     * Sends the phone's local date, time and zone in one packet (kind 2, count 3). The result is
     * reported under id 5 only when a callback is given.
     */
    private void syncTime(DeviceDataSyncResultListener callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 3;
        ProtoTypes.Value account = new ProtoTypes.Value();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is sent as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        LayoutProtos.Size date = new LayoutProtos.Size();
        date.width = calendar.get(Calendar.YEAR);
        date.height = month;
        date.depth = calendar.get(Calendar.DAY_OF_MONTH);
        LayoutProtos.Rect2 time = new LayoutProtos.Rect2();
        time.left = calendar.get(Calendar.HOUR_OF_DAY);
        time.top = calendar.get(Calendar.MINUTE);
        time.right = calendar.get(Calendar.SECOND);
        time.bottom = calendar.get(Calendar.MILLISECOND);
        // offsets in quarter hours
        LayoutProtos.Tag2 zone = new LayoutProtos.Tag2();
        // Offsets are in milliseconds and are sent in quarter hours, and integer division
        // truncates toward zero. For example, UTC+8 is 28800000 / 1000 / 60 / 15 = 32, UTC+5:30 is
        // 19800000 ms = 22, and UTC-3:30 is -14. A one-hour DST offset becomes 4.
        zone.rank = calendar.get(Calendar.ZONE_OFFSET) / 1000 / 60 / 15;
        zone.level = calendar.get(Calendar.DST_OFFSET) / 1000 / 60 / 15;
        ProtoTypes.Node systemTime = new ProtoTypes.Node();
        systemTime.name = date;
        systemTime.range = time;
        systemTime.meta = zone;
        account.setNode(systemTime);
        payload.setSystem(account);
        getSession().sendPacket(payload,
                false, r -> {
                    if (r.isOk()) {
                        if (callback != null) {
                            callback.onSyncSuccess(this, 5, null);
                        }
                    } else if (callback != null) {
                        callback.onSyncError(this, 5);
                    }
                });
    }

    /**
     * Does nothing for products without the assistant feature. With refresh true it refreshes the
     * token only when an authorization already exists, so a user who never authorized is not
     * prompted here.
     */
    private void refreshXiaoAiToken(boolean refresh) {
        if (hasXiaoAi()) {
            ProductModel.XiaoAi xiaoAi = getXiaoAi();
            XiaoAiAuthorizer authorizer = XiaoAiAuthorizer.getInstance(xiaoAi.clientId, xiaoAi.clientSecret, xiaoAi.redirectUrl);
            if (refresh && authorizer.hasAuthorization()) {
                authorizer.refreshToken();
            }
        }
    }

    /**
     * Lists the GATT characteristics to use, each paired with the private service UUID, in the
     * fixed order protoTX, protoRX, fitness, voice, mass, otaTX, otaRX. Empty entries are skipped.
     * The result is null when there is no private UUID, no service, or no characteristic at all. A
     * malformed UUID string makes UUID.fromString throw IllegalArgumentException.
     */
    private List<Pair<UUID, UUID>> getCharacteristics() {
        ProductModel.PrivateUUID uuid = getPrivateUuid();
        if (null == uuid || TextUtils.isEmpty(uuid.service)) {
            return null;
        }
        UUID service = UUID.fromString(uuid.service);
        List<Pair<UUID, UUID>> list = new ArrayList<>();
        if (!TextUtils.isEmpty(uuid.protoTX)) {
            list.add(new Pair<>(service, UUID.fromString(uuid.protoTX)));
        }

        if (!TextUtils.isEmpty(uuid.protoRX)) {
            list.add(new Pair<>(service, UUID.fromString(uuid.protoRX)));
        }

        if (!TextUtils.isEmpty(uuid.fitness)) {
            list.add(new Pair<>(service, UUID.fromString(uuid.fitness)));
        }

        if (!TextUtils.isEmpty(uuid.voice)) {
            list.add(new Pair<>(service, UUID.fromString(uuid.voice)));
        }

        if (!TextUtils.isEmpty(uuid.mass)) {
            list.add(new Pair<>(service, UUID.fromString(uuid.mass)));
        }

        if (!TextUtils.isEmpty(uuid.otaTX)) {
            list.add(new Pair<>(service, UUID.fromString(uuid.otaTX)));
        }

        if (!TextUtils.isEmpty(uuid.otaRX)) {
            list.add(new Pair<>(service, UUID.fromString(uuid.otaRX)));
        }

        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    private boolean isConfigSupported() {
        return true;
    }

    /**
     * Refreshes the stored time zone before queuing an immediate sync job. The job is scheduled
     * only on API 21 and above.
     */
    private void scheduleSync() {
        DateUtils2.updateTimeZone(WearableApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SyncJobService.scheduleImmediate();
        }
    }

    /**
     * Tears down in order: base cleanup, both receivers, the pending verifier, notification
     * settings when clearData is set, the device's ringtone, and finally the fitness upload
     * started in setDevice.
     */
    @Override
    public void destroy(boolean clearData) {
        super.destroy(clearData);
        if (timeReceiver != null) {
            try {
                // Unregistering throws IllegalArgumentException for a receiver that is not
                // registered. The field is nulled only on success, so a second destroy skips it.
                WearableApplication.getInstance().unregisterReceiver(timeReceiver);
                timeReceiver = null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (languageReceiver != null) {
            // This unregister is not wrapped in a try block, and the field stays set afterwards.
            app.unregisterReceiver(languageReceiver);
        }
        if (verifier != null) {
            verifier.cancel();
        }
        if (clearData) {
            clearNotifySettings();
        }
        DeviceRingtonePlayer.stopForDevice(getDid());
        FitnessUploadManager.get(this).stop();
    }

    /**
     * Reads all alarms (kind 17, count 0). Replies that arrive after unbinding are dropped without
     * a callback. Otherwise a failed or incomplete reply gives onError with the reply code. Each
     * record is parsed into an item that is visible exactly when enabled, and whose next alarm
     * time is recomputed for the case where it is switched back on. The record list's total
     * becomes the maximum number of alarms the watch supports.
     */
    @Override
    public void getAlarms(@NonNull ResultCallback<AlarmSetting> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 17;
        payload.count = 0;
        session.sendPacket(payload,
                true, r -> {
                    if (isNotBound()) return;
                    if (!r.isOk() || r.getPacket() == null || r.getPacket().getAlarm() == null || r.getPacket().getAlarm().getRecordList() == null) {
                        result.onError(r.getCode());
                        return;
                    }
                    AlarmSetting setting = new AlarmSetting();
                    PageProto.Record[] list = r.getPacket().getAlarm().getRecordList().records;
                    setting.setSupportMaxClocks(r.getPacket().getAlarm().getRecordList().total);
                    List<AlarmSettingItem> items = new ArrayList<>();
                    for (PageProto.Record item : list) {
                        AlarmSettingItem alarmItem = AlarmSettingItem.parse(item);
                        alarmItem.setVisible(alarmItem.isEnable());
                        alarmItem.setNextAlarmTimeIfReOpen();
                        items.add(alarmItem);
                    }
                    setting.setAlarmItems(items);
                    result.onSuccess(setting);
                });
    }

    @Override
    public void fetchAlarm(@NonNull ResultCallback<AlarmSetting> callback) {
        getAlarms(callback);
    }

    /**
     * hasSet is ignored; adding always takes the new-alarm branch of saveAlarm.
     */
    @Override
    public void addAlarmItem(@NonNull AlarmSettingItem item, boolean hasSet, @NonNull ResultCallback<Boolean> callback) {
        saveAlarm(item, true, callback);
    }

    @Override
    public void updateAlarmItem(@NonNull AlarmSettingItem item, boolean enable, @NonNull ResultCallback<Boolean> callback) {
        switchAlarm(item, enable, callback);
    }

    /**
     * Sends the full parsed record with only its enabled flag replaced (kind 17, count 5). The
     * item's state is updated only on an ok reply. Failure is still delivered through
     * onSuccess(false), not onError, so callers must check the boolean.
     */
    @Override
    public void switchAlarm(@NonNull final AlarmSettingItem item, boolean enable, @NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 17;
        payload.count = 5;
        PageProto.Variant message = new PageProto.Variant();
        PageProto.Record alarm = AlarmSettingItem.parse(item);
        alarm.detail.enabled = enable;
        message.setRecord(alarm);
        payload.setAlarm(message);
        session.sendPacket(payload, true, r -> {
            if (isNotBound()) {
                return;
            }
            if (r.isOk()) {
                item.setEnable(enable);
            }
            result.onSuccess(r.isOk());
        });
    }

    /**
     * The flag chooses the command rather than the alarm's on/off state. true sends only the
     * detail as a new alarm (count 1) and takes the new id from the reply's count field. false
     * sends the whole record as an edit (count 2), forced to enabled. Success needs an ok reply
     * whose alarm part has its flag set; the item then becomes enabled and onSuccess(true) is
     * called, and anything else gives onError with the code.
     */
    @Override
    public void saveAlarm(@NonNull final AlarmSettingItem item, boolean enable, @NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        PageProto.Variant message = new PageProto.Variant();
        payload.kind = 17;
        if (enable) {
            payload.count = 1;
            message.setDetail(AlarmSettingItem.parse(item).detail);
        } else {
            payload.count = 2;
            PageProto.Record alarm = AlarmSettingItem.parse(item);
            message.setRecord(alarm);
            alarm.detail.enabled = true;
        }
        payload.setAlarm(message);
        session.sendPacket(payload,
                true, r -> {
                    if (isNotBound()) {
                        return;
                    }
                    if (r.isOk() && r.getPacket().getAlarm() != null && r.getPacket().getAlarm().getFlag()) {
                        if (enable) {
                            item.setId(r.getPacket().getAlarm().getCount());
                        }
                        item.setEnable(true);
                        result.onSuccess(true);
                    } else {
                        result.onError(r.getCode());
                    }
                });
    }

    @Override
    public void deleteAlarms(List<AlarmSettingItem> item, @NonNull final ResultCallback<Boolean> result) {
        // A null or empty list reports onSuccess(false) without contacting the watch.
        if (item == null || item.size() == 0) {
            result.onSuccess(false);
            return;
        }
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 17;
        payload.count = 4;
        // All ids go in one packet, in list order; for example, items with ids 3 and 7 give the
        // values [3, 7].
        PageProto.IntList deleteFormat = new PageProto.IntList();
        deleteFormat.values = new int[item.size()];
        for (int i = 0; i < item.size(); i++) {
            deleteFormat.values[i] = item.get(i).getId();
        }
        final PageProto.Variant message = new PageProto.Variant();
        message.setIntList(deleteFormat);
        payload.setAlarm(message);
        session.sendPacket(payload,
                true, new DeviceConnection.ResultCallback() {
                    @Override
                    public void onResult(Response r) {
                        if (isNotBound()) {
                            return;
                        }
                        // Like switchAlarm, the outcome arrives only through onSuccess(r.isOk()).
                        result.onSuccess(r.isOk());
                    }
                });
    }

    /**
     * Sends a text value marked enabled as system command kind 2, count 4, without waiting for a
     * reply. checkUpgrade calls it with the new firmware version when an update is forced.
     */
    public void setLocationInfo(String mandatorySpeed) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        //0x02 0x04
        payload.kind = 2;
        payload.count = 4;
        ProtoTypes.Text message = new ProtoTypes.Text();
        message.enabled = true;
        message.value = mandatorySpeed;

        ProtoTypes.Value account = new ProtoTypes.Value();
        account.setText(message);
        payload.setSystem(account);

        getSession().sendPacket(payload,
                false, null);
    }

    /**
     * Sends integer 0 as system command kind 2, count 18; the callback learns only whether the
     * watch acknowledged it.
     */
    public void pushNfcConfig(@NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 18;//0x02 0x12
        ProtoTypes.Value account = new ProtoTypes.Value();
        account.setIntValue(0);
        payload.setSystem(account);

        getSession().sendPacket(payload,
                false, r -> result.onSuccess(r.isOk()));
    }

    /**
     * Sends each entry of the NFC config file as a key with raw bytes. Commas, spaces and "0x" are
     * removed before the hex decode, so "0x01, 0xA2" becomes "01A2", which is two bytes. With no
     * file or an empty map nothing is sent and result is never called.
     */
    public void setupPayload(@NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 13;
        payload.count = 1;//0x0D 0x01
        NfcProto.NfcMessage businessTag = new NfcProto.NfcMessage();
        Map<String, String> tag = loadNfcConfig();
        if (tag != null && tag.size() > 0) {
            NfcProto.Config.Group configList = new NfcProto.Config.Group();
            // Configs fill the array in the map's iteration order, one slot per key.
            configList.configs = new NfcProto.Config[tag.size()];
            int index = 0;
            for (String key : tag.keySet()) {
                String value = tag.get(key).replace(",", "").replace(" ", "").replace("0x", "");
                LogUtils2.logInfo(key + ":" + value);
                NfcProto.Config config = new NfcProto.Config();
                config.key = key;
                config.value = ByteUtils.hexToBytes(value);
                configList.configs[index] = config;
                index++;
            }
            businessTag.setConfigs(configList);
            payload.setNfc(businessTag);

            getSession().sendPacket(payload,
                    false, r -> result.onSuccess(r.isOk()));
        }
    }

    public void setWatchMode(int mode, @NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 13;
        payload.count = 0;//0x0D 0x00
        NfcProto.NfcMessage businessTag = new NfcProto.NfcMessage();
        businessTag.setMode(mode);
        payload.setNfc(businessTag);

        getSession().sendPacket(payload,
                false, r -> result.onSuccess(r.isOk()));
    }

    /**
     * Only the acknowledgement reaches the callback; any mode carried in the reply is not read
     * here.
     */
    public void queryWatchMode(@NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 13;
        payload.count = 2;//0x0D 0x02
        getSession().sendPacket(payload,
                false, r -> result.onSuccess(r.isOk()));
    }

    public void setFirmwareVersion(@NonNull String version) {
        getDeviceInfo().firmwareVersion = version;
    }

    /**
     * Reads the heart detection setting (kind 8, count 12). A missing reply reports 255, and an ok
     * reply without heart data or without a setting reports the reply's own code.
     */
    public void getHeartDetectSetting(@NonNull final ResultCallback<SettingProtos.SedentaryReminder> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = 12;//08 0C
        session.sendPacket(payload,
                true, r -> {
                    if (r != null && r.isOk()) {
                        PayloadProto.Payload packet = r.getPacket();
                        if (packet != null && packet.getHeart() != null) {
                            SettingProtos.SedentaryReminder setting = packet.getHeart().getDetectSetting();
                            if (setting != null) {
                                result.onSuccess(setting);
                                return;
                            }
                        }
                    }
                    result.onError(r != null ? r.getCode() : 255);
                });
    }

    /**
     * Asks whether the face with this id is installed (kind 4, count 2). Only a true answer calls
     * onSuccess. A false answer, or a missing reply part, goes to onError with the reply code, or
     * with 255 when there is no reply.
     */
    public void isFaceInstalled(@NonNull String id, @NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 4;
        payload.count = 2;//04 02
        Messages2.Payload wrapper = new Messages2.Payload();
        wrapper.setText(id);
        payload.setWatchFace(wrapper);
        session.sendPacket(payload,
                true, r -> {
                    if (r != null && r.isOk() && r.getPacket() != null && r.getPacket().getWatchFace() != null) {
                        if (r.getPacket().getWatchFace().getBool()) {
                            result.onSuccess(true);//whether watch face installed or not
                            return;
                        }
                    }
                    result.onError(r != null ? r.getCode() : 255);
                });
    }

    public void setAutoSyncEnabled(boolean enabled) {
        DeviceSettingsStore.getInstance().setAutoSync(getDid(), enabled);
    }

    public void setAutoConnect(boolean auto) {
        DeviceSettingsStore.getInstance().setAutoConnect(getDid(), auto);
    }

    /**
     * Both the product capability and the stored per-device preference must be on.
     */
    public boolean isAutoConnect() {
        return supportsAutoConnect() && DeviceSettingsStore.getInstance().isAutoConnect(getDid());
    }

    public boolean isVerified() {
        return hasVerified();
    }

    /**
     * Requires the device to be online and its stored feature flag to be on. syncWeather uses this
     * to choose between the full weather upload and brightness only.
     */
    public boolean isConnectedAndEnabled() {
        return isOnline() && DeviceSettingsStore.getInstance().isFeatureEnabled(getDid());
    }

    @Override
    public boolean isSportRunning() {
        return FitnessSportManager.getInstance(this).isRecording();
    }

    @Override
    public DeviceSettings getSettings() {
        return DeviceSettingsStore.getInstance();
    }

    /**
     * Sends system command kind 2, count 16 without waiting for a reply; only the acknowledgement
     * reaches the callback.
     */
    public void resetDevice(@NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 16;//02 10
        getSession().sendPacket(payload,
                false, r -> {
                    result.onSuccess(r.isOk());
                });
    }

    /**
     * Sends the value in the weather message's pressure field (kind 10, count 4), fire and forget.
     * syncWeather uses it when full weather cannot be sent.
     */
    public void sendBrightness(float brightness) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 10;
        payload.count = 4;//0A 04
        WeatherProto.WeatherMessage message = new WeatherProto.WeatherMessage();
        message.setPressure(brightness);
        payload.setWeather(message);
        getSession().sendPacket(payload,
                false, null);
    }

    /**
     * Sends up to three weather packets (kind 10): current as count 0, the daily forecast as count
     * 1 and the hourly forecast as count 2. A null part is skipped, and none of them waits for a
     * reply.
     */
    private void sendWeatherData(WeatherProto.Current current, WeatherProto.Forecast daily, WeatherProto.Forecast hourly) {
        if (current != null) {
            PayloadProto.Payload payload = new PayloadProto.Payload();
            payload.kind = 10;
            payload.count = 0;
            WeatherProto.WeatherMessage message = new WeatherProto.WeatherMessage();
            message.setCurrent(current);
            payload.setWeather(message);
            getSession().sendPacket(payload,
                    false, null);
        }

        if (daily != null) {
            PayloadProto.Payload payload = new PayloadProto.Payload();
            payload.kind = 10;
            payload.count = 1;
            WeatherProto.WeatherMessage message = new WeatherProto.WeatherMessage();
            message.setForecast(daily);
            payload.setWeather(message);
            getSession().sendPacket(payload,
                    false, null);
        }

        if (hourly != null) {
            PayloadProto.Payload payload = new PayloadProto.Payload();
            payload.kind = 10;
            payload.count = 2;
            WeatherProto.WeatherMessage message = new WeatherProto.WeatherMessage();
            message.setForecast(hourly);
            payload.setWeather(message);
            getSession().sendPacket(payload,
                    false, null);
        }
    }

    /**
     * Converts the weather response into watch messages and sends current, daily and hourly data
     * when the device is online and enabled. Otherwise only the converted pressure is sent, and
     * only when the unit was recognized. Text fields pass through nullToEmpty so the messages
     * never carry null strings.
     */
    @Override
    public void syncWeather(WeatherResp.Weather weather) {

        WeatherProto.Place location = new WeatherProto.Place();
        location.cityName = DateUtils2.nullToEmpty(weather.city_name);
        location.locationName = DateUtils2.nullToEmpty(weather.location_name);
        location.pubTime = DateUtils2.nullToEmpty(weather.pubTime);

        WeatherProto.Current cw = new WeatherProto.Current();
        cw.place = location;
        cw.weather = DateUtils2.parseIntSafe(weather.weather);


        cw.temperature = buildTemperature(weather);

        cw.humidity = buildHumidity(weather);

        cw.wind = buildWind(weather);
        cw.uvIndex = buildUvIndex(weather);
        cw.aqi = buildAirQuality(weather);

        cw.alerts = buildWeatherAlerts(weather);

        Float brightness = null;
        // Pressure is normalized to pascals. mb, mbar and hPa are multiplied by 100, so "1013"
        // becomes 101300. kPa is multiplied by 1000, MPa by 1000 twice, and Pa passes through. A
        // blank value parses as 0. A non-numeric value makes Float.parseFloat throw
        // NumberFormatException. Any other unit leaves both the local and cw.pressure unset.
        if (weather.pressure != null) {
            if ("mb".equalsIgnoreCase(weather.pressure.unit)
                    || "mbar".equalsIgnoreCase(weather.pressure.unit)
                    || "hPa".equalsIgnoreCase(weather.pressure.unit)) {
                brightness = Float.parseFloat(org.apache.commons.lang.StringUtils.isBlank(weather.pressure.value) ? "0" : weather.pressure.value) * 100;
                cw.pressure = brightness;
            } else if ("KPa".equalsIgnoreCase(weather.pressure.unit)) {
                brightness = Float.parseFloat(org.apache.commons.lang.StringUtils.isBlank(weather.pressure.value) ? "0" : weather.pressure.value) * 1000f;
                cw.pressure = brightness;
            } else if ("MPa".equalsIgnoreCase(weather.pressure.unit)) {
                brightness = Float.parseFloat(org.apache.commons.lang.StringUtils.isBlank(weather.pressure.value) ? "0" : weather.pressure.value) * 1000f;
                brightness = brightness * 1000f;
                cw.pressure = brightness;
            } else if ("Pa".equalsIgnoreCase(weather.pressure.unit)) {
                brightness = Float.parseFloat(org.apache.commons.lang.StringUtils.isBlank(weather.pressure.value) ? "0" : weather.pressure.value);
                cw.pressure = brightness;
            }
        }

        WeatherProto.Forecast daily = buildDailyWeather(location, weather);
        WeatherProto.Forecast hourly = buildHourlyWeather(location, weather);

        if (isConnectedAndEnabled()) {
            sendWeatherData(cw, daily, hourly);
        } else if (brightness != null) {
            sendBrightness(brightness);
        }
    }

    /**
     * When the response has no aqi block, an empty KeyValue is returned rather than null, so the
     * field is always present.
     */
    private CommonProto.KeyValue buildAirQuality(WeatherResp.Weather weather) {
        CommonProto.KeyValue aq = new CommonProto.KeyValue();
        if (weather.aqi != null) {
            aq.key = DateUtils2.nullToEmpty(weather.aqi_level);
            aq.value = DateUtils2.parseIntSafe(weather.aqi.aqi);
        }
        return aq;
    }

    /**
     * Fills the entry only when the top-level uvIndex and indices.uvIndex are both present. The
     * level comes from indices and the number from the top-level string; otherwise the entry is
     * empty.
     */
    private CommonProto.KeyValue buildUvIndex(WeatherResp.Weather weather) {

        CommonProto.KeyValue uvIndex = new CommonProto.KeyValue();

        if (weather.uvIndex != null && weather.indices != null && weather.indices.uvIndex != null) {
            uvIndex.key = DateUtils2.nullToEmpty(weather.indices.uvIndex.level);
            uvIndex.value = DateUtils2.parseIntSafe(weather.uvIndex);
        }
        return uvIndex;
    }

    /**
     * Temperature and humidity entries fall back to an empty key and 0 when the response lacks
     * them.
     */
    private CommonProto.KeyValue buildTemperature(WeatherResp.Weather weather) {
        CommonProto.KeyValue temperature = new CommonProto.KeyValue();
        if (weather.temperature != null) {
            temperature.key = DateUtils2.nullToEmpty(weather.temperature.unit);
            temperature.value = DateUtils2.parseIntSafe(weather.temperature.value);
        } else {
            temperature.key = "";
            temperature.value = 0;

        }
        return temperature;
    }

    private CommonProto.KeyValue buildHumidity(WeatherResp.Weather weather) {
        CommonProto.KeyValue humidity = new CommonProto.KeyValue();
        if (weather.humidity != null) {
            humidity.key = DateUtils2.nullToEmpty(weather.humidity.unit);
            humidity.value = DateUtils2.parseIntSafe(weather.humidity.value);
        } else {
            humidity.key = "";
            humidity.value = 0;
        }
        return humidity;
    }

    /**
     * Takes the direction text as the key and turns the speed into a level from 0 to 12. A missing
     * wind, direction or speed gives an empty entry.
     */
    private CommonProto.KeyValue buildWind(WeatherResp.Weather weather) {
        CommonProto.KeyValue wind = new CommonProto.KeyValue();
        if (weather.wind == null || weather.wind.direction == null || weather.wind.speed == null) {
            return wind;
        }
        wind.key = DateUtils2.nullToEmpty(weather.wind.direction.value);
        String apiWindSpeed = weather.wind.speed.value;
        float windSpeed = 0;
        try {
            // A speed that is null or not a number is caught, leaving windSpeed at 0 and therefore
            // level 0.
            windSpeed = Float.parseFloat(apiWindSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bands include their lower bound and exclude their upper bound. For example, 0.5 gives 0,
        // 6 gives 2, 15 gives 3, 88.9 gives 9 and 120 gives 12.
        int speed = 0;
        if (windSpeed < 1.0f) {
            speed = 0;
        } else if (windSpeed >= 1.0f && windSpeed < 6.0f) {
            speed = 1;
        } else if (windSpeed >= 6.0f && windSpeed < 12.0f) {
            speed = 2;
        } else if (windSpeed >= 12.0f && windSpeed < 20.0f) {
            speed = 3;
        } else if (windSpeed >= 20.0f && windSpeed < 29.0f) {
            speed = 4;
        } else if (windSpeed >= 29.0f && windSpeed < 39.0f) {
            speed = 5;
        } else if (windSpeed >= 39.0f && windSpeed < 50.0f) {
            speed = 6;
        } else if (windSpeed >= 50.0f && windSpeed < 62.0f) {
            speed = 7;
        } else if (windSpeed >= 62.0f && windSpeed < 75.0f) {
            speed = 8;
        } else if (windSpeed >= 75.0f && windSpeed < 89.0f) {
            speed = 9;
        } else if (windSpeed >= 89.0f && windSpeed < 103.0f) {
            speed = 10;
        } else if (windSpeed >= 103.0f && windSpeed < 117.0f) {
            speed = 11;
        } else if (windSpeed >= 117.0f) {
            speed = 12;
        }

        wind.value = speed;

        return wind;
    }

    /**
     * Builds exactly seven daily entries whenever daily_forecast is present, since the loop breaks
     * only at i == 6. A day past the end of a list gets null weather and temperature, an empty
     * unit, a default sunrise and sunset, and an empty aqi. Without daily_forecast the group is
     * empty but the forecast still carries the place.
     */
    private WeatherProto.Forecast buildDailyWeather(final WeatherProto.Place location, final WeatherResp.Weather weather) {

        WeatherResp.DailyForecast apiDaily = weather.daily_forecast;
        List<WeatherProto.Forecast.Entry> list = new ArrayList<>();
        if (apiDaily != null) {
            for (int i = 0; ; i++) {
                CommonProto.Range wt = null;
                if (apiDaily.weather != null && apiDaily.weather.value != null && i < apiDaily.weather.value.size()) {
                    wt = new CommonProto.Range();
                    wt.from = DateUtils2.parseIntSafe(apiDaily.weather.value.get(i).from);
                    wt.to = DateUtils2.parseIntSafe(apiDaily.weather.value.get(i).to);
                }

                CommonProto.Range temp = null;
                String unit = "";
                if (apiDaily.temperature != null && apiDaily.temperature.value != null
                        && i < apiDaily.temperature.value.size()) {
                    temp = new CommonProto.Range();
                    temp.from = DateUtils2.parseIntSafe(apiDaily.temperature.value.get(i).from);
                    temp.to = DateUtils2.parseIntSafe(apiDaily.temperature.value.get(i).to);
                    unit = apiDaily.temperature.unit;
                }

                WeatherProto.SunRiseSet sunRiseSet = new WeatherProto.SunRiseSet();
                if (apiDaily.sunRiseSet != null && apiDaily.sunRiseSet.value != null &&
                        i < apiDaily.sunRiseSet.value.size()) {
                    sunRiseSet = new WeatherProto.SunRiseSet();
                    sunRiseSet.rise = DateUtils2.nullToEmpty(apiDaily.sunRiseSet.value.get(i).from);
                    sunRiseSet.set = DateUtils2.nullToEmpty(apiDaily.sunRiseSet.value.get(i).to);
                }

                CommonProto.KeyValue aqi = null;
                // The aqi needs both the level and the value list to reach index i, so lists of
                // different lengths are cut to the shorter one.
                if (apiDaily.aqi != null && apiDaily.aqi.value != null && apiDaily.aqi_level != null &&
                        i < apiDaily.aqi_level.size() && i < apiDaily.aqi.value.size()) {
                    aqi = new CommonProto.KeyValue();
                    aqi.key = DateUtils2.nullToEmpty(apiDaily.aqi_level.get(i));
                    aqi.value = apiDaily.aqi.value.get(i);
                }

                WeatherProto.Forecast.Entry daily = new WeatherProto.Forecast.Entry();
                if (aqi != null) {
                    daily.aqi = aqi;
                } else {
                    daily.aqi = new CommonProto.KeyValue();
                }
                daily.weather = wt;
                daily.temperature = temp;
                daily.unit = unit;
                daily.sunRiseSet = sunRiseSet;
                list.add(daily);
                if (i == 6) {
                    break;
                }
            }
        }
        WeatherProto.Forecast.Entry.Group dailyWeather = new WeatherProto.Forecast.Entry.Group();
        dailyWeather.items = list.toArray(new WeatherProto.Forecast.Entry[0]);
        WeatherProto.Forecast daily = new WeatherProto.Forecast();
        daily.place = location;
        daily.entries = dailyWeather;
        return daily;
    }

    /**
     * Hourly entries carry only the aqi, one per index present in both the level and the value
     * list. For example, 3 levels and 2 values give 2 entries. If either list or the aqi block is
     * missing the group is empty.
     */
    private WeatherProto.Forecast buildHourlyWeather(final WeatherProto.Place location, final WeatherResp.Weather weather) {

        WeatherResp.HourlyForecast apiHourly = weather.hourly_forecast;
        List<WeatherProto.Forecast.Entry> list = new ArrayList<>();
        if (apiHourly != null) {
            if (apiHourly.aqi != null
                    && apiHourly.aqi.value != null
                    && apiHourly.aqi_level != null) {
                for (int i = 0; ; i++) {
                    CommonProto.KeyValue aqi = new CommonProto.KeyValue();
                    if (i < apiHourly.aqi_level.size()) {
                        aqi.key = DateUtils2.nullToEmpty(apiHourly.aqi_level.get(i));
                        if (i < apiHourly.aqi.value.size()) {
                            aqi.value = apiHourly.aqi.value.get(i);
                        } else {
                            break;
                        }

                        WeatherProto.Forecast.Entry daily = new WeatherProto.Forecast.Entry();
                        daily.aqi = aqi;

                        list.add(daily);
                    } else {
                        break;
                    }

                }
            }
        }
        WeatherProto.Forecast.Entry.Group dailyWeather = new WeatherProto.Forecast.Entry.Group();
        dailyWeather.items = list.toArray(new WeatherProto.Forecast.Entry[0]);
        WeatherProto.Forecast daily = new WeatherProto.Forecast();
        daily.place = location;
        daily.entries = dailyWeather;
        return daily;
    }

    /**
     * Produces one alert per response alert, in order, with null texts replaced by empty strings.
     * A null alert list gives an empty array, never null.
     */
    private WeatherProto.Alert.Group buildWeatherAlerts(WeatherResp.Weather weather) {

        WeatherProto.Alert.Group alerts = new WeatherProto.Alert.Group();

        int alertSize = weather.alerts != null ? weather.alerts.size() : 0;
        alerts.alerts = new WeatherProto.Alert[alertSize];
        for (int i = 0; i < alertSize; i++) {
            WeatherResp.Alert alert = weather.alerts.get(i);
            WeatherProto.Alert item = new WeatherProto.Alert();
            item.type = DateUtils2.nullToEmpty(alert.type);
            item.level = DateUtils2.nullToEmpty(alert.level);
            item.title = DateUtils2.nullToEmpty(alert.title);
            item.detail = DateUtils2.nullToEmpty(alert.detail);
            alerts.alerts[i] = item;
        }
        return alerts;

    }

    /**
     * Writes the heart detection setting (kind 8, count 13). A null reply reports 255, and a
     * failed one reports its code.
     */
    public void setHeartDetectSetting(@NonNull final SettingProtos.SedentaryReminder heartConfig, @NonNull final ResultCallback<Boolean> callback) {
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 8;
        p.count = 13;//08 0D
        MessageTypes.Event2 wrapper = new MessageTypes.Event2();
        wrapper.setDetectSetting(heartConfig);
        p.setHeart(wrapper);
        session.sendPacket(p,
                true, r -> {
                    if (r != null && r.isOk()) {
                        callback.onSuccess(true);
                    } else {
                        callback.onError(r != null ? r.getCode() : 255);
                    }
                });
    }

    /**
     * Writes heart monitoring as a kind 8, count 11 packet. frequency goes to sequence, mode to
     * kind, warning to active and warningValue to weight, the same mapping getHeartMonitorInfo
     * reverses.
     */
    public void setHeartMonitorInfo(@NonNull final HeartMonitorInfo info, @NonNull final ResultCallback<Boolean> callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = 11;//08 0B
        MessageTypes.Info infoWrapper = new MessageTypes.Info();
        infoWrapper.sequence = info.frequency;
        infoWrapper.kind = info.mode;
        infoWrapper.active = info.warning;
        infoWrapper.weight = info.warningValue;
        MessageTypes.Event2 wrapper = new MessageTypes.Event2();
        wrapper.setInfo(infoWrapper);
        payload.setHeart(wrapper);
        session.sendPacket(payload,
                true, r -> {
                    if (r.isOk()) {
                        callback.onSuccess(true);
                        Logger.info(String.format("%s write heartDetectInfo success:%s", "|DEVICE|", info.toString()));
                    } else {
                        Logger.info(String.format("%s  write heartDetectInfo failure", "|DEVICE|"));
                        callback.onError(r.getCode());
                    }
                });
    }

    /**
     * Sends the account details as a frame (kind 2, count 5): isOpen goes to enabled, isPhone to
     * level, email to title and phone to body. A null reply returns without calling back. An ok
     * reply carrying a frame item delivers it, and anything else gives onError with the code.
     */
    public void updateAccount(boolean isOpen, int isPhone, String email, String phone, @NonNull final ResultCallback<ProtoTypes.Frame.FrameItem> callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 5;//0x02 0x05
        ProtoTypes.Frame.FrameInfo accountWrapper = new ProtoTypes.Frame.FrameInfo();
        accountWrapper.enabled = isOpen;
        accountWrapper.level = isPhone;
        accountWrapper.title = email;
        accountWrapper.body = phone;
        ProtoTypes.Value account = new ProtoTypes.Value();
        account.setFrameInfo(accountWrapper);
        payload.setSystem(account);

        session.sendPacket(payload,
                true, r -> {
                    if (null == r) return;
                    if (r.isOk() && r.getPacket() != null && r.getPacket().getSystem() != null && r.getPacket().getSystem().getFrameItem() != null) {
                        callback.onSuccess(r.getPacket().getSystem().getFrameItem());
                    } else {
                        callback.onError(r.getCode());
                    }
                });
    }

    /**
     * Runs the server call chosen by bind: unbindDevice when true, unbindDeviceByKey when false.
     * Codes 0 and -1 count as done. If the watch is connected, it is told to unbind (kind 2, count
     * 0, enum 1) and the bond is removed after its reply, whatever that reply is, before the
     * result is emitted. Otherwise the bond is removed at once. Any other result passes through
     * untouched.
     */
    @Override
    public Observable<CommonResult<DeviceModel.BindOrUnbindRet>> bindOrUnbind(boolean bind) {

        Observable<CommonResult<DeviceModel.BindOrUnbindRet>> source;
        if (bind) {
            source = MiioApiHelper.unbindDevice(getDid());
        } else {
            source = MiioApiHelper.unbindDeviceByKey(getDid(), getModel());
        }
        return source.flatMap(result -> {
            if (null != result && (result.code == 0 || result.code == -1)) {
                if (isConnected()) {
                    return Observable.create(emitter -> {
                        PayloadProto.Payload payload = new PayloadProto.Payload();
                        payload.kind = 2;
                        payload.count = 0;
                        ProtoTypes.Value account = new ProtoTypes.Value();
                        account.setEnumValue(1);
                        payload.setSystem(account);
                        getSession().sendPacket(payload,
                                false, r -> {
                                    BleUtils.removeBond(getMac());
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                });
                    });
                } else {
                    BleUtils.removeBond(getMac());
                    return Observable.just(result);
                }
            } else {
                return Observable.just(result);
            }
        });
    }

    @Override
    protected DeviceConnection createSession() {
        return new BleTransport(getDid(), getMac(), getPrivateUuid());
    }

    @Override
    protected void clearNotifySettings() {
        BleNotifySettingImpl.getInstance().clearSettings(getDid());
    }

    /**
     * Returns null, not an Observable, when the firmware version is unknown, so callers must check
     * for null. The server is queried with the app's version code, and Long.parseLong throws if
     * that code is not numeric.
     */
    @Override
    protected Observable<UpgradeInfo> checkUpgrade() {
        if (TextUtils.isEmpty(getDeviceInfo().firmwareVersion)) {
            return null;
        }
        return MiioApiHelper.getLatestVersion(getDid(), getModel(), Long.parseLong(AppInfoUtils.getVersionCode(WearableApplication.getInstance())), getDeviceInfo().firmwareVersion)
                .flatMap(result -> {
                    if (!isEnabled() || isNotBound()) {
                        return null;
                    }
                    // needUpdate defaults to false. It becomes true only when the server version
                    // is valid and compares greater than the installed one; only then are force
                    // and the refresh mark set.
                    UpgradeInfo data = new UpgradeInfo();

                    if (null != result && result.isSuccess() && result.result != null) {
                        data.setResult((Serializable) result.result);
                        if (result.result.isValid()) {
                            String version = result.result.version;
                            if (FirmwareVersionUtils.compareFirmwareVersions(version, getDeviceInfo().firmwareVersion) > 0) {
                                data.setNeedUpdate(true);
                                data.setForce(result.result.force);
                                if (result.result.force) {
                                    setLocationInfo(version);
                                }
                                getDeviceInfo().markRefreshed();
                            }
                        }
                    }
                    return Observable.just(data);
                });
    }

    /**
     * After a finished data sync a further non-forced sync is requested with the argument 5.
     */
    @Override
    protected void onDataSyncFinished() {
        super.onDataSyncFinished();
        syncController.requestSync(false, 5);
    }

    /**
     * Applies a status decided elsewhere. Status 3 restarts the session, the connection listener
     * is attached again, the merge is announced, and all three caches are dropped so the next
     * reads go back to the watch.
     */
    @SuppressLint("DefaultLocale")
    public void mergeDeviceStatus(int status) {
        Logger.info(String.format("%s mergeDeviceStatus:%d", "|DEVICE|", status));
        setConnectStatus(status);
        if (status == 3) {
            DeviceConnection channel = this.session;
            if (channel != null) {
                session.onStart();
            }
        }
        addConnectStatusListener();
        StatusSyncHelper.onStatusMerged(this);
        deviceConfig = null;
        settingsInfo = null;
        watchFaceCache = null;
    }

    public void resetCache() {
        deviceConfig = null;
        settingsInfo = null;
        watchFaceCache = null;
    }

    /**
     * Sends an edited face (kind 4, count 11). The id goes to title, the background image to icon,
     * its size to sortOrder, the style to tag and isCurrent to visible. The data list is sent only
     * when non-empty. A missing reply gives 255, a failed one its code, and an ok reply without a
     * watch-face part also gives 255.
     */
    public void editWatchFace(@NotNull final WatchFace data, @NotNull final ResultCallback<Messages2.Result> result) {
        Messages2.Info watch = new Messages2.Info();

        watch.title = data.id;
        watch.icon = data.backgroundImage;
        watch.sortOrder = data.backgroundImageSize;
        watch.tag = data.style;
        if (data.dataList != null && data.dataList.length > 0) {
            watch.ids = data.dataList;
        }
        watch.visible = data.isCurrent;
        Messages2.Payload message = new Messages2.Payload();
        message.setInfo(watch);
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 4;
        p.count = 11; //0x0B
        p.setWatchFace(message);
        session.sendPacket(p,
                true, r -> {
                    if (null != r && r.isOk()) {
                        if (r.getPacket() != null && r.getPacket().getWatchFace() != null) {
                            result.onSuccess(r.getPacket().getWatchFace().getResult());
                        } else {
                            LogUtils2.logInfo("|DEVICE|", "editWatchFace2: ");
                            result.onError(255);
                        }
                    } else {
                        int code = r != null ? r.getCode() : 255;
                        result.onError(code);
                        LogUtils2.logInfo("|DEVICE|", "editWatchFace0: " + code);
                    }
                });
    }

    public ProtoTypes.Range getDeviceConfig() {
        return deviceConfig;
    }

    public ShortcutProto.Item getShortcut() {
        return shortcut;
    }

    public void setShortcut(ShortcutProto.Item shortcut) {
        this.shortcut = shortcut;
    }

    public ProtoTypes.Counter.CounterList getSettingsInfo() {
        return settingsInfo;
    }

    /**
     * Reads the ids of face data (kind 4, count 10). A failed reply gives its own code; a missing
     * reply, packet or id list gives 255.
     */
    public void getFaceDataList(@NonNull final ResultCallback<int[]> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 4;
        payload.count = 10;//04 0A
        session.sendPacket(payload,
                true, r -> {
                    if (r != null) {
                        if (!r.isOk()) {
                            result.onError(r.getCode());
                            return;
                        }
                        if (r.getPacket() != null && r.getPacket().getWatchFace() != null && r.getPacket().getWatchFace().getIdList() != null) {
                            result.onSuccess(r.getPacket().getWatchFace().getIdList().values);
                            return;
                        }
                    }
                    result.onError(255);
                });
    }

    /**
     * Reads heart monitoring info (kind 8, count 10) and maps it back into HeartMonitorInfo. Any
     * ok reply lacking heart info falls through to onError with the reply's code.
     */
    public void getHeartMonitorInfo(@NonNull final ResultCallback<HeartMonitorInfo> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = 10;//08 0A
        session.sendPacket(payload,
                true, r -> {
                    if (r.isOk()) {
                        PayloadProto.Payload packet = r.getPacket();
                        if (packet != null && packet.getHeart() != null) {
                            MessageTypes.Info infoWrapper = packet.getHeart().getInfo();
                            if (infoWrapper != null) {
                                HeartMonitorInfo info = new HeartMonitorInfo();
                                info.frequency = infoWrapper.sequence;
                                info.mode = infoWrapper.kind;
                                info.warning = infoWrapper.active;
                                info.warningValue = infoWrapper.weight;
                                result.onSuccess(info);
                                Logger.info(String.format("%s read heartDetectInfo success:%s", "|DEVICE|", infoWrapper.toString()));
                                return;
                            }
                        }
                    }
                    Logger.info(String.format("%s get heartDetectInfo failure", "|DEVICE|"));
                    result.onError(r.getCode());
                });
    }

    /**
     * The three sendAlarmConfig overloads send unrelated payloads: a counter list as schedule kind
     * 14, count 0, and call information or call states as notification counts 3 and 4. All of them
     * are fire and forget.
     */
    public void sendAlarmConfig(ProtoTypes.Counter.CounterList config) {
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 14;
        p.count = 0;//0x0E 0x00
        ScheduleProto.ScheduleMessage wrapper = new ScheduleProto.ScheduleMessage();
        wrapper.setConfig(config);
        p.setSchedule(wrapper);
        getSession().sendPacket(p,
                false, null);
    }

    public void sendAlarmConfig(NotifyChat.CallInfo.Batch callInfos) {
        NotifyProto.NotificationMessage message = new NotifyProto.NotificationMessage();
        message.setCallInfos(callInfos);
        sendNotificationMessage(3, message);//0x07 0x03
    }

    public void sendAlarmConfig(NotifyChat.CallState.Batch callStates) {
        NotifyProto.NotificationMessage message = new NotifyProto.NotificationMessage();
        message.setCallStates(callStates);
        sendNotificationMessage(4, message);//0x07 0x04
    }

    public void sendNotifications(NotifyProto.PostedNotification.Batch notifications) {
        NotifyProto.NotificationMessage message = new NotifyProto.NotificationMessage();
        message.setPosted(notifications);
        sendNotificationMessage(6, message);//0x07 0x06
    }

    public void sendNotificationRemovals(NotifyProto.RemovedNotification.Batch removals) {
        NotifyProto.NotificationMessage message = new NotifyProto.NotificationMessage();
        message.setRemoved(removals);
        sendNotificationMessage(7, message);//0x07 0x07
    }

    /**
     * Notifications and calls go out as kind 7, beside the widget counts 0 and 1; the watch
     * answers a call with kind 7 count 2 (end call) or 5 (silence).
     */
    private void sendNotificationMessage(int count, NotifyProto.NotificationMessage message) {
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 7;
        p.count = count;
        p.setNotification(message);
        getSession().sendPacket(p,
                false, null);
    }

    /**
     * Voice frames go out on the voice channel (type 2), where the watch's voice data comes in.
     */
    public void sendVoiceData(WearProto.Root.RootList roots) {
        getSession().sendBytes(2, MessageNano.toByteArray(roots), false, null);
    }

    /**
     * Sends the movement heart rate configuration as kind 12, count 1, without waiting for a
     * reply.
     */
    public void sendMovementHeartRateConfig(MovementHeartRateProto.HeartRate.Config config) {
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 12;
        p.count = 1;
        MovementHeartRateProto.MovementMessage message = new MovementHeartRateProto.MovementMessage();
        message.setConfig(config);
        p.setMovement(message);
        getSession().sendPacket(p, false, null);
    }

    /**
     * The calendar events for the watch (kind 12, count 3), the answer to its calendar request
     * (count 2).
     */
    public void sendCalendarEvents(CalendarProto.Page.PageList events) {
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 12;
        p.count = 3;
        CalendarProto.PageRequest message = new CalendarProto.PageRequest();
        message.setPageList(events);
        p.setCalendar(message);
        getSession().sendPacket(p, false, null);
    }

    /**
     * Widget layout and widget order share kind 7 with notifications, as counts 0 and 1; both are
     * sent without waiting for a reply.
     */
    public void setWidgetLayout(WidgetProto.Layout.Batch config) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 7;
        payload.count = 0;

        WidgetProto.WidgetMessage message = new WidgetProto.WidgetMessage();
        message.setLayout(config);

        payload.setWidget(message);
        getSession().sendPacket(payload,
                false, null);
    }

    public void setWidgetOrder(WidgetProto.Order.Batch config) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 7;
        payload.count = 1;

        WidgetProto.WidgetMessage message = new WidgetProto.WidgetMessage();
        message.setOrder(config);

        payload.setWidget(message);
        getSession().sendPacket(payload,
                false, null);
    }

    /**
     * Sends the desired face order (kind 11, count 1) without waiting for a reply. The cached face
     * list is left unchanged.
     */
    public void setWatchFaceOrder(StockProto.Order.Entries watchFaces) {
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 11;//0B
        p.count = 1;//0B 01
        StockProto.StockPayload message = new StockProto.StockPayload();
        message.setFaceOrder(watchFaces);
        p.setStock(message);
        getSession().sendPacket(p,
                false, null);
    }

    /**
     * Each subscription uses the cache when it is set, and otherwise asks the watch (kind 11,
     * count 4) and stores the returned face group. It emits a fresh list copy of the stocks array,
     * so callers can change the list without touching the cache. Work starts on the io scheduler
     * and results arrive on the main thread. A failed reply ends the stream with onError.
     */
    public Observable<List<StockProto.Stock>> getWatchFaceList() {
        return Observable.create(new ObservableOnSubscribe<List<StockProto.Stock>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StockProto.Stock>> emitter) throws Exception {
                if (watchFaceCache == null) {
                    PayloadProto.Payload payload = new PayloadProto.Payload();
                    payload.kind = 11;//0B
                    payload.count = 4;//0B 04
                    getSession().sendPacket(payload,
                            true, result -> {
                                List<StockProto.Stock> list = new ArrayList<>();
                                if (result.isOk()) {
                                    // An ok reply without stock data emits an empty list and
                                    // leaves the cache null, so the next call asks the watch
                                    // again.
                                    if (result.getPacket().getStock() != null) {
                                        watchFaceCache = result.getPacket().getStock().getFaceGroup();
                                        if (watchFaceCache.stocks != null) {
                                            Collections.addAll(list, watchFaceCache.stocks);
                                        }
                                    }
                                    emitter.onNext(list);
                                    emitter.onComplete();
                                } else {
                                    emitter.onError(null);
                                }
                            });
                } else {
                    List<StockProto.Stock> list = new ArrayList<>();
                    if (watchFaceCache.stocks != null) {
                        Collections.addAll(list, watchFaceCache.stocks);
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null argument is ignored, so this cannot clear the cache; resetCache does that.
     */
    public void setWatchFaceCache(StockProto.Stock.StockList cache) {
        if (cache != null) {
            this.watchFaceCache = cache;
        }
    }

    /**
     * Mirrors a stock the watch accepted; without a cached list the next read asks the watch.
     */
    public void addStockSymbol(String symbol) {
        // Works on a local snapshot of the volatile field. The array is replaced by a copy one
        // element longer, never modified in place, so readers holding the old array see it
        // unchanged; for example, 3 stocks become 4 with the new symbol last.
        StockProto.Stock.StockList cache = watchFaceCache;
        if (cache != null) {
            StockProto.Stock stock = new StockProto.Stock();
            stock.symbol = symbol;
            StockProto.Stock[] stocks = cache.stocks != null ? Arrays.copyOf(cache.stocks, cache.stocks.length + 1) : new StockProto.Stock[1];
            stocks[stocks.length - 1] = stock;
            cache.stocks = stocks;
        }
    }

    /**
     * Quotes of the stocks on the watch, the answer to its stock request (kind 11, count 5).
     */
    public void sendStockQuotes(StockProto.Quote.QuoteList quotes) {
        PayloadProto.Payload p = new PayloadProto.Payload();
        p.kind = 11;
        p.count = 5;//0B 05
        StockProto.StockPayload message = new StockProto.StockPayload();
        message.setQuotes(quotes);
        p.setStock(message);
        getSession().sendPacket(p,
                false, null);
    }

    public boolean supportWidgetManager() {
        return hasTile();
    }

    public boolean isAlarmSupported() {
        return hasClock();
    }

    /**
     * The weather switch of the settings screen is the device's auto sync setting.
     */
    public boolean isWeatherSyncEnabled() {
        return DeviceSettingsStore.getInstance().isFeatureEnabled(getDid());
    }

    /**
     * Both setters keep the previous value when given null.
     */
    public void setDeviceConfig(ProtoTypes.Range config) {
        if (config != null) {
            deviceConfig = config;
        }
    }

    public void setSettingsInfo(ProtoTypes.Counter.CounterList settings) {
        if (settings != null) {
            settingsInfo = settings;
        }
    }

    /**
     * Sends integer 1 as system command kind 2, count 17, without waiting for a reply.
     */
    public void startOtaMode() {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 17;//0x02 0x11
        ProtoTypes.Value account = new ProtoTypes.Value();
        account.setIntValue(1);
        payload.setSystem(account);
        getSession().sendPacket(payload,
                false, null);
    }

    /**
     * Rebuilds the cached array without every entry whose symbol equals id, so duplicates all go.
     * Nothing happens when no list is cached.
     */
    public void removeWatchFace(String id) {
        if (watchFaceCache != null && watchFaceCache.stocks != null) {
            List<StockProto.Stock> faceList = new ArrayList<>();
            for (StockProto.Stock f : watchFaceCache.stocks) {
                if (!f.symbol.equals(id))
                    faceList.add(f);
            }
            watchFaceCache.stocks = faceList.toArray(new StockProto.Stock[faceList.size()]);
        }
    }


    /**
     * Announces a face install (kind 4, count 4) with the id, total size and chunk size. The chunk
     * size is cast to int, so values above Integer.MAX_VALUE wrap. The watch's integer answer
     * decides the outcome: 0 succeeds and any other value is passed to onError. Missing or failed
     * replies give 255 or the reply code.
     */
    public void prepareInstallWatchFace(@NonNull String id, long totalSize, long chunkSize, @NonNull final ResultCallback<Boolean> result) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 4;//04
        payload.count = 4;//04 04
        Messages2.Payload message = new Messages2.Payload();
        Messages2.Counter installInfo = new Messages2.Counter();
        installInfo.priority = (int) chunkSize;
        installInfo.timestamp = totalSize;
        installInfo.label = id;
        message.setCounter(installInfo);
        payload.setWatchFace(message);
        session.sendPacket(payload,
                true, r -> {
                    if (null == r) {
                        LogUtils2.logInfo("|DEVICE|", "prepareInstallWatchFace0: ");
                        result.onError(255);
                        return;
                    } else if (!r.isOk()) {
                        int code = r.getCode();
                        LogUtils2.logInfo("|DEVICE|", "prepareInstallWatchFace1: " + code);
                        result.onError(code);
                        return;
                    } else if (r.getPacket() == null || r.getPacket().getWatchFace() == null) {
                        LogUtils2.logInfo("|DEVICE|", "prepareInstallWatchFace2: ");
                        result.onError(255);
                        return;
                    }
                    int code = r.getPacket().getWatchFace().getInt();
                    if (code == 0) {
                        result.onSuccess(true);
                    } else {
                        result.onError(code);
                    }
                });
    }

    /**
     * Sends an edited face's background image over the mass-data link as a file of sub type 3
     * (0 generic, 1 watch face, 2 OTA); the watch answers with a watch face packet (kind 4).
     */
    public void sendWatchFaceBgImage(String path, SendCallback callback) {
        new DeviceCommandSender(getSession()).sendFile(path, 3, callback);
    }

    /**
     * A new installer is created for every call and bound to the current session, so it must be
     * called after connect has started the session.
     */
    public void installWatchFace(String id, InstallCallback callback) {
        WatchFaceInstaller installer = new WatchFaceInstaller(session);
        installer.install(id, callback);
    }

}
