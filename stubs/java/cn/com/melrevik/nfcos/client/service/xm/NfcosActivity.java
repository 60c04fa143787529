/*
 * Stand-in for NfcosActivity of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class NfcosActivity implements Parcelable {
    public byte[] data;

    public NfcosActivity() {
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

    public static final Creator<NfcosActivity> CREATOR = new Creator<NfcosActivity>() {
        @Override
        public NfcosActivity createFromParcel(Parcel in) {
            NfcosActivity value = new NfcosActivity();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public NfcosActivity[] newArray(int size) {
            return new NfcosActivity[size];
        }
    };
}
