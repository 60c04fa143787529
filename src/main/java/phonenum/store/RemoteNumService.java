/*
 * fetchNumber and releaseNumber cross to the other process and can throw RemoteException;
 * setErrorListener and dispose declare no exception.
 */
package phonenum.store;

import android.os.RemoteException;

import com.xiaomi.phonenum.bean.PhoneNumResult;

/**
 * The system phone-number service (another process) that verifies a SIM's number by SMS.
 */
interface RemoteNumService {

    PhoneNumResult fetchNumber(int subId, boolean smsVerify) throws RemoteException;

    void setErrorListener(PhoneNumClient.ErrorListener listener);

    boolean releaseNumber(int subId) throws RemoteException;

    void dispose();
}
