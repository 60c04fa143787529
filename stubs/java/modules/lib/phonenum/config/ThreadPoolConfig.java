// Stand-in for the phone-number SDK's thread configuration: one fetch thread per SIM slot.
package modules.lib.phonenum.config;

/**
 * Holds only the pool size.
 */
public class ThreadPoolConfig {
    private final int poolSize;

    public ThreadPoolConfig(int poolSize) {
        this.poolSize = poolSize;
    }

    public int getPoolSize() {
        return poolSize;
    }
}
