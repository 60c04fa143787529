package com.xiaomi.wear.datatransfer.filter;

import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * Filters a set of {@link Node}s.
 */
public interface NodeFilter {

    /**
     * @return A description of this filter.
     */
    String describe();

    /**
     * @param nodes The nodes to filter.
     * @return The subset of {@code nodes} that is desired.
     */
    Set<Node> filter(Set<Node> nodes);
}
