// Stand-in for the interface the Realm annotation processor generates for UploadRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface {
    String realmGet$deviceId();
    String realmGet$recordId();
    String realmGet$title();
    String realmGet$payload();
    String realmGet$note();
    long realmGet$timestamp();
    boolean realmGet$uploaded();
    boolean realmGet$deleted();
    void realmSet$deviceId(String deviceId);
    void realmSet$recordId(String recordId);
    void realmSet$title(String title);
    void realmSet$payload(String payload);
    void realmSet$note(String note);
    void realmSet$timestamp(long timestamp);
    void realmSet$uploaded(boolean uploaded);
    void realmSet$deleted(boolean deleted);
}
