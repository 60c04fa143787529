// Stand-in for the interface the Realm annotation processor generates for KeyValueRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_KeyValueRecordRealmProxyInterface {
    String a();
    String P0();
    String o0();
    String e1();
    void a(String key);
    void s(String value);
    void N(String note);
    void U(String extra);
}
