/*
 * An immutable pair of a total and a current count, with a percentage worked out from them.
 */
package com.xiaomi.hm.health.bt.profile.mili.model;

/**
 * How far a transfer has got: bytes done out of a total.
 */
public class Progress {
    public final int total;
    public final int current;

    public Progress(int total, int current) {
        this.total = total;
        this.current = current;
    }

    public Progress(long total, long current) {
        this((int) total, (int) current);
    }

    /** 0 to 100; 0 while the total is unknown. */
    public int getPercent() {
        // The multiplication is done in long to avoid int overflow. Example: 30000000 of 60000000
        // gives 3000000000 / 60000000 = 50. When current exceeds total, the result is capped at
        // 100.
        return total <= 0 ? 0 : (int) Math.min(100L, current * 100L / total);
    }

    @Override
    public String toString() {
        return current + "/" + total;
    }
}
