/*
 * Turns location fixes, step counts and heart rate into distance, pace, speed, cadence and calorie
 * figures for a workout. Location results go through accumulateDistance or addLocationDistance,
 * then computeLocationDistance, which drops early GPS fixes. updateDistance then smooths each
 * point against a short window and accepts a segment only within bounds that depend on sportType.
 * Accepted segments feed calculatePaceAndSpeed. Cadence, step distance, pace and calories are
 * separate calculators that share only the instance fields. The event callbacks reset or clear
 * that shared state, so a start event, setSportType or reset must come before new data.
 */
package fitness.sport.pace;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.fitness.utils.SportDataUtils;

import java.util.LinkedList;
import java.util.List;

import app.prefs.UserInfoManager;
import app.util.date.DateHelper;
import fitness.sport.data.SportEventListener;

public class DistancePaceCalculator implements SportEventListener {
    private static final String TAG = "FitnessSportDistancePaceCal";
    /**
     * 年龄修正系数的分段点
     */
    public static final float[] speedBreakpoints = {10f, 20f, 30f, 40f, 60f, 80f};

    /**
     * 各分段点对应的修正系数
     */
    public static final float[] speedFactors = {1.0182f, 1.0161f, 0.9522f, 0.9776f, 1.1171f, 1.0103f};

    /**
     * Sizes the accepted-segment list and both delta arrays, and is also the numerator in
     * calculatePace.
     */
    private static final int WINDOW_SIZE = 10;
    private static final int LOCATION_WINDOW_SIZE = 5;
    private static final int MAX_GPS_SKIPS = 2;
    private static final int SAMPLE_COUNT = 2;

    /**
     * The anchor that each new segment is measured from; after an accepted segment it holds the
     * smoothed point, not the raw fix.
     */
    private Location lastLocation;
    /**
     * Running total added to by accumulateDistance, but calculateStepCalories overwrites it with
     * its own result.
     */
    private double distance;
    private float calories;
    private int sportType;
    private int lastStepCount;
    private double lastDistanceSample;
    /**
     * Zero means no result has been sampled yet; accumulateDistance keeps later results at least
     * SAMPLE_COUNT apart.
     */
    private long lastResultTime;
    /**
     * Until the first reset this is 0, so no GPS fixes are skipped. clearWindows sets it to
     * MAX_GPS_SKIPS.
     */
    private int gpsSkipCount;
    private List<SportItemValue> sportItems = new LinkedList<>();
    private List<Location> recentLocations = new LinkedList<>();
    /**
     * Holds distance increments for calculatePace. The newest is in the last slot.
     */
    private double[] stepDeltas = new double[WINDOW_SIZE];
    private int[] cadenceDeltas = new int[WINDOW_SIZE];
    
    /**
     * 加入滑动窗口，窗口满时移除最早的点
     */
    private void addRecentLocation(Location location) {
        // The oldest point is removed once the size reaches LOCATION_WINDOW_SIZE, so at most 4
        // points remain. With 4 stored, adding a fifth makes 5, and the oldest is dropped.
        recentLocations.add(location);
        if (recentLocations.size() >= LOCATION_WINDOW_SIZE) {
            recentLocations.remove(0);
        }
    }

    /**
     * 将新坐标与窗口内坐标做平均
     * 窗口为空或坐标和为 0 时直接返回新坐标
     * 返回平均后的结果
     */
    private Location smoothLocation(List<Location> locations, Location newOne) {
        if (locations == null || locations.size() == 0) {
            return newOne;
        }
        // The result always keeps the new point's timestamp, so duration in updateDistance is
        // measured between real fix times.
        long newTime = newOne.timeStamp;
        int length = locations.size() + 1;
        double sumLat = newOne.latitude;
        double sumLon = newOne.longitude;
        for (Location l : locations) {
            sumLat += l.latitude;
            sumLon += l.longitude;
        }
        if (sumLat == 0 || sumLon == 0) {
            return newOne;
        }
        sumLat /= length;
        sumLon /= length;
        // A new object is built, so only time, latitude and longitude are set on the smoothed
        // point.
        Location location = new Location();
        location.timeStamp = newTime;
        location.latitude = sumLat;
        location.longitude = sumLon;

        return location;
    }

