package com.google.android.gms.wearable;

import java.util.Set;

/**
 * A capability together with the nodes that provide it.
 */
public interface c {
    /**
     * The element type is q; this interface adds nothing beyond what Set gives.
     */
    Set<Node> c();

    /**
     * Returns the name of the capability.
     */
    String getName();
}
