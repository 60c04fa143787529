package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.com_xiaomi_wearable_common_db_table_ArticleRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for a cached article keyed by code; saving again with the same code replaces the
 * row.
 */
public class ArticleRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_ArticleRecordRealmProxyInterface {
    @PrimaryKey
    public String code;
    /**
     * All fields except code are nullable; the class does no validation.
     */
    public String title;
    public String summary;
    public String detail;
    public String image;
    public String url;

    @Override
    public String X() {
        return code;
    }

    @Override
    public String o1() {
        return title;
    }

    @Override
    public String j0() {
        return summary;
    }

    @Override
    public String N() {
        return detail;
    }

    @Override
    public String G0() {
        return image;
    }

    /**
     * Shares the name w() with UserProfile but comes from the a2 interface, so it is unrelated.
     */
    @Override
    public String w() {
        return url;
    }

    @Override
    public void p(String code) {
        this.code = code;
    }

    @Override
    public void n(String title) {
        this.title = title;
    }

    @Override
    public void z(String summary) {
        this.summary = summary;
    }

    @Override
    public void K(String detail) {
        this.detail = detail;
    }

    @Override
    public void S(String image) {
        this.image = image;
    }

    @Override
    public void i(String url) {
        this.url = url;
    }
}
