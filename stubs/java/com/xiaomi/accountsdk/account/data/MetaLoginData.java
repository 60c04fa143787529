// Stand-in for the account SDK's sign-in challenge (com.xiaomi.accountsdk.account.data.MetaLoginData):
// the values the account server hands out for the second sign-in step.
package com.xiaomi.accountsdk.account.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaLoginData implements Parcelable {
    public final String sign;
    public final String qs;
    public final String callback;

    public MetaLoginData(String sign, String qs, String callback) {
        this.sign = sign;
        this.qs = qs;
        this.callback = callback;
    }

    protected MetaLoginData(Parcel in) {
        sign = in.readString();
        qs = in.readString();
        callback = in.readString();
    }

    public static final Creator<MetaLoginData> CREATOR = new Creator<MetaLoginData>() {
        @Override
        public MetaLoginData createFromParcel(Parcel in) {
            return new MetaLoginData(in);
        }

        @Override
        public MetaLoginData[] newArray(int size) {
            return new MetaLoginData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign);
        dest.writeString(qs);
        dest.writeString(callback);
    }
}
