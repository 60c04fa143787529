package com.xiaomi.wearable.common.db.table;

import com.xiaomi.wearable.common.device.bean.WatchFace;

import io.realm.FieldAttribute;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_NormeZoFaceRealmRealmProxyInterface;

/**
 * The primary key is timestamp, not id. Two faces saved with the same timestamp overwrite each
 * other.
 */
public class NormeZoFaceRealm extends RealmObject implements com_xiaomi_wearable_common_db_table_NormeZoFaceRealmRealmProxyInterface {
    @PrimaryKey
    public long timestamp;
    @Required
    public String id;
    @Required
    public String did;
    public String fileMd5;
    public String name;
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
    public long h() {
        return this.timestamp;
    }

    @Override
    public void d(long str) {
        this.timestamp = str;
    }

    @Override
    public String b() {
        return this.id;
    }

    @Override
    public void c(String str) {
        this.id = str;
    }

    @Override
    public String a() {
        return this.did;
    }

    @Override
    public void a(String str) {
        this.did = str;
    }

    @Override
    public String S0() {
        return this.fileMd5;
    }

    @Override
    public void y(String str) {
        this.fileMd5 = str;
    }

    @Override
    public String k() {
        return this.name;
    }

    @Override
    public void d(String str) {
        this.name = str;
    }

    @Override
    public boolean i0() {
        return this.isCurrent;
    }

    @Override
    public void d(boolean current) {
        this.isCurrent = current;
    }

    @Override
    public String p0() {
        return this.backgroundImage;
    }

    @Override
    public void C(String img) {
        this.backgroundImage = img;
    }

    @Override
    public String B0() {
        return this.spiritColor;
    }

    @Override
    public void l(String str) {
        this.spiritColor = str;
    }

    /**
     * Only id, name, fileMd5, backgroundImage and spiritColor are copied. did, timestamp and
     * isCurrent are dropped.
     */
    public WatchFace toWatchFace() {
        WatchFace data = new WatchFace();
        data.id = b();
        data.name = k();
        data.fileMd5 = S0();
        data.backgroundImage = p0();
        data.spiritColor = B0();
        return data;
    }

    /**
     * The labels keep older names: the class prints as FaceNormeZoRealm and backgroundImage as
     * imgMd5.
     */
    @Override
    public String toString() {
        return "FaceNormeZoRealm{" +
                "timestamp=" + h() +
                ", id='" + b() + '\'' +
                ", did='" + a() + '\'' +
                ", fileMd5='" + S0() + '\'' +
                ", name='" + k() + '\'' +
                ", isCurrent=" + i0() +
                ", imgMd5='" + p0() + '\'' +
                ", spiritColor='" + B0() + '\'' +
                '}';
    }
}
