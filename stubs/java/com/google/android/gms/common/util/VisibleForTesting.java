package com.google.android.gms.common.util;

/**
 * Stand-in for Google Play services' VisibleForTesting marker (Play services are not on Maven
 * Central); it carries no behaviour.
 */
public @interface VisibleForTesting {
}
