/*
 * Carries one weather place between components as a Parcelable and holds it as plain public
 * fields. The full constructor picks the display name. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order, and CREATOR links the two.
 */
package com.xiaomi.wearable.http.resp.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A weather place: the weather server's key for it, its coordinates and names, and when it was
 * looked up (time, ms). isUserAutoLocation is true for a place found from the phone's location,
 * false for one the user picked.
 */
public class LocationKey implements Parcelable {
    public double latitude;
    public double longitude;
    public String locationKey;
    public String name;
    public String cityName;
    public String locationName;
    public long time;
    /**
     * Starts as true, and neither the no-argument constructor nor the full constructor changes it.
     * A place the user picked must have it set to false afterwards.
     */
    public boolean isUserAutoLocation = true;

    public LocationKey() {
    }

    public LocationKey(double latitude, double longitude, String locationKey, String cityName,
                       String locationName, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationKey = locationKey;
        // The place name wins over the city name. Example: locationName null and cityName "A" give
        // name "A".
        this.name = locationName != null ? locationName : cityName;
        this.cityName = cityName;
        this.locationName = locationName;
        this.time = time;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * one method without the other garbles every field after it.
     */
    protected LocationKey(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationKey = in.readString();
        name = in.readString();
        cityName = in.readString();
        locationName = in.readString();
        time = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isUserAutoLocation = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(locationKey);
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(locationName);
        dest.writeLong(time);
        dest.writeByte((byte) (isUserAutoLocation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field must be named CREATOR and be public static so that Parcel can rebuild LocationKey
     * objects and arrays of them.
     */
    public static final Creator<LocationKey> CREATOR = new Creator<LocationKey>() {
        @Override
        public LocationKey createFromParcel(Parcel in) {
            return new LocationKey(in);
        }

        @Override
        public LocationKey[] newArray(int size) {
            return new LocationKey[size];
        }
    };
}
