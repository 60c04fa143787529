/*
 * Declares what the app can ask of one paired wearable: alarm editing, capability checks, identity
 * and connection state, binding, sync and firmware queries. Asynchronous results arrive either
 * through a callback or listener argument or through a returned Observable. Capability and
 * identity getters are plain synchronous reads. DeviceInfo and StateHolder carry data returned
 * here.
 */
package device.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import app.ui.callback.ProgressListener;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import app.wearos.ResultCallback;
import app.device.connect.ConnectCallback;
import device.config.model.DeviceInfo;
import device.config.model.StateHolder;
import device.sync.DeviceDataSyncResultListener;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem;
import com.xiaomi.wearable.app.setting.settingitem.LiftWristBrightView;
import com.xiaomi.wearable.common.db.table.KeyValueRecord;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import proto.payload.ProtoTypes;

/**
 * Contract for one paired device. Results come back either through a ResultCallback argument or
 * through a returned Observable. No method here uses both styles.
 */
public interface DeviceModel2
{

  /**
   * Interface fields are implicitly public static final, so these names are shared constants for
   * every implementation and caller.
   */
  String LOG_FILE_NAME = "hmDeviceLog.log";
  String LOG_FILE_NAME_BP = "hmDeviceLogBP.log";
  /**
   * 5120 * 1024 evaluates to 5,242,880. As a compile-time constant it is copied into each class
   * that reads it, so a change needs those classes recompiled.
   */
  int MAX_LOG_SIZE = 5120 * 1024;

  void addAlarmItem(@NonNull AlarmSettingItem item, boolean hasSet, @NonNull ResultCallback<Boolean> callback);

  void updateAlarmItem(@NonNull AlarmSettingItem item, boolean hasSet, @NonNull ResultCallback<Boolean> callback);

  void fetchAlarm(@NonNull ResultCallback<AlarmSetting> callback);

  void setAlarmList(List<AlarmSettingItem> items, @NonNull ResultCallback<Boolean> callback);

  void deleteAlarms(List<AlarmSettingItem> alarms, @NonNull ResultCallback<Boolean> callback);

  void addOrUpdateAlarm(@NonNull AlarmSettingItem item, boolean isNew, @NonNull ResultCallback<Boolean> callback);

  boolean isSportRunning();

  void queryFlag(String flag, @NonNull ResultCallback<Boolean> callBack);

  Observable<Response> requestDeviceSwitch(int type, final boolean enable);

  Observable<Boolean> syncEventReminders(final List<EventReMinderItem> enableReminders);

  /**
   * Every has-method in this interface except hasPrivateUuid has a similarly named string in
   * FeatureKeys, for example hasStock and STOCK_KEY. Adding a capability here does not create such
   * a key.
   */
  boolean hasStock();

  boolean hasMarket();

  boolean hasLauncher();

  boolean hasShortcut();

  boolean hasWeather();

  boolean hasCalendar();

  boolean hasClock();

  boolean hasLanguage();

  boolean hasGoalRemind();

  boolean hasWristLock();

  boolean hasNightMode();

  boolean hasWorldClock();

  boolean hasEventRemind();

  boolean hasXiaoAi();

  boolean hasNfc();

  String getHardwareVersion();

  /** The firmware version the device reported, null before it did. */
  String getFirmwareVersion();

  boolean hasSedentary();

  boolean hasHeartRate();

  boolean hasTile();

  boolean hasMiuiClock();

  boolean hasTakePhoto();

  boolean hasWatchface();

  boolean hasRestrictBind();

  boolean supportsUnbind();

  boolean isLightTheme();

  /** Card capabilities and screen size of the product, for the NFC card screens. */
  boolean isDefaultCardSupported();

  boolean isActivateCardSupported();

  boolean isRestricted();

  boolean isSmallScreen();

  boolean hasWrist();

  boolean hasEsim();

  boolean hasWearType();

  boolean hasAuthUnlock();

  boolean hasPai();

  boolean isCurseSupported();

  boolean isLite();

  boolean hasFind();

  boolean hasEnergy();

  boolean hasLaunchSportApp();

