/*
 * Runnable base for tasks: subclasses supply doWork(), and the final run() wraps it between two
 * banner log lines naming the concrete class, the second also showing elapsed milliseconds.
 */
package unnamed;

public abstract class BaseTask implements Runnable {
    public static final String TAG = "HMBaseTask";

    public abstract void doWork();

    protected void log(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    @Override // java.lang.Runnable
    public final void run() {
        long start = System.currentTimeMillis();
        Logger2.info(TAG, "====================" + getClass().getSimpleName() + "====================");
        doWork();
        Logger2.info(TAG, "====================" + getClass().getSimpleName() + "====================<" + (System.currentTimeMillis() - start) + "ms>");
    }
}
