/*
 * Runs a phone-side sport session for a connected wearable. It starts, pauses, resumes and stops
 * the session on the device, registers phone sensors while it runs, and forwards GPS points and
 * computed metrics. It is a lazily created singleton whose constructor attaches the location
 * tracker, GPS locator and data processor as listeners of the base manager. Every state change,
 * whether a phone call or a device command received through configSportCommands, goes through
 * recordSportRequest, which saves a SportRecord and dispatches it to base listeners and EventBus.
 * For sport type 3, loopProcessStep repeats every second on the main looper through handleMessage,
 * reading step, accelerometer and heart-rate fields that the sensor and heart-rate callbacks keep
 * updated.
 */
package fitness.sport.pace;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.xiaomi.hm.health.bt.profile.sport.SportCommand;
import com.xiaomi.hm.health.bt.profile.sport.SportKind;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.ISportHrCallback;
import com.xiaomi.hm.health.bt.sdk.data.GpsState;
import com.xiaomi.hm.health.bt.sdk.data.SportData;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.event.SportStateEvent;
import com.xiaomi.wearable.fitness.sport.location.GpsLocator;
import com.xiaomi.wearable.fitness.sport.location.LocationTracker;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.fitness.utils.GpsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.wear.transport.DeviceConnection.ResultCallback;
import normezo.device.sync.DeviceManager;
import normezo.device.sync.NormezoWearDevice;
import app.prefs.UserInfoManager;
import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportHeartRateListener;
import app.sport.data.NormezoSportRecorder;
import app.sport.data.RunInDoorRecorder;
import app.sport.data.RunOutDoorRecorder;
import app.sport.data.SportDataManager;
import app.sport.data.SportDataRecorder;
import m4.l.m.e.d.u.model.SportRecord;

public class SportService extends BaseSportManager implements Handler.Callback {
    public static final String TAG = "NormezoSportmanager";
    /**
     * Seconds that must pass since lastUpdateTime before updateDistance and updateCalories take a
     * new value.
     */
    private static final int MIN_UPDATE_INTERVAL = 5;
    /**
     * finishSportRecord compares totalDistance against this value to decide reachedTarget.
     */
    public static final int FULL_PROGRESS = 100;
    /**
     * Assigned to gpsStatus at start and at wearable stop, so the next real status, including 0,
     * counts as a change and is pushed to the device.
     */
    public static final int INVALID_VALUE = -1;
    private static final long LOOP_INTERVAL_MS = 1000;
    /**
     * Used as both the sport type and the sport state in onWearSportStartWithGps, and as the sport
     * type in onWearSportStop.
     */
    private static final int DEFAULT_STATE = 1;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SportService instance;
    /**
     * Last status sent to the device; updateGpsStatus only sends again when the value differs.
     */
    private int gpsStatus;
    /**
     * Passed to sendGpsPoint so the device can tell the first point of a session; set true at each
     * start and stop and cleared after the first send.
     */
    private boolean isFirstLocation = true;
    /**
     * A single thread keeps GPS sends in arrival order and off the caller's thread.
     * destroyInstance shuts it down, and the next instance creates its own executor.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private LocationTracker locationTracker;
    private GpsLocator gpsLocator;
    private SportDataRecorder sportRecorder;
    private NormezoDevice normezoDevice;
    private UserModel.UserProfile userProfile;

    /**
     * Latest rate from heartRateCallback; it feeds every calculateCalorieBurn call.
     */
    private int heartRate;
    /**
     * Notified in insertion order by heartRateCallback; addHeartRateListener does not reject
     * duplicates.
     */
    private List<SportHeartRateListener> heartRateListeners = new ArrayList<>();
    private Handler loopHandler;
    private SensorManager sensorManager;

    private Sensor pressureSensor;
    /**
     * Android reports pressure in hPa, so the listener stores Pa; it is cast to int when sent with
     * each GPS point.
     */
    private float pressure;

