/*
 * Stand-in for the UnionPay TSM service SDK's addon (SDK and the bank's TSM service app not
 * available). Binding reaches a service that is present (it reports connected), and setting it
 * up answers ready; a card number lookup (queryPan: "bin", "pan") and a request to provision a card
 * (encryptData, the first step of putting a bank card on the SE) are declined: the bank's service
 * cannot be had.
 */
package com.unionpay.tsmservice.mi;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;

import java.util.ArrayList;
import java.util.List;

public class UPTsmAddon {
    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }

    private static UPTsmAddon sInstance;
    private final List<UPTsmConnectionListener> mListeners = new ArrayList<>();
    private final List<EncryptDataRequestParams> mEncryptRequests = new ArrayList<>();
    private boolean mConnected;

    public static synchronized UPTsmAddon getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UPTsmAddon();
        }
        return sInstance;
    }

    public void addConnectionListener(UPTsmConnectionListener listener) {
        mListeners.add(listener);
    }

    public boolean bind() {
        mConnected = true;
        for (UPTsmConnectionListener listener : new ArrayList<>(mListeners)) {
            listener.onTsmConnected();
        }
        return true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public int init(Bundle params, ITsmCallback callback) throws RemoteException {
        callback.onResult(new Bundle());
        return 0;
    }

    public int queryPan(Bundle params, ITsmCallback callback) throws RemoteException {
        callback.onError("10020", "declined");
        return 0;
    }

    public int encryptData(EncryptDataRequestParams params, ITsmCallback callback) throws RemoteException {
        mEncryptRequests.add(params);
        callback.onError("10020", "declined");
        return 0;
    }

    /** The provisioning requests the app has sent, oldest first. */
    public List<EncryptDataRequestParams> getEncryptRequests() {
        return mEncryptRequests;
    }
}
