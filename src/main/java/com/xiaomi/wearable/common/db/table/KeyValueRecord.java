/*
 * Realm model for a string key-value row keyed by key, with note and extra text columns alongside
 * the value.
 */
package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_KeyValueRecordRealmProxyInterface;

public class KeyValueRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_KeyValueRecordRealmProxyInterface {
    /**
     * key is the primary key; apart from realmSet$key there is no setter for it.
     */
    @PrimaryKey
    public String key;
    public String value;
    public String note;
    public String extra;

    /**
     * These setters go through the realmSet$ methods rather than assigning the field directly,
     * unlike the plain setters in the other record classes here.
     */
    public void setValue(String value) {
        realmSet$value(value);
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    public void setExtra(String extra) {
        realmSet$extra(extra);
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$extra() {
        return extra;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$extra(String extra) {
        this.extra = extra;
    }
}
