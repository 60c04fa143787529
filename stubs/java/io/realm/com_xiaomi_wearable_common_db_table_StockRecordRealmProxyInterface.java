// Stand-in for the interface the Realm annotation processor generates for StockRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_StockRecordRealmProxyInterface {
    String i1();
    String a1();
    String Q0();
    Float V();
    Float k1();
    Integer w1();
    Integer D0();
    Long h();
    Long D();
    void q(String symbol);
    void M(String market);
    void W(String name);
    void a(Float latestPrice);
    void b(Float preClose);
    void b(Integer halted);
    void a(Integer delay);
    void b(Long timestamp);
    void a(Long updatedAt);
}
