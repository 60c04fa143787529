/*
 * Process-wide holder of the user's device list and the single current device. A list comes either
 * from a serialized cache file or from a server request, which may be filtered by product ids;
 * both paths end in onDeviceListReceived, and a fetched list is also written back to the cache.
 * That method rebuilds the model registry and reselects the current device from the did saved in
 * LoginHelper. switchCurrentDevice tears down features tied to the old model and starts sync, NFC,
 * sport and eSIM handling for the new one. List changes are announced on the default EventBus, and
 * connect and search requests are forwarded to a NodeBindManager.
 */
package app.bluetooth.connect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.api.model.DeviceModel.Device;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.garvidor.wear.watch.AppApplication;
import com.garvidor.wear.watch.utls.BleConnectionManager;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.DeviceBoundChangeEvent;
import com.xiaomi.wearable.common.event.DeviceListChangeEvent;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.home.devices.ble.sync.NotifySyncService;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceRecordStore;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.wearable.nfc.card.TsmManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.log.Logger2;
import app.bluetooth.core.BleBridge;
import app.bluetooth.core.BleUtils;
import app.bridge.MiioApiHelper;
import device.base.DeviceModel2;
import app.device.connect.DeviceConnectManager;
import app.wearos.binder.NodeBindManager;
import device.sync.DeviceEventBus;
import device.registry.DeviceRegistry;
import app.esim.EsimPresenter;
import app.fitness.data.FitnessDataRepository;
import app.network.callback.ListCallback;
import app.prefs.LoginHelper;
import app.prefs.UserInfoManager;
import app.wearos.WearosDeviceModel;
import m4.l.m.e.sync.DeviceSyncManager;
import app.sport.wear.SportWearReceiver;
import product.cache.ProductCache;
import wear.binding.DataDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 设备连接管理类<br>
 */
public class DeviceManager {

    /**
     * Name of the serialized device list stored directly under the app's files directory; see
     * getCacheFilePath.
     */
    private static final String CACHE_FILE_NAME = "cache_devices";//缓存文件名
    /**
     * Disposed in destroy if it is set and still active.
     */
    private Disposable disposable;
    private NodeBindManager connectionManager = new NodeBindManager();

    /**
     * Device list in use; it is null until a non-empty list arrives and again after the list is
     * cleared, and a new list replaces its contents in place.
     */
    private ArrayList<DeviceModel.Device> devices;
    /**
     * Unfiltered copy of the last fetched list, set by requestDevices only when a product filter
     * was applied, so updateDeviceConfig can filter it again later; updateDeviceConfig and destroy
     * reset it to null.
     */
    private ArrayList<DeviceModel.Device> originDevices;//原始设备列表，需要过滤

    /**
     * Model marked current; LoginHelper keeps its did so the same device is chosen again when the
     * list is reloaded.
     */
    private DeviceModel2 currentDevice;//当前连接设备
    /**
     * Registry of device models built from the raw list; models are looked up in it by did.
     */
    private DeviceRegistry deviceStore = new DeviceRegistry();

    private BleDevice bleDevice;

    /**
     * Created lazily only for WearosDeviceModel devices and shared through BleConnectionManager;
     * disconnectDevice, releaseEsimManager and destroy destroy it and set it to null.
     */
    private EsimPresenter esimManager;

    /**
     * Trace of the last requestDevices call; it is appended to through the request and printed by
     * onDeviceListReceived or by the failure branches.
     */
    private StringBuilder requestLog;


    public static DeviceManager getInstance() {
        return DeviceManagerHolder.INSTANCE;
    }

    private void stopSyncService(Context context) {
        Intent intent = new Intent(context, NotifySyncService.class);
        context.stopService(intent);
    }

    private void initCurrentDevice() {
        Logger2.info(String.format("%s initCurrentDeviceModel", "|DEVICE|"));
        // With an empty or unknown saved did, findDeviceByDid still returns a device from the
        // list, so a current device is chosen whenever the list is not empty.
        Device device = findDeviceByDid(LoginHelper.getCurrentDevice());
        // The raw record only supplies the did; the model itself comes from the registry that
        // onDeviceListReceived has just filled.
        switchCurrentDevice(device != null ? deviceStore.getDevice(device.did) : null);
    }

