package com.google.android.gms.common.api;

/**
 * Stands in for Google Play services' ResultCallback (play-services-base is not on Maven Central).
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
