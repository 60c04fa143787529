/*
 * Coordinates a sport session between the phone and one wearable, keeping one manager per device
 * did in a shared map. Phone-initiated requests (start, pause, resume, stop) are checked locally
 * and sent to the wearable, at most one at a time; the reply is then applied through
 * onRecordDataSaved and turned into listener notifications. Requests that arrive from the wearable
 * are checked through insertRecord and applied through removeRecord, and wearable metrics pass
 * through handleSession. Phone location fixes are processed on a single worker thread and become
 * samples that are pushed back to the wearable. syncSportStatus and busy replies rebuild local
 * state from the wearable's reported status.
 */
package fitness.sport.pace;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.event.SyncWearSportStatusEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.sport.location.GpsLocator;
import com.xiaomi.wearable.fitness.sport.location.LocationProvider;
import com.xiaomi.wearable.fitness.sport.location.LocationTracker;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.fitness.utils.SportTypeUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.wear.transport.DeviceConnection;
import device.base.DeviceModel2;
import ecg.listener.EcgStatusListener;
import ecg.manager.DeviceTypeChecker;
import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportDataListener;
import fitness.sport.data.SportMetricListener;
import fitness.sport.data.WearSportData;
import app.sport.wear.SportWearSender;
import m4.l.m.e.d.u.model.SportRecord;
import m4.l.m.e.d.u.model.SportRecordStore;
import m4.l.m.e.d.u.model.SportRequestCallback;
import m4.l.m.e.d.u.model.SportResponseData;
import m4.l.m.e.d.u.model.SportStatus;
import proto.payload.MessageTypes.Mode;
import proto.payload.MessageTypes.Payload;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance per device did, kept in managersByDid until destroy.
 */
public class FitnessSportManager extends BaseSportManager implements EcgStatusListener, SportRecordStore, SportMetricListener {

    /**
     * Shared across all devices. hasOngoingSportOnAnyDevice scans it, and destroy removes this
     * instance's entry.
     */
    private static final Map<String, FitnessSportManager> managersByDid = new ConcurrentHashMap<>();
    private static final Object lock = new Object();

    private String tag2 = "FitnessSportManager";
    private Context context;
    private LocationProvider locationProvider;
    private GpsLocator sportDataListener;
    private SportWearSender requestSender;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private AtomicBoolean hasPendingSportRequest = new AtomicBoolean(false);
    private AtomicBoolean hasPendingPhoneData = new AtomicBoolean(false);
    private String deviceDid;
    /**
     * Update interval in milliseconds given to the LocationTracker.
     */
    private final static long locationIntervalMillis = 1000;

    // returns 0 when the request may proceed, otherwise an error code
    private int checkSportState(int requestState, int sportType) {
        // Return codes: 0 proceed, 3 state mismatch, 5 no location permission, 6 GPS provider off,
        // 2 sport already ongoing. Non-start requests are checked only against the current state.
        // Example: resume (3) while started (1) gives 3, and pause (2) while resumed (3) gives 0.
        if (requestState != 1) {
            if (!hasOngoingSport()) {
                FitnessLogger.logWarn(tag2, "state not match , no ongoing sport, requestState = " + requestState);
            } else if (sportState == requestState) {
                FitnessLogger.logWarn(tag2, "state not match , equal sportState, requestState = " + requestState);
            } else if (sportState == 1 && requestState == 3) {
                FitnessLogger.logWarn(tag2, "state not match , sport has start, requestState = " + requestState);
            } else {
                return 0;
            }
            return 3;
        }
        // GPS checks apply only to sport types that need GPS. The ongoing-sport scan includes this
        // manager, so a start during its own session also gives 2.
        if (SportTypeUtils.requiresGps(sportType)) {
            if (!hasGpsPermission()) {
                FitnessLogger.logWarn(tag2, "no gps permission");
                return 5;
            }
            if (!hasGpsEnabled()) {
                FitnessLogger.logWarn(tag2, "no background gps permission -- lack of accuracy");
                return 6;
            }
        }
        if (hasOngoingSportOnAnyDevice()) {
            FitnessLogger.logWarn(tag2, "has ongoing sport, abort this request");
            return 2;
        }
        return 0;
    }

