// Stand-in for the interface the Realm annotation processor generates for RecordEntity (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_RecordEntityRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String key);
    long realmGet$time();
    void realmSet$time(long time);
    String realmGet$values();
    void realmSet$values(String values);
    String realmGet$tag();
    void realmSet$tag(String tag);
    int realmGet$metric();
    void realmSet$metric(int metric);
    String realmGet$did();
    long realmGet$timeStamp();
    void realmSet$timeStamp(long timeStamp);
    void realmSet$did(String did);
    int realmGet$index();
    void realmSet$index(int index);
    String realmGet$extra();
    void realmSet$extra(String extra);
}
