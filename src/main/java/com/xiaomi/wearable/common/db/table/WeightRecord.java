package com.xiaomi.wearable.common.db.table;

import androidx.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_WeightRecordRealmProxyInterface;

/**
 * Realm entity keyed by time, so one weight per timestamp.
 */
public class WeightRecord extends RealmObject implements Comparable<WeightRecord>, com_xiaomi_wearable_common_db_table_WeightRecordRealmProxyInterface {
    @PrimaryKey
    public long time;
    public float weight;

    public WeightRecord() {
    }

    public WeightRecord(long time, float weight) {
        a(time);
        a(weight);
    }

    @Override
    public long d() {
        return time;
    }

    @Override
    public void a(long time) {
        this.time = time;
    }

    @Override
    public float t() {
        return weight;
    }

    @Override
    public void a(float weight) {
        this.weight = weight;
    }

    public long getTime() {
        return d();
    }

    public float getWeight() {
        return t();
    }

    /**
     * Sorts newest first.
     */
    @Override
    public int compareTo(@NonNull WeightRecord o) {
        return Long.compare(o.d(), d());
    }

    @NonNull
    @Override
    public String toString() {
        return "time: " + d() + " weight: " + t();
    }
}
