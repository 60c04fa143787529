package com.xiaomi.wear.datatransfer;

import com.google.android.gms.wearable.Node;
import com.xiaomi.wear.datatransfer.filter.NodeFilter;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the data-transfer SDK's node registry (part of the same closed SDK). It keeps the
 * reachable nodes per capability tag; with no Wear OS data layer nothing ever adds one, so every
 * query answers an empty set.
 */
public final class WearNodeManager {
    private static final WearNodeManager INSTANCE = new WearNodeManager();

    private final List<DataTransferClient> clients = new CopyOnWriteArrayList<>();
    private final Set<Node> nodes = Collections.synchronizedSet(new HashSet<>());

    private WearNodeManager() {
    }

    public static WearNodeManager getInstance() {
        return INSTANCE;
    }

    void register(DataTransferClient client) {
        clients.add(client);
    }

    void unregister(DataTransferClient client) {
        clients.remove(client);
    }

    /** The reachable nodes advertising tag that pass filter. */
    public Set<Node> getNodes(String tag, NodeFilter filter) {
        Set<Node> copy;
        synchronized (nodes) {
            copy = new HashSet<>(nodes);
        }
        return filter == null ? copy : filter.filter(copy);
    }

    boolean isReachable(String nodeId) {
        synchronized (nodes) {
            for (Node node : nodes) {
                if (node.getId().equals(nodeId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
