/*
 * Parcelable carrier of the watch's eUICC state across Binder calls. writeToParcel and the Parcel
 * constructor must keep one field order: imei, activationInfo, eid, defaultSlot, deviceName,
 * errorCode, then the typed EUICCInfo list. Adding or moving a field on only one side shifts every
 * later read.
 */
package com.welrania.server.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's eUICC state for the carrier app: identity, profiles, and an error code (1 ok, -2 no
 * watch).
 */
public class EUICCDeviceInfo implements Parcelable {
    private String imei;
    private String activationInfo;
    private String eid;
    private int defaultSlot;
    private String deviceName;
    private int errorCode;
    /**
     * Starts as an empty list, and setEuiccInfos turns null into an empty list.
     */
    private List<EUICCInfo> euiccInfos = new ArrayList<>();

    public EUICCDeviceInfo() {
    }

    protected EUICCDeviceInfo(Parcel in) {
        imei = in.readString();
        activationInfo = in.readString();
        eid = in.readString();
        defaultSlot = in.readInt();
        deviceName = in.readString();
        errorCode = in.readInt();
        // readTypedList fills the list the field initializer already made, building each entry
        // with EUICCInfo.CREATOR.
        in.readTypedList(euiccInfos, EUICCInfo.CREATOR);
    }

    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getActivationInfo() { return activationInfo; }
    public void setActivationInfo(String activationInfo) { this.activationInfo = activationInfo; }
    public String getEid() { return eid; }
    public void setEid(String eid) { this.eid = eid; }
    public int getDefaultSlot() { return defaultSlot; }
    public void setDefaultSlot(int defaultSlot) { this.defaultSlot = defaultSlot; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    /**
     * Returns the live list, so the caller's changes change this object; setEuiccInfos, by
     * contrast, stores a copy of its argument.
     */
    public List<EUICCInfo> getEuiccInfos() { return euiccInfos; }

    public void setEuiccInfos(List<EUICCInfo> euiccInfos) {
        this.euiccInfos = euiccInfos == null ? new ArrayList<>() : new ArrayList<>(euiccInfos);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imei);
        dest.writeString(activationInfo);
        dest.writeString(eid);
        dest.writeInt(defaultSlot);
        dest.writeString(deviceName);
        dest.writeInt(errorCode);
        dest.writeTypedList(euiccInfos);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * IDeviceInfoCallback.Stub uses this CREATOR to rebuild the info from an incoming transaction.
     */
    public static final Creator<EUICCDeviceInfo> CREATOR = new Creator<EUICCDeviceInfo>() {
        @Override
        public EUICCDeviceInfo createFromParcel(Parcel in) {
            return new EUICCDeviceInfo(in);
        }

        @Override
        public EUICCDeviceInfo[] newArray(int size) {
            return new EUICCDeviceInfo[size];
        }
    };
}
