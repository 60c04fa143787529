// Stand-in for the interface the Realm annotation processor generates for BinaryRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_BinaryRecordRealmProxyInterface {
    int realmGet$type();
    void realmSet$type(int type);
    int realmGet$version();
    void realmSet$version(int version);
    int realmGet$offset();
    void realmSet$offset(int offset);
    int realmGet$retries();
    void realmSet$retries(int retries);
    int realmGet$status();
    void realmSet$status(int status);
    int realmGet$flags();
    void realmSet$flags(int flags);
    byte[] realmGet$data();
    void realmSet$data(byte[] data);
    int realmGet$chunkSize();
    void realmSet$chunkSize(int chunkSize);
    String realmGet$key();
    void realmSet$key(String key);
    long realmGet$createdAt();
    void realmSet$createdAt(long createdAt);
}
