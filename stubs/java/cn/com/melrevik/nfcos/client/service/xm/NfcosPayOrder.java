/*
 * Stand-in for NfcosPayOrder of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class NfcosPayOrder implements Parcelable {
    public byte[] data;

    public NfcosPayOrder() {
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

    public static final Creator<NfcosPayOrder> CREATOR = new Creator<NfcosPayOrder>() {
        @Override
        public NfcosPayOrder createFromParcel(Parcel in) {
            NfcosPayOrder value = new NfcosPayOrder();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public NfcosPayOrder[] newArray(int size) {
            return new NfcosPayOrder[size];
        }
    };
}
