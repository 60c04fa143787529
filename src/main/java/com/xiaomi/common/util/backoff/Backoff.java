/*
 * Produces retry delays: the first threshold calls return base, later ones grow as powers of base
 * and are capped at maxDelay, and reset restarts the count.
 */
package com.xiaomi.common.util.backoff;

public class Backoff {

    private final int base;
    private final int threshold;
    private final int maxDelay;

    private int attempt;

    public Backoff(int base, int threshold, int maxDelay) {
        this.base = base;
        this.threshold = threshold;
        this.maxDelay = maxDelay;
        reset();
    }

    public int getAttempt() {
        return attempt - 1;
    }

    public int nextDelay() {
        if (attempt <= threshold) {
            attempt++;
            return base;
        }
        // E.g. base 2, threshold 3: calls four and five give 2^2=4 and 2^3=8.
        int delay = (int) Math.pow(base, attempt - threshold + 1);
        attempt++;
        return delay >= maxDelay ? maxDelay : delay;
    }

    public void reset() {
        attempt = 1;
    }
}
