/*
 * Stand-in for STTicketRecord of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class STTicketRecord implements Parcelable {
    public byte[] data;

    public STTicketRecord() {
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

    public static final Creator<STTicketRecord> CREATOR = new Creator<STTicketRecord>() {
        @Override
        public STTicketRecord createFromParcel(Parcel in) {
            STTicketRecord value = new STTicketRecord();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public STTicketRecord[] newArray(int size) {
            return new STTicketRecord[size];
        }
    };
}
