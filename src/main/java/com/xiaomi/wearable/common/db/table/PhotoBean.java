package com.xiaomi.wearable.common.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_PhotoBeanRealmProxyInterface;

/**
 * Realm model that can also be passed through a Parcel. remoteUrl is the primary key, so two beans
 * with the same remote URL map to one stored row.
 */
public class PhotoBean extends RealmObject implements Parcelable, com_xiaomi_wearable_common_db_table_PhotoBeanRealmProxyInterface {
    public static final int TYPE_LOCAL = 11;
    public static final int TYPE_ALBUM = 22;
    public static final int TYPE_DEFAULT = 33;
    public static final int TYPE_REMOTE = 44;
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
    public String filePath;
    public String thumbnailPath;
    @PrimaryKey
    public String remoteUrl;
    /**
     * Not persisted; zero or TYPE_DEFAULT means no type was specified.
     */
    @Ignore
    public int type;

    public PhotoBean() {
        type = TYPE_DEFAULT;
    }

    /**
     * Reads must stay in the same order as writeToParcel: filePath, thumbnailPath, remoteUrl, then
     * type.
     */
    protected PhotoBean(Parcel in) {
        type = TYPE_DEFAULT;
        realmSet$filePath(in.readString());
        realmSet$thumbnailPath(in.readString());
        realmSet$remoteUrl(in.readString());
        type = in.readInt();
    }

    /**
     * type is left at TYPE_DEFAULT, so isSpecified() returns false until the caller sets a type.
     */
    public static PhotoBean create(String filePath, String remoteUrl, String thumbnailPath) {
        PhotoBean bean = new PhotoBean();
        bean.realmSet$filePath(filePath);
        bean.realmSet$remoteUrl(remoteUrl);
        bean.realmSet$thumbnailPath(thumbnailPath);
        return bean;
    }

    public boolean isLocal() {
        return type == TYPE_LOCAL;
    }

    public boolean isSpecified() {
        return type != 0 && type != TYPE_DEFAULT;
    }

    public boolean isAlbum() {
        return type == TYPE_ALBUM;
    }

    public boolean isRemote() {
        return type == TYPE_REMOTE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeString(realmGet$filePath());
        dest.writeString(realmGet$thumbnailPath());
        dest.writeString(realmGet$remoteUrl());
        dest.writeInt(type);
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String realmGet$thumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public void realmSet$thumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public String realmGet$remoteUrl() {
        return remoteUrl;
    }

    @Override
    public void realmSet$remoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * The watch node the photo was picked for: create() stores it first, in filePath.
     */
    public String getNodeId() {
        return filePath;
    }

    /**
     * The cropped image file, stored in remoteUrl (the primary key).
     */
    public String getCropPath() {
        return remoteUrl;
    }

    /**
     * The original picked image, stored in thumbnailPath.
     */
    public String getPath() {
        return thumbnailPath;
    }

    public void setPath(String path) {
        thumbnailPath = path;
    }

    /**
     * The cropped image again: the file the watch shows the photo from, kept when a photo is
     * replaced.
     */
    public String getExtra() {
        return remoteUrl;
    }

    public void setExtra(String extra) {
        remoteUrl = extra;
    }

    /**
     * What the watch knows the photo by: its cropped file, which is sent to it (and named when it
     * is removed).
     */
    public String getFaceId() {
        return remoteUrl;
    }
}
