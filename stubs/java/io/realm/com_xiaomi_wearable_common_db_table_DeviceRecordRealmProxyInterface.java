// Stand-in for the interface the Realm annotation processor generates for DeviceRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_DeviceRecordRealmProxyInterface {
    String realmGet$deviceId();
    String realmGet$recordId();
    String realmGet$name();
    long realmGet$timestamp();
    int realmGet$sortOrder();
    void realmSet$deviceId(String deviceId);
    void realmSet$recordId(String recordId);
    void realmSet$name(String name);
    void realmSet$timestamp(long timestamp);
    void realmSet$sortOrder(int sortOrder);
}
