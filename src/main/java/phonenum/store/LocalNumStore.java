/*
 * All three methods synchronize on the store, so a lookup and the map update after a SIM read
 * never interleave. fetchNumber answers from the map first, reads the SIM through SimNumberReader
 * only on a miss, and stores a good result under its subscription id. releaseNumber removes it
 * again.
 */
package phonenum.store;

import android.content.Context;

import com.xiaomi.phonenum.bean.Error;
import com.xiaomi.phonenum.bean.PhoneNumResult;
import com.xiaomi.phonenum.obtain.PhoneException;
import com.xiaomi.phonenum.obtain.PhoneLevel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import modules.lib.phonenum.sim.SimNumberReader;
import modules.lib.phonenum.sim.SimNumberResult;

/**
 * The numbers this phone's SIMs report, per subscription, kept until released. Levels above
 * LINE_NUMBER need the remote verification and are not served here.
 */
class LocalNumStore {
    private final Context context;
    private final Map<Integer, PhoneNumResult> cache = new HashMap<>();

    LocalNumStore(Context context) {
        this.context = context;
    }

    synchronized PhoneNumResult fetchNumber(int subId, PhoneLevel level) throws PhoneException, IOException {
        // getCachedNumber also throws for a level above LINE_NUMBER, so such a request fails here
        // before any SIM read.
        PhoneNumResult cached = getCachedNumber(subId, level);
        if (cached != null) {
            return cached;
        }
        if (level.value > PhoneLevel.LINE_NUMBER.value) {
            throw new PhoneException(Error.UNKNOW, "level " + level + " needs SMS verification");
        }
        SimNumberResult sim = new SimNumberReader(context).read(subId);
        if (sim.number == null || sim.number.isEmpty()) {
            // A missing or empty number throws and caches nothing, so the next call reads the SIM
            // again.
            throw new PhoneException(Error.NO_SIM, "no line number for subscription " + subId);
        }
        PhoneNumResult result = new PhoneNumResult(Error.NONE, sim.number, null);
        cache.put(subId, result);
        return result;
    }

    synchronized PhoneNumResult getCachedNumber(int subId, PhoneLevel level) throws PhoneException {
        if (level.value > PhoneLevel.LINE_NUMBER.value) {
            throw new PhoneException(Error.UNKNOW, "level " + level + " needs SMS verification");
        }
        // The map is keyed by subscription only, so every allowed level gets the same result; an
        // unknown id gives null.
        return cache.get(subId);
    }

    /** Forgets the result; true when it was held. */
    synchronized boolean releaseNumber(PhoneNumResult result) {
        return result != null && cache.values().remove(result);
    }
}
