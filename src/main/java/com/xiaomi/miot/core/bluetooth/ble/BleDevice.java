/*
 * Mutable holder of one scan hit, passed between screens as a Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. The MAC and the device id both
 * come from the Bluetooth device in the scan result.
 */
package com.xiaomi.miot.core.bluetooth.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.miot.ble.beacon.AdvPacket;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * A device found by a scan: the scan result and what a scan filter read from its advert. It is
 * passed to the bind screens in a Parcel.
 */
public class BleDevice implements Parcelable {
    public ScanResult scanResult;
    public int productId;
    public String model;
    public AdvPacket packet;
    public int rssi;
    public String name;

    /**
     * Every field keeps its default until the caller sets it.
     */
    public BleDevice() {
    }

    protected BleDevice(Parcel in) {
        // The read order must match writeToParcel field for field; any difference shifts every
        // later value.
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        productId = in.readInt();
        model = in.readString();
        packet = in.readParcelable(AdvPacket.class.getClassLoader());
        rssi = in.readInt();
        name = in.readString();
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public String getMac() {
        // Null when no scan result is set, as on an instance made with the empty constructor.
        return scanResult == null ? null : scanResult.getDevice().getAddress();
    }

    /**
     * A scanned device has no server id before it is bound; it goes by its address.
     */
    public String getDeviceId() {
        return getMac();
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(scanResult, flags);
        dest.writeInt(productId);
        dest.writeString(model);
        dest.writeParcelable(packet, flags);
        dest.writeInt(rssi);
        dest.writeString(name);
    }
}