    private Sensor stepCounterSensor;
    /**
     * Sum of step-detector events since the last resetSport.
     */
    private int totalStep;
    /**
     * Overwritten by showSport and by each loop tick, then handed to SportDataManager.setCadence
     * in finishSportRecord.
     */
    private int currentSteps;

    private Sensor accelerometer;
    private float accelX;
    private float accelY;
    private float accelZ;
    /**
     * Holds the ten most recent acceleration magnitudes, with index 9 the newest.
     */
    private float[] accelWindow = new float[10];
    /**
     * Level used until the first full window is evaluated; updateMotionLevel assigns values 0 to
     * 4.
     */
    private int motionLevel = 3;

    /**
     * Accumulates across both buildSportData and loopProcessStep calls until resetSport.
     */
    private float totalCalories;
    /**
     * Last non-null result of buildSportData, reused when the base class produces no data for a
     * fix.
     */
    private PhoneSportData lastSportInfo;

    /**
     * Epoch seconds stored as int; shared by updateDistance and updateCalories as their throttle
     * reference.
     */
    private int lastUpdateTime;
    private float distance;

    /**
     * Set by finishSportRecord and passed to onSportFinished when state 4 is dispatched.
     */
    boolean reachedTarget = false;

    /**
     * Highest totalDistance seen by the loop, so the first value of each loop PhoneSportData never
     * decreases within a session.
     */
    private int peakCalorie = 0;
    private int lastCalorie;

    /**
     * One listener serves all registered sensors and branches on the event's sensor type. The
     * step-counter branch only logs, while the step detector feeds totalStep.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                pressure = event.values[0] * 100;
            }
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                // Adds values[0], which Android sets to 1.0 for each detected step, so totalStep
                // counts detector events.
                totalStep = totalStep + (int) event.values[0];
                FitnessLogger.logDebug("sportStep", "totalStep:" + totalStep);
            }
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                FitnessLogger.logDebug("sportStep", "totalStepCount:" + (int) event.values[0]);
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelX = event.values[0];
                accelY = event.values[1];
                accelZ = event.values[2];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    /**
     * Stores each rate for calorie calculation and fans it out to every registered heart-rate
     * listener on the callback's thread.
     */
    private ISportHrCallback heartRateCallback = new ISportHrCallback() {
        @Override
        public void onHeartRateChanged(int rate) {
            heartRate = rate;
            for (SportHeartRateListener listener : heartRateListeners) {
                listener.onHeartRateChanged(rate);
            }
        }

        @Override
        public void onOpen(boolean open) {
        }
    };

