/*
 * Empty annotation type; without @Retention it defaults to class-file retention.
 */
package com.google.android.gms.common.util;

@com.google.android.gms.common.annotation.KeepForSdk
public @interface y {
}
