/*
 * Stand-in for LoginInfo of the operator's NFCOS client SDK (its service app cannot be had): a
 * parcelable result the NFCOS service fills; it carries the service's answer as raw bytes.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfo implements Parcelable {
    public byte[] data;

    public LoginInfo() {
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

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            LoginInfo value = new LoginInfo();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