    /**
     * Removes in place every device whose productId is not in the list; synchronized because it is
     * called from the IO thread in requestDevices and from updateDeviceConfig.
     */
    private synchronized void filterDevicesByProduct(ArrayList<Device> deviceList, List<Integer> validProductIdList) {
        for (Iterator<Device> iterator = deviceList.iterator(); iterator.hasNext(); ) {
            Device device = iterator.next();
            if (!validProductIdList.contains(device.productId)) {
                iterator.remove();
            }
        }
    }


    /**
     * Loads the cached list on the IO thread and hands it to handleDeviceList on the main thread.
     * A missing or unreadable file becomes an empty list, which onDeviceListReceived (with
     * isOnAppCreate false) treats as "no devices" and so clears the current state and deletes the
     * cache.
     */
    public Disposable loadDeviceList(ListCallback<Device> callback) {
        return Observable.create((ObservableOnSubscribe<ArrayList>) emitter -> {
            Serializable serializable;
            try {
                // Any read failure, including a failed cast, is logged and treated the same as a
                // missing file.
                serializable = (Serializable) FileUtil.readObject(getCacheFilePath());
            } catch (Exception e) {
                Logger2.error("|DEVICE|readDeviceList", e);
                serializable = null;
            }
            ArrayList list;
            if (serializable == null) {
                Logger2.info("|DEVICE|readDeviceList:null");
                list = new ArrayList();
            } else {
                list = (ArrayList) serializable;
                Logger2.info("|DEVICE|readDeviceList size:" + list.size());
            }
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<ArrayList>) list -> {
                    handleDeviceList(list, callback);
                }, (Consumer<Throwable>) e -> {
                    // An error in the stream still reports success, with a null list, instead of
                    // calling onError.
                    if (callback != null) callback.
                            onSuccess(null);
                }
        );
    }

    /**
     * Always passes isOnAppCreate false, so every list delivered this way posts
     * DeviceListChangeEvent.
     */
    private synchronized void handleDeviceList(List<Device> devices, ListCallback<Device> listener) {
        onDeviceListReceived(false, devices, listener);
    }

    private void dispatchDeviceList(ArrayList<Device> interimList, ListCallback<Device> callback) {
        // The list is applied in memory first; writing the cache runs afterwards on the app
        // executor.
        handleDeviceList(interimList, callback);
        saveDeviceList(interimList);
    }

    /**
     * Runs on the app executor; a null or empty list deletes the cache file instead of writing it,
     * so a later loadDeviceList reads nothing and clears the state.
     */
    private void saveDeviceList(ArrayList<Device> list) {
        WearableApplication.getInstance().getExecutor().execute(() -> {
            if (list == null || list.size() == 0) {
                Logger2.info("|DEVICE|delete device file\n");
                FileUtil.deletePath(getCacheFilePath());
            } else {
                try {
                    FileUtil.saveObject(list, getCacheFilePath());
                    Logger2.info("|DEVICE|save deviceList size:" + list.size() + "\n");
                } catch (Exception e) {
                    Logger2.error("|DEVICE|save deviceList error:", e);
                }
            }
        });
    }

    /**
     * 选中设备
     *
     * @param deviceModel 要选中的设备
     */
    public void selectDevice(DeviceModel2 deviceModel) {
        // Does nothing when the model is already marked current, so selecting the current device
        // again does not restart its features.
        if (!deviceModel.isCurrentStatus()) {
            switchCurrentDevice(deviceModel);
        }
    }

