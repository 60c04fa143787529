package com.google.android.gms.common.util.f0;

/**
 * Runs a wrapped {@link Runnable} after setting the thread priority.
 */
final class d implements Runnable {
    private final Runnable a;
    private final int b;

    public d(Runnable runnable, int priority) {
        this.a = runnable;
        this.b = priority;
    }

    @Override
    public final void run() {
        // The priority applies to the calling thread, so it is set here, on the thread that runs
        // the task.
        android.os.Process.setThreadPriority(this.b);
        this.a.run();
    }
}
