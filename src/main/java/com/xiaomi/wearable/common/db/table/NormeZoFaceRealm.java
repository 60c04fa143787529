/*
 * Keeps one watch face per Realm row with a device id, file md5, name, a current-face flag and two
 * display fields. Rows are keyed by a timestamp rather than by the face id, so the same face id
 * and did may appear in several rows. createSchema declares the same eight columns by hand, and
 * toWatchFace copies the displayable part of a row into a WatchFace bean.
 */
package com.xiaomi.wearable.common.db.table;

import com.xiaomi.wearable.common.device.bean.WatchFace;

import io.realm.FieldAttribute;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_NormeZoFaceRealmRealmProxyInterface;

public class NormeZoFaceRealm extends RealmObject implements com_xiaomi_wearable_common_db_table_NormeZoFaceRealmRealmProxyInterface {
    /**
     * A primitive long, so a row whose timestamp is never set gets key 0, and a second such row
     * would share that key.
     */
    @PrimaryKey
    public long timestamp;
    @Required
    public String id;
    @Required
    public String did;
    public String fileMd5;
    public String name;
    /**
     * A primitive boolean that is false until set; createSchema adds its column last, after all
     * the string columns.
     */
    public boolean isCurrent;
    public String backgroundImage;
    public String spiritColor;

    public NormeZoFaceRealm() {

    }

    /**
     * This creates the class "NormeZoFaceRealm", matching the Java class name and its fields.
     */
    public static void createSchema(RealmSchema schema) {
        RealmObjectSchema schema1 = schema.create("NormeZoFaceRealm");
        schema1.addField("timestamp", Long.TYPE, FieldAttribute.PRIMARY_KEY);
        schema1.addField("id", String.class, FieldAttribute.REQUIRED);
        schema1.addField("did", String.class, FieldAttribute.REQUIRED);
        schema1.addField("fileMd5", String.class);
        schema1.addField("name", String.class);
        schema1.addField("backgroundImage", String.class);
        schema1.addField("spiritColor", String.class);
        schema1.addField("isCurrent", Boolean.TYPE);
    }

    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$did() {
        return this.did;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public String realmGet$fileMd5() {
        return this.fileMd5;
    }

    @Override
    public void realmSet$fileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public boolean realmGet$isCurrent() {
        return this.isCurrent;
    }

    @Override
    public void realmSet$isCurrent(boolean current) {
        this.isCurrent = current;
    }

    @Override
    public String realmGet$backgroundImage() {
        return this.backgroundImage;
    }

    @Override
    public void realmSet$backgroundImage(String img) {
        this.backgroundImage = img;
    }

    @Override
    public String realmGet$spiritColor() {
        return this.spiritColor;
    }

    @Override
    public void realmSet$spiritColor(String spiritColor) {
        this.spiritColor = spiritColor;
    }

    /**
     * Returns a new WatchFace holding id, name, fileMd5, backgroundImage and spiritColor.
     * timestamp, did and isCurrent are not copied, so a caller that needs to know whether the face
     * is current, or which device it belongs to, must read them from this row.
     */
    public WatchFace toWatchFace() {
        WatchFace data = new WatchFace();
        data.id = realmGet$id();
        data.name = realmGet$name();
        data.fileMd5 = realmGet$fileMd5();
        data.backgroundImage = realmGet$backgroundImage();
        data.spiritColor = realmGet$spiritColor();
        return data;
    }

    /**
     * The labels keep older names: the class prints as FaceNormeZoRealm and backgroundImage as
     * imgMd5.
     */
    @Override
    public String toString() {
        return "FaceNormeZoRealm{" +
                "timestamp=" + realmGet$timestamp() +
                ", id='" + realmGet$id() + '\'' +
                ", did='" + realmGet$did() + '\'' +
                ", fileMd5='" + realmGet$fileMd5() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", isCurrent=" + realmGet$isCurrent() +
                ", imgMd5='" + realmGet$backgroundImage() + '\'' +
                ", spiritColor='" + realmGet$spiritColor() + '\'' +
                '}';
    }
}
