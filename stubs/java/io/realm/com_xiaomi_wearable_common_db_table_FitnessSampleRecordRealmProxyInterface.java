// Stand-in for the interface the Realm annotation processor generates for FitnessSampleRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_FitnessSampleRecordRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String key);
    long realmGet$time();
    void realmSet$time(long time);
    String realmGet$values();
    void realmSet$values(String values);
    String realmGet$did();
    void realmSet$did(String did);
    int realmGet$index();
    void realmSet$index(int index);
    long realmGet$timeStamp();
    void realmSet$timeStamp(long timeStamp);
}
