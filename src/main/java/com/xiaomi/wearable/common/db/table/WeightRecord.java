/*
 * Realm model for one weight reading keyed by its time, sortable so that the newest entries come
 * first.
 */
package com.xiaomi.wearable.common.db.table;

import androidx.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_WeightRecordRealmProxyInterface;

public class WeightRecord extends RealmObject implements Comparable<WeightRecord>, com_xiaomi_wearable_common_db_table_WeightRecordRealmProxyInterface {
    /**
     * time is the primary key, so only one weight can be stored for each time value.
     */
    @PrimaryKey
    public long time;
    public float weight;

    public WeightRecord() {
    }

    /**
     * Sets both columns through the realmSet$ methods.
     */
    public WeightRecord(long time, float weight) {
        realmSet$time(time);
        realmSet$weight(weight);
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public float realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$weight(float weight) {
        this.weight = weight;
    }

    public long getTime() {
        return realmGet$time();
    }

    public float getWeight() {
        return realmGet$weight();
    }

    /**
     * Sorts newest first.
     */
    @Override
    public int compareTo(@NonNull WeightRecord o) {
        // The arguments are reversed from natural order, so times 100 and 200 sort as 200 and then
        // 100.
        return Long.compare(o.realmGet$time(), realmGet$time());
    }

    @NonNull
    @Override
    public String toString() {
        // Example output: "time: 100 weight: 70.5".
        return "time: " + realmGet$time() + " weight: " + realmGet$weight();
    }
}
