/*
 * Carries a byte array and a separate length through an Android Parcel, with CREATOR rebuilding
 * instances through the Parcel constructor.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

import android.os.Parcel;
import android.os.Parcelable;

public class ApduResponse implements Parcelable {
    public byte[] data;
    public int len;

    public static final Creator<ApduResponse> CREATOR =  new Creator<ApduResponse>() {
        @Override
        public ApduResponse createFromParcel(Parcel in) {
            return new ApduResponse(in);
        }

        @Override
        public ApduResponse[] newArray(int size) {
            return new ApduResponse[size];
        }
    };

    public ApduResponse(byte[] data, int len) {
        this.data = data;
        this.len = len;
    }

    /**
     * Reads the array before the int, matching the order in writeToParcel; changing one order
     * without the other misreads both fields.
     */
    public ApduResponse(Parcel in) {
        this.data = in.createByteArray();
        this.len = in.readInt();
    }

    /**
     * Checks only that len is positive; len is not compared against data.length.
     */
    public boolean isValid() {
        return data != null && data.length > 0 && len > 0;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return len;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(len);
    }
}
