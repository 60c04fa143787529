// Stand-in for the interface the Realm annotation processor generates for SportRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_SportRecordRealmProxyInterface {
    int b();
    void f(int id);
    int s();
    void d(int type);
    String x();
    void X(String distance);
    String p();
    void u(String duration);
    String j();
    void R(String startDate);
    String x0();
    void k(String endDate);
    String U0();
    void G(String weather);
    String X0();
    void x(String address);
    String r0();
    void j(String comment);
}