    /**
     * 计算新定位点相对上一点的有效距离，超出范围时返回 0
     */
    private double updateDistance(Location newLoc, String from) {
        // The first point after a clear only seeds the anchor and window; it adds no distance.
        if (lastLocation == null) {
            FitnessLogger.logInfo(TAG, "push in sliding window directly, " + from);
            addRecentLocation(newLoc);
            lastLocation = newLoc;
            return 0;
        }
        Location pushLoc = smoothLocation(recentLocations, newLoc);
        if (pushLoc == null) {
            pushLoc = newLoc;
        }
        double newDistance = 0.0d;
        long newTime = newLoc.timeStamp;
        long duration = newTime - lastLocation.timeStamp;
        if (duration == 0) {
            FitnessLogger.logInfo(TAG, "duration = 0, " + from);
            return 0;
        }
        // The distance is taken from the smoothed point, not the raw fix, to the last accepted
        // anchor.
        double pureDis = SportDataUtils.haversineDistance(pushLoc.latitude, pushLoc.longitude, lastLocation.latitude, lastLocation.longitude);
        if (pureDis < 0) {
            FitnessLogger.logInfo(TAG, "distance(" + pureDis + ") < 0, " + from);
            pureDis = 0;
        }
        double minDis = SportDataUtils.getUnitFactor(sportType, duration);
        double maxDis = SportDataUtils.calculateCalories(sportType, duration);
        // A segment counts only if it is strictly above the lower bound and at most the upper
        // bound. A rejected point enters neither the window nor the anchor, so the next duration
        // is measured from the older anchor.
        if (pureDis > minDis) {
            if (pureDis <= maxDis) {
                // The raw fix goes into the smoothing window with its segment length, while the
                // smoothed point becomes the new anchor.
                newLoc.distance = (float) pureDis;
                addRecentLocation(newLoc);
                newDistance = pureDis;
                recordSportItem(lastLocation.timeStamp, newLoc.timeStamp, duration, newDistance);
                lastLocation = pushLoc;
            } else {
                FitnessLogger.logInfo(TAG, "distance exceed maxDistance, and abort " + pureDis + ", " + from);
            }
        } else {
            FitnessLogger.logInfo(TAG, "distance(" + pureDis + ") <= minDis(" + minDis + "), " + from);
        }

        return newDistance;
    }

    private void recordSportItem(long lastTimeStamp, long timeStamp, long duration, double distance) {
        SportItemValue sportItemValue = new SportItemValue(lastTimeStamp, timeStamp, duration, (float) distance);
        sportItems.add(sportItemValue);
        // Keeps only the latest WINDOW_SIZE segments, so calculatePaceAndSpeed sees at most 10.
        if (sportItems.size() > WINDOW_SIZE) {
            sportItems.remove(0);
        }
    }

    /**
     * 重置计算器状态
     */
    private void resetState() {
        // lastStepCount and lastDistanceSample are left unchanged, so the next cadence and pace
        // deltas are taken from their previous samples.
        clearWindows();
        sportType = 0;
        distance = 0.0d;
        calories = 0.0f;
    }

    /**
     * 清空滑动窗口
     */
    private void clearWindows() {
        sportItems.clear();
        recentLocations.clear();
        for (int i = 0; i < cadenceDeltas.length; i++) {
            cadenceDeltas[i] = 0;
        }
        for (int i = 0; i < stepDeltas.length; i++) {
            stepDeltas[i] = 0;
        }
        lastResultTime = 0;
        lastLocation = null;
        // Makes the next two GPS results be discarded by computeLocationDistance. Non-GPS results
        // are not counted against this.
        gpsSkipCount = MAX_GPS_SKIPS;
    }

