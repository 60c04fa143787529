/*
 * Singleton client over the wearable data transfer layer that tracks the nearby nodes seen for
 * SERVER_TAG and passes node events to listeners registered per node id. initialize must run once
 * before getInstance is used. Node-set changes are filtered and posted to mainHandler, where
 * refreshDevices compares the new set with connectedDevices, notifies status listeners and
 * replaces the set. Messages on the auth login path go to the current LoginHandler, and all others
 * go to the message listeners of the sending node. sendFile looks for the target among
 * connectedDevices before it starts a file transfer.
 */
package wear.binding;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.wearable.Node;

import app.bluetooth.connect.DeviceManager;
import com.xiaomi.wear.datatransfer.DataTransferClient;
import com.xiaomi.wear.datatransfer.WearNodeManager;
import com.xiaomi.wear.datatransfer.data.TransferFileType;
import com.xiaomi.wear.datatransfer.file.FileTransferBuilder;
import com.xiaomi.wear.datatransfer.file.FileTransferCallback;
import com.xiaomi.wear.datatransfer.filter.NearbyNodeFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DataDispatcher extends DataTransferClient {

    private static final String SERVER_TAG = "bind_to_miot_server_wear";

    @SuppressLint("StaticFieldLeak")
    private static DataDispatcher instance;

    private LoginHandler loginHandler;
    private LoginHandler defaultLoginHandler;

    /**
     * Copy-on-write, so iterating here or in sendFile works on a snapshot and never throws while
     * refreshDevices clears and refills the set.
     */
    private final Set<Node> connectedDevices = new CopyOnWriteArraySet<>();

    /**
     * Entries may exist for nodes that are not connected, because refreshDevices walks every key
     * to detect connect and disconnect transitions.
     */
    private Map<String, List<StatusListener>> statusListeners = new HashMap<>();
    private Map<String, List<MessageListener>> messageListeners = new HashMap<>();

    private DataDispatcher(Context context, String... tags) {
        super(context,tags);
        defaultLoginHandler = new AuthLoginHandler(context);
    }

    /**
     * Only the first call creates the instance; later calls ignore their context and tags.
     */
    public static synchronized void initialize(Context context, String... tags) {
        if (instance == null) {
            instance = new DataDispatcher(context, tags);
        }
    }

    public static DataDispatcher getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No instance of DataDispatcher was found, did you forget to call initialize()?");
        }
        return instance;
    }

    /**
     * Falls back to the AuthLoginHandler built in the constructor when setLoginHandler was never
     * called or was given null.
     */
    private LoginHandler getLoginHandler() {
        return loginHandler == null ? defaultLoginHandler : loginHandler;
    }

    @Override
    public void onDeviceConnected(Node node) {
        super.onDeviceConnected(node);
    }

    @Override
    public void onDeviceDisconnected(Node node) {
        super.onDeviceDisconnected(node);
    }

    public void sendFile(String nodeId, @NonNull File file, @NonNull TransferFileType type,
                         @NonNull FileTransferCallback callback) {
        Node node = null;
        for (Node n : connectedDevices) {
            if (n.getId().equals(nodeId)) {
                node = n;
                break;
            }
        }
        if (node == null) {
            // Error 4000 is reported whenever nodeId is not in connectedDevices, including before
            // the first refresh has filled it.
            callback.onError(4000);
        } else {
            new FileTransferBuilder(node).setFile(file).setFileType(type).setCallback(callback).build().start();
        }
    }

    @Override
    protected void onMessage(String deviceNodeId, String messagePath, byte[] data) {
        if (messagePath.equals("/account/login/auth")) {
            // The payload bytes are decoded with the platform default charset and used as the
            // login URL.
            getLoginHandler().handleLogin(deviceNodeId, new String(data));
        } else {
            List<MessageListener> listeners = messageListeners.get(deviceNodeId);
            if (listeners != null) {
                // Iterates over a copy, so a listener can add or remove listeners for this node
                // during its callback.
                List<MessageListener> l = new ArrayList<>(listeners);
                for (MessageListener listener : l) {
                    listener.onMessage(messagePath, data);
                }
            }
        }
    }

    @Override
    public void onNodesChanged(String tag, Set<Node> nodes) {
        if (tag.equals(SERVER_TAG)) {
            // NearbyNodeFilter narrows the set before it is posted, so refreshDevices runs on
            // mainHandler's thread with the nodes already filtered.
            final Set<Node> filtered = new NearbyNodeFilter().filter(nodes);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshDevices(filtered);
                }
            });
        }
    }

    /**
     * Example: with connectedDevices {A}, new nodes {B} and listeners on A and B, A gets false and
     * B gets true in the first loop, then B gets true again from notifyStatusListeners. Nodes that
     * stay connected get true on every refresh.
     */
    private void refreshDevices(Set<Node> nodes) {
        // notify listeners whose node changed its connection state
        for (Map.Entry<String, List<StatusListener>> entry : statusListeners.entrySet()) {
            String nodeId = entry.getKey();
            boolean wasConnected = false;
            for (Node node : connectedDevices) {
                if (node.getId().equals(nodeId)) {
                    wasConnected = true;
                    break;
                }
            }
            boolean isConnected = false;
            if (nodes != null) {
                for (Node node : nodes) {
                    if (node.getId().equals(nodeId)) {
                        isConnected = true;
                        break;
                    }
                }
            }
            if (wasConnected != isConnected) {
                List<StatusListener> listeners = entry.getValue();
                if (listeners != null) {
                    for (StatusListener listener : listeners) {
                        listener.onStatusChanged(nodeId, isConnected);
                    }
                }
            }
        }
        // The set is replaced, not merged; a null argument from onRelease leaves it empty.
        connectedDevices.clear();
        if (nodes != null) {
            connectedDevices.addAll(nodes);
            for (Node node : nodes) {
                notifyStatusListeners(statusListeners.get(node.getId()), node.getId());
            }
            // a connected watch not bound to the account yet is offered for binding
            if (!nodes.isEmpty()) {
                // Called on every refresh that has at least one node, even when the set did not
                // change.
                DeviceManager.getInstance().clearConnections();
            }
        }
    }

    private void notifyStatusListeners(List<StatusListener> listeners, String nodeId) {
        if (listeners != null) {
            for (StatusListener listener : listeners) {
                listener.onStatusChanged(nodeId, true);
            }
        }
    }

    /**
     * The list for a node id is created on first use; adding a listener that is already present
     * (by equals) does nothing.
     */
    public void addStatusListener(String nodeId, StatusListener listener) {
        List<StatusListener> listeners = statusListeners.get(nodeId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(nodeId, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStatusListener(String nodeId, StatusListener listener) {
        List<StatusListener> listeners = statusListeners.get(nodeId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void addMessageListener(String nodeId, MessageListener listener) {
        List<MessageListener> listeners = messageListeners.get(nodeId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            messageListeners.put(nodeId, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A null listener removes every message listener for the node at once.
     */
    public void removeMessageListener(String nodeId, MessageListener listener) {
        if (listener == null) {
            messageListeners.remove(nodeId);
        } else {
            List<MessageListener> listeners = messageListeners.get(nodeId);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    public void setLoginHandler(LoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    /**
     * Read-only view over the live set, so it shows later refreshes instead of a snapshot.
     */
    public Set<Node> getConnectedDevices() {
        return Collections.unmodifiableSet(connectedDevices);
    }

    public boolean isDeviceConnected(String nodeId) {
        for (Node node : connectedDevices) {
            if (node.getId().equals(nodeId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Refreshing with null reports a disconnect to the listeners of every node that was
        // connected and empties connectedDevices.
        refreshDevices(null);
    }

    @Override
    public void onStart() {
        // Fills connectedDevices from the nodes already known for SERVER_TAG with the same filter
        // that onNodesChanged uses, but it runs on the calling thread and is not posted.
        refreshDevices(WearNodeManager.getInstance().getNodes(SERVER_TAG, new NearbyNodeFilter()));
    }
}
