// Stand-in for the interface the Realm annotation processor generates for BinaryRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_BinaryRecordRealmProxyInterface {
    int l();
    void F(int type);
    int y0();
    void w(int version);
    int s1();
    void l(int offset);
    int m();
    void c(int retries);
    int J();
    void y(int status);
    int h0();
    void q(int flags);
    byte[] m1();
    void a(byte[] data);
    int E();
    void k(int chunkSize);
    String a();
    void a(String key);
    long V0();
    void l(long createdAt);
}
