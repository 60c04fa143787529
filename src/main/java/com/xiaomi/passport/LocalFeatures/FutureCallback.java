package com.xiaomi.passport.LocalFeatures;

/**
 * Receives the completed future, from which the result is read.
 */
public interface FutureCallback <V> {
    /**
     * This method is invoked when a future is done.
     * @param future the completed future
     */
    void onComplete(FeatureFuture<V> future);
}
