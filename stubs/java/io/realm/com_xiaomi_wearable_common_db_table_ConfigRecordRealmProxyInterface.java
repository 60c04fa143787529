// Stand-in for the interface the Realm annotation processor generates for ConfigRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_ConfigRecordRealmProxyInterface {
    int realmGet$level();
    int realmGet$index();
    int realmGet$count();
    boolean realmGet$enabled();
    boolean realmGet$visible();
    boolean realmGet$locked();
    boolean realmGet$active();
    float realmGet$scale();
    void realmSet$level(int level);
    void realmSet$index(int index);
    void realmSet$count(int count);
    void realmSet$enabled(boolean enabled);
    void realmSet$visible(boolean visible);
    void realmSet$locked(boolean locked);
    void realmSet$active(boolean active);
    void realmSet$scale(float scale);
}
