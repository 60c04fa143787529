/*
 * Abstract base for one wearable device model, tying together product configuration, the bound
 * device record, link state and a transport session. Feature queries look for a string in the
 * product's feature list, and updateProduct swaps the product and rebuilds the capability set
 * derived from it. updateDevice stores the server record and, through ensureSession, asks the
 * subclass for a session; destroy releases that session and clears the initialized flag so the
 * next update builds a new one. Each device request builds a Payload with a kind and count, sends
 * it through the session and turns the response into a callback, an Observable value or a sync
 * listener call. startSync walks the enabled capability ids and starts the matching fetch or write
 * for each.
 */
package device.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem;
import com.xiaomi.wearable.app.setting.settingitem.LiftWristBrightView;
import com.xiaomi.wearable.common.db.table.KeyValueRecord;
import com.xiaomi.wearable.common.db.table.UserProfile;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.prefs.BasePrefs;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;
import com.xiaomi.wearable.nfc.card.TsmManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.realm.Realm;
import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.core.log.Logger2;
import app.bridge.MiioApiHelper;
import proto.payload.LayoutProtos.Rect2;
import proto.payload.MessageTypes.Event2;
import proto.payload.MessageTypes.Metrics;
import proto.payload.Messages2.Record;
import proto.payload.Messages2;
import proto.payload.PayloadProto.Payload;
import proto.payload.ProtoTypes;
import proto.payload.ProtoTypes.Flag;
import proto.payload.ProtoTypes.Meta;
import proto.payload.ProtoTypes.Name;
import proto.payload.ProtoTypes.Pair2;
import proto.payload.ProtoTypes.Value;
import device.sync.DeviceDataSyncResultListener;
import device.sync.DeviceEventBus;
import device.sync.SyncListener;
import device.sync.SyncResultHelper;
import device.registry.DeviceStatus;
import device.config.model.DeviceInfo;
import device.config.model.ReminderIdSet;
import device.config.model.StateHolder;
import app.prefs.UserInfoManager;
import app.realm.schema.DatabaseProvider;
import app.watch.store.WatchInfoStore;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import app.wearos.ResultCallback;
import app.device.connect.ConnectCallback;
import app.wear.module.device.log.LogSyncCallback;
import app.ui.callback.ProgressListener;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import com.xiaomi.miot.core.api.model.UpgradeInfo;

/**
 * 设备信息,上下文、配置和连接信息等
 */
public abstract class SyncTarget implements DeviceModel2, SyncListener {

    // 日志TAG
    public static final String TAG = "|DEVICE|";
    // 产品信息
    private ProductModel.Product product;
    /**
     * Raised by setRequestPending and cleared, together with resultPending, by resetPendingFlags;
     * isRequestPending reports it.
     */
    protected boolean requestPending = false;
    /**
     * Raised by setResultPending and cleared only by resetPendingFlags, which resetSync and
     * resetState also reach.
     */
    protected boolean resultPending = false;
    /**
     * Written by setEnabled and returned by isSyncEnabled.
     */
    protected boolean enabled = false;
    // 设备会话状态是否初始化
    private boolean initialized = false;
    // 设备基础信息
    private DeviceInfo deviceInfo = new DeviceInfo();
    // 设备连接状态
    protected DeviceStatus connectState = new DeviceStatus(0);
    /**
     * Capability ids, each added with a boolean flag by initCapabilities; fetchFeatures iterates
     * getEnabledIds and getPendingFeatures returns getIds.
     */
    protected ReminderIdSet capabilities = new ReminderIdSet();
    // 设备会话
    protected DeviceConnection session;
    /**
     * When set true through setCurrentStatus, this target is also registered on DeviceEventBus.
     */
    private boolean currentStatus;
    /**
     * Plain flag behind isUserConnect and setUserConnect.
     */
    private boolean userConnect;

