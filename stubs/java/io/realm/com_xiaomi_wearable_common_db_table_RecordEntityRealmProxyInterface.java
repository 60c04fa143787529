// Stand-in for the interface the Realm annotation processor generates for RecordEntity (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_RecordEntityRealmProxyInterface {
    String c();
    void b(String k);
    long d();
    void a(long t);
    String n();
    void h(String v);
    String f();
    void e(String ta);
    int m0();
    void g(int me);
    String a();
    long g();
    void c(long t);
    void a(String did);
    int u();
    void b(int i);
    String v1();
    void V(String extra);
}
