/*
 * Value object for an update offer. Gson fills it from the server's JSON by field name, and it is
 * passed between components as a Parcelable. isValid is what tells a real offer from the empty
 * instance UpdateChecker returns when nothing newer exists.
 */
package com.xiaomi.wearable.common.update;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A newer app version offered by the update server: its version, where to download the APK,
 * what changed, whether the user must update and whether the download may use mobile data.
 */
public class AppUpdateInfo implements Parcelable {
    public String versionName;
    public long versionCode;
    public String downloadUrl;
    public String changeLog;
    public boolean forceUpdate;
    public boolean allowMobileData;

    public AppUpdateInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later value is read shifted.
     */
    protected AppUpdateInfo(Parcel in) {
        versionName = in.readString();
        versionCode = in.readLong();
        downloadUrl = in.readString();
        changeLog = in.readString();
        // Booleans travel as one byte, 1 or 0; any non-zero byte reads as true.
        forceUpdate = in.readByte() != 0;
        allowMobileData = in.readByte() != 0;
    }

    /**
     * An offer without a version or a download address is no update.
     */
    public boolean isValid() {
        // A freshly constructed instance has versionCode 0 and a null url, so it is never valid.
        return versionCode > 0 && !TextUtils.isEmpty(downloadUrl);
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean canDownloadWithoutWifi() {
        return allowMobileData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeLong(versionCode);
        dest.writeString(downloadUrl);
        dest.writeString(changeLog);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeByte((byte) (allowMobileData ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays on the receiving side.
     */
    public static final Creator<AppUpdateInfo> CREATOR = new Creator<AppUpdateInfo>() {
        @Override
        public AppUpdateInfo createFromParcel(Parcel in) {
            return new AppUpdateInfo(in);
        }

        @Override
        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };
}