    protected SyncTarget(@NonNull ProductModel.Product product) {
        // The product must be assigned before initCapabilities runs, because that method calls
        // hasWatchface and hasNfc, which read product.features.
        this.product = product;
        // Called from the constructor, so a subclass override of initCapabilities runs before the
        // subclass's own field initializers and constructor body.
        initCapabilities();//初始化检测项
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasFind() {
        // Each feature query returns false when the product has no feature list, so a product
        // without features reports no optional abilities.
        return product.features != null && product.features.contains("find");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasEnergy() {
        return product.features != null && product.features.contains("energy");
    }

    @Override
    public final String getSerialNumber() {
        // Reads from deviceInfo.device, which initDevice and reInitDevice assign from the server
        // record.
        return deviceInfo.device.getSN();
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasCalendar() {
        return product.features != null && product.features.contains("calendar");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasEventRemind() {
        // Not final, unlike some of the other feature queries, so a subclass may answer
        // differently from the product list.
        return product.features != null && product.features.contains("event_remind");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasMiuiClock() {
        return product.features != null && product.features.contains("miui_clock");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasLanguage() {
        return product.features != null && product.features.contains("language");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasLauncher() {
        return product.features != null && product.features.contains("launcher");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasWatchface() {
        return product.features != null && product.features.contains("watchface");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasNightMode() {
        return product.features != null && product.features.contains("night_mode");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasLaunchSportApp() {
        return product.features != null && product.features.contains("launch_sport");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasWearType() {
        return product.features != null && product.features.contains("wear_type");
    }

    @Override
    public boolean isCurrentStatus() {
        // Only changed by setCurrentStatus.
        return currentStatus;
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasNotification() {
        return product.features != null && product.features.contains("notification");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasWeather() {
        return product.features != null && product.features.contains("weather");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasWristLock() {
        return product.features != null && product.features.contains("wrist_lock");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasUnlockPhone() {
        return product.features != null && product.features.contains("unlock_phone");
    }

    @Override
    public boolean hasSedentary() {
        // Matches the exact string, so a feature listed under any other spelling does not count.
        return product.features != null && product.features.contains("sedentary");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasClock() {
        return product.features != null && product.features.contains("clock");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasEcg() {
        return product.features != null && product.features.contains("ecg");
    }

    @Override
    public final boolean isNormeZo() {
        // Answered by the product itself rather than by a feature string.
        return product.isNormeZo();
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasPai() {
        return product.features != null && product.features.contains("pai");
    }

    @Override
    public boolean isCurseSupported() {
        return product.features != null && product.features.contains("curse");
    }

    @Override
    public boolean isLite() {
        return product.features != null && product.features.contains("lite");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasHeartRate() {
        return product.features != null && product.features.contains("heart_rate");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasPressure() {
        return product.features != null && product.features.contains("pressure");
    }

    /**
     * @return 产品别名
     */
    @Override
    public String getAlias() {
        return product.alias;
    }

    /**
     * @return 设备功能状态
     */
    @Override
    public ArrayList<Integer> getEnabledFeatures() {
        // Which ids count as enabled is decided by ReminderIdSet from the flag passed to
        // addReminder in initCapabilities.
        return capabilities.getEnabledIds();
    }

    /**
     * @return 设备pending功能状态
     */
    @Override
    public ArrayList<Integer> getPendingFeatures() {
        // Returns the capability set's full id list as tracked by ReminderIdSet, not filtered by
        // the enabled flag here.
        return capabilities.getIds();
    }

    @Override
    public boolean isConnecting(){
        return connectState.isSyncFailed();
    }

    @Override
    public final String getModelName() {
        // Derived from the device MAC, so getTag and the fallback branch of equals both compare by
        // MAC.
        return deviceInfo.getMac();
    }

    @Override
    public String getMac() {
        // The bound device's mac until the watch reports its own (fetchDeviceInfo).
        return deviceInfo.mac != null ? deviceInfo.mac : deviceInfo.getMac();
    }

    /**
     * @return 设备tag，为空时返回"---"
     */
    public final String getTagOrDefault() {
        // Log lines for watch faces use this so a missing node id prints as three dashes instead
        // of null.
        return deviceInfo.getNodeId() == null ? "---" : deviceInfo.getNodeId();
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public final DeviceConnection getSession() {
        return session;
    }

    @Override
    public String getFirmwareVersion() {
        // Reads the firmware version held in deviceInfo.
        return getDeviceInfo() == null ? null : getDeviceInfo().firmwareVersion;
    }

    @Override
    public final boolean hasNfc() {
        return product.features != null && product.features.contains("nfc");
    }

    @Override
    public final boolean hasGuide() {
        return product.features != null && product.features.contains("guide");
    }

    @Override
    public final boolean hasWrist() {
        return product.features != null && product.features.contains("wrist");
    }

    @Override
    public final boolean hasStock() {
        return product.features != null && product.features.contains("stock");
    }

    @Override
    public boolean hasWorldClock() {
        return product.features != null && product.features.contains("world_clock");
    }

    @Override
    public final boolean hasAuthUnlock() {
        return product.features != null && product.features.contains("auth_unlock");

    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean isWearOs() {
        return product.isWearOs();
    }

    /**
     * @return 设备尺寸
     */
    @Override
    public ProductModel.Size getSize() {
        // Size configuration straight from the product; null if the product carries none.
        return product.size;
    }

    @Override
    public final boolean hasMarket() {
        return product.features != null && product.features.contains("market");
    }

    @Override
    public final boolean hasShortcut() {
        return product.features != null && product.features.contains("shortcut");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasTile() {
        return product.features != null && product.features.contains("tile");
    }

    @Override
    public ProductModel.PrivateUUID getPrivateUuid() {
        // hasPrivateUuid tests the same field for null.
        return product.privateUUID;
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasMedia() {
        return product.features != null && product.features.contains("media");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasEsim() {
        return product.features != null && product.features.contains("esim");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasTakePhoto() {
        return product.features != null && product.features.contains("take_photo");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasGoalRemind() {
        return product.features != null && product.features.contains("goal_remind");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public final boolean hasXiaoAi() {
        return product.features != null && product.features.contains("xiaoai");
    }

    @Override
    public ProductModel.XiaoAi getXiaoAi() {
        return product.xiaoai;
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean hasRestrictBind() {
        return product.features != null && product.features.contains("restrict_bind");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean supportsUnbind() {
        return product.features != null && product.features.contains("unbind");
    }

    /**
     * @return 产品支持的属性
     */
    @Override
    public boolean isLightTheme() {
        return product.features != null && product.features.contains("light_theme");
    }

    @Override
    public boolean isDefaultCardSupported() {
        return product.features != null && product.features.contains("default_card");
    }

    @Override
    public boolean isActivateCardSupported() {
        return product.features != null && product.features.contains("activate_card");
    }

    @Override
    public boolean isRestricted() {
        return product.features != null && product.features.contains("restricted");
    }

    @Override
    public boolean isSmallScreen() {
        return product.features != null && product.features.contains("small_screen");
    }

    @Override
    public final String getDid() {
        // The did is the main identity used by equals, bindOrUnbind, reportDeviceInfo and the
        // profile tag list.
        return deviceInfo.getDid();
    }

    /**
     * @return 设备流程状态
     */
    @Override
    public boolean isRequestPending() {
        return requestPending;
    }

    @Override
    public int getOtaVersion() {
        // OTA value comes from the product configuration, not from the device.
        return product.ota;
    }

    @Override
    public void resetPendingFlags() {
        // Clears both pending flags at once; resetSync and resetState only delegate here.
        this.requestPending = false;
        this.resultPending = false;
    }

    @Override
    public final String getName() {
        // Whitespace around the stored name is trimmed on every read.
        return deviceInfo.getName().trim();
    }

    @Override
    public final String getUserId() {
        // Returns the device model string, which bindOrUnbind passes as the key for
        // unbindDeviceByKey.
        return deviceInfo.getModel();
    }

    @Override
    public final String getIcon(int size) {
        // Size 1 picks the small icon and any other value the big one, so getIcon(0) and
        // getIcon(2) both return bigIcon.
        return size == 1 ? product.smallIcon : product.bigIcon;
    }

    @Override
    public final int getProductId() {
        return deviceInfo.getProductId();
    }

    @Override
    public void setConnectStatus(int status) {
        // The codes set in this class are 0 on destroy, 1 on first device update, 3 on connect and
        // 4 on disconnect.
        connectState.setStatus(status);
    }

    /**
     * @return 连接状态码
     */
    @Override
    public int getConnectStatus() {
        return connectState.getStatus();
    }

    @Override
    public boolean isBonded() {
        // Bonded is read from the status holder's synced state.
        return connectState.isSynced();
    }

    @Override
    public boolean isBand() {
        return product.isBand();
    }

    @Override
    public boolean isBindingState() {
        return connectState.isSyncing();
    }

    /**
     * @return 设备连接状态
     */
    @Override
    public boolean isOnline() {
        // refreshStatus posts this value together with the did.
        return connectState.isConnected();
    }

    @Override
    public boolean isBusy() {
        return connectState.isBusy();
    }

    /**
     * @param setup 设备会话状态
     */
    @Override
    public void setEnabled(boolean setup) {
        // Only stores the flag; nothing in this class acts on it beyond isSyncEnabled.
        this.enabled = setup;
    }

    @Override
    public void setCurrentStatus(boolean status) {
        currentStatus = status;
        Logger2.info(String.format("%s setCurrentStatus:%s,did:%s", TAG, status, getDid()));
        // True adds this target as a sync listener on the shared DeviceEventBus and false removes
        // it; destroy removes it as well.
        if (status) {
            DeviceEventBus.getInstance().addSyncListener(this);
        } else {
            DeviceEventBus.getInstance().removeSyncListener(this);
        }
    }

    /**
     * 绑定或者解绑设备
     */
    @Override
    public Observable<CommonResult<DeviceModel.BindOrUnbindRet>> bindOrUnbind(boolean isBinding) {
        // True unbinds by did alone; false unbinds by did plus the model key. unbind always takes
        // the false path whatever its auth argument.
        if (isBinding) {
            return MiioApiHelper.unbindDevice(getDid());//按did解绑
        } else {
            return MiioApiHelper.unbindDeviceByKey(getDid(), getUserId());//解绑
        }
    }

    @Override
    public final void updateProduct(@NonNull ProductModel.Product product) {
        // Capabilities depend on product features, so they are rebuilt right after the swap;
        // without that, ids from the old product's watchface or nfc features would remain.
        this.product = product;
        resetCapabilities();
    }

    /**
     * 清空并重新初始化检测项
     */
    private void resetCapabilities() {
        // Cleared before refilling so entries from an earlier product do not survive next to the
        // new ones.
        capabilities.clearAll();
        initCapabilities();
    }

    /**
     * 根据{@link ProductModel.Product}配置检测项，子类可能需要覆盖变更
     */
    @CallSuper
    protected void initCapabilities() {
        // Ids 1 and 3 are always added with true and id 6 with false; fetchFeatures has cases for
        // 6, 2, 3 and 0 but none for 1.
        capabilities.addReminder(true, 1);
        capabilities.addReminder(false, 6);
        capabilities.addReminder(true, 3);
        // Watch face id 2 is added only for products listing the watchface feature.
        if (hasWatchface()) {
            capabilities.addReminder(true, 2);
        }

        // Id 0, which fetchFeatures hands to TsmManager, is added only for products listing the
        // nfc feature.
        if (hasNfc()) {
            capabilities.addReminder(true, 0);
        }
    }

    @Override
    public final void startSync(DeviceModel2 deviceModel, DeviceDataSyncResultListener listener) {
        // Only a request aimed at this target starts a fetch; equality follows equals, so by did,
        // or by model name when a did is missing.
        if (deviceModel != null && deviceModel.equals(this)) {
            fetchFeatures(listener);
        }
    }

    public void setResultPending() {
        resultPending = true;
    }

    public void setRequestPending() {
        requestPending = true;
    }

    protected boolean isSwitchOn() {
        // The switch is treated as on while the status holder reports idle.
        return connectState.isIdle();
    }

    protected boolean shouldReInit(DeviceModel.Device device) {
        // The base never reinitializes, so updateDevice always takes initDevice unless a subclass
        // overrides this check.
        return false;
    }

    /**
     * Called only by ensureSession, and only when no session exists.
     */
    protected abstract DeviceConnection createSession();

    protected abstract void initSession();

    /**
     * fetchInfo switches to this Observable after the device info request has emitted.
     */
    protected abstract Observable<StateHolder> createInfoSource();

    /**
     * @param device 初始化设备信息
     */
    protected void onDeviceUpdated(DeviceModel.Device device) {
    }

    /**
     * Called at the end of destroy, for subclasses to release their own state.
     */
    protected void onDestroyed() {
    }

    protected String getTag() {
        // Logging tag, which defaults to the MAC-based model name.
        return getModelName();
    }

    /**
     * @param isConnected 断连或连接事件透传
     */
    protected void onConnectStatusChanged(String deviceId, boolean isConnected) {
        // On disconnect the session is stopped before the status becomes 4 and the event is
        // posted.
        if (!isConnected) {
            if (session != null) {
                session.onStop();
            }
            // Status is set before posting so a subscriber that queries this target during the
            // event already sees the new value.
            setConnectStatus(4);
            EventBus.getDefault().post(new ConnectStatusChangeEvent(deviceId, false));
        } else {
            // On connect the session is started, status becomes 3, and a connected event is posted
            // with the same device id.
            if (session != null) {
                session.onStart();
            }
            setConnectStatus(3);
            EventBus.getDefault().post(new ConnectStatusChangeEvent(deviceId, true));
        }
    }

    @Override
    public void updateDevice(@NonNull DeviceModel.Device device) {
        // A subclass can force a full session rebuild through shouldReInit; otherwise the light
        // path only refreshes the record.
        if (shouldReInit(device)) {
            reInitDevice(device);
        } else {
            initDevice(device);
        }
    }

    private void initDevice(DeviceModel.Device device) {
        deviceInfo.device = device;
        // Status 0 moves to 1 on the first record; any other status is kept, so an update never
        // downgrades a connected device.
        if (getConnectStatus() == 0) {//更新连接状态
            setConnectStatus(1);
        }
        // Session creation and onDeviceUpdated happen once per lifetime; later updates only
        // replace deviceInfo.device until destroy clears the flag.
        if (!initialized) {
            ensureSession();
            onDeviceUpdated(device);
            initialized = true;
        }
        Logger2.info(String
                .format("%s initDeviceModel device.did%s tag:%s connect status:%d isReAdd:%s", TAG,
                        device.did, getTag(), getConnectStatus(), false));
    }

    private void reInitDevice(DeviceModel.Device device) {
        deviceInfo.device = device;
        // The old session is stopped and dropped before a new one is created, so two sessions
        // never run side by side.
        releaseSession();
        ensureSession();
        // Unlike initDevice, this path always calls onDeviceUpdated, even when the target was
        // already initialized.
        onDeviceUpdated(device);
        initialized = true;
        Logger2.info(String
                .format("%s initDeviceModel device.did %s tag:%s connect status:%d isReAdd:%s", TAG,
                        device.did, getTag(), getConnectStatus(), true));
    }

    private void releaseSession() {
        // Does nothing when there is no session; otherwise stops it and clears the field so
        // ensureSession will create a fresh one.
        if (session != null) {
            session.onStop();
            session = null;
        }
    }

    private void ensureSession() {
        // Keeps one session per target; an existing session is reused.
        if (session == null) {
            session = createSession();//初始化通信接口
        }
    }

    /**
     * readLong and putLong read and write through this; a null return makes reads yield 0 and
     * writes do nothing.
     */
    public abstract BasePrefs getBleManager();

    /**
     * 设置设备开关
     */
    @Override
    public Observable<Response> requestDeviceSwitch(final int type, final boolean param) {
        // The packet is built and sent on each subscription, not at call time, and the session
        // must already exist then; the response, even a failed one, is emitted once followed by
        // completion.
        return Observable.create(emitter -> {
            Payload p = new Payload();
            p.kind = 2;
            p.count = 20;
            Value val = new Value();
            Flag flag = new Flag();
            flag.kind = type;
            flag.enabled = param;
            val.setFlag(flag);
            p.setValueTypeFour(val);
            session.sendPacket(p, true, response -> {
                // A subscriber that disposed before the reply arrives gets neither the value nor
                // completion.
                if (!emitter.isDisposed()) {
                    emitter.onNext(response);
                    emitter.onComplete();
                }
            });
        });
    }

    @Override
    public Observable<Response> fetchState() {
        // Same pattern as requestDeviceSwitch with no value attached; the raw response is emitted
        // for the caller to check.
        return Observable.create(emitter -> {
            Payload p = new Payload();
            p.kind = 2;
            p.count = 19;
            session.sendPacket(p, true, response -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(response);
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * 获取状态信息
     */
    @Override
    public Observable<StateHolder> fetchInfo() {
        // The adapter wraps the emitter; whatever it emits is replaced by the subclass's
        // createInfoSource stream, so the fetched info only acts as a trigger.
        return Observable.create((ObservableOnSubscribe<Object>) e ->
                fetchDeviceInfo(new DeviceCallbackAdapter(this, e))
        ).flatMap(o -> createInfoSource());
    }


    // MARK Subclass call api

    protected void writeProfile(UserProfile profile, DeviceDataSyncResultListener listener) {
        // A null profile is rejected before any packet is built.
        if (profile == null) {
            throw new IllegalArgumentException("profile can not be null");
        }
        Payload p = new Payload();
        p.kind = 8;
        p.count = 0;
        Metrics metrics = new Metrics();
        // Each profile value goes into one fixed Metrics field; the pairing is the layout sent to
        // the device, so swapping two lines changes what the device receives.
        metrics.minValue = profile.getBirthdayAsInt();
        metrics.sampleCount = profile.getHeight();
        metrics.ratio = profile.getWeight();
        metrics.unit = profile.genderCode();
        metrics.maxValue = profile.getDistanceGoal();
        metrics.errors = profile.getWaterGoal();
        metrics.sum = profile.getActivityLevel();
        metrics.score = profile.getBmi();
        Event2 e = new Event2();
        e.setMetrics(metrics);
        p.setValueTypeTen(e);
        session.sendPacket(p, true, response -> {
            // A null or failed response reports sync type 6 as an error; the log prints "null"
            // instead of dereferencing the missing response.
            if (response == null || !response.isOk()) {
                Logger2.info(TAG + " write profile to device failure:code==" + (response == null ? "null"
                        : response.getCode()));
                if (listener != null) {
                    listener.onSyncError(this, 6);
                }
            } else {
                Logger2.info(TAG + "write profile to device success");
                if (listener != null) {
                    // The listener hears success before the tag write below has finished, so it
                    // cannot rely on the tag being stored yet.
                    listener.onSyncSuccess(this, 6, null);
                }
                // After a successful write the did is recorded in the current user's profile tags,
                // which syncUserInfo checks to skip writing again.
                Realm realm = DatabaseProvider.getRealm();
                realm.executeTransactionAsync(
                        transaction -> {
                            UserProfile currentProfile = transaction.where(UserProfile.class)
                                    .equalTo("userId", UserInfoManager.getInstance().getUserId()).findFirst();
                            // With no profile for the current user the transaction ends without
                            // changes.
                            if (currentProfile == null) {
                                return;
                            }
                            RealmList<String> tags = currentProfile.getTags();
                            if (tags == null) {
                                tags = new RealmList<>();
                            }
                            tags.add(getDid());
                        },
                        () -> {
                            Logger2.info(String.format("%s modify write tag to db success", TAG));
                            // The Realm opened above is owned by this method, so it is closed in
                            // both the success and the error callback.
                            realm.close();
                        },
                        throwable -> {
                            Logger2.info(String
                                    .format("%s modify write tag to db failure:%s", TAG,
                                            DateUtils2.getStackTraceString(throwable)));
                            realm.close();
                        }
                );
            }
        });
    }

    @Override
    public void getLiftWristBright(@NonNull final ResultCallback<LiftWristBrightView> callback) {
        // Asks the device for its lift-wrist brightness schedule and decodes the Pair2 reply.
        Payload p = new Payload();
        p.kind = 2;
        p.count = 24;
        session.sendPacket(p, true, response -> {
            if (response == null || !response.isOk()) {
                // A missing response is reported as 255, otherwise the response's own code.
                int errorCode =
                        response == null ? 255 : response.getCode();
                callback.onError(errorCode);
                return;
            }
            Payload packet = response.getPacket();
            // A reply without the expected value part reports response.getCode rather than a fixed
            // code.
            if (packet == null || packet.getValueTypeFour() == null) {
                callback.onError(response.getCode());
                return;
            }
            Pair2 pair = packet.getValueTypeFour().getPair();
            if (pair == null) {
                callback.onError(response.getCode());
                return;
            }
            LiftWristBrightView liftWristBrightView = new LiftWristBrightView();
            // Start and stop are set only when both ends exist; each end keeps hours in left and
            // minutes in top.
            if (pair.left != null && pair.right != null) {
                int startHour = pair.left.left;
                int startMinute = pair.left.top;
                int stopHour = pair.right.left;
                int stopMinute = pair.right.top;
                // Hours and minutes become minutes since midnight, for example 22:30 gives
                // 22*60+30 = 1350 and 07:05 gives 425.
                int startTotalMinute = startHour * 60 + startMinute;
                int stopTotalMinute = stopHour * 60 + stopMinute;
                liftWristBrightView.setStart(startTotalMinute);
                liftWristBrightView.setStop(stopTotalMinute);
            }
            // Mode 2 means disabled and mode 0 means enabled all day; any other mode, such as 1,
            // gives enabled but not all day.
            int mode = pair.kind;
            boolean enable = mode != 2;
            boolean isAllDay = mode == 0;
            liftWristBrightView.setEnable(enable);
            liftWristBrightView.setAllday(isAllDay);
            callback.onSuccess(liftWristBrightView);
        });
    }

    @Override
    public void queryFlag(@NonNull String param, @NonNull ResultCallback<Boolean> callback) {
        // Sends the text parameter and reads a boolean from the reply.
        Payload p = new Payload();
        p.kind = 4;
        p.count = 1;
        Messages2.Payload msg = new Messages2.Payload();
        msg.setText(param);
        p.setValueTypeSeven(msg);
        session.sendPacket(p, true, response -> {
            // Any failure, missing reply or missing value reports success with false, so onError
            // is never called here.
            if (response != null && response.isOk() &&
                    response.getPacket().getValueTypeSix() != null)
                callback.onSuccess(response.getPacket().getValueTypeSix().getBool());
            else
                callback.onSuccess(false);
        });
    }

    @Override
    public Observable<Boolean> syncEventReminders(List<EventReMinderItem> eventReMinderItem) {
        return null;
    }

    @Override
    public void onSyncResult(int type, boolean isSync, Object o) {
        // Results are handed to SyncResultHelper together with this target.
        SyncResultHelper.dispatchSyncResult(this, type, isSync, o);
    }

    /**
     * 设置APP排序列表
     */
    @Override
    public void setOrderAppList(List<ProtoTypes.Name> names, @NonNull ResultCallback<Boolean> callback) {
        // A null or empty list succeeds at once without contacting the device.
        if (names == null || names.size() == 0) {
            callback.onSuccess(true);
            return;
        }
        Payload p = new Payload();
        p.kind = 2;
        p.count = 30;
        // The list is copied into an array because the NameList carries a plain array.
        Name[] items = names.toArray(new Name[0]);
        Name.NameList nameList = new Name.NameList();
        nameList.names = items;
        Value vv = new Value();
        vv.setNames(nameList);
        p.setValueTypeFour(vv);
        session.sendPacket(p, true, response -> {
            // Success and failure are both reported to the callback and logged with the response
            // code.
            if (response.isOk()) {
                callback.onSuccess(true);
                Logger2.info("|DEVICE|setOrderAppList success");
            } else {
                callback.onError(response.getCode());
                Logger2.info("|DEVICE|setOrderAppList failure,code:" + response.getCode());
            }
        });
    }

    /**
     * 获取排序后的APP列表
     */
    @Override
    public void fetchOrderAppList(@NonNull ResultCallback<List<Name>> callback) {
        Payload p = new Payload();
        p.kind = 2;
        p.count = 29;
        session.sendPacket(p, true, response -> {
            // Only a non-ok response reaches onError; an ok reply without names still succeeds.
            if (response.isOk()) {
                Payload packet = response.getPacket();
                boolean result = false;
                if (packet.getValueTypeFour() != null) {
                    Name.NameList names = packet.getValueTypeFour().getNames();
                    if (names != null) {
                        Name[] apps = names.names;
                        // Arrays.asList gives a fixed-size list backed by the reply's array, so
                        // callers cannot add or remove entries.
                        callback.onSuccess(Arrays.asList(apps));
                        result = true;
                        Logger2.info("|DEVICE|getOrderAppList:" + apps.length);
                    }
                }
                if (!result) {
                    // An ok reply carrying no name list yields success with null, so callers must
                    // handle a null list.
                    callback.onSuccess(null);
                    Logger2.info("|DEVICE|getOrderAppList:0");
                }
            } else {
                callback.onError(response.getCode());
                Logger2.info("|DEVICE|getOrderAppList failure:" + response.getCode());
            }
        });
    }


    @Override
    public void syncUserInfo(@Nullable DeviceDataSyncResultListener listener) {
        // The profile is read synchronously on the calling thread from a Realm instance owned by
        // this method.
        Realm realm = DatabaseProvider.getRealm();

        UserProfile profile = realm.where(UserProfile.class)
                .equalTo("userId", UserInfoManager.getInstance().getUserId())
                .findFirst();
        // Without a profile for the current user nothing is sent and the listener is not called.
        if (profile == null) {//用户信息不存在，不同步
            realm.close();
            return;
        }
        RealmList<String> tags = profile.getTags();//获取数据库设备列表
        // A tag list already holding this did means the profile was written before, so success for
        // type 6 is reported without sending.
        if (tags != null && tags.contains(getDid())) {//判断设备是否存在列表中，用于控制同步
            Logger2.info(String.format("%s syncUserInfo,contains,did:%s", TAG, getDid()));
            realm.close();
            if (listener != null) {
                listener.onSyncSuccess(this, 6, null);
            }
        } else {//不存在则将用户信息写入设备
            // copyFromRealm detaches the profile, which is required because managed Realm objects
            // cannot be read after close, and writeProfile runs later in a callback.
            UserProfile copyProfile = realm.copyFromRealm(profile);
            realm.close();
            writeProfile(copyProfile, listener);
        }
    }

    /**
     * 只设置闹钟列表
     */
    @Override
    public void setAlarmList(List<AlarmSettingItem> items, @NonNull ResultCallback<Boolean> callback) {

    }

    /**
     * 新增闹钟
     */
    @Override
    public void addAlarmItem(@NonNull AlarmSettingItem item, boolean syncPhone,
                             @NonNull ResultCallback<Boolean> callback) {

    }

    /**
     * 更新闹钟
     */
    @Override
    public void updateAlarmItem(@NonNull AlarmSettingItem item, boolean syncPhone,
                                @NonNull ResultCallback<Boolean> callback) {

    }


    @Override
    public void setSleepSchedule(int mode, int start, int startDiv, int stop, int stopDiv,
                                 @NonNull ResultCallback<Boolean> callback) {
        // Uses the same Pair2 layout that getLiftWristBright decodes: kind, then left.left and
        // left.top for the start, right.left and right.top for the stop.
        Pair2 p = new Pair2();
        p.kind = mode;
        Rect2 rect = new Rect2();
        rect.left = start;
        rect.top = startDiv;
        p.left = rect;
        Rect2 rectTo = new Rect2();
        rectTo.left = stop;
        rectTo.top = stopDiv;
        p.right = rectTo;
        Payload request = new Payload();
        request.kind = 2;
        request.count = 25;
        Value val = new Value();
        val.setPair(p);
        request.setValueTypeFour(val);
        session.sendPacket(request, true, response -> {
            // A null response is reported as 255, matching getLiftWristBright.
            if (response != null && response.isOk())
                callback.onSuccess(true);
            else
                callback.onError(response == null ? 255 : response.getCode());
        });
    }

    @Override
    public void fetchAlarm(@NonNull ResultCallback<AlarmSetting> callback) {

    }

    /**
     * 上报设备信息
     */
    @SuppressLint("CheckResult")
    private void reportDeviceInfo(Meta meta) {
        // Fire-and-forget report of the device's author field under its did; both result and error
        // are discarded.
        MiioApiHelper.reportDeviceInfo(getDid(), meta.author).subscribe(r -> {
        }, throwable -> {
        });
    }

    /**
     * 获取设备信息
     */
    @Override
    public void fetchDeviceInfo(@NonNull ResultCallback<KeyValueRecord> callback) {
        // Requests device metadata with a timeout of 20000 passed to the session.
        Payload p = new Payload();
        p.kind = 2;
        p.count = 2;
        session.sendPacketWithTimeout(p, true, response -> {
            if (response.isOk()) {
                Payload packet = response.getPacket();
                if (packet != null && packet.getValueTypeFour() != null) {
                    Meta meta = packet.getValueTypeFour().getMeta();
                    if (meta != null) {
                        // The metadata is stored before the callback runs, so a listener reading
                        // WatchInfoStore already sees it.
                        WatchInfoStore.saveWatchInfo(getDid(), meta);
                        KeyValueRecord r = new KeyValueRecord();
                        // The record maps name to extra, summary to value and author to note.
                        r.realmSet$extra(meta.name);
                        r.realmSet$value(meta.summary);
                        r.realmSet$note(meta.author);
                        // A non-empty author replaces deviceInfo.mac, which getMac prefers over
                        // the bound MAC, and is reported to the server.
                        if (!TextUtils.isEmpty(meta.author)) {
                            deviceInfo.mac = meta.author;
                            reportDeviceInfo(meta);
                        }
                        callback.onSuccess(r);
                        Logger2.debug(String.format("%s get deviceInfo success:%s", TAG, meta.toString()));
                        return;
                    }
                }
            }
            // Every path that did not return above ends here, including an ok reply that lacked
            // metadata, so onError may receive an ok code.
            Logger2.warn(String.format("%s get deviceInfo failure:errorCode=%d,tag:%s", TAG, response.getCode(), getTag()));
            callback.onError(response.getCode());
        }, 20000);
    }

    /**
     * @param callback 获取电池电量
     */
    @Override
    public void fetchBattery(@NonNull DeviceDataSyncResultListener callback) {
        Payload p = new Payload();
        p.kind = 2;
        p.count = 1;
        session.sendPacket(p, true, response -> {
            // Starts at -1 so that any missing part of the reply counts as failure; only a
            // non-negative id is accepted.
            int code = -1;
            if (response.isOk()) {
                Payload packet = response.getPacket();
                if (packet != null && packet.getValueTypeFour() != null && packet.getValueTypeFour().getWrapper() != null && packet.getValueTypeFour().getWrapper().inner != null) {
                    code = packet.getValueTypeFour().getWrapper().inner.id;
                }
            }
            if (code >= 0) {
                // The value is stored in deviceInfo.productIndex, for example an id of 80 stores
                // 80 and reports type 3 with 80.
                deviceInfo.productIndex = code;
                callback.onSyncSuccess(this, 3, code);
                Logger2.info(String.format("%s get battery success:%d,tag:%s", TAG, code, getTag()));
            } else {
                Logger2.info(String.format("%s get battery failure,errorCode=%d,tag:%s", TAG, response.getCode(), getTag()));
                callback.onSyncError(this, 3);
            }
        });
    }

    /**
     * 获取表盘列表
     */
    @Override
    public void fetchWatchFaces(@NonNull DeviceDataSyncResultListener callback) {
        // Requests the watch face list with a timeout of 12000 passed to the session.
        Payload p = new Payload();
        p.kind = 4;
        p.count = 0;
        session.sendPacketWithTimeout(p, true, response -> {
            // Every nested part down to the records array must be present; an empty array still
            // succeeds with an empty list.
            if (response.isOk() && response.getPacket() != null && response.getPacket().getValueTypeSix() != null && response.getPacket().getValueTypeSix().getHeader() != null && response.getPacket().getValueTypeSix().getHeader().records != null) {
                Record[] recordArray = response.getPacket().getValueTypeSix().getHeader().records;
                ArrayList<WatchFace> watchFaceList = new ArrayList<>();
                for (Record r : recordArray) {
                    // Each record is converted through WatchFace.getBean, keeping the device's
                    // order.
                    watchFaceList.add(WatchFace.getBean(r));
                }
                Logger2.info(String.format("%s get watch face success,list size:%d,tag:%s", TAG, watchFaceList.size(), getTagOrDefault()));
                callback.onSyncSuccess(this, 2, watchFaceList);
            } else {
                callback.onSyncError(this, 2);
                Logger2.info(String.format("%s get watch face failure,errorCode=%d,tag:%s", TAG, response.getCode(), getTagOrDefault()));
            }
        }, 12000);
    }

    /**
     * Subclasses push weather data in their own format.
     */
    public abstract void applyWeather(WeatherResp.Weather data);

    // MARK reset
    @CallSuper
    @Override
    public void destroy(boolean disconnect) {
        // Unregistering first stops sync results reaching a target that is being torn down.
        DeviceEventBus.getInstance().removeSyncListener(this);
        Logger2.info(String.format("%s%s destroy", TAG, getDeviceInfo()));
        // Status 0 makes the next initDevice move it to 1 again.
        setConnectStatus(0);
        releaseSession();
        // initialized is cleared here, so after destroy the next update creates a new session.
        initialized = false;
        // Called last, so a subclass sees the session already released and the flags reset.
        onDestroyed();
    }

    // MARK internal api

    @CallSuper
    protected void fetchFeatures(DeviceDataSyncResultListener listener) {
        // With no enabled ids the sync finishes at once with true; otherwise this method never
        // calls onSyncFinished, leaving that to the listener's handling of each result. The
        // listener must not be null.
        if (capabilities.getEnabledIds() == null || capabilities.getEnabledIds().size() == 0) {
            listener.onSyncFinished(this, true);
            return;
        }

        // Requests start in the order of getEnabledIds without waiting for one another; ids
        // without a case, such as 1, are skipped.
        for (Integer type : capabilities.getEnabledIds()) {
            switch (type) {
                case 6:
                    syncUserInfo(listener);
                    break;
                case 2:
                    fetchWatchFaces(listener);
                    break;
                case 3:
                    fetchBattery(listener);
                    break;
                case 0:
                    // Weak references mean TsmManager's holding of them does not keep this target
                    // or the listener reachable.
                    TsmManager.getInstance().syncData(new WeakReference<>(this), new WeakReference<>(listener));
                    break;
            }
        }
    }

    /**
     * @param obj
     * @return 比较两个设备对象是否相同
     */
    @Override
    public boolean equals(Object obj) {
        // Identity first, then dids when both sides have one; if either did is null, model names
        // are compared, so two targets with the same MAC and a missing did are equal.
        if (obj == this) {
            return true;
        }

        if (obj instanceof DeviceModel2) {
            DeviceModel2 deviceInfo = (DeviceModel2) obj;
            if (getDid() == null || deviceInfo.getDid() == null)
                return deviceInfo.getModelName().equals(getModelName());
            return getDid().equals(deviceInfo.getDid());
        }
        return false;
    }

    /**
     * 按类型读取long值
     *
     * @param value request type
     */
    public long readLong(int value, String key) {
        // Type 0 reads weather, 1 pressure, 2 stock and 3 calendar times; any other type or
        // missing prefs returns 0.
        BasePrefs bleManager = getBleManager();
        if (bleManager != null) {
            switch (value) {
                case 0:
                    return bleManager.getWeatherLastTime(key);
                case 1:
                    return bleManager.getPressureLastTime(key);
                case 2:
                    return bleManager.getStockLastTime(key);
                case 3:
                    return bleManager.getCalendarLastTime(key);
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * 按类型写入long值
     *
     * @param type  request type
     * @param lastTime value
     */
    public void putLong(int type, String mac, long lastTime) {
        // Same type mapping as readLong; an unknown type or missing prefs writes nothing.
        BasePrefs bleManager = getBleManager();
        if (bleManager != null) {
            switch (type) {
                case 0:
                    bleManager.setWeatherLastTime(mac, lastTime);
                    break;
                case 1:
                    bleManager.setPressureLastTime(mac, lastTime);
                    break;
                case 2:
                    bleManager.setStockLastTime(mac, lastTime);
                    break;
                case 3:
                    bleManager.setCalendarLastTime(mac, lastTime);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set by a subclass in shouldReInit when the server reports another MAC for this did.
     */
    protected boolean macChanged;

    @Override
    public String getModel() {
        // Returns the same value as getUserId.
        return deviceInfo.getModel();
    }

    @Override
    public String getNodeId() {
        // Reads the node id that getTagOrDefault falls back from.
        return deviceInfo.getNodeId();
    }

    /**
     * Each kind of device links in its own way; the callback hears the outcome once.
     */
    @Override
    public abstract void connect(boolean force, @NonNull ConnectCallback callback);

    /**
     * Class name of the device's home page fragment.
     */
    @Override
    public abstract String getFragmentName();

    @Override
    public Observable<CommonResult<DeviceModel.BindOrUnbindRet>> unbind(boolean auth) {
        // Always goes through the model-key path of bindOrUnbind.
        return bindOrUnbind(false);
    }

    /**
     * Whether this device syncs its data on its own link (rather than through a session).
     */
    public boolean supportsSync() {
        // The base reports false; subclasses that sync on their own link override it.
        return false;
    }

    public void attachCallback() {
    }

    public void detachCallback() {
    }

    /**
     * Reads the device's own log; false when the device keeps none.
     */
    public boolean syncDeviceLog(LogSyncCallback callback) {
        // The base keeps no log, so the callback is not used.
        return false;
    }

    public void syncStepInfo(int todayFinishStep, int todayTotalStep, int finishTimes,
                             int todayDistance, int todayCal, @NonNull ResultCallback<Boolean> cb) {
        // Answers at once with false and sends nothing to the device.
        cb.onSuccess(false);
    }

    public void deleteAlarms(List<AlarmSettingItem> alarms, @NonNull ResultCallback<Boolean> cb) {
    }

    /**
     * A new alarm is added; an existing one is updated with its own on/off state.
     */
    @Override
    public void addOrUpdateAlarm(@NonNull AlarmSettingItem item, boolean isNew, @NonNull ResultCallback<Boolean> callback) {
        // The choice between adding and updating rests only on isNew, with no check of the item
        // itself.
        if (isNew) {
            addAlarmItem(item, true, callback);
        } else {
            updateAlarmItem(item, item.isEnable(), callback);
        }
    }

    public boolean isSportRunning() {
        // The base never reports a running sport session.
        return false;
    }

    /**
     * Whether the firmware can be upgraded from the phone.
     */
    @Override
    public boolean isUpgradeSupported() {
        // Subclasses that can upgrade firmware override this together with checkUpgrade.
        return false;
    }

    /**
     * Asks the server for newer firmware; a device without firmware updates emits nothing.
     */
    protected Observable<UpgradeInfo> checkUpgrade() {
        // An empty Observable completes without emitting, so subscribers see no upgrade and no
        // error.
        return Observable.empty();
    }

    @Override
    public Observable<UpgradeInfo> checkFirmwareUpdate() {
        // Public entry point; subclasses change behaviour by overriding checkUpgrade.
        return checkUpgrade();
    }

    protected void resetSync() {
        // Only clears the pending flags; subclasses may add their own reset steps.
        resetPendingFlags();
    }

    /**
     * Only the band SDK reports a hardware version (in its DeviceInfoExt); the base has none.
     */
    @Override
    public String getHardwareVersion() {
        return null;
    }

    /**
     * Alarms are set on devices with the clock feature.
     */
    @Override
    public boolean isAlarmSupported() {
        return hasClock();
    }

    /**
     * No model scans for itself here; the bind flow runs the scanner.
     */
    @Override
    public void setScanEnabled(boolean enabled, ScanCallback callback) {
    }

    @Override
    public boolean isUserConnect() {
        // Set through setUserConnect; this class does not read it elsewhere.
        return userConnect;
    }

    @Override
    public void setUserConnect(boolean user) {
        userConnect = user;
    }

    @Override
    public boolean isSyncEnabled() {
        // Reflects the last value given to setEnabled, false by default.
        return enabled;
    }

    @Override
    public boolean hasPrivateUuid() {
        // True whenever the product carries a private UUID configuration.
        return product.privateUUID != null;
    }

    /**
     * Posts the current link state again, for screens that missed the last change.
     */
    @Override
    public void refreshStatus() {
        // Built from the did and isOnline, so it reflects connectState as it is now.
        EventBus.getDefault().post(new ConnectStatusChangeEvent(getDid(), isOnline()));
    }

    @Override
    public void resetState() {
        // Same effect as resetSync: both pending flags are cleared.
        resetPendingFlags();
    }

    /**
     * Devices that keep no log to push report false, as syncDeviceLog does.
     */
    @Override
    public boolean pushDeviceName(ProgressListener listener) {
        // The listener is not used by the base.
        return false;
    }

    /**
     * Whether device writes must be skipped; subclasses add their own conditions.
     */
    protected boolean isUnavailable() {
        // The base never blocks device writes.
        return false;
    }
}
