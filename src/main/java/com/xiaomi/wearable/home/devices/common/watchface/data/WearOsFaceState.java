/*
 * Tracks, per Wear OS node id, the latest install result code of each face package that is still
 * pending. The singleton's registerReceiver attaches one NodeState listener per node to the device
 * session for response type 15, and unregisterReceiver detaches it. handlePacket stores the code,
 * refreshes updateLiveData for the current node, and either arms a delayed main-thread timeout for
 * in-progress codes or drops the entry and cancels that timeout for final ones. getPacketStatus
 * reads the current node's entry, and syncInstalled clears entries for packages known to be
 * installed.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.wearable.common.util.LogUtils2;

import java.util.Collection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.wear.transport.DeviceConnection.ResponseListener2;
import device.base.DeviceModel2;
import device.base.SyncTarget;
import app.wearos.WearosDeviceModel;
import app.bluetooth.connect.DeviceManager;
import proto.payload.DataMessages.InstallResult;

/**
 * Wear OS 表盘状态记录
 */
public class WearOsFaceState {
    public static final String TAG = "FaceWearOsState";
    private static final String KEY_PKG = "key_pkg";
    private static final String KEY_NODE_ID = "key_node_id";
    private static final int MSG_UPDATE_PKG = 17;
    /**
     * Ten minutes before an in-progress package is given up on.
     */
    private static final int TIMEOUT_MS = 600000;
    /**
     * Carries a timestamp only so that each change notifies observers, who then query
     * getPacketStatus.
     */
    public MutableLiveData<Long> updateLiveData = new MutableLiveData<>();

    private HashMap<String, NodeState> nodeStates = new HashMap<>();
    /**
     * Keeps one String instance per node id plus package, used both as msg.obj and in
     * removeMessages; Handler matches that object by identity, so an equal but different string
     * would not cancel the message.
     */
    private HashMap<String, String> pendingKeys = new HashMap<>();

    private WearOsFaceState() {
    }

    private static class SingletonHolder {
        private static WearOsFaceState INSTANCE = new WearOsFaceState();
    }

