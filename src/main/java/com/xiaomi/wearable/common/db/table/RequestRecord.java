package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.com_xiaomi_wearable_common_db_table_RequestRecordRealmProxyInterface;

/**
 * No primary key and no required field, so every field may be null or 0. state and all four times
 * stay 0 until set. The overloads are easy to mix up: a(String) sets sourceId and a(int) sets
 * state; e(String) sets targetPath and e(long) sets finishTime.
 */
public class RequestRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_RequestRecordRealmProxyInterface {

    public String sourceId;
    public String sourcePath;
    public String targetPath;
    public int state;
    public long createTime;
    public long beginTime;
    public long updateTime;
    public long finishTime;
    public String did;
    public String key;
    public String tag;
    public long startTime;
    public long endTime;
    public int timeZone;
    public long lastMinTime;

    public RequestRecord() {

    }

    @Override
    public String a() {
        return sourceId;
    }

    @Override
    public void a(String str) {
        sourceId = str;
    }

    @Override
    public String c() {
        return sourcePath;
    }

    @Override
    public void b(String str) {
        sourcePath = str;
    }

    @Override
    public String f() {
        return targetPath;
    }

    @Override
    public void e(String str) {
        targetPath = str;
    }

    @Override
    public int r() {
        return state;
    }

    @Override
    public void a(int i) {
        this.state = i;
    }

    @Override
    public long d1() {
        return createTime;
    }

    @Override
    public void f(long j) {
        this.createTime = j;
    }

    @Override
    public long I0() {
        return beginTime;
    }

    @Override
    public void h(long j) {
        this.beginTime = j;
    }

    @Override
    public long l0() {
        return updateTime;
    }

    @Override
    public void j(long j) {
        this.updateTime = j;
    }

    @Override
    public long y() {
        return finishTime;
    }

    @Override
    public void e(long j) {
        this.finishTime = j;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