    /**
     * 按年龄在分段点之间线性插值得到修正系数
     */
    private float getSpeedFactor(int speed) {
        // Called with the user's age. Between breakpoints, both branches give the same
        // straight-line interpolation. For age 25: 1.0161 - (1.0161 - 0.9522) / 10 * 5 ≈ 0.9842.
        if (speed <= 10) {
            return speedFactors[0];
        }
        if (speed >= 80) {
            return speedFactors[5];
        }
        for (int i = 1; i < speedBreakpoints.length; i++) {
            if (speed < speedBreakpoints[i]) {
                float color = (speedFactors[i - 1] - speedFactors[i]);
                if (color > 0) {
                    color = speedFactors[i - 1] - color / (speedBreakpoints[i] - speedBreakpoints[i - 1]) * (speed - speedBreakpoints[i - 1]);
                } else {
                    color = speedFactors[i - 1] + Math.abs(color) / (speedBreakpoints[i] - speedBreakpoints[i - 1]) * (speed - speedBreakpoints[i - 1]);
                }
                return color;
            }
        }
        return 0;
    }

    /**
     * 步长修正系数查表，未命中时返回 0
     */
    private float getCalorieFactor(int hrr, float rhr) {
        // Bands of rhr, then hrr of at most 3, 4 or 5. An hrr above 5 matches no row and returns
        // 0, which makes the stride, and so the distance from calculateStepCalories, zero.
        if (rhr < 100) {
            if (hrr <= 3) {
                return 0.8f;
            } else if (hrr == 4) {
                return 0.8f;
            } else if (hrr == 5) {
                return 0.85f;
            }

        }
        if (rhr >= 100 && rhr <= 109) {
            if (hrr <= 3) {
                return 0.9f;
            } else if (hrr == 4) {
                return 0.9f;
            } else if (hrr == 5) {
                return 0.9f;
            }
        }
        if (rhr >= 110 && rhr <= 119) {
            if (hrr <= 3) {
                return 0.95f;
            } else if (hrr == 4) {
                return 0.95f;
            } else if (hrr == 5) {
                return 0.98f;
            }
        }
        if (rhr >= 120 && rhr <= 129) {
            if (hrr <= 3) {
                return 0.95f;
            } else if (hrr == 4) {
                return 1.0f;
            } else if (hrr == 5) {
                return 1.0f;
            }
        }
        if (rhr >= 130 && rhr <= 139) {
            if (hrr <= 3) {
                return 0.95f;
            } else if (hrr == 4) {
                return 1.03f;
            } else if (hrr == 5) {
                return 1.1f;
            }
        }
        if (rhr >= 140 && rhr <= 149) {
            if (hrr <= 3) {
                return 0.95f;
            } else if (hrr == 4) {
                return 1.08f;
            } else if (hrr == 5) {
                return 1.2f;
            }
        }
        if (rhr >= 150 && rhr <= 159) {
            if (hrr <= 3) {
                return 0.98f;
            } else if (hrr == 4) {
                return 1.2f;
            } else if (hrr == 5) {
                return 1.3f;
            }
        }
        if (rhr >= 160 && rhr <= 169) {
            if (hrr <= 3) {
                return 0.95f;
            } else if (hrr == 4) {
                return 1.22f;
            } else if (hrr == 5) {
                return 1.31f;
            }
        }
        if (rhr >= 170 && rhr <= 179) {
            if (hrr <= 3) {
                return 0.95f;
            } else if (hrr == 4) {
                return 1.24f;
            } else if (hrr == 5) {
                return 1.31f;
            }
        }
        if (rhr >= 180 && rhr <= 189) {
            if (hrr <= 3) {
                return 0.9f;
            } else if (hrr == 4) {
                return 1.24f;
            } else if (hrr == 5) {
                return 1.31f;
            }
        }
        if (rhr >= 190 && rhr <= 200) {
            if (hrr <= 3) {
                return 0.9f;
            } else if (hrr == 4) {
                return 1.24f;
            } else if (hrr == 5) {
                return 1.3f;
            }
        }
        if (rhr > 200) {
            if (hrr <= 3) {
                return 0.9f;
            } else if (hrr == 4) {
                return 1.24f;
            } else if (hrr == 5) {
                return 1.3f;
            }
        }
        return 0.0f;
    }

    @Override
    public boolean isConnected2() {
        return false;
    }

