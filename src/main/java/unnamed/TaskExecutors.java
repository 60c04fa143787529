/*
 * Holds one process-wide single-thread executor, created when the class loads. Every task given to
 * getExecutor runs in submission order on the same thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The band SDK's background thread for long device tasks (one at a time, in order). */
public final class TaskExecutors {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "band-task");
        // The thread is a daemon, so a pending or running task does not keep the JVM alive at
        // exit.
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutors() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
