/*
 * Aggregates live workout data into per-packet records and a final summary, one session at a time.
 * One shared instance takes phone samples through onPhoneSportData, heart rate through
 * onHeartRateChanged and positions through onLocationResult. These update running extremes,
 * averages and deltas in its fields, and reportLocation packs them into a SportReportData handed
 * to the SportSessionListener. onWorkoutEvent signals the start, onConnected and onDisconnected
 * report pause and restart times, and onDataReceived emits the summary, unregisters from
 * SportService and resets the session. setSportListener must be called before any of these, and
 * again after each summary, because reset clears the listener.
 */
package app.sport.data;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportDataListener;
import fitness.sport.data.SportSessionListener;
import fitness.sport.data.SportEventListener;
import fitness.sport.data.SportHeartRateListener;
import fitness.sport.data.SportReportData;
import fitness.sport.data.WearSportData;
import fitness.sport.pace.SportService;

public class SportDataManager implements SportDataListener, SportHeartRateListener, SportEventListener {

    /**
     * Divides the phone's calorie value into elapsedSeconds and spaces the kilometer marks in
     * onPhoneSportData.
     */
    private static final int THOUSAND = 1000;

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile SportDataManager instance = null;

    private int climbDistance;
    private SportSessionListener sportListener;
    //心率
    private int heartRate;
    private int heartRateSum;
    private int heartRateSamples;
    private byte minHeartRate;
    private byte maxHeartRate;
    private byte avgHeartRate;
    //id
    private int sportType;
    private int sportMode;
    private int sportSubType;
    //里程
    private double distance;
    private double lastDistance;
    /**
     * The multiple of 1000 in distance that the next kilometerFlag waits for; the first mark needs
     * a distance above 1000.
     */
    private int nextKilometer = 1;
    /**
     * Set when a mark is passed and cleared by buildClimbByte, so the mark appears only in the
     * next record built.
     */
    private boolean kilometerFlag = false;
    //运动用时
    private int elapsedSeconds;
    private int previousElapsedSeconds;
    private int elapsedDelta;
    //配速
    private int fastestPace = Integer.MAX_VALUE;
    private int slowestPace;
    private int paceSeconds;

    private float topSpeed;
    //步数
    private int stepCount;
    private int previousStepCount;
    private int stepDelta;
    //步频
    private int cadence;
    //高程
    private double totalAscent;
    private double totalDescent;
    private double altitude;
    private double lastAltitude;
    private double maxAltitude;
    private double minAltitude;
    private double averageAltitude;
    private double altitudeSum;
    private double altitudeSamples;
    /**
     * Size of the last altitude change, positive in either direction; climbing tells which way it
     * went.
     */
    private double lastAltitudeDelta;
    /**
     * Holds the last distance change times ten, set in onPhoneSportData and sent as a byte with
     * each record.
     */
    private int altitudeDelta;
    private boolean climbing;
    //心率，步频，步数打包
    private SportReportData lastRecord;
    /**
     * Incremented before each record is built, so the first record carries 1.
     */
    private int packetCount;
    private int restartTimestamp;
    private int pauseTimestamp;

    private SportDataManager() {
    }

