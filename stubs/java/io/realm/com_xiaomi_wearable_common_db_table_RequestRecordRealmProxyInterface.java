// Stand-in for the interface the Realm annotation processor generates for RequestRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_RequestRecordRealmProxyInterface {
    String realmGet$sourceId();
    void realmSet$sourceId(String sourceId);
    String realmGet$sourcePath();
    void realmSet$sourcePath(String sourcePath);
    String realmGet$targetPath();
    void realmSet$targetPath(String targetPath);
    int realmGet$state();
    void realmSet$state(int state);
    long realmGet$createTime();
    void realmSet$createTime(long createTime);
    long realmGet$beginTime();
    void realmSet$beginTime(long beginTime);
    long realmGet$updateTime();
    void realmSet$updateTime(long updateTime);
    long realmGet$finishTime();
    void realmSet$finishTime(long finishTime);
}
