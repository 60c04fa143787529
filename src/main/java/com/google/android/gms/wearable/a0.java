/*
 * Deprecated empty interface declaring no members for implementers to supply.
 */
package com.google.android.gms.wearable;

@Deprecated
public interface a0 {
}
