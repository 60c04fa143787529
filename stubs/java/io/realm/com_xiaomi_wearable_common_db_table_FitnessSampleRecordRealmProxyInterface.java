// Stand-in for the interface the Realm annotation processor generates for FitnessSampleRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_FitnessSampleRecordRealmProxyInterface {
    String c();
    void b(String k);
    long d();
    void a(long t);
    String n();
    void h(String v);
    String a();
    void a(String did);
    int u();
    void b(int index);
    long g();
    void c(long t);
}
