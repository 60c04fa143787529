// Stand-in for the interface the Realm annotation processor generates for FaceBlePhoto (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_FaceBlePhotoRealmProxyInterface {
    String realmGet$photoId();
    void realmSet$photoId(String photoId);
    String realmGet$path();
    void realmSet$path(String path);
    String realmGet$md5();
    void realmSet$md5(String md5);
    String realmGet$extension();
    void realmSet$extension(String extension);
}
