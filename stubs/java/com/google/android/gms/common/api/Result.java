package com.google.android.gms.common.api;

/**
 * Stands in for Google Play services' Result (play-services-base is not on Maven Central): the
 * outcome of an API call, carrying its Status.
 */
public interface Result {
    Status getStatus();
}
