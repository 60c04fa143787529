/*
 * Collects a workout's GPS track sorted by time and derives whole-kilometer marks from it. Marks
 * can be computed from the track, either by summing distances between points with a pace
 * calculator or by summing each point's own distance field, and both return them as a
 * SportFloatValues keyed by time. addIntegerKilometerPoint goes the other way, placing given
 * kilometer marks onto the nearest track points. smooth replaces the track in place, so marks
 * computed afterwards use the filtered points.
 */
package com.xiaomi.wearable.fitness.parser.sport.gps.data;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import track.smoothing.RouteSmoother;
import track.smoothing.SmoothingConfig;
import fitness.sport.pace.DistancePaceCalculator;

/**
 * Description: GPS数据
 */

public class GpsValues implements Serializable {
    private static final String TAG = "GpsValues";
    /**
     * Half-width of the search window around a kilometer mark, in the same units as
     * Location.timeStamp.
     */
    private static final int LOST_GPS_POINT_TIME_INTERVAL = 30;
    public final String did;
    public final long timeStamp;
    public final int sportType;
    //gps
    public final List<Location> locationList = new ArrayList<>();
    //gps 整公里点
    public List<Location> integerKilometerList = new ArrayList<>();

    //运动报告
    private SportBasicReport sportBasicReport;


    /**
     * The report must be non-null because its fields are read first; sorting by timeStamp is what
     * lets addIntegerKilometerPoint stop scanning once a point passes its window.
     */
    public GpsValues(SportBasicReport sportBasicReport, List<Location> gpsItems) {
        this.did = sportBasicReport.did;
        this.sportBasicReport = sportBasicReport;
        this.timeStamp = sportBasicReport.timeStamp;
        this.sportType = sportBasicReport.sportType;
        //有的不需要GPS
        if (gpsItems != null && gpsItems.size() > 0) {
            locationList.addAll(gpsItems);
            Collections.sort(locationList);
        }
    }


    /**
     * For each mark of at least 1, finds the track point closest in time within ±30 and tags it; a
     * null or empty input does nothing.
     */
    public void addIntegerKilometerPoint(SportFloatValues sportFloatValues) {
        if (sportFloatValues == null) {
            return;
        }
        LongSparseArray<SportItemValue> mIntegerKilometerMap = sportFloatValues.valueMap;
        if (mIntegerKilometerMap == null || mIntegerKilometerMap.size() == 0) {
            return;
        }
        int size = mIntegerKilometerMap.size();
        for (int i = 0; i < size; i++) {
            long timeStamp = mIntegerKilometerMap.keyAt(i);
            SportItemValue value = mIntegerKilometerMap.valueAt(i);
            if (value.value >= 1) {
                // Example: a mark at 1000 gives the window 970–1030; points at 985 and 1010 both
                // fall inside and 1010 wins, being 10 away instead of 15, while a point at 1040
                // ends the scan.
                long targetStartTime = timeStamp - LOST_GPS_POINT_TIME_INTERVAL;
                long targetEndTime = timeStamp + LOST_GPS_POINT_TIME_INTERVAL;

                Location goalLocation = null;
                for (Location location : locationList) {
                    if (location.timeStamp > targetEndTime) {
                        break;
                    }
                    if (location.timeStamp < targetStartTime) {
                        continue;
                    }
                    // Strict less-than keeps the earlier point when two points are equally close.
                    if (goalLocation == null || Math.abs(location.timeStamp - timeStamp) < Math.abs(goalLocation.timeStamp - timeStamp)) {
                        goalLocation = location;
                    }
                }

                if (goalLocation != null) {
                    // The mark value is truncated, so 2.7 becomes kilometer 2.
                    int kilometer = (int) value.value;
                    goalLocation.kilometer = kilometer;
                    // The copy carries only time, position and kilometer; its other fields stay at
                    // their defaults.
                    Location newLocation = new Location();
                    newLocation.timeStamp = goalLocation.timeStamp;
                    newLocation.startTimeStamp = goalLocation.startTimeStamp;
                    newLocation.latitude = goalLocation.latitude;
                    newLocation.longitude = goalLocation.longitude;
                    newLocation.kilometer = kilometer;
                    integerKilometerList.add(newLocation);
                }
            }
        }
    }


    /**
     * 根据轨迹点计算距离，获取整公里点
     */
    public SportFloatValues getIntegerKilometerPoints() {
        List<SportItemValue> kilometerPoints = new ArrayList<>();
        int size = locationList.size();
        // Each value the calculator returns is added to the running total as that point's step
        // distance; the calculator is reset once the loop ends.
        DistancePaceCalculator distancePaceCalculator = new DistancePaceCalculator();
        distancePaceCalculator.setSportType(sportType);
        // The first mark sought is 1 km; after each recorded mark the target moves up by 1000 m.
        int currentIntegerKm = 1;
        float currentDistance = 0;
        for (int i = 0; i < size; i++) {
            Location location = locationList.get(i);
            int nextDistance = currentIntegerKm * 1000;
            double point = distancePaceCalculator.addLocationDistance(location);
            // A mark is recorded at the point whose segment reaches it. Example: 950 m so far plus
            // a 80 m step reaches 1030 ≥ 1000, so kilometer 1 goes on this point. A long step
            // records every mark it reaches on the same point.
            while (currentDistance <= nextDistance && currentDistance + point >= nextDistance) {
                // The item's value is the kilometer number, and its duration is timeStamp minus
                // startTimeStamp of the point that reached the mark.
                SportItemValue item = new SportItemValue(location.startTimeStamp, location.timeStamp,
                        location.timeStamp - location.startTimeStamp, currentIntegerKm);
                kilometerPoints.add(item);
                currentIntegerKm += 1;
                nextDistance = currentIntegerKm * 1000;
            }
            currentDistance += point;
        }
        distancePaceCalculator.reset();
        return new SportFloatValues(sportBasicReport, kilometerPoints);
    }

    /**
     * 根据 GPS 点自带的距离，获取整公里点
     */
    public SportFloatValues getIntegerKilometerPoints2() {
        // Uses the same crossing test as getIntegerKilometerPoints, but takes each point's own
        // distance field as the step from the previous point, with no calculator; an empty track
        // yields no marks.
        List<SportItemValue> kilometerPoints = new ArrayList<>();
        int size = locationList.size();
        int currentIntegerKm = 1;
        float currentDistance = 0;
        for (int i = 0; i < size; i++) {
            Location location = locationList.get(i);
            int nextDistance = currentIntegerKm * 1000;
            while (currentDistance <= nextDistance && currentDistance + location.distance >= nextDistance) {
                SportItemValue item = new SportItemValue(location.startTimeStamp, location.timeStamp,
                        location.timeStamp - location.startTimeStamp, currentIntegerKm);
                kilometerPoints.add(item);
                currentIntegerKm += 1;
                nextDistance = currentIntegerKm * 1000;
            }
            currentDistance += location.distance;
        }
        return new SportFloatValues(sportBasicReport, kilometerPoints);
    }

    public void smooth() {
        // The filter settings are chosen by sportType.
        SmoothingConfig config = SmoothingConfig.forType(sportType);
        RouteSmoother routeSmoother = new RouteSmoother(config);
        List<Location> mList = routeSmoother.filterTrack(locationList);
        // A null or empty result keeps the original track instead of wiping it.
        if (mList != null && mList.size() > 0) {
            locationList.clear();
            locationList.addAll(mList);
        }
    }
}
