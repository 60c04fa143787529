// Stand-in for the interface the Realm annotation processor generates for FitnessDataItem (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_FitnessDataItemRealmProxyInterface {
    String a();
    long d();
    void a(long str);
    void a(String str);
    long g();
    void c(long j);
    int A0();
    void B(int tz);
}