  boolean hasEcg();

  boolean hasUnlockPhone();

  boolean hasGuide();

  boolean hasPressure();

  boolean hasNotification();

  /**
   * setOrderAppList takes the same ProtoTypes.Name element type that fetchOrderAppList delivers,
   * so a fetched list can be reordered and passed straight back.
   */
  void fetchOrderAppList(@NonNull ResultCallback<List<ProtoTypes.Name>> callback);

  void setOrderAppList(List<ProtoTypes.Name> items, @NonNull ResultCallback<Boolean> callback);

  String getName();

  int getProductId();

  String getAlias();

  String getSerialNumber();

  String getDid();

  String getMac();

  boolean isBand();

  boolean hasMedia();

  boolean isBonded();

  boolean isConnected();

  boolean isConnecting();

  boolean isBindingState();

  void updateDevice(DeviceModel.Device userDevice);

  void updateProduct(@NonNull ProductModel.Product product);

  void destroy(final boolean manual);

  DeviceConnection getSession();

  boolean isOnline();

  int getConnectStatus();

  boolean isCurrentStatus();

  boolean isAlarmSupported();

  ProductModel.Size getSize();

  void fetchBattery(@Nullable DeviceDataSyncResultListener deviceDataSyncResultListener);

  String getIcon(int style);

  boolean isNormeZo();

  void setScanEnabled(boolean enabled, ScanCallback callback);

  ArrayList<Integer> getEnabledFeatures();

  ArrayList<Integer> getPendingFeatures();

  void resetPendingFlags();

  void getLiftWristBright(@NonNull ResultCallback<LiftWristBrightView> callback);

  /**
   * Start and end are separate hour and minute ints, and repeatDays is a single int. The signature
   * imposes no ranges, so any checking happens in the implementation.
   */
  void setSleepSchedule(int startHour, int startMinute, int endHour, int endMinute, int repeatDays, @NonNull ResultCallback<Boolean> callback);

  void setCurrentStatus(boolean status);

  void setConnectStatus(int connectStatus);

  void fetchWatchFaces(@NonNull DeviceDataSyncResultListener listener);

  void resetState();

  boolean pushDeviceName(final ProgressListener listener);

  boolean isSyncEnabled();

  Observable<Response> fetchState();

  boolean hasPrivateUuid();

  ProductModel.PrivateUUID getPrivateUuid();

  void refreshStatus();

  int getOtaVersion();

  void syncUserInfo(@NonNull DeviceDataSyncResultListener dataSyncResultListener);

  ProductModel.XiaoAi getXiaoAi();

  String getModelName();

  /**
   * bindOrUnbind and unbind return the same CommonResult wrapper, so a caller can handle both with
   * one result handler.
   */
  Observable<CommonResult<DeviceModel.BindOrUnbindRet>> bindOrUnbind(boolean isSet);

  String getUserId();

  /**
   * DeviceCallbackAdapter in this package adapts exactly this ResultCallback<KeyValueRecord> onto
   * an ObservableEmitter and turns a null record into an error.
   */
  void fetchDeviceInfo(@NonNull ResultCallback<KeyValueRecord> callback);

  Observable<StateHolder> fetchInfo();

  /**
   * Asks the server whether newer firmware exists for this device.
   */
  Observable<com.xiaomi.miot.core.api.model.UpgradeInfo> checkFirmwareUpdate();

  /**
   * DeviceInfo's getters return null, an empty name or -1 when its device record is unset, so
   * callers must handle those values.
   */
  DeviceInfo getDeviceInfo();

  String getModel();

  String getNodeId();

  boolean isRequestPending();

  void setEnabled(boolean setup);

  boolean isUpgradeSupported();

  boolean isWearOs();

  boolean isBusy();

  void connect(boolean force, @NonNull ConnectCallback callback);

  /**
   * Whether the last reconnect was asked for by the user (DeviceConnectManager.startReconnect).
   */
  boolean isUserConnect();

  void setUserConnect(boolean user);

  String getFragmentName();

  Observable<CommonResult<DeviceModel.BindOrUnbindRet>> unbind(boolean auth);
}
