package com.xiaomi.wearable.common.db.table;

import com.xiaomi.miot.core.api.model.FitnessDataModel;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_RecordEntityRealmProxyInterface;

/**
 * key is required, but no primary key is declared, so rows with the same key are kept side by side
 * rather than merged.
 */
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
     * tag, timeStamp and extra keep their defaults. b(String) sets key and b(int) sets index, which callers
     * pass as the zone offset the cache queries read;
     * a(long) sets time and a(String) sets did.
     */
    public RecordEntity(FitnessDataModel.Result r, int index) {
        b(r.key);
        a(r.time);
        a(r.did);
        h(r.values);
        g(r.metric);
        b(index);
        setZoneOffset(index);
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
    public String n() {
        return values;
    }

    @Override
    public void h(String v) {
        values = v;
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
    public int m0() {
        return metric;
    }

    @Override
    public void g(int me) {
        metric = me;
    }

    @Override
    public String a() {
        return did;
    }

    @Override
    public long g() {
        return timeStamp;
    }

    @Override
    public void c(long t) {
        timeStamp = t;
    }

    @Override
    public void a(String did) {
        this.did = did;
    }

    @Override
    public int u() {
        return index;
    }

    @Override
    public void b(int i) {
        index = i;
    }

    @Override
    public String v1() {
        return extra;
    }

    @Override
    public void V(String extra) {
        this.extra = extra;
    }

    public String getKey() {
        return c();
    }

    public long getTime() {
        return d();
    }

    public String getValues() {
        return n();
    }

    public String getTag() {
        return f();
    }

    public String getDid() {
        return a();
    }

    public int getIndex() {
        return u();
    }

    public String getExtra() {
        return v1();
    }

    @Override
    public String toString() {
        // Leaves out did, metric, index, timeStamp and extra.
        return "key: " + c() + " time: " + d() + " tag: " + f() + " values: " + n();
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

    public void setExtraData(String extra) {
        this.extra = extra;
    }
}
