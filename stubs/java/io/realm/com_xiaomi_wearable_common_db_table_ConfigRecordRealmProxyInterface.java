// Stand-in for the interface the Realm annotation processor generates for ConfigRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_ConfigRecordRealmProxyInterface {
    int m();
    int v0();
    int j();
    boolean M0();
    boolean a0();
    boolean T0();
    boolean z();
    float s0();
    void c(int level);
    void s(int index);
    void n(int count);
    void c(boolean enabled);
    void g(boolean visible);
    void f(boolean locked);
    void e(boolean active);
    void e(float scale);
}
