/*
 * Provides one background HandlerThread for SE work, reached through post, handler and
 * looperScheduler, plus an RxJava Scheduler whose workers all schedule onto one shared
 * NewThreadWorker. Static initializers run in textual order, so scheduler is created before the
 * static block starts the thread. reset swaps in a fresh scheduler after disposing the old
 * executor, and quitThread clears the handler queue and interrupts the thread.
 */
package com.xiaomi.wearable.nfc.card;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.NewThreadWorker;

import java.util.concurrent.TimeUnit;

public final class SeSchedulers extends Scheduler {

    public static Handler handler;
    public static SeThread schedulerThread;
    public static Scheduler looperScheduler;
    /**
     * Replaced by reset, so a reference kept elsewhere still points at the old, disposed
     * scheduler.
     */
    public static Scheduler scheduler = new SeSchedulers();

    static {
        schedulerThread = new SeThread("0");
        schedulerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so start must come
        // first.
        handler = new Handler(schedulerThread.getLooper());
        looperScheduler = AndroidSchedulers.from(schedulerThread.getLooper());
    }

    private final NewThreadWorker executor;

    private SeSchedulers() {
        // One executor per scheduler instance, shared by every worker it creates.
        this.executor = new NewThreadWorker(new RxThreadFactory("SESchedulers"));
    }

    /**
     * Stops the tasks of the current scheduler and puts a fresh one in its place.
     */
    public static void reset() {
        ((SeSchedulers) scheduler).executor.dispose();
        // Workers created before the reset still hold the disposed executor.
        scheduler = new SeSchedulers();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void quitThread() {
        // Passing null removes every pending callback and message.
        handler.removeCallbacksAndMessages(null);
        schedulerThread.interrupt();
    }

    @Override
    public Worker createWorker() {
        return new SeWorker(executor);
    }

    final static class SeWorker extends Worker {
        final NewThreadWorker executor;
        final CompositeDisposable disposables;

        public SeWorker(NewThreadWorker executor) {
            this.executor = executor;
            this.disposables = new CompositeDisposable();
        }

        @Override
        public Disposable schedule(Runnable run) {
            Disposable disposable = executor.schedule(run);
            disposables.add(disposable);
            return disposable;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Disposable disposable = executor.schedule(run, delay, unit);
            disposables.add(disposable);
            return disposable;
        }

        @Override
        public void dispose() {
            // Cancels only the tasks this worker scheduled; the shared executor keeps running for
            // other workers.
            disposables.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposables.isDisposed();
        }
    }

    private static class SeThread extends HandlerThread {
        SeThread(String name) {
            super("TSMSchedulers-" + name, Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

}
