/*
 * Stand-in for NfcosBusinessOrder of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class NfcosBusinessOrder implements Parcelable {
    public byte[] data;

    public NfcosBusinessOrder() {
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

    public static final Creator<NfcosBusinessOrder> CREATOR = new Creator<NfcosBusinessOrder>() {
        @Override
        public NfcosBusinessOrder createFromParcel(Parcel in) {
            NfcosBusinessOrder value = new NfcosBusinessOrder();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public NfcosBusinessOrder[] newArray(int size) {
            return new NfcosBusinessOrder[size];
        }
    };
}
