/*
 * Holds one request's state and timing as a Realm row. The eight fields from sourceId through
 * finishTime have realmGet$/realmSet$ accessors. did, key, tag, startTime, endTime and timeZone
 * are written only through plain setters and have no getter here, while updateTime can be reached
 * both ways. Nothing in the class changes state or stamps a time by itself.
 */
package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.com_xiaomi_wearable_common_db_table_RequestRecordRealmProxyInterface;

/**
 * No primary key and no required field, so every field may be null or 0. state and all four times
 * stay 0 until set.
 */
public class RequestRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_RequestRecordRealmProxyInterface {

    public String sourceId;
    public String sourcePath;
    public String targetPath;
    public int state;
    public long createTime;
    public long beginTime;
    /**
     * The only time with both a Realm accessor pair and a plain getter/setter pair; both pairs
     * read and write this one field.
     */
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
    public String realmGet$sourceId() {
        return sourceId;
    }

    @Override
    public void realmSet$sourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String realmGet$sourcePath() {
        return sourcePath;
    }

    @Override
    public void realmSet$sourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @Override
    public String realmGet$targetPath() {
        return targetPath;
    }

    @Override
    public void realmSet$targetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(int state) {
        this.state = state;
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
    public long realmGet$beginTime() {
        return beginTime;
    }

    @Override
    public void realmSet$beginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public long realmGet$finishTime() {
        return finishTime;
    }

    @Override
    public void realmSet$finishTime(long finishTime) {
        this.finishTime = finishTime;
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

    /**
     * startTime and endTime are separate fields from beginTime and finishTime, so setting one pair
     * leaves the other at 0.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored as given, with no unit or range conversion.
     */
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
