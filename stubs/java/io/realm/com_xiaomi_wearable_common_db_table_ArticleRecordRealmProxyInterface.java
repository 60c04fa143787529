// Stand-in for the interface the Realm annotation processor generates for ArticleRecord (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_ArticleRecordRealmProxyInterface {
    String X();
    String o1();
    String j0();
    String N();
    String G0();
    String w();
    void p(String code);
    void n(String title);
    void z(String summary);
    void K(String detail);
    void S(String image);
    void i(String url);
}
