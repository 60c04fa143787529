/*
 * A LocationProvider that builds an in-memory list of Location fixes for the sport of one device
 * id. Any workout event clears the list, and every result that carries a location is appended to
 * it. Received sport data logs the point count and then clears the list. stop clears it as well.
 */
package com.xiaomi.wearable.fitness.sport.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the phone-side track of the device's current sport: a start clears it, each located fix
 * is appended, and the end of the sport or stop drops it.
 */
public class GpsLocator extends LocationProvider {
    private static final String TAG = "GpsLocator";

    private final Context context;
    private final String did;
    private final List<Location> track = new ArrayList<>();

    public GpsLocator(Context context, String did) {
        this.context = context;
        this.did = did;
    }

    @Override
    public void onWorkoutEvent(int event, int status, int extra) {
        // The list is cleared on every event, whatever the event, status or extra values are.
        track.clear();
    }

    @Override
    public void onLocationResult(@NonNull SportLocationResult sportLocationResult) {
        // Results without a location are skipped, so the list holds only real fixes.
        if (sportLocationResult.getLocation() != null) {
            track.add(sportLocationResult.getLocation());
        }
    }

    @Override
    public void onDataReceived(boolean main, byte[] data) {
        // The size is logged before the clear, so the log shows how many points were collected.
        FitnessLogger.logInfo(TAG, "sport of " + did + " ended, track points " + track.size());
        track.clear();
    }

    @Override
    public void stop() {
        track.clear();
    }
}
