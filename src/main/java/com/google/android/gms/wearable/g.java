package com.google.android.gms.wearable;

@com.google.android.gms.common.util.d0
public interface g extends com.google.android.gms.common.data.j<g> {
    /**
     * Values start at 1, so 0 equals neither constant.
     */
    int N = 1;
    int O = 2;

    i a();

    int getType();
}