    /**
     * Three cases: a different device (or the same one with a request pending) tears down the old
     * one first; the same device with nothing pending is only re-marked current; with no current
     * device the new one is simply installed. Passing null while a device is current tears it down
     * and leaves no current device.
     */
    private void switchCurrentDevice(DeviceModel2 newDevice) {
        if (isSwitchingMode(newDevice)) {
            Logger2.info("|DEVICE| switchMode clear data");
            // Runs before the fields change, because disconnectDevice needs the old model's did
            // and tag.
            disconnectDevice(false, currentDevice);

            if (currentDevice.isBindingState()) {
                Logger2.info(String.format("%s switchMode reset sync status\n", "|DEVICE|"));
                // A device that is still binding gets status 5 so it does not stay in that state
                // after losing current status.
                currentDevice.setConnectStatus(5);
            }
            currentDevice.setCurrentStatus(false);
        } else if (currentDevice != null) {
            currentDevice.setCurrentStatus(true);
            Logger2.info("|DEVICE|not switchMode initialed");
            // Returning here skips startSync and the feature setup, which already ran when this
            // model became current.
            return;
        }

        currentDevice = newDevice;

        if (currentDevice != null) {
            currentDevice.setCurrentStatus(true);
            Logger2.info(String.format("%s initCurrentDeviceModel did:%s", "|DEVICE|", currentDevice.getDid()));
            // Sync, feature setup, the face icon update and the saved did all follow the new model
            // only after the field is assigned.
            DeviceSettingManager.getInstance().startSync(currentDevice);
            initDeviceFeatures(currentDevice);
            FaceIcon.updateProperties();
            LoginHelper.setCurrentDevice(currentDevice.getDid());
        } else {
            Logger2.info(String.format("%s initCurrentDeviceModel null", "|DEVICE|"));
        }
    }

    /**
     * NFC is set up only for models that report NFC, and eSIM only for WearosDeviceModel; sync and
     * sport receivers are set up for every model.
     */
    private void initDeviceFeatures(@NonNull DeviceModel2 currentDeviceModel) {
        if (currentDeviceModel.hasNfc()) {
            TsmManager.getInstance().init(currentDeviceModel);
        }
        DeviceSyncManager.getInstance().initialize(currentDeviceModel);
        SportWearReceiver.getInstance(currentDeviceModel).init();
        if (currentDeviceModel instanceof WearosDeviceModel) {
            initEsimManager(currentDeviceModel);
        }
    }

    /**
     * 更新用户设备列表
     *
     * @param devices        设备列表
     */
    public synchronized void onDeviceListReceived(boolean isOnAppCreate, List<Device> devices, ListCallback<Device> listener) {
        // requestLog is filled by requestDevices, so this line prints the trace of the request
        // that produced this list, if any.
        Logger2.info(String.format("%s onRequestDeviceList,isOnAppCreate:%s,%s",
                "|DEVICE|", isOnAppCreate, requestLog == null ? "" : requestLog.toString()));
        if (devices != null && devices.size() > 0) {
            // Reusing the same ArrayList lets callers that hold the reference from getDeviceList
            // see the new contents.
            if (this.devices != null) {
                this.devices.clear();
            } else {
                this.devices = new ArrayList<>();
            }

            this.devices.addAll(devices);
            // The registry must be filled before initCurrentDevice, because the model is looked up
            // there by did.
            deviceStore.updateDevices(this.devices);
            initCurrentDevice();

            if (listener != null) {
                listener.onSuccess(this.devices);
            }

            // A list received during app creation updates the state and calls the listener but
            // posts no DeviceListChangeEvent.
            if (isOnAppCreate) {
                return;
            }
            EventBus.getDefault().post(new DeviceListChangeEvent());

        } else {
            // An empty list during app creation leaves every piece of state and the cache
            // untouched; otherwise an empty or null list releases all models and deletes the
            // cache.
            if (isOnAppCreate) {
                return;
            }
            deviceStore.releaseDevices(false);
            this.devices = null;
            currentDevice = null;
            releaseEsimManager();
            deleteDeviceCache(false);

            if (listener != null) {
                listener.onSuccess(null);
            }
            EventBus.getDefault().post(new DeviceListChangeEvent());
        }


    }

