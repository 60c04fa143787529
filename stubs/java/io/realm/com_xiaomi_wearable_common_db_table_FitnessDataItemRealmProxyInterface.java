// Stand-in for the interface the Realm annotation processor generates for FitnessDataItem (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_FitnessDataItemRealmProxyInterface {
    String realmGet$did();
    long realmGet$time();
    void realmSet$time(long time);
    void realmSet$did(String did);
    long realmGet$insertTime();
    void realmSet$insertTime(long insertTime);
    int realmGet$timeZone();
    void realmSet$timeZone(int tz);
}
