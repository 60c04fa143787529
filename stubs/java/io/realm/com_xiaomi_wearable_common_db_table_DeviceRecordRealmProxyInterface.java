// Stand-in for the interface the Realm annotation processor generates for DeviceRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_DeviceRecordRealmProxyInterface {
    String a();
    String b();
    String v();
    long i();
    int U();
    void a(String deviceId);
    void c(String recordId);
    void g(String name);
    void b(long timestamp);
    void A(int sortOrder);
}
