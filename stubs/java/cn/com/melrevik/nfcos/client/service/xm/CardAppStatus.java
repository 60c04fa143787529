/*
 * Stand-in for CardAppStatus of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class CardAppStatus implements Parcelable {
    public byte[] data;

    public CardAppStatus() {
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

    public static final Creator<CardAppStatus> CREATOR = new Creator<CardAppStatus>() {
        @Override
        public CardAppStatus createFromParcel(Parcel in) {
            CardAppStatus value = new CardAppStatus();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public CardAppStatus[] newArray(int size) {
            return new CardAppStatus[size];
        }
    };
}
