/*
 * Wraps a caller's Binder callback so it can travel in a Parcel between processes and be used to
 * report success, an error code with message, or a result Bundle back to that caller. Parcelling
 * writes only the callback's Binder, and CREATOR rebuilds a callable proxy from it on the other
 * side. Each send method calls the remote callback and swallows RemoteException, so the sender
 * gets no sign that a call failed.
 */
package com.xiaomi.passport.LocalFeatures;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.accounts.ILocalFeaturesManagerResponse;

//向调用端回调结果的Parcelable包装类,内部持有远程回调对象
public class LocalFeaturesManagerResponse implements Parcelable{
	private static final String TAG = "LocalFeaturesManagerRes";

	//用于创建LocalFeaturesManagerResponse对象
    public static final Parcelable.Creator<LocalFeaturesManagerResponse> CREATOR = new Parcelable.Creator<LocalFeaturesManagerResponse>() {

    	//从Parcel中创建LocalFeaturesManagerResponse对象
        @Override
        public LocalFeaturesManagerResponse createFromParcel(Parcel source) {
            // Reads back the single strong Binder that writeToParcel wrote, so both sides must
            // keep this one-field layout in step.
            return new LocalFeaturesManagerResponse(source);
        }

        @Override
        public LocalFeaturesManagerResponse[] newArray(int size) {
            return new LocalFeaturesManagerResponse[size];
        }
    };

 
    //调用端的远程回调对象
    private ILocalFeaturesManagerResponse remote;

    //从Parcel中恢复调用端的回调对象
    public LocalFeaturesManagerResponse(Parcel source) {  
        //根据Parcel中的Binder创建与之对应的调用端句柄
        remote = ILocalFeaturesManagerResponse.Stub.asInterface(source.readStrongBinder());
    }

    //直接使用调用端的回调对象创建
    public LocalFeaturesManagerResponse(ILocalFeaturesManagerResponse remote) {
        this.remote = remote;
    }

    /**
     * 通知调用端无异常产生
     */
    public void sendSuccess() {
        try {
            remote.onSuccess();//执行回调方法
        } catch (RemoteException e) {
        }
    }

    /**
     * 通知调用端有异常产生
     */
    public void sendError(int errorCode, String errorMessage) {
        try {
            remote.onError(errorCode, errorMessage);//执行回调方法
        } catch (RemoteException e) {
        }
    }

    /**
     * To send some data to the client
     */
    public void sendResult(Bundle result) {
        try {
            remote.onResult(result);//执行回调方法
        } catch (RemoteException e) {
        }
    }

    /*
     *	Parcelable 
     */

    @Override
    public int describeContents() {
        // Returns 0 because the only content written is a Binder, not a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // A wrapper built with a null remote throws NullPointerException here, since asBinder is
        // called on it directly.
        dest.writeStrongBinder(remote.asBinder());
    }
}
