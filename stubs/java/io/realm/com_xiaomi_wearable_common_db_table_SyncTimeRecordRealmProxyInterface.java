// Stand-in for the interface the Realm annotation processor generates for SyncTimeRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_SyncTimeRecordRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String key);
    long realmGet$time();
    void realmSet$time(long time);
    String realmGet$tag();
    void realmSet$tag(String tag);
    long realmGet$createTime();
    void realmSet$createTime(long createTime);
    String realmGet$did();
    void realmSet$did(String did);
    int realmGet$timeZone();
    void realmSet$timeZone(int tz);
}
