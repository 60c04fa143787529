package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_FaceBlePhotoRealmProxyInterface;

/**
 * photoId is a required primary key, so Realm rejects a null id when the object is stored.
 */
public class FaceBlePhoto extends RealmObject implements com_xiaomi_wearable_common_db_table_FaceBlePhotoRealmProxyInterface {

    @PrimaryKey
    @Required
    public String photoId;
    public String path;
    public String md5;
    public String extension;

    public FaceBlePhoto() {
    }

    /**
     * extension is not set here and stays null until T() is called.
     */
    public FaceBlePhoto(String pId, String path, String md5) {
        this.c(pId);
        this.I(path);
        this.Y(md5);
    }

    @Override
    public String b() {
        return photoId;
    }

    @Override
    public void c(String str) {
        this.photoId = str;
    }

    @Override
    public String Y0() {
        return path;
    }

    @Override
    public void I(String str) {
        this.path = str;
    }

    @Override
    public String O() {
        return md5;
    }

    @Override
    public void Y(String str) {
        md5 = str;
    }

    @Override
    public String B() {
        return extension;
    }

    @Override
    public void T(String str) {
        extension = str;
    }

    @Override
    public String toString() {
        return "FaceBlePhoto{" +
                "id='" + b() + '\'' +
                ", path='" + Y0() + '\'' +
                ", md5='" + O() + '\'' +
                ", ext='" + B() + '\'' +
                '}';
    }
}