    private SportService() {
        // normezoDevice is only assigned for a NormezoWearDevice; the session, GPS and heart-rate
        // methods all call it directly.
        if (device instanceof NormezoWearDevice) {
            normezoDevice = DeviceManager.getInstance().getDevice(device.getMac());
        }

        userProfile = UserInfoManager.getInstance().getUserProfile();
        // Loop ticks are delivered to handleMessage on the main thread.
        loopHandler = new Handler(Looper.getMainLooper(), this);
        locationTracker = new LocationTracker(1000, this);
        addStateListener(locationTracker);
        gpsLocator = new GpsLocator(WearableApplication.getInstance(), device.getDid());
        addStateListener(gpsLocator);
        addDataListener(gpsLocator);
        // dataProcessor, from the base class, also receives state changes, so it sees the same
        // start, pause and stop sequence.
        addStateListener(dataProcessor);

        sensorManager = (SensorManager) WearableApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void unregisterPressureSensor() {
        sensorManager.unregisterListener(sensorListener, pressureSensor);
    }

    private void unregisterStepCounter() {
        sensorManager.unregisterListener(sensorListener, stepCounterSensor);
    }

    /**
     * Registers a callback for commands that originate on the device and returns sportConfig's
     * result. PAUSE is recorded as state 2 and RESUME as state 3. For type 3, RESUME restarts the
     * loop, because handleMessage lets it lapse outside states 1 and 3. STOP runs the full
     * finishSportRecord with state 4.
     */
    private boolean configSportCommands(final int sportType, final SportKind sportKind) {
        return normezoDevice.sportConfig(sportKind, sportCommandState -> {
            if (sportCommandState.getCommand() == SportCommand.PAUSE.cmd) {
                recordSportRequest(sportType, 2);
                FitnessLogger.logDebug(TAG, "sportConfig() --> SportCommand.PAUSE");
            }
            if (sportCommandState.getCommand() == SportCommand.RESUME.cmd) {
                recordSportRequest(sportType, 3);
                if (sportType == 3) {
                    loopProcessStep();
                }
                FitnessLogger.logDebug(TAG, "sportConfig() --> SportCommand.RESUME");
            }
            if (sportCommandState.getCommand() == SportCommand.STOP.cmd) {
                finishSportRecord(sportType, 4);
                FitnessLogger.logDebug(TAG, "sportConfig() --> SportCommand.STOP");
            }
        });
    }

    private void updateCalories(int time) {
        // Skips the first tick (time 0) and any tick before distance is known.
        if (time == 0 || totalDistance == 0) return;
        int pace = dataProcessor.calculatePace(totalDistance);
        // Example: with lastUpdateTime at 100, a tick at 104 keeps the old lastCalorie and a tick
        // at 105 stores the new pace and moves lastUpdateTime to 105. updateDistance runs earlier
        // in the same tick against the same reference, so both values refresh together.
        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - lastUpdateTime >= MIN_UPDATE_INTERVAL) {
            lastUpdateTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            lastCalorie = pace;
        }
    }

    // Sliding window of acceleration magnitudes; every full window its variance is mapped to a motion level.
    private void updateMotionLevel(int time) {
        // Shifts left by one, dropping the oldest sample.
        for (int i = 0; i < accelWindow.length - 1; i++) {
            accelWindow[i] = accelWindow[i + 1];
        }
        // Magnitude is the sum of absolute axis values, e.g. (0, 0, 9.8) gives 9.8.
        accelWindow[9] = Math.abs(accelX) + Math.abs(accelY) + Math.abs(accelZ);
        // Statistics are evaluated only when time is a multiple of the window length.
        if (time % accelWindow.length == 0) {
            float sum = 0;
            for (int i = 0; i < accelWindow.length; i++) {
                sum += accelWindow[i];
            }
            float mean = sum / accelWindow.length;
            float variance = 0;
            for (int i = 0; i < accelWindow.length; i++) {
                variance += (accelWindow[i] - mean) * (accelWindow[i] - mean);
            }
            // This is the mean squared deviation, with no square root taken; the thresholds below
            // compare against it.
            float stdDeviation = variance / accelWindow.length;
            // Example: a window of constant values gives 0 and level 0, while squared deviations
            // averaging 50 give level 3. Values above 400 leave motionLevel unchanged.
            if (stdDeviation <= 1) {
                motionLevel = 0;
            } else if (stdDeviation <= 10) {
                motionLevel = 1;
            } else if (stdDeviation <= 30) {
                motionLevel = 2;
            } else if (stdDeviation <= 150) {
                motionLevel = 3;
            } else if (stdDeviation <= 400) {
                motionLevel = 4;
            }
        }
    }

