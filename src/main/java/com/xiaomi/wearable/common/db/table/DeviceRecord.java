/*
 * Realm model for a per-device record keyed by recordId, carrying deviceId, a name column, a
 * timestamp and an int sortOrder. join and buildKey form combined strings from these values. The
 * getters and setters at the end expose the same columns under other names: name as module,
 * timestamp as updateTime and sortOrder as lastId.
 */
package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_DeviceRecordRealmProxyInterface;

public class DeviceRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_DeviceRecordRealmProxyInterface {
    @Required
    public String deviceId;

    @PrimaryKey
    public String recordId; // key

    public String name;

    public long timestamp;

    public int sortOrder;

    /**
     * These strings equal the field names recordId and deviceId, so renaming either field means
     * changing the matching string too.
     */
    public static String ID = "recordId";
    public static String DID = "deviceId";

    /**
     * Plain concatenation with no separator: join("ab", "12") gives "ab12", and a null argument
     * becomes the text "null".
     */
    public static String join(String did, String id) {
        return did + id;
    }

    /**
     * sortOrder starts at -1 rather than the int default 0; getLastId reads this same value.
     */
    public DeviceRecord() {
        realmSet$sortOrder(-1);
    }

    /**
     * Concatenates deviceId and name with no separator, so "d1" and "hr" give "d1hr".
     */
    public String buildKey() {
        return realmGet$deviceId() + realmGet$name();
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public String realmGet$recordId() {
        return recordId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public int realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$recordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getId() {
        return recordId;
    }

    public void setId(String id) {
        recordId = id;
    }

    public String getDid() {
        return deviceId;
    }

    public void setDid(String did) {
        deviceId = did;
    }

    public String getModule() {
        return name;
    }

    public void setModule(String module) {
        name = module;
    }

    public long getUpdateTime() {
        return timestamp;
    }

    public void setUpdateTime(long updateTime) {
        timestamp = updateTime;
    }

    public int getLastId() {
        return sortOrder;
    }

    public void setLastId(int lastId) {
        sortOrder = lastId;
    }
}
