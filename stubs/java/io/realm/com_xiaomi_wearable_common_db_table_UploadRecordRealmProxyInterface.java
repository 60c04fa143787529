// Stand-in for the interface the Realm annotation processor generates for UploadRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface {
    String a();
    String b();
    String c();
    String b0();
    String v();
    long i();
    boolean A();
    boolean R();
    void a(String deviceId);
    void c(String recordId);
    void b(String title);
    void J(String payload);
    void g(String note);
    void b(long timestamp);
    void b(boolean uploaded);
    void a(boolean deleted);
}
