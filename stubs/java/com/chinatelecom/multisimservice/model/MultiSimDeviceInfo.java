// Stand-in for China Telecom's multi-SIM service model (com.chinatelecom.multisimservice, not on Maven Central): the watch's eSIM state.
package com.chinatelecom.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MultiSimDeviceInfo implements Parcelable {
    private String imei;
    private String serialNumber;
    private String eid;
    private int simMode;
    private String deviceName;
    private int status;
    private List<SimInfo> simInfoList = new ArrayList<>();

    public MultiSimDeviceInfo() {
    }

    protected MultiSimDeviceInfo(Parcel in) {
        imei = in.readString();
        serialNumber = in.readString();
        eid = in.readString();
        simMode = in.readInt();
        deviceName = in.readString();
        status = in.readInt();
        in.readTypedList(simInfoList, SimInfo.CREATOR);
    }

    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getEid() { return eid; }
    public void setEid(String eid) { this.eid = eid; }
    public int getSimMode() { return simMode; }
    public void setSimMode(int simMode) { this.simMode = simMode; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<SimInfo> getSimInfoList() { return simInfoList; }

    public void setSimInfoList(List<SimInfo> simInfoList) {
        this.simInfoList = simInfoList == null ? new ArrayList<>() : new ArrayList<>(simInfoList);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imei);
        dest.writeString(serialNumber);
        dest.writeString(eid);
        dest.writeInt(simMode);
        dest.writeString(deviceName);
        dest.writeInt(status);
        dest.writeTypedList(simInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiSimDeviceInfo> CREATOR = new Creator<MultiSimDeviceInfo>() {
        @Override
        public MultiSimDeviceInfo createFromParcel(Parcel in) {
            return new MultiSimDeviceInfo(in);
        }

        @Override
        public MultiSimDeviceInfo[] newArray(int size) {
            return new MultiSimDeviceInfo[size];
        }
    };
}
