/*
 * Holds one photo row in Realm, keyed by photoId, with a file path, an md5 string and an
 * extension; the three-argument constructor fills every field except the extension.
 */
package com.xiaomi.wearable.common.db.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_FaceBlePhotoRealmProxyInterface;

public class FaceBlePhoto extends RealmObject implements com_xiaomi_wearable_common_db_table_FaceBlePhotoRealmProxyInterface {

    @PrimaryKey
    @Required
    public String photoId;
    public String path;
    public String md5;
    public String extension;

    /**
     * Realm needs this no-argument constructor to build instances when it reads rows.
     */
    public FaceBlePhoto() {
    }

    /**
     * extension is not set here and stays null until realmSet$extension is called.
     */
    public FaceBlePhoto(String photoId, String path, String md5) {
        this.realmSet$photoId(photoId);
        this.realmSet$path(path);
        this.realmSet$md5(md5);
    }

    @Override
    public String realmGet$photoId() {
        return photoId;
    }

    @Override
    public void realmSet$photoId(String photoId) {
        this.photoId = photoId;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$md5() {
        return md5;
    }

    @Override
    public void realmSet$md5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String realmGet$extension() {
        return extension;
    }

    @Override
    public void realmSet$extension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Prints the extension under the label ext; unset fields print as the text null.
        return "FaceBlePhoto{" +
                "id='" + realmGet$photoId() + '\'' +
                ", path='" + realmGet$path() + '\'' +
                ", md5='" + realmGet$md5() + '\'' +
                ", ext='" + realmGet$extension() + '\'' +
                '}';
    }
}
