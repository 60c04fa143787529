// Stand-in for the interface the Realm annotation processor generates for RequestRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_RequestRecordRealmProxyInterface {
    String realmGet$sourceId();
    void realmSet$sourceId(String str);
    String realmGet$sourcePath();
    void realmSet$sourcePath(String str);
    String realmGet$targetPath();
    void realmSet$targetPath(String str);
    int realmGet$state();
    void realmSet$state(int i);
    long realmGet$createTime();
    void realmSet$createTime(long j);
    long realmGet$beginTime();
    void realmSet$beginTime(long j);
    long realmGet$updateTime();
    void realmSet$updateTime(long j);
    long realmGet$finishTime();
    void realmSet$finishTime(long j);
}
