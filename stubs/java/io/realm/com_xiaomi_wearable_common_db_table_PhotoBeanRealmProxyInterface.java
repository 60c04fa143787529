// Stand-in for the interface the Realm annotation processor generates for PhotoBean (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_PhotoBeanRealmProxyInterface {
    String realmGet$filePath();
    void realmSet$filePath(String filePath);
    String realmGet$thumbnailPath();
    void realmSet$thumbnailPath(String thumbnailPath);
    String realmGet$remoteUrl();
    void realmSet$remoteUrl(String remoteUrl);
}
