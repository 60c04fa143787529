// Stand-in for the interface the Realm annotation processor generates for NormeZoFaceRealm (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_NormeZoFaceRealmRealmProxyInterface {
    long realmGet$timestamp();
    void realmSet$timestamp(long timestamp);
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$did();
    void realmSet$did(String did);
    String realmGet$fileMd5();
    void realmSet$fileMd5(String fileMd5);
    String realmGet$name();
    void realmSet$name(String name);
    boolean realmGet$isCurrent();
    void realmSet$isCurrent(boolean current);
    String realmGet$backgroundImage();
    void realmSet$backgroundImage(String img);
    String realmGet$spiritColor();
    void realmSet$spiritColor(String spiritColor);
}
