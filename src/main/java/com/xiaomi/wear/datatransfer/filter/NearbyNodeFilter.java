/*
 * Keeps only the nodes whose isNearby() is true, copying them into a new HashSet and leaving the
 * caller's set untouched. A null set fails the precondition check, and an empty set yields an
 * empty result.
 */
package com.xiaomi.wear.datatransfer.filter;

import com.google.android.gms.wearable.Node;
import com.xiaomi.common.util.Preconditions;

import java.util.HashSet;
import java.util.Set;

/**
 * Selects the subset of nearby nodes.
 */
public final class NearbyNodeFilter implements NodeFilter {

    @Override
    public String describe() {
        return "NearbyFilter:Selects the subset of nearby nodes";
    }

    @Override
    public Set<Node> filter(Set<Node> nodes) {
        Preconditions.checkNotNull(nodes, "nodes");
        Set<Node> result = new HashSet<Node>();
        for (Node node : nodes) {
            if (node.isNearby()) {
                result.add(node);
            }
        }

        return result;
    }
}