    public static WearOsFaceState getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // handles packages whose pending state got no result within TIMEOUT_MS
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Timeouts for a node unregistered meanwhile are dropped here.
            if (msg.what == MSG_UPDATE_PKG && bundle != null) {
                String nodeId = bundle.getString(KEY_NODE_ID);
                NodeState nodeState = nodeStates.get(nodeId);
                if (nodeState == null) {
                    return;
                }
                HashMap<String, Integer> map = nodeState.pendingPackages;
                if (map == null) {
                    return;
                }
                String pkg = bundle.getString(KEY_PKG);
                LogUtils2.logInfo(TAG, "handleMessage: nodeId = " + nodeId + "; pkg = " + pkg);

                // The timeout is shown as code 5: LiveData.setValue notifies observers
                // synchronously, so they read 5 through getPacketStatus before the entry is
                // removed on the next line. For other nodes the entry is simply removed.
                if (isCurrentNode(nodeState)) {
                    map.put(pkg, 5);
                    updateLiveData.setValue(System.currentTimeMillis());
                }
                map.remove(pkg);

            }

        }
    };

    private class NodeState {
        String nodeId;
        HashMap<String, Integer> pendingPackages;
        ResponseListener2 listener;

        NodeState(SyncTarget model) {
            this.nodeId = model.getNodeId();
            pendingPackages = new HashMap<>();
            // Captures this NodeState, so results are always filed under the node whose session
            // delivered them; only type 15 packets carrying an install result get through.
            listener = (type, info) -> {
                if (type == 15) {
                    if (info.getDataMessage() != null && info.getDataMessage().getInstallResult() != null) {
                        handlePacket(this, info.getDataMessage().getInstallResult());
                    }
                }
            };
        }
    }

    /**
     * Codes 0, 1 and 7 are final and also post FaceInstallEvent; 2, 5, 8 and 9 are final without
     * it; 3, 4 and 6 stay pending with a timeout; others only refresh the LiveData. Final codes
     * are removed only after setValue, so observers still read them during that notification.
     */
    private void handlePacket(NodeState nodeState, InstallResult packet) {
        boolean storeInstall = false;
        boolean shouldRemove = false;
        int code = packet.resultCode;
        String pkg = packet.packageName;
        LogUtils2.logInfo(TAG, "receivePacket: code = " + packet.resultCode + "; pkg = " + pkg + "; nodeId = " + nodeState.nodeId);
        switch (code) {
            case 0:
            case 1:
            case 7:
                nodeState.pendingPackages.put(pkg, code);
                shouldRemove = true;
                storeInstall = true;
                break;
            case 2:
            case 5:
            case 8:
            case 9:
                nodeState.pendingPackages.put(pkg, code);
                shouldRemove = true;
                break;
            case 3:
            case 4:
            case 6:
                // still in progress: wait for a result until the timeout
                nodeState.pendingPackages.put(pkg, code);
                scheduleStatusMessage(false, nodeState, pkg, code);
                break;
            default:
                LogUtils2.logDebug(TAG, "receivePacket: other code");
                break;
        }
        boolean active = isCurrentNode(nodeState);

        if (active) {
            updateLiveData.setValue(System.currentTimeMillis());
        }
        if (shouldRemove) {
            nodeState.pendingPackages.remove(pkg);
            scheduleStatusMessage(true, nodeState, pkg, code);
        }
        if (storeInstall && active) {
            EventBus.getDefault().post(new FaceInstallEvent());
        }
    }

    /**
     * With cancel false any earlier timeout for the same node and package is replaced by a new
     * one; with cancel true it is only removed. The key is nodeId and pkg joined without a
     * separator.
     */
    private void scheduleStatusMessage(boolean cancel, NodeState nodeState, String pkg, int code) {
        String key = nodeState.nodeId + pkg;
        String obj = pendingKeys.get(key);
        if (obj == null) {
            pendingKeys.put(key, key);
            obj = key;
        }
        if (!cancel) {
            LogUtils2.logDebug(TAG, "sendMsg: pkg = " + pkg + "; code = " + code + "; obj = " + obj);
            handler.removeMessages(MSG_UPDATE_PKG, obj);
            Message msg = handler.obtainMessage(MSG_UPDATE_PKG);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PKG, pkg);
            bundle.putString(KEY_NODE_ID, nodeState.nodeId);
            msg.setData(bundle);
            msg.obj = obj;
            handler.sendMessageDelayed(msg, TIMEOUT_MS);
        } else {
            LogUtils2.logDebug(TAG, "sendMsg 222222: pkg = " + pkg + "; code = " + code + "; obj = " + obj);

            handler.removeMessages(MSG_UPDATE_PKG, obj);
        }
    }

    private boolean isCurrentNode(NodeState nodeState) {
        SyncTarget model = (SyncTarget) DeviceManager.getInstance().getCurrentDevice();
        String nodeId = model.getNodeId();
        return (model instanceof WearosDeviceModel && nodeId.equals(nodeState.nodeId));
    }

    /**
     * Returns 255 when the current node has no pending entry for pkg.
     */
    public int getPacketStatus(String pkg) {
        DeviceModel2 wearableModel = DeviceManager.getInstance().getCurrentDevice();
        SyncTarget model = (SyncTarget) wearableModel;
        NodeState nodeState = nodeStates.get(model.getNodeId());
        if (nodeState != null && nodeState.pendingPackages != null) {
            Integer i = nodeState.pendingPackages.get(pkg);
            if (i != null) {
                return i;
            }
        }
        return 255;
    }

    /**
     * Removes the pending entry and cancels its timeout for each listed package without touching
     * updateLiveData; packages with no entry are skipped.
     */
    public void syncInstalled(Collection<String> packages) {
        SyncTarget model = (SyncTarget) DeviceManager.getInstance().getCurrentDevice();
        if (!(model instanceof WearosDeviceModel)) {
            return;
        }
        String nodeId = model.getNodeId();
        NodeState nodeState = nodeStates.get(nodeId);
        if (nodeState == null) {
            return;
        }
        HashMap<String, Integer> map = nodeState.pendingPackages;
        for (String id : packages) {
            Integer num = map.get(id);
            if (num == null) {
                continue;
            }
            Integer ret = map.remove(id);
            String obj = pendingKeys.get(nodeState.nodeId + id);
            if (obj != null) {

                handler.removeMessages(MSG_UPDATE_PKG, obj);
            }
            LogUtils2.logDebug(TAG, "syncInstalled: id = " + id + "; ret = " + (ret != null));


        }
    }

    /**
     * At most one listener is added per node id, so repeated calls for a registered node do
     * nothing.
     */
    public void registerReceiver(@NonNull DeviceModel2 deviceModel) {
        SyncTarget model = (SyncTarget) deviceModel;
        String nodeId = model.getNodeId();
        boolean registered = nodeStates.containsKey(nodeId);
        LogUtils2.logInfo(TAG, "registerReceiver: nodeId = " + nodeId + "; registered = " + registered);
        if (registered) {
            return;
        }

        NodeState state = new NodeState(model);
        nodeStates.put(nodeId, state);
        deviceModel.getSession().addResponseListener(15, state.listener);

    }

    public void unregisterReceiver(@NonNull DeviceModel2 deviceModel) {
        SyncTarget model = (SyncTarget) deviceModel;
        String nodeId = model.getNodeId();
        NodeState nodeState = nodeStates.get(nodeId);
        if (nodeState == null) {
            return;
        }
        // The state is dropped even without a session; any queued timeout then finds no NodeState
        // and is ignored.
        if (deviceModel.getSession() != null) {
            deviceModel.getSession().removeResponseListener(15, nodeState.listener);
        }
        nodeStates.remove(nodeId);
    }
}