    /**
     * Timestamps in epoch seconds and saves the record before notifying, so the record exists
     * before any finish handling runs in notifySportRequest.
     */
    private void recordSportRequest(int sportType, int sportState) {
        SportRecord sportRecord = new SportRecord.Builder()
                .setSportType(sportType)
                .setSportState(sportState)
                .setTimestamp(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
                .setTimeZone(FitnessFileUtils.getCurrentSlot())
                .build();
        onRecordDataSaved(sportRecord);
        notifySportRequest(sportRecord);
    }

    private void updateGpsStatus(@NonNull int gpsStatus) {
        // While the GPS service is off, the closed state is sent on every call and gpsStatus is
        // left as it was.
        if (!GpsUtils.isGpsEnabled()) {
            normezoDevice.sportNotifyGpsState(GpsState.GPS_STATE_GPS_SERVICE_CLOSED);
            return;
        }
        if (this.gpsStatus != gpsStatus) {
            this.gpsStatus = gpsStatus;
            // Status 0 means locating and any other value means located.
            normezoDevice.sportNotifyGpsState(gpsStatus == 0 ? GpsState.GPS_STATE_LOCATE_ING : GpsState.GPS_STATE_LOCATE_ED);
        }
    }

    // Picks the recorder for the sport type and registers the data manager as listener.
    private void startSportRecord(int startTimeSec, int sportType) {
        // Types 1 and 2 use the outdoor recorder, 3 the indoor one and 6 NormezoSportRecorder; any
        // other type keeps whatever recorder was set before.
        if (sportType == 1 || sportType == 2) {
            sportRecorder = new RunOutDoorRecorder(WearableApplication.getInstance(),
                    device.getDid(), startTimeSec, FitnessFileUtils.getCurrentSlot(), sportType);
        }
        if (sportType == 3) {
            sportRecorder = new RunInDoorRecorder(WearableApplication.getInstance(),
                    device.getDid(), startTimeSec, FitnessFileUtils.getCurrentSlot(), sportType);
        }
        if (sportType == 6) {
            sportRecorder = new NormezoSportRecorder(WearableApplication.getInstance(),
                    device.getDid(), startTimeSec, FitnessFileUtils.getCurrentSlot(), sportType);
        }
        SportDataManager.getInstance().setSportListener(sportRecorder);
        // Checks the heart-rate list to avoid adding SportDataManager to all three listener sets
        // again on a later session; destroy clears that list.
        if (!heartRateListeners.contains(SportDataManager.getInstance())) {
            addStateListener(SportDataManager.getInstance());
            addDataListener(SportDataManager.getInstance());
            addHeartRateListener(SportDataManager.getInstance());
        }
    }

    @Override
    public void onLocationChanged(@NonNull SportLocationResult locationResult) {
        // Results without a location are dropped, and nothing is sent to the device.
        if (locationResult.getLocation() == null) return;
        // Copies the result into an Android Location so the device API can take it; accuracy is
        // not copied.
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(locationResult.getLocation().latitude);
        location.setLongitude(locationResult.getLocation().longitude);
        location.setAltitude(locationResult.getLocation().altitude);
        location.setSpeed(locationResult.getLocation().speed);
        location.setTime(locationResult.getLocation().time);
        location.setBearing(locationResult.getLocation().bearing);
        // Order inside the task: push any status change, send the point with pressure, let the
        // base class handle the result, then clear the first-point flag so only the first send
        // carries true.
        executor.execute(() -> {
            updateGpsStatus(locationResult.getGpsStatus());
            normezoDevice.sendGpsPoint(location, (int) pressure, isFirstLocation);
            FitnessLogger.logDebug(TAG, "gpsStatus:" + gpsStatus + " , latitude:" + location.getLatitude() +
                    " , longitude:" + location.getLongitude() + "isFirstLocationPoint:" + isFirstLocation);
            onLocationResult(locationResult);
            isFirstLocation = false;
        });
    }

    private void notifySportRequest(@NonNull SportRecord sportRequest) {
        FitnessLogger.logDebug(TAG, "notifySportRequest " + sportRequest);
        // Maps states to actions: 1 start, 2 pause, 3 resume, 4 finish. Other values are only
        // logged. Finish posts its event before onSportFinished and does not call
        // notifySportStateChanged.
        switch (sportRequest.sportState) {
            case 1: {
                notifySportStateChanged(sportRequest);
                EventBus.getDefault().post(new SportStateEvent(1));
            }
            break;
            case 4: {
                EventBus.getDefault().post(new SportStateEvent(4));
                onSportFinished(reachedTarget, null);
            }
            break;
            case 2: {
                notifySportPaused();
                EventBus.getDefault().post(new SportStateEvent(2));
            }
            break;
            case 3: {
                notifySportResumed();
                EventBus.getDefault().post(new SportStateEvent(3));
            }
            break;
        }
    }

    /**
     * Double-checked locking creates one instance even when first called from several threads.
     */
    public static SportService getInstance() {
        if (instance == null) {
            synchronized (SportService.class) {
                if (instance == null) {
                    instance = new SportService();
                }
            }
        }
        return instance;
    }

    public void addHeartRateListener(SportHeartRateListener heartRateListener) {
        heartRateListeners.add(heartRateListener);
    }

    private void updateDistance() {
        // Recomputed on every tick but stored only after the throttle interval; this method never
        // moves lastUpdateTime itself.
        float distance = dataProcessor.calculateCadence(totalStep);
        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - lastUpdateTime >= MIN_UPDATE_INTERVAL) {
            this.distance = distance;
        }
    }

