/*
 * Realm model for a stored binary blob and the values that track its handling. key and data
 * identify and hold the bytes, while chunkSize, offset, retries, status, flags, version and
 * createdAt record how it is processed. The class declares no primary key, so several rows may
 * share one key. Each realmGet$/realmSet$ pair implements the generated proxy interface, and the
 * plain getters and setters at the end read or write the same fields directly.
 */
package com.xiaomi.wearable.common.db.table;

import m4.l.m.e.e.status.UploadDataType;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_BinaryRecordRealmProxyInterface;

public class BinaryRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_BinaryRecordRealmProxyInterface {
    @Required
    public String key;
    /**
     * data is also a required, non-null column that holds the raw bytes.
     */
    @Required
    public byte[] data;
    @UploadDataType
    public int type;
    /**
     * These int and long columns are primitives, so they start at 0 and can never be null.
     */
    public int version;
    public int chunkSize;
    public int offset;
    public int retries;
    public int status;
    public int flags;
    public long createdAt;

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }

    @Override
    public int realmGet$offset() {
        return offset;
    }

    @Override
    public void realmSet$offset(int offset) {
        this.offset = offset;
    }

    @Override
    public int realmGet$retries() {
        return retries;
    }

    @Override
    public void realmSet$retries(int retries) {
        this.retries = retries;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public int realmGet$flags() {
        return flags;
    }

    @Override
    public void realmSet$flags(int flags) {
        this.flags = flags;
    }

    @Override
    public byte[] realmGet$data() {
        return data;
    }

    @Override
    public void realmSet$data(byte[] data) {
        this.data = data;
    }

    @Override
    public int realmGet$chunkSize() {
        return chunkSize;
    }

    @Override
    public void realmSet$chunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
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
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The plain accessors below mirror the proxy methods for the same fields. Only data and type
     * have a plain getter; key, chunkSize, offset, retries, flags, version, createdAt and status
     * are read only through their realmGet$ forms.
     */
    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
