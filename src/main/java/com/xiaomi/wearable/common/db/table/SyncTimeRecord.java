package com.xiaomi.wearable.common.db.table;

import androidx.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_SyncTimeRecordRealmProxyInterface;

/**
 * key and did are required, but there is no primary key. a(long) sets time, a(String) sets did and
 * a(int) sets timeZone; b(String) sets key and b(long) sets createTime.
 */
public class SyncTimeRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_SyncTimeRecordRealmProxyInterface {
    @Required
    public String key;
    public long time;
    public String tag;
    public long createTime;
    @Required
    public String did;
    public int timeZone;

    public SyncTimeRecord() {
    }

    @Override
    public String c() {
        return key;
    }

    @Override
    public void b(String k) {
        key = k;
    }

    @Override
    public long d() {
        return time;
    }

    @Override
    public void a(long t) {
        time = t;
    }

    @Override
    public String f() {
        return tag;
    }

    @Override
    public void e(String ta) {
        tag = ta;
    }

    @Override
    public long i() {
        return createTime;
    }

    @Override
    public void b(long t) {
        createTime = t;
    }

    @Override
    public String a() {
        return did;
    }

    @Override
    public void a(String did) {
        this.did = did;
    }

    @Override
    public int r() {
        return timeZone;
    }

    @Override
    public void a(int tz) {
        timeZone = tz;
    }

    public long getTime() {
        return d();
    }

    public int getTimeZone() {
        return r();
    }

    public void setKey(String key) {
        b(key);
    }

    public void setDid(String did) {
        a(did);
    }

    public void setTag(String tag) {
        e(tag);
    }

    public void setTime(long time) {
        a(time);
    }

    public void setTimeZone(int timeZone) {
        a(timeZone);
    }

    /**
     * The schema calls this column updateTime; the field here is createTime.
     */
    public void setUpdateTime(long updateTime) {
        b(updateTime);
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out did, tag and createTime.
        return "key = " + c() + ", time = " + d() + ", timeZone = " + r();
    }
}
