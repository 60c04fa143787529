/*
 * Realm model for an article row keyed by code, with title, summary, detail, image and url text
 * columns; each realmGet$/realmSet$ pair implements the generated proxy interface and reads or
 * writes its matching field.
 */
package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.com_xiaomi_wearable_common_db_table_ArticleRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class ArticleRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_ArticleRecordRealmProxyInterface {
    /**
     * code is the primary key, so at most one stored row exists per code value.
     */
    @PrimaryKey
    public String code;
    public String title;
    public String summary;
    public String detail;
    public String image;
    public String url;

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$summary() {
        return summary;
    }

    @Override
    public String realmGet$detail() {
        return detail;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    @Override
    public void realmSet$detail(String detail) {
        this.detail = detail;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
