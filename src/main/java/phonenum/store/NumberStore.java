/*
 * Contract through which PhoneNumClient fetches, caches, releases and disposes phone-number
 * results for a subscription id, whatever store backs it.
 */
package phonenum.store;

import com.xiaomi.phonenum.bean.PhoneNumResult;
import com.xiaomi.phonenum.obtain.PhoneLevel;

import java.io.IOException;

interface NumberStore {

    PhoneNumResult fetchNumber(int subId, PhoneLevel level) throws IOException;

    void setErrorListener(PhoneNumClient.ErrorListener listener);

    boolean releaseNumber(int subId, PhoneNumResult result);

    PhoneNumResult getCachedNumber(int subId, PhoneLevel level);

    void dispose();

}
