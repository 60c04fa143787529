/*
 * Splits number requests between a remote service and a local store: levels at or above SMS_VERIFY
 * are fetched remotely, lower levels and every cached lookup come from the local store, and
 * releases go to both.
 */
package phonenum.store;

import android.os.RemoteException;

import com.xiaomi.phonenum.bean.PhoneNumResult;
import com.xiaomi.phonenum.obtain.PhoneException;
import com.xiaomi.phonenum.obtain.PhoneLevel;

import java.io.IOException;

class RemoteNumStoreAdapter implements NumberStore {

    private RemoteNumService remote;
    private LocalNumStore local;

    RemoteNumStoreAdapter(RemoteNumService remote, LocalNumStore local) {
        this.remote = remote;
        this.local = local;
    }


    @Override
    public PhoneNumResult fetchNumber(int subId, PhoneLevel level) throws IOException {
        // Numeric level values are compared here, and a RemoteException becomes an UNKNOW error
        // result instead of being thrown.
        if (level.value >= PhoneLevel.SMS_VERIFY.value) {
            try {
                return remote.fetchNumber(subId, true);
            } catch (RemoteException e) {
                return com.xiaomi.phonenum.bean.Error.UNKNOW.result("RemoteException");
            }
        } else {
            try {
                return local.fetchNumber(subId, level);
            } catch (PhoneException e) {
                e.printStackTrace();
                return e.error.result();
            }
        }
    }

    @Override
    public void setErrorListener(PhoneNumClient.ErrorListener errorListener) {
        remote.setErrorListener(errorListener);
    }

    @Override
    public boolean releaseNumber(int subId, PhoneNumResult result) {
        // The local release runs first and its return value is ignored; the answer comes from the
        // remote call, or is false if that call throws.
        local.releaseNumber(result);
        try {
            return remote.releaseNumber(subId);
        } catch (RemoteException e) {
        }
        return false;
    }

    @Override
    public PhoneNumResult getCachedNumber(int subId, PhoneLevel level) {
        try {
            return local.getCachedNumber(subId, level);
        } catch (PhoneException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void dispose() {
        // Only the remote service is disposed; the local store is left as it is.
        remote.dispose();
    }
}
