/*
 * Builds executors of two shapes, each naming its threads from a prefix and a per-executor
 * counter. One runs tasks serially and lets its single thread die when idle. The other starts a
 * new thread whenever no idle thread is free.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The band SDK's executors, with named threads. */
public final class ThreadPools {
    private ThreadPools() {
    }

    /** One thread running tasks in order; its thread ends after idleSeconds without work. */
    public static ExecutorService newSingleThreadExecutor(String name, int idleSeconds) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, idleSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), named(name));
        // Without this the core thread would never exit. With it, the thread ends after
        // idleSeconds and a new one is made for the next task. idleSeconds must be positive, or
        // this call throws.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Threads made as tasks come and kept a minute when idle. */
    public static ExecutorService newPool(String name) {
        // A SynchronousQueue holds no tasks, so each submit goes to an idle thread or starts a new
        // one. With a maximum of Integer.MAX_VALUE, the thread count is effectively unbounded.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new java.util.concurrent.SynchronousQueue<>(), named(name));
    }

    private static java.util.concurrent.ThreadFactory named(String name) {
        // Each factory has its own counter, so every executor numbers its threads name-1, name-2
        // and so on.
        AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
