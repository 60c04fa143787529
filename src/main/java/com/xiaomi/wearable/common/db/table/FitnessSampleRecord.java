/*
 * Holds one fitness sample row built from a FitnessDataModel.Result. key, did, time and values are
 * copied from the result, and the caller's index is written to both index and zoneOffset. key is
 * @Required but is not a primary key, so several rows may carry the same key. getValue and
 * getFields both return the same values string.
 */
package com.xiaomi.wearable.common.db.table;

import com.xiaomi.miot.core.api.model.FitnessDataModel;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_FitnessSampleRecordRealmProxyInterface;

public class FitnessSampleRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_FitnessSampleRecordRealmProxyInterface {
    @Required
    public String key;
    public String did;
    public int index;
    public long time;
    public String values;
    public long timeStamp;

    public int zoneOffset;
    public long updateTime;

    /**
     * A null result leaves every field at its default (null strings, zero numbers), and index is
     * then ignored as well. timeStamp and updateTime are never set here.
     */
    public FitnessSampleRecord(FitnessDataModel.Result result, int index) {
        if (null != result) {
            realmSet$key(result.key);
            // index is what callers pass as the zone offset that queries read.
            realmSet$did(result.did);
            realmSet$time(result.time);
            realmSet$values(result.values);
            realmSet$index(index);
            // Passing 480, for example, leaves both realmGet$index() and getZoneOffset() at 480.
            // Changing one of them later through its own setter does not change the other.
            setZoneOffset(index);
        }
    }

    public FitnessSampleRecord() {

    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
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
    public String realmGet$values() {
        return values;
    }

    @Override
    public void realmSet$values(String values) {
        this.values = values;
    }

    @Override
    public String realmGet$did() {
        return did;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getKey() {
        return key;
    }

    public String getDid() {
        return did;
    }

    public long getTime() {
        return time;
    }

    public String getValue() {
        return values;
    }

    /**
     * Returns values, the same string as getValue; no separate fields column exists.
     */
    public String getFields() {
        return values;
    }

    public int getZoneOffset() {
        return zoneOffset;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(String values) {
        this.values = values;
    }

    public void setZoneOffset(int zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
