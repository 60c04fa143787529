package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_KeyValueRecordRealmProxyInterface;

/**
 * Realm entity storing string values keyed by a unique string key.
 */
public class KeyValueRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_KeyValueRecordRealmProxyInterface {
    @PrimaryKey
    public String key;
    /**
     * value, note and extra are optional and may be null.
     */
    public String value;
    public String note;
    public String extra;

    public void setValue(String value) {
        s(value);
    }

    public void setNote(String note) {
        N(note);
    }

    public void setExtra(String extra) {
        U(extra);
    }

    @Override
    public String a() {
        return key;
    }

    @Override
    public String P0() {
        return value;
    }

    @Override
    public String o0() {
        return note;
    }

    @Override
    public String e1() {
        return extra;
    }

    @Override
    public void a(String key) {
        this.key = key;
    }

    @Override
    public void s(String value) {
        this.value = value;
    }

    @Override
    public void N(String note) {
        this.note = note;
    }

    @Override
    public void U(String extra) {
        this.extra = extra;
    }
}
