/*
 * Stand-in for InvoiceToken of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceToken implements Parcelable {
    public byte[] data;

    public InvoiceToken() {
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

    public static final Creator<InvoiceToken> CREATOR = new Creator<InvoiceToken>() {
        @Override
        public InvoiceToken createFromParcel(Parcel in) {
            InvoiceToken value = new InvoiceToken();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public InvoiceToken[] newArray(int size) {
            return new InvoiceToken[size];
        }
    };
}
