/*
 * Freezable record exposing a DataItem and an int type, with int constants N = 1 and O = 2.
 */
package com.google.android.gms.wearable;

@com.google.android.gms.common.util.VisibleForTesting
public interface g extends com.google.android.gms.common.data.Freezable<g> {
    int N = 1;
    int O = 2;

    DataItem a();

    int getType();
}
