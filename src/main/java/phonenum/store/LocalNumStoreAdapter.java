/*
 * Adapts a local number store to the NumberStore interface and turns its PhoneException failures
 * into logged outcomes: fetches return the exception's error result and cached lookups return
 * null.
 */
package phonenum.store;

import com.xiaomi.phonenum.bean.PhoneNumResult;
import com.xiaomi.phonenum.obtain.PhoneException;
import com.xiaomi.phonenum.obtain.PhoneLevel;
import com.xiaomi.phonenum.utils.LoggerFactory;

import java.io.IOException;

class LocalNumStoreAdapter implements NumberStore {

    private String TAG = "PhoneNumStoreAdapter";

    private LocalNumStore store;

    LocalNumStoreAdapter(LocalNumStore store) {
        this.store = store;
    }

    /**
     * A PhoneException is logged and replaced by its error's result, so this failure path still
     * returns a result object.
     */
    @Override
    public PhoneNumResult fetchNumber(int subId, PhoneLevel level) throws IOException {
        PhoneNumResult result = null;
        try {
            result = store.fetchNumber(subId, level);
        } catch (PhoneException e) {
            LoggerFactory.getLogger().i(TAG, e.toString());
            result = e.error.result();
        }
        return result;
    }

    /**
     * The listener is not kept; Error.NONE is reported to it at once, and no later error callback
     * follows.
     */
    @Override
    public void setErrorListener(PhoneNumClient.ErrorListener errorListener) {
        errorListener.onError(com.xiaomi.phonenum.bean.Error.NONE);
    }

    @Override
    public boolean releaseNumber(int subId, PhoneNumResult result) {
        // The sub id is not passed on, because the local store releases by result alone.
        return store.releaseNumber(result);
    }

    @Override
    public PhoneNumResult getCachedNumber(int subId, PhoneLevel level) {
        PhoneNumResult result = null;
        try {
            result = store.getCachedNumber(subId, level);
        } catch (PhoneException e) {
            LoggerFactory.getLogger().i(TAG, e.toString());
        }
        return result;
    }

    @Override
    public void dispose() {

    }
}
