/*
 * Parcelable pair of a profile's ICCID and its enabled flag, carried in EUICCDeviceInfo's list.
 */
package com.welrania.server.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One profile on the watch's eUICC, as the carrier app sees it.
 */
public class EUICCInfo implements Parcelable {
    private String iccid;
    private boolean enabled;

    public EUICCInfo() {
    }

    protected EUICCInfo(Parcel in) {
        iccid = in.readString();
        // The flag travels as an int after the iccid, 1 for true and 0 for false; any nonzero
        // value reads back as true.
        enabled = in.readInt() != 0;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iccid);
        dest.writeInt(enabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * EUICCDeviceInfo passes this CREATOR to readTypedList to rebuild each list entry.
     */
    public static final Creator<EUICCInfo> CREATOR = new Creator<EUICCInfo>() {
        @Override
        public EUICCInfo createFromParcel(Parcel in) {
            return new EUICCInfo(in);
        }

        @Override
        public EUICCInfo[] newArray(int size) {
            return new EUICCInfo[size];
        }
    };
}
