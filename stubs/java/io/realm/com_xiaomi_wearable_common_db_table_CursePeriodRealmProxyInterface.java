// Stand-in for the interface the Realm annotation processor generates for CursePeriod (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_CursePeriodRealmProxyInterface {
    String b();
    void c(String str);
    long n0();
    void g(long j);
    long b1();
    void n(long j);
    int Q();
    void o(int i);
    int G();
    void h(int i);
    long q1();
    void k(long j);
    int F();
    void m(int i);
}
