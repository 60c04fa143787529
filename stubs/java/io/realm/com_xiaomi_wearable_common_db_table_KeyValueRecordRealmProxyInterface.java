// Stand-in for the interface the Realm annotation processor generates for KeyValueRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_KeyValueRecordRealmProxyInterface {
    String realmGet$key();
    String realmGet$value();
    String realmGet$note();
    String realmGet$extra();
    void realmSet$key(String key);
    void realmSet$value(String value);
    void realmSet$note(String note);
    void realmSet$extra(String extra);
}