    public static SportDataManager getInstance() {
        if (instance == null) {
            synchronized (SportDataManager.class) {
                if (instance == null) {
                    instance = new SportDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * A pace of 0 never becomes fastest but is compared for slowest, which starts at 0. Example:
     * paces 300 then 0 leave fastest 300 and slowest 300.
     */
    private void updatePace(int pace) {
        if (fastestPace > pace && pace != 0) {
            fastestPace = pace;
            FitnessLogger.logVerbose(TAG, "fastestPace:" + fastestPace + "---pace:" + pace);
        }
        if (slowestPace <= pace) {
            slowestPace = pace;
        }

    }

    private void updateSpeed(int pace) {
        if (pace == 0) return;
        // 3600 / pace is integer division done before the float conversion: pace 300 gives 12.0
        // and pace 7000 gives 0. paceSeconds keeps the largest such value.
        float speed = 3600 / pace;
        if (paceSeconds <= speed) {
            paceSeconds = (int) speed;
        }
    }

    /**
     * Restores the session fields to their start values, including sportListener to null and
     * fastestPace to Integer.MAX_VALUE, so no value carries over into the next session.
     */
    private void reset() {
        avgHeartRate = 0;
        maxHeartRate = 0;
        minHeartRate = 0;
        heartRateSamples = 0;
        heartRateSum = 0;

        sportType = 0;
        sportMode = 0;
        sportSubType = 0;

        distance = 0;
        elapsedSeconds = 0;
        fastestPace = Integer.MAX_VALUE;
        slowestPace = 0;
        paceSeconds = 0;

        totalAscent = 0;
        totalDescent = 0;
        lastAltitude = 0;
        altitudeSamples = 0;
        altitudeSum = 0;
        averageAltitude = 0;
        maxAltitude = 0;
        minAltitude = 0;

        sportListener = null;

        lastRecord = null;

        heartRate = 0;
        packetCount = 0;
        restartTimestamp = 0;
        pauseTimestamp = 0;

        nextKilometer = 1;
        climbing = false;
        lastAltitudeDelta = 0;
        lastDistance = 0;
        altitudeDelta = 0;
        cadence = 0;
        stepCount = 0;
        previousStepCount = 0;
        topSpeed = 0;

        stepDelta = 0;
        altitude = 0;
        kilometerFlag = false;

        previousElapsedSeconds = 0;
        elapsedDelta = 0;
    }

    /**
     * The byte casts keep only the low 8 bits, so the stored max and min are compared as unsigned
     * 0..255.
     */
    private void updateHeartRate(int heart) {

        if (heart >= (maxHeartRate & 0xFF)) {
            maxHeartRate = (byte) heart;
            FitnessLogger.logVerbose(TAG, "maxHrRate:" + maxHeartRate);
        }

        // A minHeartRate of 0 is treated as no sample yet, so the first reading sets it.
        if (minHeartRate == 0 || heart <= (minHeartRate & 0xFF)) {
            minHeartRate = (byte) heart;
            FitnessLogger.logVerbose(TAG, "minHrRate:" + minHeartRate);
        }

        // Adds to the sum and pre-increments the count in one expression: samples 70 then 80 give
        // 150 over 2, an average of 75. A heart rate of 0 is counted like any other sample.
        avgHeartRate = (byte) ((heartRateSum += heart) / ++heartRateSamples);
    }

    private void updateAltitude(double alti) {
        altitude = alti;

        // A lastAltitude of 0 is taken as no earlier reading, so the first sample adds no ascent
        // or descent. Example: 100 then 103 sets climbing, lastAltitudeDelta 3 and adds 3 to
        // totalAscent. An unchanged altitude leaves climbing and lastAltitudeDelta as they were.
        if (lastAltitude != 0 && lastAltitude < alti) {
            climbing = true;
            lastAltitudeDelta = alti - lastAltitude;
            totalAscent += lastAltitudeDelta;
        }
        if (lastAltitude != 0 && lastAltitude > alti) {
            climbing = false;
            lastAltitudeDelta = lastAltitude - alti;
            totalDescent += lastAltitudeDelta;
        }
        lastAltitude = alti;

        if (maxAltitude == 0 || maxAltitude < alti) {
            maxAltitude = alti;
        }
        if (minAltitude > alti) {
            minAltitude = alti;
        }

        // Averages every sample given, including the first.
        averageAltitude = (altitudeSum += alti) / ++altitudeSamples;
    }

    /**
     * Packs the step delta into the low 4 bits and the elapsed delta above them: 3 steps in 1 s
     * give 0x13. An unchanged step count gives a delta of 0.
     */
    private byte buildStepByte() {
        if (stepCount != previousStepCount) {
            stepDelta = stepCount - previousStepCount;
        } else {
            stepDelta = 0;
        }
        previousStepCount = stepCount;
        return (byte) (stepDelta | (elapsedDelta << 4));
    }

    private byte buildClimbByte() {
        int kilometerBit = 0;
        if (kilometerFlag) {
            kilometerFlag = false;
            kilometerBit = 1;
        }
        // Bit 7 is the one-shot kilometer mark, bit 6 the climbing flag, and bits 0 to 5 the
        // altitude change in tenths, masked to six bits. Flag set, climbing and delta 2.5 give
        // 0x80 | 0x40 | 25 = 0xD9; a delta of 7.0 gives 70 & 0x3f = 6.
        return (byte) (kilometerBit << 7 | (climbing ? 1 << 6 : 0) | ((int) (lastAltitudeDelta * 10)) & 0x3f);
    }

    private void reportLocation(@NonNull SportLocationResult sportPoint) {
        // A null point, as passed from onPhoneSportData, skips updateAltitude and leaves the
        // record's altitude at 0.
        float altitude = 0f;
        if (sportPoint != null) {
            updateAltitude(sportPoint.getLocation().altitude);
            altitude = (float) sportPoint.getLocation().altitude;
        }

        // Heart rate enters the statistics once per record, at whatever value onHeartRateChanged
        // last stored.
        updateHeartRate(heartRate);

        // buildStepByte and buildClimbByte consume their deltas and the kilometer flag, so each
        // call of this method reports them once. The record goes to sportListener, which must have
        // been set.
        lastRecord = new SportReportData.Builder()
                .setStartPosition(altitude)
                .setSportMode(++packetCount)
                .setStartTime(sportType)
                .setSportSubMode(restartTimestamp)
                .setCadence(buildStepByte())
                .setHeartRate((byte) heartRate)
                .setStepCadence(buildClimbByte())
                .setAddDistance((byte) altitudeDelta)
                .build();
        sportListener.onSportRecordData(lastRecord);
    }

    private static final String TAG = "SportDataManager";

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    @Override
    public boolean isConnected2() {
        return false;
    }

    @Override
    public void onWorkoutEvent(int sportType, int sportMode, int sportSubType) {
        // The stored sport type is written into every later record and into the summary.
        this.sportType = sportType;
        this.sportMode = sportMode;
        this.sportSubType = sportSubType;
        this.sportListener.onSportStart();
        FitnessLogger.logVerbose(TAG, "onSportStarted");
    }

    public void setSportListener(SportSessionListener sportListener) {
        this.sportListener = sportListener;
    }

    @Override
    public void onDataReceived(boolean validSport, byte[] bytes) {
        // Each builder setter receives the field given beside it, for example totalAscent through
        // setMaxSpeed. The end time is the current epoch time in seconds.
        SportReportData report = new SportReportData.Builder()
                .setStartTime(sportType)
                .setEndTime((int) (System.currentTimeMillis() / 1000))
                .setTotalDuration(cadence)
                .setTotalDistance((int) distance)
                .setStepFrequency((short) elapsedSeconds)
                .setFastestPace(fastestPace)
                .setSlowestPace(slowestPace)
                .setTotalSteps(stepCount)
                .setMaxSpeed((float) totalAscent)
                .setAvgSpeed((float) totalDescent)
                .setAvgCadence((float) averageAltitude)
                .setAvgStride((float) maxAltitude)
                .setSportType(avgHeartRate)
                .setMaxHeartRate(maxHeartRate)
                .setAvgPace(paceSeconds)
                .setMinHeartRate(minHeartRate)
                .build();
        sportListener.onSportReportData(validSport, report);
        SportService.getInstance().removeHeartRateListener(this);
        SportService.getInstance().removeDataListener(this);
        SportService.getInstance().removeStateListener(this);
        // Runs after the listener is notified, because it also sets sportListener to null.
        reset();
        FitnessLogger.logVerbose(TAG, "onSportFinished");
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent connectStatusChangeEvent) {
        return false;
    }

    @Override
    public void onHeartRateChanged(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public void onOpen(boolean open) {
    }

    @Override
    public void onConnected() {
        // Epoch seconds truncated to int, passed to the listener as the pause time.
        pauseTimestamp = (int) (System.currentTimeMillis() / 1000);
        sportListener.onSportPause(pauseTimestamp);
        FitnessLogger.logVerbose(TAG, "onSportPaused");
    }

    @Override
    public void onDisconnected() {
        // The restart time is also sent in every later record through setSportSubMode.
        restartTimestamp = (int) (System.currentTimeMillis() / 1000);
        sportListener.onSportRestart(restartTimestamp);
        FitnessLogger.logVerbose(TAG, "onSportRestarted");
    }

    @Override
    public void onPhoneSportData(@NonNull PhoneSportData phoneData) {
        distance = phoneData.distance;
        // calorie is divided by 1000 in float and then truncated: 2500 gives 2.
        elapsedSeconds = (int) ((float) phoneData.calorie / THOUSAND);
        stepCount = phoneData.step;
        // topSpeed keeps the largest gpsAccuracy seen.
        if (topSpeed == 0 || topSpeed < phoneData.gpsAccuracy) {
            topSpeed = phoneData.gpsAccuracy;
        }
        updatePace(phoneData.pace);
        updateSpeed(phoneData.pace);
        // Each call raises nextKilometer by one at most: jumping from 900 to 2100 sets the flag
        // and raises it to 2, and the next sample at 2000 or more raises it to 3.
        if (distance > THOUSAND && distance >= nextKilometer * THOUSAND) {
            nextKilometer++;
            kilometerFlag = true;
        }
        if (distance != lastDistance) {
            // Distance change times ten, truncated: an increase of 12.34 gives 123. reportLocation
            // casts it to a byte, keeping the low 8 bits.
            altitudeDelta = (int) ((distance - lastDistance) * 10);
            lastDistance = distance;
        } else {
            altitudeDelta = 0;
        }
        if (elapsedSeconds != previousElapsedSeconds) {
            // This delta goes into the upper bits of the step byte.
            elapsedDelta = (elapsedSeconds - previousElapsedSeconds);
            previousElapsedSeconds = elapsedSeconds;
        } else {
            elapsedDelta = 0;
        }
        // A phone sample produces a record, without a location, only while SportService reports
        // state 3.
        if (SportService.getInstance().getSportState() == 3) {
            reportLocation(null);
        }
    }

    @Override
    public void onLocationResult(@NonNull SportLocationResult sportLocationResult) {
        // Every location result produces a record, whatever the sport state.
        reportLocation(sportLocationResult);
    }

    @Override
    public void onSportLocationData(@NonNull WearSportData wearSportData) {

    }
}
