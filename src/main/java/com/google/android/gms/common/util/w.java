package com.google.android.gms.common.util;

/**
 * Simple predicate interface.
 *
 * @param <T> the type of object this predicate applies to.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public interface w<T> {
    /**
     * Returns true when the given object satisfies this predicate.
     */
    @com.google.android.gms.common.annotation.KeepForSdk
    boolean apply(T t);
}
