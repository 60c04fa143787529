/*
 * Stores one raw fitness record row built from a FitnessDataModel.Result. key, time, did, values
 * and metric come from the result, and the caller's index fills both index and zoneOffset. The
 * other columns (tag, timeStamp, extra, source, version, updateTime) are set afterwards through
 * setters. FitnessDataItem.fromEntry parses this type's values string as an integer time zone, so
 * a record passed there must carry a number in values.
 */
package com.xiaomi.wearable.common.db.table;

import com.xiaomi.miot.core.api.model.FitnessDataModel;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_RecordEntityRealmProxyInterface;

public class RecordEntity extends RealmObject implements com_xiaomi_wearable_common_db_table_RecordEntityRealmProxyInterface {
    @Required
    public String key;
    public long time;
    public String values;
    public String tag;
    public String did;
    public long timeStamp;
    public int metric;
    public int index;
    public String extra;

    public int zoneOffset;
    public long updateTime;
    public int source;
    public int version;

    public RecordEntity() {

    }

    /**
     * tag, timeStamp and extra keep their defaults. index is what callers
     * pass as the zone offset the cache queries read.
     */
    public RecordEntity(FitnessDataModel.Result result, int index) {
        // Nothing checks for null here, unlike in FitnessSampleRecord's constructor: a null result
        // throws NullPointerException on this first read.
        realmSet$key(result.key);
        realmSet$time(result.time);
        realmSet$did(result.did);
        realmSet$values(result.values);
        // metric is copied here; FitnessSampleRecord has no metric column.
        realmSet$metric(result.metric);
        realmSet$index(index);
        setZoneOffset(index);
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
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public int realmGet$metric() {
        return metric;
    }

    @Override
    public void realmSet$metric(int metric) {
        this.metric = metric;
    }

    @Override
    public String realmGet$did() {
        return did;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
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
    public String realmGet$extra() {
        return extra;
    }

    @Override
    public void realmSet$extra(String extra) {
        this.extra = extra;
    }

    public String getKey() {
        return realmGet$key();
    }

    public long getTime() {
        return realmGet$time();
    }

    public String getValues() {
        return realmGet$values();
    }

    public String getTag() {
        return realmGet$tag();
    }

    public String getDid() {
        return realmGet$did();
    }

    public int getIndex() {
        return realmGet$index();
    }

    public String getExtra() {
        return realmGet$extra();
    }

    @Override
    public String toString() {
        // Prints only key, time, tag and values. did, index, metric and zoneOffset are left out,
        // so records for different devices can print the same.
        return "key: " + realmGet$key() + " time: " + realmGet$time() + " tag: " + realmGet$tag() + " values: " + realmGet$values();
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

    public void setValues(String values) {
        this.values = values;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getZoneOffset() {
        return zoneOffset;
    }

    public void setZoneOffset(int zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * source and version start at 0 and have only these plain accessors, with no realmGet$ pair.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Writes the same extra field that getExtra and realmSet$extra use.
     */
    public void setExtraData(String extra) {
        this.extra = extra;
    }
}
