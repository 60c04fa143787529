/*
 * Stand-in for TicketOperateResult of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketOperateResult implements Parcelable {
    public byte[] data;

    public TicketOperateResult() {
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

    public static final Creator<TicketOperateResult> CREATOR = new Creator<TicketOperateResult>() {
        @Override
        public TicketOperateResult createFromParcel(Parcel in) {
            TicketOperateResult value = new TicketOperateResult();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public TicketOperateResult[] newArray(int size) {
            return new TicketOperateResult[size];
        }
    };
}
