/*
 * Immutable fix record created only through its Builder. The builder takes the timestamp up front,
 * optional setters fill the rest, and build copies every field into a new instance. Fields never
 * set keep their defaults: GPS type, a null location and zeros. toString prints all of the fields.
 */
package com.xiaomi.wearable.fitness.sport.location.data;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;

/**
 * One location fix during a phone-assisted sport, with the fix quality the phone saw.
 * timeStamp is in seconds.
 */
public class SportLocationResult {
    public static final int TYPE_GPS = 1;
    public static final int TYPE_NETWORK = 2;

    private final long timeStamp;
    /**
     * Stays null when the builder's location is never called; GpsLocator checks for that before
     * adding.
     */
    private final Location location;
    private final int locationType;
    /**
     * LocationTracker fills this with the platform accuracy, truncated to a whole number.
     */
    private final int accuracy;
    private final int satelliteCount;
    /**
     * LocationTracker sets this to 1 when its signal level is positive and 0 otherwise.
     */
    private final int gpsStatus;
    private final int signal;

    private SportLocationResult(Builder builder) {
        timeStamp = builder.timeStamp;
        location = builder.location;
        locationType = builder.locationType;
        accuracy = builder.accuracy;
        satelliteCount = builder.satelliteCount;
        gpsStatus = builder.gpsStatus;
        signal = builder.signal;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Nullable
    public Location getLocation() {
        return location;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public int getSignal() {
        return signal;
    }

    @Override
    public String toString() {
        return "SportLocationResult{timeStamp=" + timeStamp + ", locationType=" + locationType
                + ", accuracy=" + accuracy + ", satelliteCount=" + satelliteCount
                + ", gpsStatus=" + gpsStatus + ", signal=" + signal + ", location=" + location + '}';
    }

    public static class Builder {
        /**
         * The only required value, taken by the constructor and fixed from then on.
         */
        private final long timeStamp;
        private Location location;
        private int locationType = TYPE_GPS;
        private int accuracy;
        private int satelliteCount;
        private int gpsStatus;
        private int signal;

        public Builder(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * Each setter returns the builder, so the calls chain.
         */
        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public Builder locationType(int locationType) {
            this.locationType = locationType;
            return this;
        }

        public Builder accuracy(int accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder satelliteCount(int satelliteCount) {
            this.satelliteCount = satelliteCount;
            return this;
        }

        public Builder gpsStatus(int gpsStatus) {
            this.gpsStatus = gpsStatus;
            return this;
        }

        public Builder signal(int signal) {
            this.signal = signal;
            return this;
        }

        /**
         * Every build makes a new instance from the builder's current values, so one builder can
         * produce several results.
         */
        public SportLocationResult build() {
            return new SportLocationResult(this);
        }
    }
}
