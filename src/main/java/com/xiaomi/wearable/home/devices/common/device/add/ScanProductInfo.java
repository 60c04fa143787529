/*
 * Plain public fields travel through an Android Parcel. The protected constructor reads them back
 * in exactly the order writeToParcel writes them: six strings, then three ints, then six booleans
 * stored as single bytes. CREATOR is the entry point Android uses to rebuild the object from a
 * Parcel and to allocate arrays of it.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product offered on the add-device pages (filled from ProductModel.Product by
 * ProductInfoMapper); passed between the scan and bind pages as "key_param1".
 */
public class ScanProductInfo implements Parcelable {
    public String model;
    public String smallIcon;
    public String productName;
    public String alias;
    public String bigIcon;
    public String bltNamePrefix;
    public int productId;
    public int status;
    public int type;
    public boolean isWearOs;
    public boolean isBleWatch;
    public boolean isNormeZo;
    public boolean isBand;
    public boolean showGuide;
    public boolean needPrivacy;

    public ScanProductInfo() {
    }

    /**
     * The read order must match writeToParcel field for field. A new field has to go at the same
     * position in both, or every later value is read from the wrong slot.
     */
    protected ScanProductInfo(Parcel in) {
        model = in.readString();
        smallIcon = in.readString();
        productName = in.readString();
        alias = in.readString();
        bigIcon = in.readString();
        bltNamePrefix = in.readString();
        productId = in.readInt();
        status = in.readInt();
        type = in.readInt();
        // Any non-zero byte reads as true, and writeToParcel only writes 0 or 1.
        isWearOs = in.readByte() != 0;
        isBleWatch = in.readByte() != 0;
        isNormeZo = in.readByte() != 0;
        isBand = in.readByte() != 0;
        showGuide = in.readByte() != 0;
        needPrivacy = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(smallIcon);
        dest.writeString(productName);
        dest.writeString(alias);
        dest.writeString(bigIcon);
        dest.writeString(bltNamePrefix);
        dest.writeInt(productId);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeByte((byte) (isWearOs ? 1 : 0));
        dest.writeByte((byte) (isBleWatch ? 1 : 0));
        dest.writeByte((byte) (isNormeZo ? 1 : 0));
        dest.writeByte((byte) (isBand ? 1 : 0));
        dest.writeByte((byte) (showGuide ? 1 : 0));
        dest.writeByte((byte) (needPrivacy ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no contents flag is set.
        return 0;
    }

    public static final Creator<ScanProductInfo> CREATOR = new Creator<ScanProductInfo>() {
        @Override
        public ScanProductInfo createFromParcel(Parcel in) {
            return new ScanProductInfo(in);
        }

        @Override
        public ScanProductInfo[] newArray(int size) {
            return new ScanProductInfo[size];
        }
    };
}
