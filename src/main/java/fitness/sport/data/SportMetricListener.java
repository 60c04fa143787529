/*
 * Callbacks for waypoint number, pace, speed and calorie updates, each given a
 * SportRequestCallback alongside the new value.
 */
package fitness.sport.data;

import m4.l.m.e.d.u.model.SportRequestCallback;

public interface SportMetricListener {
    void onGpsDataUpdate(int waypointNumber, SportRequestCallback sportRequestCallback);

    void onPaceUpdate(int pace, SportRequestCallback sportRequestCallback);

    void onSpeedUpdate(int speed, SportRequestCallback sportRequestCallback);

    void onCalorieUpdate(int calorie, SportRequestCallback sportRequestCallback);
}
