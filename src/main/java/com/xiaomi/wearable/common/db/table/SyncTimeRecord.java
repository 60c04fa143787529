/*
 * Records a sync time per key and device as a Realm row, with an optional tag, a time zone and a
 * creation stamp. The plain getters and setters all go through the realmGet$/realmSet$ accessors,
 * so they read and write the same fields Realm does.
 */
package com.xiaomi.wearable.common.db.table;

import androidx.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_SyncTimeRecordRealmProxyInterface;

/**
 * key and did are required, but there is no primary key.
 */
public class SyncTimeRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_SyncTimeRecordRealmProxyInterface {
    @Required
    public String key;
    /**
     * A primitive long, so an unset time reads 0 rather than null.
     */
    public long time;
    public String tag;
    /**
     * Written both by realmSet$createTime and by setUpdateTime; outside the Realm accessor there
     * is no getter for it.
     */
    public long createTime;
    @Required
    public String did;
    public int timeZone;

    public SyncTimeRecord() {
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
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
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
    public int realmGet$timeZone() {
        return timeZone;
    }

    @Override
    public void realmSet$timeZone(int tz) {
        timeZone = tz;
    }

    public long getTime() {
        return realmGet$time();
    }

    public int getTimeZone() {
        return realmGet$timeZone();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public void setDid(String did) {
        realmSet$did(did);
    }

    public void setTag(String tag) {
        realmSet$tag(tag);
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public void setTimeZone(int timeZone) {
        realmSet$timeZone(timeZone);
    }

    /**
     * The schema calls this column updateTime; the field here is createTime.
     */
    public void setUpdateTime(long updateTime) {
        realmSet$createTime(updateTime);
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out did, tag and createTime, so records for two devices with the same key, time
        // and zone print alike.
        return "key = " + realmGet$key() + ", time = " + realmGet$time() + ", timeZone = " + realmGet$timeZone();
    }
}
