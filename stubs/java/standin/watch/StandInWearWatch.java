/*
 * Stand-in for a Wear OS watch on the phone's Wear OS data layer (Google Play services' Wearable
 * API, which does not run on the host). It is a data-layer Node and the data layer itself for the
 * app's data-transfer client (WearNodeManager.DataLayer): connect(tags) makes it reachable under
 * those capability tags; each message the phone sends it is a Payload request on a kind's path
 * (/account, /system, …), kept in `paths` and answered on the same path as StandInWatch answers
 * requests over BLE (its `protocol`); send(path, data) sends a message of the watch's own.
 */
package standin.watch;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wearable.Node;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.xiaomi.wear.datatransfer.WearNodeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proto.payload.PayloadProto.Payload;

public class StandInWearWatch implements Node, WearNodeManager.DataLayer {
    private final String id;
    private final String displayName;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Answers the requests (and holds the account the watch is bound to). */
    public final StandInWatch protocol;
    /** Paths of the messages the phone sent, in order. */
    public final List<String> paths = new ArrayList<>();

    public StandInWearWatch(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
        protocol = new StandInWatch(id, displayName, null, null, null);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isNearby() {
        return true;
    }

    /** Joins the phone's data layer, reachable under the given capability tags. */
    public void connect(String... tags) {
        WearNodeManager.getInstance().setDataLayer(this);
        for (String tag : tags) {
            WearNodeManager.getInstance().onCapabilityChanged(tag, Collections.singleton(this));
        }
    }

    @Override
    public boolean sendMessage(String nodeId, String path, byte[] data) {
        if (!id.equals(nodeId)) {
            return false;
        }
        paths.add(path);
        try {
            Payload reply = protocol.answer(Payload.parseFrom(data));
            send(path, MessageNano.toByteArray(reply));
            return true;
        } catch (InvalidProtocolBufferNanoException e) {
            return false;
        }
    }

    /** A message from the watch to the phone, delivered on the main thread. */
    public void send(String path, byte[] data) {
        main.post(() -> WearNodeManager.getInstance().onMessageReceived(id, path, data));
    }

    @Override
    public String toString() {
        return "StandInWearWatch{" + id + ", " + displayName + "}";
    }
}
