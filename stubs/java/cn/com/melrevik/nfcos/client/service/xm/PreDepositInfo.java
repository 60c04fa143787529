/*
 * Stand-in for PreDepositInfo of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class PreDepositInfo implements Parcelable {
    public byte[] data;

    public PreDepositInfo() {
    }

    public void readFromParcel(Parcel in) {
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreDepositInfo> CREATOR = new Creator<PreDepositInfo>() {
        @Override
        public PreDepositInfo createFromParcel(Parcel in) {
            PreDepositInfo value = new PreDepositInfo();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public PreDepositInfo[] newArray(int size) {
            return new PreDepositInfo[size];
        }
    };
}
