/*
 * Realm model for a per-device record keyed by recordId, with deviceId, title, a payload string, a
 * note, a timestamp and uploaded and deleted flags. getUnquotedPayload cleans the stored payload,
 * and fromJson parses that cleaned text with Gson into a class the caller supplies, returning null
 * when the payload is absent or cannot be parsed. The getters and setters at the end expose the
 * columns under other names: title as module, note as key, payload as value, timestamp as
 * updateTime and deleted as big.
 */
package com.xiaomi.wearable.common.db.table;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface;

import java.util.regex.Matcher;

public class UploadRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface {
    @Required
    public String deviceId;

    @PrimaryKey
    public String recordId; // id

    @Required
    public String title;

    public String payload;

    public String note;

    public long timestamp;

    public boolean uploaded;

    public boolean deleted;

    /**
     * These strings equal the field names recordId, uploaded and deviceId.
     */
    public static String ID = "recordId";
    public static String IS_UPLOAD = "uploaded";
    public static String DID = "deviceId";

    /**
     * Concatenates the three arguments with no separator, so "d", "7" and "x" give "d7x".
     */
    public static String join(String did, String id, String value) {
        return did + id + value;
    }

    public UploadRecord() {
        // Sets deleted to false; uploaded keeps its default of false.
        realmSet$deleted(false);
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
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$payload() {
        return payload;
    }

    public String getUnquotedPayload() {
        if (realmGet$payload() == null) {
            return null;
        }
        // Matcher.quoteReplacement("$") yields the regex \$, so this line removes every literal
        // dollar sign.
        String payload = realmGet$payload().replaceAll(Matcher.quoteReplacement("$"), "");
        // The first and last characters are cut only when the dollar-free text starts with a
        // single or double quote, so "\"a$b\"" becomes "ab". Otherwise the stored payload is
        // returned unchanged with its dollar signs, so "a$b" stays "a$b".
        if (payload.startsWith("'") || payload.startsWith("\"")) {
            payload = payload.substring(1, payload.length() - 1);
        } else {
            payload = realmGet$payload();
        }
        return payload;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public boolean realmGet$uploaded() {
        return uploaded;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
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
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$payload(String payload) {
        this.payload = payload;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$uploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Builds a new Gson on each call. Any exception thrown while parsing is caught and gives null,
     * and a null payload also gives null.
     */
    public Object fromJson(@NonNull Class clazz) {
        String payload = getUnquotedPayload();
        if (payload == null) {
            return null;
        }
        try {
            return new Gson().fromJson(payload, clazz);
        } catch (Exception e) {
            return null;
        }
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
        return title;
    }

    public void setModule(String module) {
        title = module;
    }

    public String getKey() {
        return note;
    }

    public void setKey(String key) {
        note = key;
    }

    public String getValue() {
        return payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setValue(String value) {
        payload = value;
    }

    public long getUpdateTime() {
        return timestamp;
    }

    public void setUpdateTime(long updateTime) {
        timestamp = updateTime;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * isBig and setBig read and write the deleted column.
     */
    public boolean isBig() {
        return deleted;
    }

    public void setBig(boolean big) {
        deleted = big;
    }
}
