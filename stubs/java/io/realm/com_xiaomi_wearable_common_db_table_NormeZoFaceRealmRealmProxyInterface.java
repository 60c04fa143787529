// Stand-in for the interface the Realm annotation processor generates for NormeZoFaceRealm (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_NormeZoFaceRealmRealmProxyInterface {
    long h();
    void d(long str);
    String b();
    void c(String str);
    String a();
    void a(String str);
    String S0();
    void y(String str);
    String k();
    void d(String str);
    boolean i0();
    void d(boolean current);
    String p0();
    void C(String img);
    String B0();
    void l(String str);
}
