/*
 * Turns a RecordEntity into a timed device item whose time zone comes from the entity's values
 * string. fromEntry is the checked way in: it returns null for a null entry or an empty values
 * string. Otherwise the package constructor copies time and did and parses values as an integer
 * zone. insertTime, count and updateTime are not taken from the entity and stay 0 until they are
 * set.
 */
package com.xiaomi.wearable.common.db.table;

import android.text.TextUtils;

import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;

import io.realm.RealmObject;
import io.realm.com_xiaomi_wearable_common_db_table_FitnessDataItemRealmProxyInterface;

public class FitnessDataItem extends RealmObject implements TimedDeviceData, com_xiaomi_wearable_common_db_table_FitnessDataItemRealmProxyInterface {
    public String did;
    public long time;
    public long insertTime;
    public int timeZone;

    public int count;
    public long updateTime;

    /**
     * Integer.valueOf throws NumberFormatException when values is not a plain integer: "480" gives
     * 480, but "+8:00" fails. An empty or null string gives 0.
     */
    FitnessDataItem(RecordEntity entity) {
        realmSet$time(entity.realmGet$time());
        realmSet$did(entity.realmGet$did());
        String tz = entity.realmGet$values();
        realmSet$timeZone(TextUtils.isEmpty(tz) ? 0 : Integer.valueOf(tz));
    }

    public FitnessDataItem() {
    }

    public static FitnessDataItem fromEntry(RecordEntity entry) {
        if (null == entry || TextUtils.isEmpty(entry.realmGet$values())) {
            return null;
        } else {
            return new FitnessDataItem(entry);
        }
    }

    @Override
    public String realmGet$did() {
        return did;
    }

    @Override
    public String getDid() {
        return realmGet$did();
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public long getTime() {
        return realmGet$time();
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public long realmGet$insertTime() {
        return insertTime;
    }

    @Override
    public void realmSet$insertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    @Override
    public int realmGet$timeZone() {
        return timeZone;
    }

    @Override
    public void realmSet$timeZone(int tz) {
        this.timeZone = tz;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * count and updateTime have no realmGet$/realmSet$ pair here and are reached only through
     * these plain accessors.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