    /**
     * 根据步数计算跑步距离
     * @return 当前距离
     */
    public double calculateStepCalories(int stepCount, String gender, float height, int math, float rhr) {
        if (stepCount == 0) {
            return 0;
        }
        // The table factor scales a stride length taken from height and gender.
        float factor = getCalorieFactor(math, rhr);
        float step = 0.0F;
        if (height != 0) {
            if ("male".equals(gender)) {
                step = (height / 100.0F) * 0.45F * factor;
            } else {
                step = (height / 100.0F) * 0.41F * factor;
            }
            // This check runs after the male/female choice and replaces it. A null or empty gender
            // therefore gets 0.43 rather than the female 0.41.
            if (org.apache.commons.lang.StringUtils.isEmpty(gender)) {
                step = (height / 100.0F) * 0.43F * factor;
            }
        } else {
            if ("male".equals(gender)) {
                step = 0.7F * factor;
            } else {
                step = 0.65F * factor;
            }
            if (org.apache.commons.lang.StringUtils.isEmpty(gender)) {
                step = 0.7F * factor;
            }
        }
        // Example: height 175, male, factor 1.0 gives a stride of 1.75 × 0.45 = 0.7875 m, so 1000
        // steps give 787.5. The result also replaces the distance field.
        return distance = step * stepCount;
    }



    /**
     * 记录步数增量并按窗口估算步频
     */
    public float calculateCadence(int totalSteps) {
        if (totalSteps == 0) {
            return 0;
        }
        for (int i = 0; i < cadenceDeltas.length - 1; i++) {
            cadenceDeltas[i] = cadenceDeltas[i + 1];
        }
        // lastStepCount starts at 0, so the first call records the whole step total as one delta.
        cadenceDeltas[cadenceDeltas.length - 1] = totalSteps - lastStepCount;
        lastStepCount = totalSteps;
        float cadence = 0f;
        // The sum covers all 10 slots, including the newest delta, and divides by 10.
        for (int i = 0; i < cadenceDeltas.length; i++) {
            cadence += cadenceDeltas[i];
        }
        // Example: ten deltas of 3 steps sum to 30, and 30 / 10 × 60 = 180.
        cadence = (cadence / 10) * 60;
        return cadence;
    }

    /**
     * 记录距离增量并按窗口内的增量之和估算配速，无增量时返回 0
     */
    public int calculatePace(double distance) {
        // The parameter shadows the distance field, which this method leaves unchanged.
        for (int i = 0; i < stepDeltas.length - 1; i++) {
            stepDeltas[i] = stepDeltas[i + 1];
        }
        // As in calculateCadence, the newest delta is stored and included in the sum below.
        stepDeltas[stepDeltas.length - 1] = distance - lastDistanceSample;
        lastDistanceSample = distance;
        double deltaDis = 0.0d;
        for (int i = 0; i < stepDeltas.length; i++) {
            deltaDis += stepDeltas[i];
        }
        if (deltaDis <= 0) {
            return 0;
        }
        // Example: increments summing to 40 over the window give 10 / 40 × 1000 = 250.
        return (int) (WINDOW_SIZE / deltaDis * 1000);
    }

    public void reset() {
        resetState();
    }

    @Override
    public void onWorkoutEvent(int state, int stateId, int type) {
        FitnessLogger.logInfo(TAG, "onSportStarted");
        // setSportType resets all state, so each workout event starts a fresh calculation.
        setSportType(type);
    }

    @Override
    public void onDataReceived(boolean isHeartRateRecord, byte[] data) {
        FitnessLogger.logInfo(TAG, "onSportFinished");
        // Resets on every call, whatever the arguments.
        resetState();
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        return false;
    }

    /**
     * 统计最近 20 个时间单位内的记录，数据不足时返回 null
     */
    public int[] calculatePaceAndSpeed(long newTimeStamp) {
        // Only segments stamped at or after newTimeStamp - 20 are summed. Segments stamped after
        // newTimeStamp are also counted.
        long startTimeStamp = newTimeStamp - 20;
        long laterTimeStamp = newTimeStamp;
        float duringDis = 0.0f;
        for (SportItemValue item : sportItems) {
            if (item.timeStamp < startTimeStamp) {
                continue;
            }
            if (item.timeStamp < laterTimeStamp) {
                laterTimeStamp = item.timeStamp;
            }
            duringDis += item.value;
        }
        // Duration runs from the earliest counted segment to newTimeStamp. It is 0 when nothing
        // qualifies, and then the method returns null.
        long duration = newTimeStamp - laterTimeStamp;
        if (duration == 0 || duringDis < 1) {
            return null;
        }
        int[] values = new int[2];
        // values[0] = duration * 1000 / distance. Example: 20 units over 50 metres gives 400.
        // values[1] is the speed in km/h over the same window: 50 metres in 20 units gives 9.
        values[0] = (int) (duration * 1000 / duringDis);
        values[1] = (int) SportDataUtils.calculateSpeedKmh(duringDis, duration);
        return values;
    }