    public static FitnessSportManager getInstance(@NonNull DeviceModel2 device) {
        String deviceId = device.getDid();
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalStateException("this device model did is empty");
        }
        // Double-checked creation under a lock. init runs before the put, so the map never holds
        // an uninitialised manager.
        FitnessSportManager manager = managersByDid.get(deviceId);
        if (manager == null) {
            synchronized (lock) {
                manager = managersByDid.get(deviceId);
                if (manager == null) {
                    manager = new FitnessSportManager();
                    manager.init(device);
                    managersByDid.put(deviceId, manager);
                }
            }
        }
        return manager;
    }

    private void dispatchResponse(SportRequestCallback callback, int requestState, SportResponseData response) {
        if (callback != null) {
            callback.onResponse(requestState, response);
        }
    }

    private void sendSportRequestToWear(@NonNull SportRecord request, SportRequestCallback callback) {
        // Only one request is in flight at a time. A request made while another is pending is
        // dropped without calling its callback.
        if (hasPendingSportRequest.get()) {
            FitnessLogger.logInfo(tag2, "sendSportRequestToWear--has pending sport request " + request);
            return;
        }
        hasPendingSportRequest.set(true);
        // On a local rejection the flag is cleared and the callback gets the code plus a status
        // holding the current startTime and sportType.
        int resultCode = localCheckSportRequest(request);
        if (resultCode != 0) {
            FitnessLogger.logWarn(tag2, "sendSportRequestToWear local check, responseCode = " + resultCode);
            hasPendingSportRequest.set(false);
            SportStatus status = new SportStatus();
            status.timestamp = startTime;
            status.sportType = sportType;
            SportResponseData responseData = new SportResponseData(resultCode, null, status);
            dispatchResponse(callback, request.sportState, responseData);
            return;
        }
        FitnessLogger.logInfo(tag2, "sendSportRequestToWear " + request);
        // The callback runs before local state changes. An ok reply applies the request, a busy
        // reply adopts the wearable's running session, and code 4 ends the session as valid.
        requestSender.onSyncRequest(request, (responseCode, response) -> {
            FitnessLogger.logInfo(tag2, "sendSportRequestToWear response: " + response);
            dispatchResponse(callback, responseCode, response);
            hasPendingSportRequest.set(false);
            if (response.isOk()) {
                handleSportRequest(request, response.responseData);
            } else if (response.isBusy()) {
                handleSportResponse(response.status);
            } else if (responseCode == 4) {
                resetSport();
                onSportFinished(true, null);
            }
        });
    }

    private void notifySportRequest(@NonNull SportRecord request, byte[] dataFileID) {
        FitnessLogger.logInfo(tag2, "notifySportRequest " + request);
        // Start, pause and resume go to state listeners. Stop also decides validity from the
        // returned data id.
        switch (request.sportState) {
            case 1:
                notifySportStateChanged(request);
                break;
            case 2:
                notifySportPaused();
                break;
            case 3:
                notifySportResumed();
                break;
            case 4:
                onSportFinished(isValidSport(dataFileID), dataFileID);
                break;
        }
    }

    private boolean isValidSport(byte[] dataId) {
        // Valid only if the data id holds exactly two records. With a DATA_ID_LENGTH of 7 that is 14
        // bytes.
        boolean isValidSport = dataId != null && dataId.length == 2 * FdsQuery.DATA_ID_LENGTH;
        FitnessLogger.logInfo(tag2, "finish sport, validSport = " + isValidSport);
        return isValidSport;
    }

    /**
     * Registration order is notification order. The GpsLocator gets state and data events, the
     * LocationTracker gets data events and reports fixes back to this manager, and the calculator
     * gets state events.
     */
    private void init(@NonNull DeviceModel2 deviceModel) {
        tag2 += " " + deviceModel.getName();
        FitnessLogger.logInfo(tag2, "init");
        context = WearableApplication.getInstance();
        deviceDid = deviceModel.getDid();
        // Replaces the handler and calculator created by the base constructor, so the calculator
        // used for distance is the one registered here.
        handler = new Handler(Looper.getMainLooper());
        requestSender = new SportWearSender(deviceModel);
        sportDataListener = new GpsLocator(context, deviceDid);
        addStateListener(sportDataListener);
        addDataListener(sportDataListener);
        locationProvider = new LocationTracker(locationIntervalMillis, this);
        addDataListener(locationProvider);
        dataProcessor = new DistancePaceCalculator();
        addStateListener(dataProcessor);
    }

    private void handleSportRequest(@NonNull SportRecord request, byte[] dataId) {
        onRecordDataSaved(request);
        notifySportRequest(request, dataId);
    }

    private void handleSportResponse(@NonNull SportStatus status) {
        // Replays the wearable's session locally: a start, then a pause if it is paused, both
        // stamped with its timestamp.
        SportRecord startRequest = new SportRecord.Builder()
                .setTimeZone(status.sportMode)
                .setTimestamp(status.timestamp)
                .setSportType(status.sportType)
                .setSportState(1)
                .build();
        handleSportRequest(startRequest, null);

        if (status.paused) {
            SportRecord pauseRequest = new SportRecord.Builder()
                    .setTimeZone(status.sportMode)
                    .setTimestamp(status.timestamp)
                    .setSportType(status.sportType)
                    .setSportState(2)
                    .build();

            handleSportRequest(pauseRequest, null);
        }

        // The pause adds nothing, since its timestamp equals startTime. These lines then set the
        // timing so getCurrentTimeMillis continues from the wearable's reported duration, measured
        // from now.
        startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        elapsedTime = status.duration;
    }

    private void notifyWearDataChanged(@NonNull WearSportData wearSportData) {
        // Wearable data reaches listeners only while running; data during a pause is dropped here.
        if (!isRecording()) {
            return;
        }
        FitnessLogger.logInfo(tag2, "notifyWearDataChanged: " + wearSportData);
        handler.post(() -> {
            for (SportDataListener listener : dataListeners) {
                listener.onSportLocationData(wearSportData);
            }
        });
    }

    private int localCheckSportRequest(@NonNull SportRecord request) {
        // 优先判断运动项目
        if (!SportTypeUtils.isSupportedSport(request.sportType)) {
            FitnessLogger.logWarn(tag2, "not support sport" + request);
            return 4;
        }
        // 当前运动项目是否正在运动
        if (sportType != 0 && request.sportType != sportType) {
            FitnessLogger.logWarn(tag2, "has other ongoing sport " + request);
            return 2;
        }
        return checkSportState(request.sportState, request.sportType);
    }

    private boolean hasGpsEnabled() {
        boolean hasGps = false;
        // Returns false when the service is missing or the provider query throws a
        // SecurityException.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager != null) {
                hasGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException exception) {
            FitnessLogger.logInfo(tag2, "checkHasGpsPermission", exception);
        }
        FitnessLogger.logInfo(tag2, "hasGps = " + hasGps);
        return hasGps;
    }

    private boolean hasGpsPermission() {
        boolean hasFineGpsPermission;
        boolean hasCoarseGpsPermission;
        hasFineGpsPermission = DateUtils2.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        hasCoarseGpsPermission = DateUtils2.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Either fine or coarse location permission is enough.
        boolean hasGpsPermission = hasFineGpsPermission || hasCoarseGpsPermission;
        FitnessLogger.logInfo(tag2, "hasFineGpsPer = " + hasFineGpsPermission + ", hasCoarsePer = " + hasCoarseGpsPermission + ", so hasGpsPer = " + hasGpsPermission);
        return hasGpsPermission;
    }

    private boolean hasOngoingSportOnAnyDevice() {
        // Returns true as soon as any registered manager, this one included, has a sport type and
        // a non-zero state.
        for (String id : managersByDid.keySet()) {
            FitnessSportManager manager = managersByDid.get(id);
            if (manager.hasOngoingSport()) {
                FitnessLogger.logWarn(tag2, "has ongoing sport, isCurrentSportDevice = " + TextUtils.equals(id, deviceDid));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEcgDataReceived(@NonNull Payload payload) {
        DeviceTypeChecker.getInstance().onEcgDataReceived(payload);
    }

    @Override
    public void onEcgStatusChanged(@NonNull Mode mode) {
        DeviceTypeChecker.getInstance().onEcgStatusChanged(mode);
    }

    @Override
    public int insertRecord(@NonNull SportRecord record) {
        // Validation for a request started on the wearable. It returns 1 while a phone request is
        // in flight, otherwise the local check code, and sets no flag.
        if (hasPendingSportRequest.get()) {
            FitnessLogger.logInfo(tag2, "checkWearSportRequest-has pending sport request: " + record);
            return 1;
        }
        FitnessLogger.logInfo(tag2, "checkWearSportRequest: " + record);
        return localCheckSportRequest(record);
    }

    @Override
    public void removeRecord(@NonNull SportRecord record) {
        FitnessLogger.logInfo(tag2, "onReceiveWearRequest: " + record);
        // Applies a wearable request directly, using its payload as the data id for the stop
        // validity check.
        handleSportRequest(record, record.payload);
    }

    @Override
    public void handleSession(@NonNull WearSportData wearSportData) {
        // Dropped with no sport type or state set; notifyWearDataChanged also drops it while
        // paused.
        if (!hasOngoingSport()) {
            FitnessLogger.logInfo(tag2, "onReceiveWearData----has no ongoing sport,and abort");
            return;
        }
        FitnessLogger.logVerbose(tag2, "onReceiveWearData: " + wearSportData);
        notifyWearDataChanged(wearSportData);
    }

    protected void sendSportRequest(int sportType, int requestState, SportRequestCallback callback) {
        // Timestamp and time-zone offset are taken in milliseconds, and the unit is passed to the
        // builder with each value.
        long timestamp = System.currentTimeMillis();
        long timeZone = FitnessFileUtils.getTimeZoneOffset(timestamp);
        SportRecord request = new SportRecord.Builder()
                .setTimestampWithUnit(timestamp, TimeUnit.MILLISECONDS)
                .setTimeZoneOffset(timeZone, TimeUnit.MILLISECONDS)
                .setSportType(sportType)
                .setSportState(requestState)
                .build();
        sendSportRequestToWear(request, callback);
    }

    @Override
    public void onCalorieUpdate(int sportType, SportRequestCallback callback) {
        // Each of these four entry points only picks the requested state: this one 2, then 4, 3
        // and 1.
        sendSportRequest(sportType, 2, callback);
    }

    @Override
    public void onGpsDataUpdate(int sportType, SportRequestCallback callback) {
        sendSportRequest(sportType, 4, callback);
    }

    @Override
    public void onPaceUpdate(int sportType, SportRequestCallback callback) {
        sendSportRequest(sportType, 3, callback);
    }

    @Override
    public void onSpeedUpdate(int sportType, SportRequestCallback callback) {
        sendSportRequest(sportType, 1, callback);
    }

    @Override
    public void destroy() {
        // The base call unregisters from EventBus. Stopping the locators, resetting the session
        // and removing the map entry let the next getInstance create a fresh manager.
        super.destroy();
        FitnessLogger.logInfo(tag2, "destroy");
        if (sportDataListener != null) {
            sportDataListener.stop();
            sportDataListener = null;
        }
        if (locationProvider != null) {
            locationProvider.stop();
            locationProvider = null;
        }
        stateListeners.clear();
        dataListeners.clear();
        resetSport();
        if (managersByDid.containsKey(deviceDid)) {
            managersByDid.remove(deviceDid);
        }
    }


    @Override
    void sendPhoneSportData(@NonNull PhoneSportData phoneSportData, DeviceConnection.ResultCallback callback) {
        // At most one sample is in flight. Samples that arrive before the callback clears the flag
        // are skipped, and resetSport also clears it.
        if (hasPendingPhoneData.get()) {
            FitnessLogger.logInfo(tag2, "has pending phoneSportData to send, abort this");
            return;
        }
        hasPendingPhoneData.set(true);
        requestSender.onSyncData(phoneSportData, response -> {
            FitnessLogger.logInfo(tag2, "sendPhoneSportData resultCode = " + response.getCode());
            hasPendingPhoneData.set(false);
        });
    }

    @Override
    protected void resetSampleTime() {
        lastSampleTime = 0;
    }

    @Override
    protected void resetSport() {
        // Also clears both in-flight flags and cancels any pending disconnect check. startTime and
        // the calculator are left as they are.
        resetSampleTime();
        sportType = 0;
        sportState = 0;
        totalDistance = 0;
        elapsedTime = 0;
        hasPendingSportRequest.set(false);
        hasPendingPhoneData.set(false);
        if (handler.hasCallbacks(disconnectCheckTask)) {
            handler.removeCallbacks(disconnectCheckTask);
        }
    }

    @Override
    public void onLocationChanged(@NonNull SportLocationResult result) {
        // Fixes are ignored unless running. The single-thread executor keeps fixes in arrival
        // order and off the caller's thread.
        if (!isRecording()) {
            return;
        }
        FitnessLogger.logVerbose(tag2, "onLocationChanged " + result);
        executor.execute(() -> onLocationResult(result));
    }

    public void syncSportStatus() {
        // The event carries the wearable's validity flag, and only a valid status replaces local
        // state.
        requestSender.onSyncResult(sportStatus -> {
            boolean isValidSport = sportStatus.isValidSport();
            EventBus.getDefault().post(new SyncWearSportStatusEvent(isValidSport));
            if (isValidSport) {
                handleSportResponse(sportStatus);
            }
        });
    }
}
