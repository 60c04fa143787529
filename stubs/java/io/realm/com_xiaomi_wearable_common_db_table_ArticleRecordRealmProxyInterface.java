// Stand-in for the interface the Realm annotation processor generates for ArticleRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_ArticleRecordRealmProxyInterface {
    String realmGet$code();
    String realmGet$title();
    String realmGet$summary();
    String realmGet$detail();
    String realmGet$image();
    String realmGet$url();
    void realmSet$code(String code);
    void realmSet$title(String title);
    void realmSet$summary(String summary);
    void realmSet$detail(String detail);
    void realmSet$image(String image);
    void realmSet$url(String url);
}
