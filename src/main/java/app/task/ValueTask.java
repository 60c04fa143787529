/*
 * Runs compute on AsyncTask's shared thread pool when start is called and passes the value to
 * complete, or passes any thrown Throwable to onError. convert returns the value unchanged.
 */
package app.task;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public abstract class ValueTask<V> extends Task<V, V> {
    protected ValueTask() {
        super(null);
    }

    @Override
    protected V convert(V result) throws Throwable {
        return result;
    }

    public abstract V compute();

    @Override
    public void onError(ExecutionException t) throws Exception {
        throw new IllegalStateException("not going here");
    }

    private static Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Returns this so that start can be chained onto construction.
     */
    public ValueTask<V> start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    complete(compute());
                } catch (Throwable e) {
                    onError(e);
                }
            }
        });
        return this;
    }
}
