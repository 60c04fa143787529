package com.xiaomi.wear.datatransfer.filter;

import androidx.annotation.Nullable;

import com.google.android.gms.wearable.Node;

import java.util.HashSet;
import java.util.Set;

/**
 * Filters results to only return one arbitrarily-chosen node.
 */
public class SingleNodeFilter implements NodeFilter {
    private final NodeFilter delegate;

    public SingleNodeFilter() {
        this(null);
    }

    /**
     * @param delegate Another filter to pipe results through before limiting to one.
     */
    public SingleNodeFilter(@Nullable NodeFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public String describe() {
        return "SingleNodeFilter: Arbitrarily selects a single node from a set of nodes";
    }

    @Override
    public Set<Node> filter(Set<Node> nodes) {
        if (delegate != null) {
            nodes = delegate.filter(nodes);
        }
        if (nodes.isEmpty()) {
            return nodes;
        }
        Set<Node> result = new HashSet<Node>();
        result.add(nodes.iterator().next());
        return result;
    }
}