    /**
     * 判断{@code newDevice}是否需要切换
     *
     * @param newDevice the device that may replace the current one
     */
    private boolean isSwitchingMode(DeviceModel2 newDevice) {
        // True when the current device differs from newDevice, or is the same one with a request
        // pending; false when there is no current device.
        if (currentDevice != null) {
            if (currentDevice.equals(newDevice)) {
                // An equal model still counts as a switch while it has a request pending, so it is
                // torn down and set up again.
                return newDevice.isRequestPending();
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Emits true at once when Bluetooth is on. Otherwise, on subscription, it asks to enable the
     * adapter on the IO thread: if the request is accepted, a BluetoothOpenObserver receives the
     * emitter and adapter events; if not, it emits false and completes.
     */
    public Observable<Boolean> checkDeviceOnline() {
        if (!BleUtils.isBluetoothOn()) {
            return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                if (BleUtils.enableBluetooth()) {
                    BleBridge.getInstance().addAdapterListener(new BluetoothOpenObserver(DeviceManager.this, emitter));
                } else {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return Observable.just(true);
    }

    /**
     * Example: with files directory /data/x/files the path is /data/x/files/cache_devices.
     */
    public String getCacheFilePath() {
        return WearableApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + CACHE_FILE_NAME;
    }

    public DeviceModel2 getCachedDevice(@NonNull String did) {
        return deviceStore.findWearOsDevice(did);
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * Renames only the first record whose did matches, then rewrites the whole list to the cache
     * even when no record matched.
     */
    public void renameDevice(String deviceId, String name) {
        for (DeviceModel.Device device : devices) {
            if (device != null && device.did != null && device.did.equals(deviceId)) {
                device.name = name;
                break;
            }
        }
        saveDeviceList(devices);
    }

    /**
     * Same as the three-argument form with auto set to false.
     */
    public void registerConnectListener(String did, WeakReference<NodeBindManager.BindCallback> listener) {
        connectionManager.startBind(did, false, listener);
    }

    public void registerConnectListener(String did, boolean auto, WeakReference<NodeBindManager.BindCallback> listener) {
        connectionManager.startBind(did, auto, listener);
    }

    public void registerDeviceListener(WeakReference<NodeBindManager.NodeFoundCallback> listener) {
        connectionManager.searchNodes(listener);
    }

    /**
     * 更新设备配置
     *
     * @param productIdList
     */
    @SuppressLint("DefaultLocale")
    public void updateDeviceConfig(List<Integer> productIdList) {
        // Does nothing for a null or empty id list. If no unfiltered copy was kept, it starts from
        // the current list, and it stops when that is empty too.
        if (productIdList == null || productIdList.isEmpty()) {
            return;
        }
        if (originDevices == null) {
            if (devices != null && !devices.isEmpty()) {
                originDevices = new ArrayList<>(devices);
            } else {
                Logger2.info("|DEVICE|updateDeviceConfig device size ==0");
                return;
            }
        }
        Logger2.info(String.format("%s updateDeviceConfig originDeviceList size ==%d", "|DEVICE|", originDevices.size()));
        // The filter uses the ids from ProductCache, while productIdList is only passed to
        // deviceStore.updateProducts.
        ArrayList<Integer> productIdList2 = ProductCache.getInstance().getProductIds();
        filterDevicesByProduct(originDevices, productIdList2);
        // A copy is dispatched because originDevices is cleared right afterwards and the
        // dispatched list becomes the live device list.
        dispatchDeviceList(new ArrayList<>(originDevices), null);

        deviceStore.updateProducts(productIdList);
        // Once the refiltered list is applied, the copy is not kept, so a second call starts from
        // the current, already filtered list.
        clearOriginDevices();
    }

    private void clearOriginDevices() {
        if (originDevices != null) {
            originDevices.clear();
            originDevices = null;
        }
    }

    private void initEsimManager(DeviceModel2 device) {
        // AppApplication and BleConnectionManager are set up only when the presenter is first
        // created; later calls only change its device.
        if (esimManager == null) {
            AppApplication.init(WearableApplication.getInstance());
            esimManager = new EsimPresenter();
            BleConnectionManager.setInstance(esimManager);
        }
        esimManager.setDevice(device);

        Logger2.info("|DEVICE|initEsimConnectivityManager\n");
    }

    private void releaseEsimManager() {
        if (esimManager != null) {
            esimManager.destroy();
            esimManager = null;
        }
    }

    /**
     * Deletion runs on the app executor; sync only decides whether the result is logged, with
     * nothing logged when it is true.
     */
    public void deleteDeviceCache(boolean sync) {
        WearableApplication.getInstance().getExecutor().execute(() -> {
            File file = new File(getCacheFilePath());
            boolean deleted = FileUtil.deleteFile(file);
            if (!sync) {
                Logger2.warn("delete device cache:" + deleted);
            }
        });
    }

    /**
     * Removes the first record whose did matches from the list, the registry and UserInfoManager.
     * Removing the current device tears it down, clears the saved did and selects a new current
     * device from what is left; any other device's model is just destroyed.
     */
    public synchronized void removeDevice(String deviceId) {
        StringBuilder result = new StringBuilder();
        if (devices != null && devices.size() > 0) {
            for (Iterator<Device> iterator = devices.iterator(); iterator.hasNext(); ) {
                Device device = iterator.next();
                if (device != null && device.did.equals(deviceId)) {
                    result.append("start remove device:");
                    result.append(deviceId).append(",");
                    iterator.remove();
                    DeviceModel2 dm = deviceStore.removeDevice(deviceId);

                    UserInfoManager.getInstance().removeDevice(deviceId);
                    if (currentDevice != null && currentDevice.getDid().equals(deviceId)) {
                        result.append("is current,");
                        // Teardown runs before the field is cleared, because disconnectDevice and
                        // the bound-change event read the current model.
                        disconnectDevice(true, currentDevice);
                        EventBus.getDefault().post(new DeviceBoundChangeEvent(currentDevice.getDid(), false));
                        currentDevice.destroy(true);
                        currentDevice = null;
                        LoginHelper.setCurrentDevice(null);
                        result.append("to init current device,");
                        // With the saved did now null, findDeviceByDid picks the first remaining
                        // device that has a did, or leaves no current device if the list is empty.
                        initCurrentDevice();
                        EventBus.getDefault().post(new DeviceListChangeEvent());
                    } else {
                        result.append("not current,");
                        dm.destroy(true);
                    }
                    break;
                }
            }
            Logger2.info("|DEVICE|" + result.append("thread:").append(Thread.currentThread().getName()).toString());
            // The list is written even when nothing matched; if it became empty, saveDeviceList
            // deletes the cache file.
            saveDeviceList(devices);

        } else {
            // With no list at all, only the change event is posted.
            EventBus.getDefault().post(new DeviceListChangeEvent());
        }


    }

    /**
     * Only for a WearosDeviceModel current device: it compares the model's connection flag with
     * the connection state DataDispatcher reports for its tag. It posts a ConnectStatusChangeEvent
     * and returns true when the model says connected but the dispatcher does not, or when the
     * model is neither connected nor online, changeConnect is false and the dispatcher says
     * connected; otherwise it returns false.
     */
    public boolean notifyVisibleStatus(boolean changeConnect) {
        if (currentDevice == null) {
            return false;
        }
        if (currentDevice instanceof WearosDeviceModel) {
            WearosDeviceModel wearOsDevice = (WearosDeviceModel) currentDevice;
            boolean isPhoneConnected = DataDispatcher.getInstance().isDeviceConnected(wearOsDevice.getTagOrDefault());
            if (currentDevice.isConnected()) {
                if (isPhoneConnected) {
                    return false;
                }
                Logger2.info("|DEVICE|onVisible notifyConnectStatusChanged:false\n\n");
                EventBus.getDefault().post(new ConnectStatusChangeEvent(currentDevice.getDid(), false));
                return true;
            }

            if (!currentDevice.isOnline() && !changeConnect) {
                if (isPhoneConnected) {
                    Logger2.info("|DEVICE|onVisible notifyConnectStatusChanged:true\n\n");
                    EventBus.getDefault().post(new ConnectStatusChangeEvent(currentDevice.getDid(), true));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据did查找设备对应的实体
     *
     * @param did did
     * @return Device
     */
    private Device findDeviceByDid(String did) {
        // An empty list also clears currentDevice as a side effect. An empty did takes the first
        // record that has a did. Example with [A, B]: did "B" breaks at B, while an unknown did
        // "X" ends the loop with d set to B, the last record.
        if (devices == null || devices.size() == 0) {
            currentDevice = null;
            return null;
        }
        Device d = null;
        for (int i = 0; i < devices.size(); i++) {
            d = devices.get(i);
            if (d != null && d.did != null) {
                if (TextUtils.isEmpty(did) || did.equals(d.did)) {
                    break;
                }
            }
        }
        // d is null here only when the last element scanned was null, and then the first element
        // is used.
        if (d == null && devices.get(0) != null) {
            d = devices.get(0);
        }
        return d;
    }

    /**
     * 获取用户设备列表
     *
     * @return ArrayList<Device>
     */
    public List<Device> getDeviceList() {
        // Returns the live list, not a copy; it may be null.
        return devices;
    }

    public DeviceModel2[] getAllDeviceModels() {
        return deviceStore.getAllDevices();
    }

    public DeviceModel2 getDeviceModel(String did) {
        return deviceStore.getDevice(did);
    }

    public DeviceModel2 getStoredDevice(String did) {
        return deviceStore.findByDid(did);
    }

    /**
     * The model whose server record has this mac (ignoring case), or null.
     */
    public DeviceModel2 findDeviceByMac(String mac) {
        for (DeviceModel2 deviceModel : getAllDeviceModels()) {
            if (deviceModel != null && mac != null && mac.equalsIgnoreCase(deviceModel.getDeviceInfo().getMac())) {
                return deviceModel;
            }
        }
        return null;
    }

    public int getDeviceCount() {
        return devices == null ? 0 : devices.size();
    }

    /**
     * 获取已设置的BLE设备
     *
     * @return BleDevice
     */
    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public boolean isCurrentConnected() {
        return currentDevice != null && currentDevice.isConnected();
    }

    public boolean hasConnectedDevice() {
        return isCurrentConnected();
    }

    public void clearConnections() {
        connectionManager.checkFoundNodes();
    }

    /**
     * Releases NFC tasks and sync and deletes local fitness data for the given model's did. For
     * WearOS models it also destroys the eSIM presenter, and when appDestroy is true it clears
     * watch-face records for the current device's tag.
     */
    public void disconnectDevice(boolean appDestroy, DeviceModel2 deviceModel) {
        TsmManager.getInstance().cancelTasks();
        TsmManager.getInstance().release();
        DeviceSyncManager.getInstance().release();
        FitnessDataRepository.getInstance().deleteLocalFitnessData(deviceModel.getDid());

        if (deviceModel instanceof WearosDeviceModel) {
            if (esimManager != null) {
                esimManager.destroy();
                esimManager = null;
            }
            if (appDestroy) {
                FaceRecordStore.clearData(((WearosDeviceModel) currentDevice).getTagOrDefault());
            }
        }
    }

    /**
     * 状态值为3或大于4时返回true
     */
    public boolean isReadyStatus(int status) {
        // Examples: 3 gives true, 4 gives false, 5 gives true.
        return status == 3 || status > 4;
    }

    /**
     * True only if both statuses pass isReadyStatus.
     */
    public boolean areReadyStatuses(int status, int otherStatus) {
        return isReadyStatus(status) && isReadyStatus(otherStatus);
    }

    /**
     * Releases the presenter, the bind manager, the registry models (unboundAll is passed to
     * releaseDevices) and the connect manager, stops the notification sync service and clears the
     * in-memory lists; the cache file is kept.
     */
    public void destroy(boolean unboundAll) {
        Logger2.info("|DEVICE| DeviceManager.destroy");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        releaseEsimManager();
        connectionManager.release();
        deviceStore.releaseDevices(unboundAll);
        DeviceConnectManager.getInstance().reset();
        stopSyncService(WearableApplication.getInstance());

        currentDevice = null;
        devices = null;
        originDevices = null;
    }

    public DeviceModel2 getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Uses the model's equals, so an equal model that is a different object also counts as
     * current.
     */
    public boolean isCurrentDevice(DeviceModel2 deviceModel) {
        return deviceModel != null && deviceModel.equals(currentDevice);
    }

    /**
     * Returns true when coarse location is already granted; otherwise it starts the permission
     * request on the fragment and returns false.
     */
    public boolean requestLocationPermission(@NotNull Fragment fragment) {
        boolean hasLocationPermission = true;
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        if (PermissionHelper.getInstance().needsRequest(permissions)) {
            PermissionHelper.getInstance().requestPermissions(fragment, permissions);
            hasLocationPermission = false;
        }
        return hasLocationPermission;
    }

    /**
     * Fetches the list from the server, filtering and logging on the IO thread, and applies and
     * caches it on the main thread. map returns either a device list or the Integer result code,
     * and the subscriber tells them apart with instanceof: lists go to dispatchDeviceList, codes
     * go to callback.onStatus.
     */
    public synchronized Disposable requestDevices(ListCallback<Device> callback) {
        // Records when the last request started, before the request is made.
        DeviceEventBus.getInstance().setLastListRequestTime(System.currentTimeMillis());
        requestLog = new StringBuilder();
        requestLog.append("requestDevices:");
        return MiioApiHelper.getDevices(50).observeOn(Schedulers.io()).map(result -> {
            if (result.code == 0) {
                if (result.result != null) {
                    // The result is cast to DeviceList, so a success payload of another type fails
                    // the stream and reaches the error handler.
                    ArrayList<Device> deviceList = ((DeviceModel.DeviceList) result.result).devices;
                    if (deviceList == null || deviceList.size() == 0) {
                        requestLog.append("device size=0,");
                        return new ArrayList<Device>();
                    } else {
                        //查询产品类别
                        ArrayList<Integer> productIdList = ProductCache.getInstance().getProductIds();
                        // Without known product ids the list is passed on unfiltered and
                        // originDevices is left unchanged.
                        if (productIdList == null || productIdList.size() == 0) {
                            requestLog.append("product list size=0,device size=").append(deviceList.size()).append(",");
                            return deviceList;
                        }
                        requestLog.append("product list size:").append(productIdList.size()).append(",");
                        // The unfiltered copy is kept before filtering so updateDeviceConfig can
                        // filter it again with newer product ids.
                        originDevices = new ArrayList<>(deviceList);
                        filterDevicesByProduct(deviceList, productIdList);
                        requestLog.append("after filter device size=").append(deviceList.size()).append(",");
                        return deviceList;
                    }
                }
                requestLog.append("result==null").append(",");
                return new ArrayList<Device>();
            }
            requestLog.append("result code=").append(result.code).append(",");
            // A non-zero code is passed on as an Integer instead of a list, so nothing is
            // dispatched and the cache stays as it was.
            return result.code;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) (Object result) -> {
            if (result instanceof ArrayList) {
                ArrayList<Device> interimDataList = (ArrayList<Device>) result;
                requestLog.append("thread:").append(Thread.currentThread().getName());
                dispatchDeviceList(interimDataList, callback);
            } else {
                int code = (Integer) result;
                if (callback != null) {
                    callback.onStatus(code);
                }
                Logger2.info("|DEVICE|" + requestLog.toString());
            }
        }, (Consumer<Throwable>) e -> {
            // Network or parsing failures go to onError; the state and the cache are not changed.
            if (callback != null) callback.onError(e);
            requestLog.append("request error:").append(DateUtils2.getStackTraceString(e)).append(",");
            Logger2.info("|DEVICE|" + requestLog.toString());
        });
    }

    private static class DeviceManagerHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

}
