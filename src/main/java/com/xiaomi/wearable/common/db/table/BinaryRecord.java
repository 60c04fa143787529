package com.xiaomi.wearable.common.db.table;

import m4.l.m.e.e.status.UploadDataType;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_BinaryRecordRealmProxyInterface;

/**
 * Realm entity holding a binary blob with chunking and retry counters; it has no primary key, so
 * duplicate keys can exist.
 */
public class BinaryRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_BinaryRecordRealmProxyInterface {
    @Required
    public String key;
    /**
     * Required means Realm rejects a null array; an empty array is allowed.
     */
    @Required
    public byte[] data;
    /**
     * Only values of the UploadDataType annotation are expected; this is checked by lint, not at
     * runtime.
     */
    @UploadDataType
    public int type;
    public int version;
    public int chunkSize;
    public int offset;
    public int retries;
    public int status;
    public int flags;
    /**
     * Stored as a long; the class does not set it itself.
     */
    public long createdAt;

    @Override
    public int l() {
        return type;
    }

    @Override
    public void F(int type) {
        this.type = type;
    }

    @Override
    public int y0() {
        return version;
    }

    @Override
    public void w(int version) {
        this.version = version;
    }

    @Override
    public int s1() {
        return offset;
    }

    @Override
    public void l(int offset) {
        this.offset = offset;
    }

    @Override
    public int m() {
        return retries;
    }

    @Override
    public void c(int retries) {
        this.retries = retries;
    }

    @Override
    public int J() {
        return status;
    }

    @Override
    public void y(int status) {
        this.status = status;
    }

    @Override
    public int h0() {
        return flags;
    }

    @Override
    public void q(int flags) {
        this.flags = flags;
    }

    @Override
    public byte[] m1() {
        return data;
    }

    @Override
    public void a(byte[] data) {
        this.data = data;
    }

    @Override
    public int E() {
        return chunkSize;
    }

    @Override
    public void k(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    @Override
    public String a() {
        return key;
    }

    @Override
    public void a(String key) {
        this.key = key;
    }

    @Override
    public long V0() {
        return createdAt;
    }

    @Override
    public void l(long createdAt) {
        this.createdAt = createdAt;
    }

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