    /**
     * 将单个定位点按 GPS 类型包装后计算距离增量
     */
    public double addLocationDistance(@NonNull Location location) {
        long timeStamp = location.timeStamp;
        // Unlike accumulateDistance, this skips the sampling-interval check and does not add to
        // the running total. It only returns the increment.
        SportLocationResult result = new SportLocationResult.Builder(timeStamp)
                .location(location)
                .locationType(SportLocationResult.TYPE_GPS)
                .build();
        return computeLocationDistance(result);
    }

    /**
     * 按采样间隔累计定位距离，返回当前总距离
     */
    public double accumulateDistance(@NonNull SportLocationResult result) {
        if (result.getLocation() == null) {
            return distance;
        }
        long newTime = result.getTimeStamp();
        // Seeding one unit back makes the first gap 1, below SAMPLE_COUNT. Example: the first
        // result at 100 sets 99 and is skipped; a result at 101 gives a gap of 2 and is counted.
        if (lastResultTime == 0) {
            lastResultTime = newTime - 1;
        }
        if (newTime - lastResultTime >= SAMPLE_COUNT) {
            lastResultTime = newTime;
            distance += computeLocationDistance(result);
        }
        return distance;
    }

    private double computeLocationDistance(@NonNull SportLocationResult result) {
        if (result.getLocationType() == SportLocationResult.TYPE_GPS) {
            // Each skipped GPS fix also empties the smoothing window, so averaging restarts from
            // later fixes.
            if (gpsSkipCount > 0) {
                FitnessLogger.logInfo(TAG, "skip gps " + gpsSkipCount);
                gpsSkipCount--;
                recentLocations.clear();
                return 0;
            }
        }
        String from = " locationType = " + result.getLocationType() + ", accuracy = " + result.getAccuracy()
                + ", satelliteCount = " + result.getSatelliteCount();
        return updateDistance(result.getLocation(), from);
    }

    /**
     * 根据心率值计算运动热量消耗
     */
    public float calculateCalorieBurn(float heartRate, float restHeartRate) {
        if (heartRate == 0) {
            return 0.0f;
        }
        UserModel.UserProfile userProfile = UserInfoManager.getInstance().getUserProfile();
        float weight = userProfile.weight;
        // The user's age, not a speed, selects the interpolated factor.
        int age = DateHelper.getAge(DateHelper.parseDate(userProfile.birth, "yyyy-MM-dd"));
        float factor = getSpeedFactor(age);
        if (restHeartRate == 0.0f) {
            restHeartRate = 60;
        }
        // Example: weight 60, heart rate 120, resting 60, age 25 gives 1.2 × 1 × 1.673 × 60 ×
        // 0.9842 ≈ 118.5. A heart rate below the resting rate gives a negative value. The result
        // is also stored in the calories field.
        return calories = (float) (1.2 * ((weight / 60.0f) * 1.673f * (heartRate - restHeartRate) * factor));
    }

    public void setSportType(int sportType) {
        // Resetting first means a type change also clears distance, calories and the windows.
        resetState();
        this.sportType = sportType;
    }

    @Override
    public void onConnected() {
        FitnessLogger.logInfo(TAG, "onSportPaused");
        // Only the windows and the anchor are cleared, so distance, calories and sportType carry
        // over, and two GPS fixes are skipped again.
        clearWindows();
    }

    @Override
    public void onDisconnected() {
        // Only logs; no state changes here.
        FitnessLogger.logInfo(TAG, "onSportRestarted");
    }
}
