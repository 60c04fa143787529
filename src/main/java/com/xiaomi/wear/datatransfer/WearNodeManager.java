/*
 * Process-wide registry between the data layer and the clients. The data layer reports reachable
 * nodes per tag through onCapabilityChanged and incoming messages through onMessageReceived, and
 * both are fanned out to every registered client. It keeps a per-tag map for queries and a union
 * set for reachability, and sends only when a data layer is set and the target id is in that
 * union.
 */
package com.xiaomi.wear.datatransfer;

import com.google.android.gms.wearable.Node;
import com.xiaomi.wear.datatransfer.data.TransferFileType;
import com.xiaomi.wear.datatransfer.filter.NodeFilter;

import java.io.File;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the data-transfer SDK's node registry (part of the same closed SDK). It keeps the
 * reachable nodes per capability tag as the Wear OS data layer reports them (onCapabilityChanged),
 * hands the clients each change and each message from a node (onMessageReceived), and sends
 * messages and files through the data layer set with setDataLayer. Without a data layer (no Play services)
 * nothing ever adds a node, so every query answers an empty set and every send fails.
 */
public final class WearNodeManager {
    private static final WearNodeManager INSTANCE = new WearNodeManager();

    /**
     * Copy-on-write, so a client can register or unregister during a callback loop without
     * disturbing it.
     */
    private final List<DataTransferClient> clients = new CopyOnWriteArrayList<>();
    /**
     * Union of all tagged sets, rebuilt on each change; iterated only while holding its own lock,
     * as synchronizedSet requires.
     */
    private final Set<Node> nodes = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Set<Node>> nodesByTag = new ConcurrentHashMap<>();
    private volatile DataLayer dataLayer;

    /** The Wear OS data layer as the SDK uses it. */
    public interface DataLayer {
        /** Sends a message to a node; true when the node took it. */
        boolean sendMessage(String nodeId, String path, byte[] data);

        /** Sends a file to a node over a channel; true when the node took it whole. */
        boolean sendFile(String nodeId, File file, TransferFileType type);
    }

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

    public void setDataLayer(DataLayer dataLayer) {
        this.dataLayer = dataLayer;
    }

    /** The data layer's report: the nodes reachable under tag now. */
    public void onCapabilityChanged(String tag, Set<Node> reachable) {
        // Stores a copy, so later changes to the caller's set do not alter the registry; an empty
        // set clears that tag.
        nodesByTag.put(tag, new HashSet<>(reachable));
        synchronized (nodes) {
            // Rebuilds the union instead of editing it, so a node leaving one tag stays reachable
            // if another tag still lists it: with A={n1,n2} and B={n2}, if A becomes empty, n2
            // remains.
            nodes.clear();
            for (Set<Node> tagged : nodesByTag.values()) {
                nodes.addAll(tagged);
            }
        }
        for (DataTransferClient client : clients) {
            client.onNodesChanged(tag, new HashSet<>(reachable));
        }
    }

    /** A message from a node, handed to every client. */
    public void onMessageReceived(String nodeId, String path, byte[] data) {
        for (DataTransferClient client : clients) {
            client.onMessage(nodeId, path, data);
        }
    }

    /** The reachable nodes advertising tag that pass filter. */
    public Set<Node> getNodes(String tag, NodeFilter filter) {
        Set<Node> tagged = nodesByTag.get(tag);
        // Returns a copy, empty for an unknown tag, so callers may change it freely; a null filter
        // keeps every node.
        Set<Node> copy = tagged == null ? new HashSet<>() : new HashSet<>(tagged);
        return filter == null ? copy : filter.filter(copy);
    }

    boolean send(String nodeId, String path, byte[] data) {
        // Reads the volatile field once, so a concurrent setDataLayer cannot swap the layer
        // between the null check and the call; the checks short-circuit, so nothing is sent to an
        // unreachable id.
        DataLayer layer = dataLayer;
        return layer != null && isReachable(nodeId) && layer.sendMessage(nodeId, path, data);
    }

    /** A file to a reachable node through the data layer; false when it did not arrive. */
    public boolean sendFile(String nodeId, File file, TransferFileType type) {
        DataLayer layer = dataLayer;
        return layer != null && isReachable(nodeId) && layer.sendFile(nodeId, file, type);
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
