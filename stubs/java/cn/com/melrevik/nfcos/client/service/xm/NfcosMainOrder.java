/*
 * Stand-in for NfcosMainOrder of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class NfcosMainOrder implements Parcelable {
    public byte[] data;

    public NfcosMainOrder() {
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

    public static final Creator<NfcosMainOrder> CREATOR = new Creator<NfcosMainOrder>() {
        @Override
        public NfcosMainOrder createFromParcel(Parcel in) {
            NfcosMainOrder value = new NfcosMainOrder();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public NfcosMainOrder[] newArray(int size) {
            return new NfcosMainOrder[size];
        }
    };
}
