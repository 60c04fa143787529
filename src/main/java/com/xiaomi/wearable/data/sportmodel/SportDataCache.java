/*
 * Process-wide singleton that holds parsed GPS tracks and distance-point series keyed by their
 * record timestamp, so a screen that loads them can pass just the timestamp to another screen that
 * reads them back. SportFragment fills it as its loaders finish and removes its own entries in
 * onDestroyView. Putting a value replaces any entry with the same timestamp, getters return null
 * for an unknown timestamp, and removal goes by the value's timestamp, not by identity.
 */
package com.xiaomi.wearable.data.sportmodel;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;

public class SportDataCache {

    private LongSparseArray<GpsValues> gpsValues = new LongSparseArray<>();
    private LongSparseArray<SportFloatValues> floatValues = new LongSparseArray<>();
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final SportDataCache instance = new SportDataCache();

    public static SportDataCache getInstance() {
        return instance;
    }

    public SportFloatValues getFloatValues(long timeStamp) {
        return floatValues.get(timeStamp);
    }

    public void clear() {
        gpsValues.clear();
        floatValues.clear();
    }

    public void putGpsValues(GpsValues values) {
        gpsValues.put(values.timeStamp, values);
    }

    public void putFloatValues(SportFloatValues values) {
        floatValues.put(values.timeStamp, values);
    }


    public GpsValues getGpsValues(long timeStamp) {
        return gpsValues.get(timeStamp);
    }

    public void removeGpsValues(GpsValues values) {
        gpsValues.remove(values.timeStamp);
    }

    public void removeFloatValues(SportFloatValues values) {
        floatValues.remove(values.timeStamp);
    }
}
