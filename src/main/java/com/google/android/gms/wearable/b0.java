/*
 * Empty interface declaring no members; implementing it requires no methods.
 */
package com.google.android.gms.wearable;

public interface b0 {
}