    private void registerAccelerometer() {
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void registerPressureSensor() {
        sensorManager.registerListener(sensorListener, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void registerStepCounter() {
        sensorManager.registerListener(sensorListener, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterAccelerometer() {
        sensorManager.unregisterListener(sensorListener, accelerometer);
    }

    /**
     * Empty, so phone data produced by the base class is not sent to the device through this path.
     */
    @Override
    void sendPhoneSportData(@NonNull PhoneSportData sportData, ResultCallback callback) {
    }

    /**
     * Passes through to the device and returns its acceptance result.
     */
    public boolean notifyKm(float calories, int durationSeconds) {
        return normezoDevice.sportNotifyKm(calories, durationSeconds);
    }

    public boolean notifyHeartRate(int heartRate) {
        return normezoDevice.sportNotifyHr(heartRate);
    }

    /**
     * The state is recorded only when the device accepts the pause; the caller supplies the state
     * value.
     */
    public boolean pauseSport(int sportType, int sportState) {
        boolean success = normezoDevice.sportPause();
        if (success) {
            recordSportRequest(sportType, sportState);
        }
        return success;
    }

    /**
     * The first argument goes to the device and the third is recorded. For type 3, resuming
     * restarts the per-second loop.
     */
    public boolean resumeSport(int sportState, int sportType, int sportState2) {
        boolean success = normezoDevice.sportResume(sportState);
        if (success) {
            recordSportRequest(sportType, sportState2);
            if (sportType == 3) {
                loopProcessStep();
            }
        }
        FitnessLogger.logDebug(TAG, "resumeAppSport()");
        return success;
    }

    public boolean startSport(int startTimeSec, int sportType, int recordSportType, SportKind sportKind, int sportState) {
        // Configures first so device-originated commands are handled from the start. The result is
        // true only when both configuration and start succeed, but setup depends on start alone.
        boolean isConfig = configSportCommands(recordSportType, sportKind);
        boolean isStart = normezoDevice.sportStart(startTimeSec, sportType);
        FitnessLogger.logDebug(TAG, "deviceConnected:" + device.isConnected() + "---isStart:" + isStart + "---isSportConfig:" + isConfig);
        FitnessLogger.logDebug(TAG, "NORMEZO_deviceConnected:" + normezoDevice.isConnected());
        // Setup order: sensors, the loop for type 3, the recorder, a reset of GPS status and
        // first-point flag, heart-rate streaming, and finally the state record that notifies
        // listeners.
        if (isStart) {
            registerPressureSensor();
            registerStepCounter();
            if (recordSportType == 3) {
                registerAccelerometer();
                loopProcessStep();
            }
            startSportRecord(startTimeSec, recordSportType);
            gpsStatus = INVALID_VALUE;
            isFirstLocation = true;
            normezoDevice.startRealtimeMeasureHr(heartRateCallback);
            recordSportRequest(recordSportType, sportState);
        }
        return isStart & isConfig;
    }

    /**
     * Only configures and starts on the device. It registers no sensors, creates no recorder and
     * records no state.
     */
    public boolean startSportWithConfig(int sportState, int sportType, SportKind sportKind) {
        configSportCommands(sportType, sportKind);
        return normezoDevice.sportStart(sportState, (int) getCurrentTimeMillis());
    }

    public boolean showSport(SportData sportData, int progress) {
        // Stores progress as currentSteps before forwarding the data to the device.
        currentSteps = progress;
        return normezoDevice.sportShow(sportData);
    }

    @Override
    protected PhoneSportData buildSportData(SportLocationResult locationResult) {
        PhoneSportData sportData = super.buildSportData(locationResult);
        // Each call adds one calorie increment, even when the base class returns no data.
        float calories = dataProcessor.calculateCalorieBurn(heartRate, 0);
        totalCalories += calories;
        if (sportData == null) {
            // When there is no new data, a fresh object carries the last distance, pace, speed and
            // accuracy with current totals; lastSportInfo itself is not replaced.
            if (lastSportInfo != null) {
                return new PhoneSportData(lastSportInfo.distance,
                        lastSportInfo.pace, lastSportInfo.speed, totalCalories,
                        totalStep, lastSportInfo.gpsAccuracyStatus);
            }
        }
        if (sportData != null) {
            sportData.calorie = totalCalories;
            sportData.step = totalStep;
        }
        // With no new or previous data this returns null, and lastSportInfo stays null.
        return lastSportInfo = sportData;
    }

    public void removeHeartRateListener(SportHeartRateListener heartRateListener) {
        heartRateListeners.remove(heartRateListener);
    }

    public boolean notifyPace(int pace) {
        return normezoDevice.sportNotifyPace(pace);
    }

    public boolean stopAppSport(int sportType, int sportState) {
        boolean success = normezoDevice.sportStop();
        if (success) {
            finishSportRecord(sportType, sportState);
        }
        FitnessLogger.logDebug(TAG, "stopAppSport()");
        return success;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (gpsLocator != null) {
            gpsLocator.stop();
            gpsLocator = null;
        }
        if (locationTracker != null) {
            locationTracker.destroy();
            locationTracker = null;
        }
        if (heartRateListeners != null) {
            heartRateListeners.clear();
        }
        resetSport();
        FitnessLogger.logDebug(TAG, "destroy()");
    }

    /**
     * Order matters here. reachedTarget is set before recording because the state-4 dispatch
     * passes it to onSportFinished, and totals are reset only after listeners have seen the
     * finish. Example: totalDistance 120 gives reachedTarget true, and 80 gives false.
     */
    public void finishSportRecord(int sportType, int sportState) {
        SportDataManager.getInstance().setCadence(currentSteps);
        if (totalDistance >= FULL_PROGRESS) {
            reachedTarget = true;
        } else {
            reachedTarget = false;
        }
        recordSportRequest(sportType, sportState);
        isFirstLocation = true;
        unregisterPressureSensor();
        unregisterStepCounter();
        unregisterAccelerometer();
        normezoDevice.stopRealtimeMeasureHr();
        resetSport();
        // Drops any queued loop tick so the loop stops even if the sport state is still 1 or 3.
        loopHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles loop ticks (what 1). It first removes other queued ticks so at most one stays
     * pending, e.g. when resume calls loopProcessStep while a tick is queued. It returns false, so
     * Android still passes the message to the Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            if (loopHandler != null) {
                loopHandler.removeMessages(1);
            }
            if (getSportState() == 1 || getSportState() == 3) {
                loopProcessStep();
            }
        }
        return false;
    }

    @Override
    protected void resetSampleTime() {
        lastSampleTime = 0;
    }

    @Override
    protected void resetSport() {
        resetSampleTime();
        lastSportInfo = null;
        sportType = 0;
        sportState = 0;
        totalDistance = 0;
        elapsedTime = 0;
        heartRate = 0;
        peakCalorie = 0;
        dataProcessor.reset();
        totalCalories = 0;
        totalStep = 0;
        lastCalorie = 0;
        distance = 0;
        if (handler.hasCallbacks(disconnectCheckTask)) {
            handler.removeCallbacks(disconnectCheckTask);
        }
    }

    /**
     * After this, getInstance builds a fresh instance; shutdownNow interrupts any GPS send that is
     * still queued.
     */
    public void destroyInstance() {
        destroy();
        executor.shutdownNow();
        instance = null;
    }

    /**
     * A sport counts as active unless finished (4) or reset (0).
     */
    public boolean isSportActive() {
        return getSportState() != 4 && getSportState() != 0;
    }

    /**
     * One tick, run every LOOP_INTERVAL_MS. A zero time only reschedules. The first non-zero tick
     * sets lastUpdateTime, so throttles count from then. Each tick updates motion level, distance,
     * totalDistance, peak, pace and calories in that order, because each step reads the values set
     * before it.
     */
    public void loopProcessStep() {
        FitnessLogger.logDebug(TAG, "loopProcessStep");
        int time = (int) getCurrentTimeMillis();
        if (time != 0) {
            if (lastUpdateTime == 0) {
                lastUpdateTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            }
            currentSteps = time;
            updateMotionLevel(time);
            updateDistance();
            // The result is stored in totalDistance, which finishSportRecord later compares to
            // FULL_PROGRESS.
            totalDistance = dataProcessor.calculateStepCalories(totalStep, userProfile.sex, userProfile.height,
                    motionLevel, distance);
            if (peakCalorie < totalDistance) {
                peakCalorie = (int) totalDistance;
            }
            updateCalories(time);
            float calories = dataProcessor.calculateCalorieBurn(heartRate, 0);
            totalCalories += calories;
            // In constructor order this passes peakCalorie as distance, lastCalorie as pace, zero
            // speed and zero accuracy status.
            PhoneSportData sportData = new PhoneSportData(peakCalorie, lastCalorie, 0, totalCalories, totalStep, 0);
            // Example: distance 300 gives an accuracy of 5.
            sportData.setGpsAccuracy(distance / 60);
            notifyPhoneDataChanged(sportData);
        }
        // The loop always reschedules. handleMessage decides whether to keep going from the sport
        // state, and finishSportRecord cancels it by clearing loopHandler.
        loopHandler.sendEmptyMessageDelayed(1, LOOP_INTERVAL_MS);
    }

    /**
     * Only records type 3 state 1; it starts no sensors or loop.
     */
    public void onWearSportStart() {
        recordSportRequest(3, 1);
        FitnessLogger.logDebug(TAG, "onWearSportStart()");
    }

    /**
     * Pressure is registered so GPS points carry it. The current signal level is pushed at once
     * because isFirstLocation and the recorded start come before any fix.
     */
    public void onWearSportStartWithGps() {
        registerPressureSensor();
        isFirstLocation = true;
        recordSportRequest(DEFAULT_STATE, DEFAULT_STATE);
        updateGpsStatus(GpsUtils.getGpsSignalLevel());
        FitnessLogger.logDebug(TAG, "onWearSportStartWithGPS()");
    }

    /**
     * Tells the device to stop, records state 4 for type 1, zeroes totals and re-arms the
     * first-point flag and GPS status for the next session.
     */
    public void onWearSportStop() {
        normezoDevice.deviceSportStop();
        unregisterPressureSensor();
        recordSportRequest(DEFAULT_STATE, 4);
        resetSport();
        isFirstLocation = true;
        gpsStatus = INVALID_VALUE;
        FitnessLogger.logDebug(TAG, "onWearSportStop()");
    }

    /**
     * Streams device heart rate into heartRateCallback outside the start/stop path.
     */
    public void startHrMeasure() {
        normezoDevice.startRealtimeMeasureHr(heartRateCallback);
    }

    public void stopHrMeasure() {
        normezoDevice.stopRealtimeMeasureHr();
    }
}
