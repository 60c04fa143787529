// Stand-in for the interface the Realm annotation processor generates for SportRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_SportRecordRealmProxyInterface {
    int realmGet$recordId();
    void realmSet$recordId(int id);
    int realmGet$sportType();
    void realmSet$sportType(int type);
    String realmGet$distance();
    void realmSet$distance(String distance);
    String realmGet$duration();
    void realmSet$duration(String duration);
    String realmGet$startDate();
    void realmSet$startDate(String startDate);
    String realmGet$endDate();
    void realmSet$endDate(String endDate);
    String realmGet$weather();
    void realmSet$weather(String weather);
    String realmGet$address();
    void realmSet$address(String address);
    String realmGet$comment();
    void realmSet$comment(String comment);
}
