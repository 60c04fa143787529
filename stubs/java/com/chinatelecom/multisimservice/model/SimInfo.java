// Stand-in for China Telecom's multi-SIM service model (com.chinatelecom.multisimservice, not on Maven Central): one eSIM profile.
package com.chinatelecom.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimInfo implements Parcelable {
    private String iccid;
    private boolean enabled;

    public SimInfo() {
    }

    protected SimInfo(Parcel in) {
        iccid = in.readString();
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

    public static final Creator<SimInfo> CREATOR = new Creator<SimInfo>() {
        @Override
        public SimInfo createFromParcel(Parcel in) {
            return new SimInfo(in);
        }

        @Override
        public SimInfo[] newArray(int size) {
            return new SimInfo[size];
        }
    };
}
