/*
 * Binds once to a service found by action and package, turns the binder into the service type
 * through asService, and on connection runs loadResult on a shared cached thread pool. The result
 * goes to the Task callback, and any throwable goes to its onError. After delivery, or after a
 * failed bind, unbind releases the connection and clears the context, service and callback.
 * Subclasses supply asService and loadResult, and loadResult reaches the service through
 * getService.
 */
package app.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ServiceBinder<IServiceType, ServerDataType, ClientDataType>
        implements ServiceConnection {
    private final String action;
    private final String packageName;
    /**
     * bound and unbound are one-shot flags flipped by tryAcquire, so bind runs at most once and
     * the body of unbind runs at most once, even across threads.
     */
    private final AtomicBoolean bound = new AtomicBoolean(false);
    private final AtomicBoolean unbound = new AtomicBoolean(false);
    private Context context;
    private volatile Task<ServerDataType, ClientDataType> callback;
    private IServiceType service;

    protected ServiceBinder(Context context, String action, String packageName,
                            Task<ServerDataType, ClientDataType> callback) {
        this.context = context.getApplicationContext();
        this.action = action;
        this.packageName = packageName;
        this.callback = callback;
    }

    static boolean tryAcquire(AtomicBoolean status) {
        return status.compareAndSet(false, true);
    }

    private void reset() {
        service = null;
        context = null;
        callback = null;
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private void deliverResult() {
        try {
            ServerDataType result = loadResult();
            // callback is read again because reset, called from unbind or onServiceDisconnected on
            // another thread, may have set it to null; in that case nothing is reported.
            if (callback != null) {
                callback.complete(result);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    protected abstract IServiceType asService(IBinder service);

    public final boolean bind() {
        if (!tryAcquire(bound)) {
            throw new IllegalStateException("should only bind for one time");
        }

        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(packageName);
        // BIND_AUTO_CREATE creates the service if needed. A false return means no connection
        // callback will follow, so the error is reported here and the connection is released.
        boolean canBind = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!canBind) {
            RemoteException error = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                    ? new RemoteException()
                    : new RemoteException("failed to bind to service");
            callback.onError(error);
            unbind();
        }

        return canBind;
    }

    protected abstract ServerDataType loadResult() throws RemoteException;

    protected final IServiceType getService() {
        return service;
    }

    final void unbind() {
        // A second call returns at once, so the finally block after delivery and a failed bind
        // cannot unbind twice.
        if (!tryAcquire(unbound)) return;

        Context context = this.context;
        if (context != null) {
            context.unbindService(this);
        }

        reset();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // service is set before the task is submitted, so loadResult on the pool thread sees it
        // through getService.
        this.service = asService(service);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliverResult();
                } finally {
                    // unbind runs even if the callback throws out of deliverResult, so the
                    // connection is released after a single delivery.
                    unbind();
                }
            }
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // A disconnect only clears references; the flags stay set, so this object cannot bind
        // again.
        reset();
    }
}
