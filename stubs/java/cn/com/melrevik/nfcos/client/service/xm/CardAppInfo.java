/*
 * Stand-in for CardAppInfo of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class CardAppInfo implements Parcelable {
    public byte[] data;

    public CardAppInfo() {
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

    public static final Creator<CardAppInfo> CREATOR = new Creator<CardAppInfo>() {
        @Override
        public CardAppInfo createFromParcel(Parcel in) {
            CardAppInfo value = new CardAppInfo();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public CardAppInfo[] newArray(int size) {
            return new CardAppInfo[size];
        }
    };
}
