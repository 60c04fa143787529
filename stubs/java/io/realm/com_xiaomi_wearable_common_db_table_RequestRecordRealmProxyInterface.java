// Stand-in for the interface the Realm annotation processor generates for RequestRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_RequestRecordRealmProxyInterface {
    String a();
    void a(String str);
    String c();
    void b(String str);
    String f();
    void e(String str);
    int r();
    void a(int i);
    long d1();
    void f(long j);
    long I0();
    void h(long j);
    long l0();
    void j(long j);
    long y();
    void e(long j);
}
