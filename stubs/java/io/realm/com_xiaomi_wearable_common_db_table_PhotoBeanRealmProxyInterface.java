// Stand-in for the interface the Realm annotation processor generates for PhotoBean (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_PhotoBeanRealmProxyInterface {
    String g1();
    void m(String str);
    String Z0();
    void o(String str);
    String x1();
    void Q(String str);
}
