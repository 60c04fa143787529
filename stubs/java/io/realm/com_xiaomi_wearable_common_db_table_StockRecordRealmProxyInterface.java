// Stand-in for the interface the Realm annotation processor generates for StockRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_StockRecordRealmProxyInterface {
    String realmGet$symbol();
    String realmGet$market();
    String realmGet$name();
    Float realmGet$latestPrice();
    Float realmGet$preClose();
    Integer realmGet$halted();
    Integer realmGet$delay();
    Long realmGet$timestamp();
    Long realmGet$updatedAt();
    void realmSet$symbol(String symbol);
    void realmSet$market(String market);
    void realmSet$name(String name);
    void realmSet$latestPrice(Float latestPrice);
    void realmSet$preClose(Float preClose);
    void realmSet$halted(Integer halted);
    void realmSet$delay(Integer delay);
    void realmSet$timestamp(Long timestamp);
    void realmSet$updatedAt(Long updatedAt);
}
