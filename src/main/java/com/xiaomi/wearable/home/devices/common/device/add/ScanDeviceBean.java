/*
 * Parcelable pair of a scanned BLE device and the product info it was matched to, so that one scan
 * result can be passed in a Bundle between pages.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;

public class ScanDeviceBean implements Parcelable {
    private BleDevice device;
    private ScanProductInfo productInfo;

    public ScanDeviceBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, device first and product info
     * second; changing the order on only one side breaks unparcelling.
     */
    private ScanDeviceBean(Parcel in) {
        device = in.readParcelable(BleDevice.class.getClassLoader());
        productInfo = in.readParcelable(ScanProductInfo.class.getClassLoader());
    }

    public static final Creator<ScanDeviceBean> CREATOR = new Creator<ScanDeviceBean>() {

        @Override
        public ScanDeviceBean createFromParcel(Parcel in) {
            return new ScanDeviceBean(in);
        }

        @Override
        public ScanDeviceBean[] newArray(int size) {
            return new ScanDeviceBean[size];
        }
    };

    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setProductInfo(ScanProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Returns null instead of throwing when no device has been set.
     */
    public String getMac() {
        return null == device ? null : device.getMac();
    }

    public ScanProductInfo getProductInfo() {
        return productInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(device, flags);
        out.writeParcelable(productInfo, flags);
    }
}
