// Stand-in for the interface the Realm annotation processor generates for FaceBlePhoto (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_FaceBlePhotoRealmProxyInterface {
    String b();
    void c(String str);
    String Y0();
    void I(String str);
    String O();
    void Y(String str);
    String B();
    void T(String str);
}
