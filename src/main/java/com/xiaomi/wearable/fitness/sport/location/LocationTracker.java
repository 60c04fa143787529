/*
 * Wraps the platform LocationManager: the constructor starts GPS updates on the main looper right
 * away. Each platform fix is converted into the app's Location, wrapped in a SportLocationResult
 * and handed to the app LocationListener. The requesting flag makes repeated start and stop calls
 * harmless. The sport callbacks onConnected and onDisconnected map to stop and start.
 */
package com.xiaomi.wearable.fitness.sport.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.fitness.utils.GpsUtils;

import java.util.concurrent.TimeUnit;

/**
 * Asks the phone's GPS for a fix every intervalMillis from creation until stop or destroy, and
 * hands each fix to the listener. A pause of the sport stops the requests, a resume restarts them.
 */
public class LocationTracker extends LocationProvider implements LocationListener {
    private static final String TAG = "LocationTracker";

    private final long intervalMillis;
    /**
     * The name is fully qualified because the platform LocationListener, which this class
     * implements, is imported under the same simple name.
     */
    private final com.xiaomi.wearable.fitness.sport.location.data.LocationListener listener;
    private final LocationManager locationManager;
    /**
     * True only between a successful requestLocationUpdates and the next stop; it keeps the
     * tracker from registering twice.
     */
    private boolean requesting;

    public LocationTracker(long intervalMillis,
                           com.xiaomi.wearable.fitness.sport.location.data.LocationListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
        // getSystemService may return null; start and stop both check for that.
        locationManager = (LocationManager) WearableApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        start();
    }

    @SuppressLint("MissingPermission")
    private void start() {
        // Returns early when already requesting, so two resumes in a row do not register twice.
        if (requesting || locationManager == null) {
            return;
        }
        try {
            // A minimum distance of 0 leaves time as the only throttle, and the main looper
            // delivers onLocationChanged on the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMillis, 0, this, Looper.getMainLooper());
            // The flag is set only after the call succeeds, so a failed request leaves it false
            // and a later start tries again.
            requesting = true;
        } catch (SecurityException | IllegalArgumentException e) {
            FitnessLogger.logWarn(TAG, "requestLocationUpdates: " + e);
        }
    }

    @Override
    public void stop() {
        if (requesting && locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // The flag is reset even when the manager is null.
        requesting = false;
    }

    public void destroy() {
        stop();
    }

    @Override
    public void onConnected() {
        // sport paused
        stop();
    }

    @Override
    public void onDisconnected() {
        // sport resumed
        start();
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        Location location = new Location();
        // timeStamp holds seconds and time keeps milliseconds; a fix at 1,700,000,123,456 ms gives
        // a timeStamp of 1,700,000,123.
        location.timeStamp = TimeUnit.MILLISECONDS.toSeconds(fix.getTime());
        location.time = fix.getTime();
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.altitude = fix.getAltitude();
        location.speed = fix.getSpeed();
        location.bearing = fix.getBearing();
        // The signal comes from GpsUtils, not from this fix. gpsStatus is 1 when the signal is
        // positive and 0 otherwise.
        int signal = GpsUtils.getGpsSignalLevel();
        SportLocationResult result = new SportLocationResult.Builder(location.timeStamp)
                .location(location)
                .locationType(SportLocationResult.TYPE_GPS)
                .accuracy((int) fix.getAccuracy())
                .satelliteCount(fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites"))
                .signal(signal)
                .gpsStatus(signal > 0 ? 1 : 0)
                .build();
        listener.onLocationChanged(result);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
