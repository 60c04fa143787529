// Stand-in for the interface the Realm annotation processor generates for WeightRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_WeightRecordRealmProxyInterface {
    long realmGet$time();
    void realmSet$time(long time);
    float realmGet$weight();
    void realmSet$weight(float weight);
}
