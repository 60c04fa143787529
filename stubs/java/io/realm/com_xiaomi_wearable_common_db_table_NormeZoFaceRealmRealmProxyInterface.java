// Stand-in for the interface the Realm annotation processor generates for NormeZoFaceRealm (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_NormeZoFaceRealmRealmProxyInterface {
    long realmGet$timestamp();
    void realmSet$timestamp(long str);
    String realmGet$id();
    void realmSet$id(String str);
    String realmGet$did();
    void realmSet$did(String str);
    String realmGet$fileMd5();
    void realmSet$fileMd5(String str);
    String realmGet$name();
    void realmSet$name(String str);
    boolean realmGet$isCurrent();
    void realmSet$isCurrent(boolean current);
    String realmGet$backgroundImage();
    void realmSet$backgroundImage(String img);
    String realmGet$spiritColor();
    void realmSet$spiritColor(String str);
}
