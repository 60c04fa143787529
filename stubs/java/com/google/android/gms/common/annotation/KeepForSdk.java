package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

/**
 * Stand-in for Google Play services' KeepForSdk marker (Play services are not on Maven Central):
 * marks members kept for the SDK; it carries no behaviour.
 */
@Documented
public @interface KeepForSdk {
}
