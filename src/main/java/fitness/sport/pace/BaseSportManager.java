/*
 * Tracks one phone-side sport session: it turns location fixes into sampled distance, pace and
 * speed, keeps the session state and elapsed time, and sends results to registered data and state
 * listeners on the main thread. State changes arrive through onRecordDataSaved, which sets
 * startTime, elapsedTime, sportType and sportState. getCurrentTimeMillis, isRecording and
 * hasOngoingSport read these fields. Subclasses supply resetSport, resetSampleTime and
 * sendPhoneSportData, which pushes each sample to the wearable before listeners see it. The
 * instance registers with EventBus at construction to watch connection and device-list changes. If
 * the device is still disconnected one minute after a disconnect, an ongoing session is ended,
 * unless a state listener whose isConnected2 returns true takes the event.
 */
package fitness.sport.pace;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bluetooth.connect.DeviceManager;
import app.wear.transport.DeviceConnection;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.DeviceListChangeEvent;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.SyncWearSportStatusEvent;
import com.xiaomi.wearable.fitness.sport.location.data.LocationListener;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import device.base.DeviceModel2;
import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportDataListener;
import fitness.sport.data.SportEventListener;
import fitness.sport.data.SportRecordListener;
import m4.l.m.e.d.u.model.SportRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseSportManager implements LocationListener, SportRecordListener {

    private String tag = "FitnessSportManager";

    DeviceModel2 device;
    String deviceId;

    Handler handler;

    /**
     * Compared against differences of SportLocationResult.getTimeStamp() (seconds).
     */
    int sampleInterval = 5;
    /**
     * Location timestamp of the last emitted sample. 0 means no baseline yet, so the next fix only
     * sets it.
     */
    long lastSampleTime;

    double totalDistance;

    /**
     * Second at which the current running stretch began (start or resume). Time from earlier
     * stretches is already added into elapsedTime.
     */
    long startTime;
    /**
     * In seconds
     */
    long elapsedTime;

    /**
     * Plain lists that are iterated in registration order, mostly inside runnables posted to the
     * main-thread handler.
     */
    List<SportDataListener> dataListeners = new ArrayList<>();
    List<SportEventListener> stateListeners = new ArrayList<>();

    // sport states: 0 none, 1 start, 2 pause, 3 resume, 4 stop
    int sportType = 0;
    int sportState = 0;

    DistancePaceCalculator dataProcessor;

    public BaseSportManager() {
        device = DeviceManager.getInstance().getCurrentDevice();
        // With no current device, device and deviceId stay null.
        if (device != null) {
            deviceId = device.getDid();
        }
        dataProcessor = new DistancePaceCalculator();
        handler = new Handler(Looper.getMainLooper());

        // EventBus throws when the same subscriber registers twice, so this guard keeps a repeated
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public long getCurrentTimeMillis() {
        // idle / paused / finished
        if (sportState == 0
                || sportState == 2
                || sportState == 4) {
            return elapsedTime;
        }
        long diffTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - startTime;
        return elapsedTime + diffTime;
    }

    public void addDataListener(SportDataListener listener) {
        if (listener != null) {
            dataListeners.add(listener);
        }
    }

    public void removeDataListener(SportDataListener listener) {
        if (listener != null) {
            dataListeners.remove(listener);
        }
    }

    public void addStateListener(SportEventListener listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(SportEventListener listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    protected PhoneSportData buildSportData(SportLocationResult locationResult) {
        // Returns a sample at most once per sampleInterval and null otherwise. The first fix after
        // a reset only sets the baseline. With fixes at 100, 103 and 105 this gives null, null,
        // then a sample at 105, which becomes the new baseline.
        long locTime = locationResult.getTimeStamp();
        if (lastSampleTime == 0) {
            lastSampleTime = locTime;
        }
        // sample once every sampleInterval.
        if (locTime - lastSampleTime >= sampleInterval) {
            lastSampleTime = locTime;
            int accuracy = locationResult.getAccuracy();

            int distance = (int) totalDistance;
            int[] paceAndSpeed = dataProcessor.calculatePaceAndSpeed(locTime);
            // Pace and speed fall to 0 when the fix has no location or the calculator returns
            // null. Accuracy still comes from the fix.
            int pace = locationResult.getLocation() == null || paceAndSpeed == null ? 0 : paceAndSpeed[0];
            int speed = locationResult.getLocation() == null || paceAndSpeed == null ? 0 : paceAndSpeed[1];
            return new PhoneSportData(distance, pace, speed, 0.0F, 0, accuracy);
        }
        return null;
    }


    protected abstract void resetSport();

    void notifyLocationChanged(@NonNull SportLocationResult locationResult) {
        // Listener callbacks run on the main thread even when this is called from a worker thread.
        handler.post(() -> {
            for (SportDataListener listener : dataListeners) {
                listener.onLocationResult(locationResult);
            }
        });
    }

    protected abstract void resetSampleTime();

    void notifyPhoneDataChanged(@NonNull PhoneSportData phoneSportData) {
        // Samples are dropped unless the state is 1 or 3. Each accepted sample goes to the
        // wearable first, then to listeners on the main thread.
        if (!isRecording()) {
            return;
        }
        FitnessLogger.logInfo(tag, "notifyPhoneDataChanged: " + phoneSportData);

        sendPhoneSportData(phoneSportData, null);

        handler.post(() -> {
            for (SportDataListener listener : dataListeners) {
                listener.onPhoneSportData(phoneSportData);
            }
        });
    }

    // send data to wear
    abstract void sendPhoneSportData(@NonNull PhoneSportData phoneSportData, DeviceConnection.ResultCallback callback);

    @Override
    public void onRecordDataSaved(@NonNull SportRecord request) {
        // Applies a confirmed state change. Start and resume open a running stretch; pause and
        // stop add the stretch to elapsedTime.
        switch (request.sportState) {
            case 1:
                // resetSport zeroes sportType and sportState, so it must run before the new values
                // are stored.
                resetSport();
                startTime = request.timestamp;
                sportType = request.sportType;
                sportState = request.sportState;
                break;
            case 3:
                startTime = request.timestamp;
                sportState = request.sportState;
                break;
            case 2:
                // Example: startTime 1000 and a pause at 1030 add 30 to elapsedTime. A resume at
                // 1100 then moves startTime to 1100.
                elapsedTime = elapsedTime + (request.timestamp - startTime);
                sportState = request.sportState;
                // Clearing the baseline means the first fix after resume starts a fresh sampling
                // interval instead of being compared with a pre-pause time.
                resetSampleTime();
                break;
            case 4:
                elapsedTime = elapsedTime + (request.timestamp - startTime);
                resetSport();
                break;
        }
    }

    /**
     * Passes the request's timestamp, time zone and sport type to each state listener on the main
     * thread.
     */
    void notifySportStateChanged(@NonNull SportRecord request) {
        handler.post(() -> {
            FitnessLogger.logInfo(tag, "mSportStateChangedListenerList：:" + stateListeners.size());
            for (SportEventListener listener : stateListeners) {
                FitnessLogger.logInfo(tag, "mSportStateChangedListenerList：" + listener.getClass().getSimpleName());
                listener.onWorkoutEvent(request.timestamp, request.timeZone, request.sportType);
            }
        });
    }

    void notifySportPaused() {
        handler.post(() -> {
            for (SportEventListener listener : stateListeners) {
                listener.onConnected();
            }
        });
    }

    void notifySportResumed() {
        handler.post(() -> {
            for (SportEventListener listener : stateListeners) {
                listener.onDisconnected();
            }
        });
    }

    void onLocationResult(@NonNull SportLocationResult locationResult) {
        // distance, pace
        if (locationResult.getLocation() != null) {
            notifyLocationChanged(locationResult);
            totalDistance = dataProcessor.accumulateDistance(locationResult);
        }
        PhoneSportData phoneSportData = buildSportData(locationResult);
        if (phoneSportData != null) {
            notifyPhoneDataChanged(phoneSportData);
        }
    }

    void onSportFinished(boolean isValidSport, byte[] dataId) {
        FitnessLogger.logInfo(tag, "sport finished, validSport = " + isValidSport);
        // The event always carries false here. Listeners are iterated over a copy so they can
        // remove themselves during the callback.
        EventBus.getDefault().post(new SyncWearSportStatusEvent(false));
        handler.post(() -> {
            for (SportEventListener listener : new ArrayList<>(stateListeners)) {
                listener.onDataReceived(isValidSport, dataId);
            }
        });
    }

    public boolean isRecording() {
        // True only while running (start or resume). hasOngoingSport is also true while paused.
        return sportState == 1
                || sportState == 3;
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        stateListeners.clear();
        dataListeners.clear();
    }


    public int getSportState() {
        return sportState;
    }

    public boolean hasOngoingSport() {
        return sportType != 0 && sportState != 0;
    }


    public int getSportType() {
        return sportType;
    }

    /**
     * Runs one minute after a disconnect. It does nothing when no sport is ongoing or when any
     * state listener's isConnected2 is true. Otherwise, if the device is unknown or still
     * disconnected, it ends the session as valid with no data id.
     */
    protected Runnable disconnectCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!hasOngoingSport()) {
                FitnessLogger.logInfo(tag, "has no ongoing sport--connect");
                return;
            }
            for (SportEventListener stateListener : stateListeners) {
                if (stateListener.isConnected2()) {
                    FitnessLogger.logInfo(tag, "Runnable: has listener handle disconnected event");
                    return;
                }
            }
            DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceModel(deviceId);
            if (deviceModel == null || !deviceModel.isConnected()) {
                FitnessLogger.logInfo(tag, "disconnected, and finish sport validSport = true");
                resetSport();
                onSportFinished(true, null);
            }
        }
    };

    private void handleConnectStatus(boolean isConnected) {
        FitnessLogger.logVerbose(tag, "ConnectStatusChangeEvent " + deviceId);
        // A reconnect cancels a pending check. Each disconnect schedules a new check one minute
        // ahead.
        if (isConnected && handler.hasCallbacks(disconnectCheckTask)) {
            FitnessLogger.logInfo(tag, "connected and remove callback ");
            handler.removeCallbacks(disconnectCheckTask);
        } else if (!isConnected) {
            FitnessLogger.logInfo(tag, "disconnected and post callback ");
            handler.postDelayed(disconnectCheckTask, TimeUnit.MINUTES.toMillis(1));
        }
    }

    private void handleConnectChangedEvent(ConnectStatusChangeEvent event) {
        // Runs on the main thread. Every listener whose isConnected2 is true receives the event.
        // The timed disconnect check is the fallback only when none does.
        handler.post(() -> {
            boolean handled = false;
            for (SportEventListener stateListener : stateListeners) {
                if (stateListener.isConnected2()) {
                    handled = true;
                    stateListener.onConnectStatusChanged(event);
                }
            }
            FitnessLogger.logInfo(tag, "has listener handle connectChangedEvent: " + handled);
            if (!handled) {
                handleConnectStatus(event.isConnected());
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event instanceof ConnectStatusChangeEvent) {
            ConnectStatusChangeEvent connectStatusChangeEvent = (ConnectStatusChangeEvent) event;
            FitnessLogger.logInfo(tag, "ConnectStatusChangeEvent isConnected = " + connectStatusChangeEvent.isConnected());
            if (TextUtils.equals(connectStatusChangeEvent.getDid(), deviceId)
                    && hasOngoingSport()) {
                handleConnectChangedEvent(connectStatusChangeEvent);
            }
        } else if (event instanceof DeviceListChangeEvent) {
            FitnessLogger.logInfo(tag, "DeviceListChangeEvent ");
            DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceModel(deviceId);
            if (deviceModel == null) {
                FitnessLogger.logInfo(tag, "no current device, destroy this manager");
                // This call dispatches to the subclass override, so the full teardown runs.
                destroy();
            }
        }
    }

}
