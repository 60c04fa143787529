/*
 * Stand-in for the UnionPay TSM service SDK's encrypt result (SDK not available).
 */
package com.unionpay.tsmservice.mi.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EncryptDataResult implements Parcelable {
    private final List<String> mEncryptData;

    public EncryptDataResult(List<String> encryptData) {
        mEncryptData = encryptData;
    }

    public List<String> getEncryptData() {
        return mEncryptData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(mEncryptData);
    }

    public static final Creator<EncryptDataResult> CREATOR = new Creator<EncryptDataResult>() {
        @Override
        public EncryptDataResult createFromParcel(Parcel in) {
            List<String> data = new ArrayList<>();
            in.readStringList(data);
            return new EncryptDataResult(data);
        }

        @Override
        public EncryptDataResult[] newArray(int size) {
            return new EncryptDataResult[size];
        }
    };
}
