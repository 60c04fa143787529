/*
 * Stand-in for the UnionPay TSM service SDK's callback (SDK not available).
 */
package com.unionpay.tsmservice.mi;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITsmCallback extends IInterface {
    void onResult(Bundle data) throws RemoteException;

    void onError(String code, String message) throws RemoteException;
}
