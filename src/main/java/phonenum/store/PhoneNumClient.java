/*
 * Front end for fetching and caching phone numbers per subscription id. Most calls go to a
 * NumberStore set by setStore, which must come before them, while readSimNumber builds a
 * SimNumberReader on the given context. Async fetches are queued on one lazily created
 * single-thread executor per sub id, so fetches for one sub id run one at a time in submission
 * order and different sub ids run in parallel. Cached lookups and releases run on the caller's
 * thread, and dispose shuts the executors down before disposing the store.
 */
package phonenum.store;

import android.content.Context;

import com.xiaomi.phonenum.bean.PhoneNumResult;
import com.xiaomi.phonenum.obtain.PhoneLevel;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import modules.lib.phonenum.sim.SimNumberReader;
import modules.lib.phonenum.sim.SimNumberResult;
import modules.lib.phonenum.config.ThreadPoolConfig;

public class PhoneNumClient {

    /**
     * Taken from the pool config and used as the executor array size, so sub ids must run from 0
     * to threadCount - 1; any other id throws ArrayIndexOutOfBoundsException in fetchNumberAsync.
     */
    private final int threadCount;

    private NumberStore store;
    private ExecutorService[] executors;

    PhoneNumClient(ThreadPoolConfig config) {
        this.threadCount = config.getPoolSize();
        this.executors = new ExecutorService[threadCount];
    }

    public synchronized Future<PhoneNumResult> fetchNumberAsync(final int subId, final PhoneLevel level) {
        FutureTask<PhoneNumResult> future = new FutureTask<PhoneNumResult>(new Callable<PhoneNumResult>() {
            @Override
            public PhoneNumResult call() throws ExecutionException, InterruptedException, IOException {
                return store.fetchNumber(subId, level);
            }
        });
        // The executor is created on first use and again after dispose has cleared the slot; the
        // method lock stops two callers from creating two executors for one sub id.
        if (executors[subId] == null) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executors[subId] = executorService;
        }
        ExecutorService executorService = executors[subId];
        executorService.execute(future);
        return future;
    }

    public SimNumberResult readSimNumber(Context context, int subId) throws IOException {
        return new SimNumberReader(context).read(subId);
    }

    public void dispose() {
        synchronized (this) {
            for (int i = 0; i < executors.length; i++) {
                if (executors[i] != null) {
                    executors[i].shutdown();
                    executors[i] = null;
                }
            }
        }
        // This runs outside the lock, after every executor has been shut down; shutdown still lets
        // fetches that are already queued run.
        store.dispose();
    }

    public void setStore(NumberStore store) {
        this.store = store;
    }

    public void setErrorListener(final ErrorListener errorListener) {
        store.setErrorListener(errorListener);
    }

    public boolean hasValidNumber(int subId) {
        // The answer is the store's result for releasing the cached line-number result, so this
        // check also releases that result.
        PhoneNumResult cachedResult = store.getCachedNumber(subId, PhoneLevel.LINE_NUMBER);
        return store.releaseNumber(subId, cachedResult);
    }

    public int getThreadCount() {
        return threadCount;
    }

    public PhoneNumResult getNumber(int subId, PhoneLevel level) {
        return store.getCachedNumber(subId, level);
    }

    /**
     * @see #hasValidNumber(int)
     */
    @Deprecated
    public boolean isValidNumber(int subId) {
        return hasValidNumber(subId);
    }

    public synchronized Future<PhoneNumResult> fetchSmsVerifyAsync(int subId) {
        return fetchNumberAsync(subId, PhoneLevel.SMS_VERIFY);
    }

    public synchronized Future<PhoneNumResult> fetchCacheAsync(int subId) {
        return fetchNumberAsync(subId, PhoneLevel.CACHE);
    }

    public PhoneNumResult getLineNumber(int subId) {
        return store.getCachedNumber(subId, PhoneLevel.LINE_NUMBER);
    }

    public interface ErrorListener {
        void onError(com.xiaomi.phonenum.bean.Error error);
    }

}
