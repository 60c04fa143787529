/*
 * Stand-in for STTicketInfo of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class STTicketInfo implements Parcelable {
    public byte[] data;

    public STTicketInfo() {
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

    public static final Creator<STTicketInfo> CREATOR = new Creator<STTicketInfo>() {
        @Override
        public STTicketInfo createFromParcel(Parcel in) {
            STTicketInfo value = new STTicketInfo();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public STTicketInfo[] newArray(int size) {
            return new STTicketInfo[size];
        }
    };
}
