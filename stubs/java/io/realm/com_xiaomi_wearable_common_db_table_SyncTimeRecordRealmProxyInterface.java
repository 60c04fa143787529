// Stand-in for the interface the Realm annotation processor generates for SyncTimeRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_SyncTimeRecordRealmProxyInterface {
    String c();
    void b(String k);
    long d();
    void a(long t);
    String f();
    void e(String ta);
    long i();
    void b(long t);
    String a();
    void a(String did);
    int r();
    void a(int tz);
}
