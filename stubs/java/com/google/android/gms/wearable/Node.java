package com.google.android.gms.wearable;

/**
 * Stand-in for Google Play services' Wear OS data-layer Node (not served by Maven Central):
 * a watch reachable over the data layer.
 */
public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
