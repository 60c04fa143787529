/*
 * Lets one thread block until another thread hands over an AsyncPiece or a timeout passes.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 异步结果等待
 */
public class ResultWaiter {
    public CountDownLatch latch;
    public AsyncPiece result;

    public ResultWaiter() {
        this.latch = new CountDownLatch(1);
        this.result = null;
    }

    public AsyncPiece getResult() {
        return this.result;
    }

    /**
     * Returns silently on timeout or interruption; getResult stays null unless setResult has run.
     */
    public void await(int timeoutMs) {
        try {
            this.latch.await((long)timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

    }

    public void setResult(AsyncPiece result) {
        // Storing the value before countDown lets the latch publish it to the waiting thread.
        this.result = result;
        this.latch.countDown();
    }
}
