/*
 * Holds one watch face's display and editing attributes, built either from a server FaceData entry
 * or from a device Messages2.Record. Both getBean factories go through the five-argument
 * constructor. The id has the form package/class, and isPhotoFace uses getPackageName and
 * getClassName, which each split it on '/', to recognise the album photo face.
 */
package com.xiaomi.wearable.common.device.bean;

import android.text.TextUtils;

import com.xiaomi.wearable.http.resp.face.FaceData;

import java.io.Serializable;
import java.util.Arrays;

import proto.payload.Messages2;

public class WatchFace implements Serializable, Comparable<WatchFace> {

    /**
     * Together these two constants identify the photo face. ALBUM_CLASS starts with a dot because
     * getClassName returns the class part from its last dot onward.
     */
    private static final String ALBUM_PACKAGE = "com.xiaomi.wear.watchface.album";
    private static final String ALBUM_CLASS = ".AlbumWatchFace";

    public WatchFace() {
    }

    public WatchFace(String id, String name, boolean isCurrent, boolean canRemove, long versionCode) {
        this.id = id;
        this.name = name;
        this.isCurrent = isCurrent;
        this.canRemove = canRemove;
        this.versionCode = versionCode;
    }

    public WatchFace(String id, String name, boolean isCurrent, boolean canRemove, long versionCode,
                     boolean canEdit, String backgroundColor, String backgroundImage, int[] dataList, String style) {
        this(id, name, isCurrent, canRemove, versionCode);
        this.canEdit = canEdit;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.dataList = dataList;
        this.style = style;
    }

    public static WatchFace getBean(FaceData faceData) {
        // A face built from FaceData starts as neither current nor removable. versionCode is then
        // assigned again below with the same value.
        WatchFace watchFace = new WatchFace(faceData.id_v2, faceData.display_name, false, false, faceData.version_code);
        watchFace.publish_name = faceData.publish_name;
        watchFace.icon = faceData.icon;
        watchFace.versionCode = faceData.version_code;
        return watchFace;
    }

    public static WatchFace getBean(Messages2.Record faceItem) {
        // Each record field goes into the constructor slot at its position: code as id, title as
        // name, enabled as isCurrent, hidden as canRemove, updatedAt as versionCode, locked as
        // canEdit, author as backgroundColor, summary as backgroundImage, flags as dataList and
        // body as style.
        return new WatchFace(faceItem.code, faceItem.title, faceItem.enabled, faceItem.hidden, faceItem.updatedAt, faceItem.locked, faceItem.author, faceItem.summary, faceItem.flags, faceItem.body);
    }

    public boolean canEdit;
    public String backgroundColor;
    public String spiritColor;
    public String backgroundImage;
    public int[] dataList;
    public String style;

    public String id;
    public String name;
    public boolean isCurrent;
    public boolean canRemove;

    public long versionCode;
    public String publish_name;
    public String icon;
    public int backgroundImageSize;
    public String fileMd5;
    public int type;

    @Override
    public int compareTo(WatchFace another) {
        // Returns -1 whenever this face is current and 0 otherwise, without looking at the other
        // face, so current faces sort ahead.
        return isCurrent ? -1 : 0;
    }

    /**
     * For "com.a.b/com.a.b.Face" the split gives two parts and the result is ".Face", with the
     * leading dot. When id does not split into exactly two parts, the text before the first '/' is
     * returned, or the whole id if it has no '/'.
     */
    public String getClassName() {
        String[] strings = this.id.split("/");
        if (strings.length != 2) {
            return strings[0];
        }
        String clsName = strings[1];
        int index = clsName.lastIndexOf('.');
        return clsName.substring(index);
    }

    public String getPackageName() {
        String[] strings = this.id.split("/");
        return strings[0];
    }

    public boolean isPhotoFace() {
        // The empty check comes first because both getters split id, and a null id would throw
        // there.
        return !TextUtils.isEmpty(id)
                && ALBUM_PACKAGE.equals(getPackageName())
                && ALBUM_CLASS.equals(getClassName());
    }

    @Override
    public String toString() {
        return "WatchFace{" +
                "canEdit=" + canEdit +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", spiritColor='" + spiritColor + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", dataList=" + Arrays.toString(dataList) +
                ", style='" + style + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isCurrent=" + isCurrent +
                ", canRemove=" + canRemove +
                ", backgroundImageSize=" + backgroundImageSize +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}
