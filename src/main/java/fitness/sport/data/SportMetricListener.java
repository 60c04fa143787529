package fitness.sport.data;

import m4.l.m.e.d.u.model.SportRequestCallback;

/**
 * Sport requests to the wearable; each travels with its own SportRequestCallback.
 */
public interface SportMetricListener {
    void finishSport(int sportType, SportRequestCallback sportRequestCallback);

    void resumeSport(int sportType, SportRequestCallback sportRequestCallback);

    void startSport(int sportType, SportRequestCallback sportRequestCallback);

    void pauseSport(int sportType, SportRequestCallback sportRequestCallback);
}
