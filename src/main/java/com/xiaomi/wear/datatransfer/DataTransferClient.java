/*
 * Base for app components that talk to watch nodes through WearNodeManager. Constructing one
 * registers it, the manager then calls its node-change and message hooks, and onRelease removes
 * it. Sends go through the manager, which decides delivery, and the outcome is posted to the main
 * thread as a SendMessageResult.
 */
package com.xiaomi.wear.datatransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * Stands in for the vendor's Wear OS data-transfer SDK client (closed, not available), which
 * carries messages and files over the Wear OS data layer through WearNodeManager. Without that
 * layer no watch node is ever reachable: WearNodeManager reports no nodes, and every message send
 * reports failure, so the subclass sees only the hooks the app itself drives (onStart, onRelease).
 */
public abstract class DataTransferClient {
    /** Status code of a send to a node that is not reachable. */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    /**
     * Bound to the main looper, so send results always arrive on the main thread, whatever thread
     * called sendMessage.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final Context context;
    private final String[] tags;

    protected DataTransferClient(Context context, String... tags) {
        this.context = context;
        this.tags = tags;
        // Registration runs in the base constructor, before a subclass constructor body, so a hook
        // can reach a subclass whose fields are not yet set.
        WearNodeManager.getInstance().register(this);
    }

    public String[] getTags() {
        return tags;
    }

    public void onDeviceConnected(Node node) {
    }

    public void onDeviceDisconnected(Node node) {
    }

    /** A message arrived from a node. */
    protected void onMessage(String deviceNodeId, String messagePath, byte[] data) {
    }

    /** The reachable nodes advertising tag changed. */
    public void onNodesChanged(String tag, Set<Node> nodes) {
    }

    public void onStart() {
    }

    public void onRelease() {
        // Subclasses that override onRelease must call super, or the client stays in the manager's
        // list and keeps receiving hooks.
        WearNodeManager.getInstance().unregister(this);
    }

    /**
     * Sends a message to a node; the callback hears the result on the main thread.
     */
    public void sendMessage(String nodeId, String path, byte[] data,
                            ResultCallback<MessageApi.SendMessageResult> callback) {
        // Delivery is decided synchronously on the calling thread; only the callback is deferred.
        // Status 0 means success, and 4000 covers no data layer, an unknown node or a refused
        // message.
        final Status status = WearNodeManager.getInstance().send(nodeId, path, data)
                ? new Status(0) : new Status(TARGET_NODE_NOT_CONNECTED);
        if (callback != null) {
            mainHandler.post(() -> callback.onResult(new MessageApi.SendMessageResult() {
                @Override
                public int getRequestId() {
                    return -1;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            }));
        }
    }
}
