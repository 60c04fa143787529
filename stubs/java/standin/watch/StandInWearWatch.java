/*
 * Stand-in for a Wear OS watch on the phone's Wear OS data layer (Google Play services' Wearable
 * API, which does not run on the host). It is a data-layer Node and the data layer itself for the
 * app's data-transfer client (WearNodeManager.DataLayer): connect(tags) makes it reachable under
 * those capability tags; each message the phone sends it is a Payload request on a kind's path
 * (/account, /system, …), kept in `paths` and answered on the same path as StandInWatch answers
 * requests over BLE (its `protocol`); send(path, data) sends a message of the watch's own. A file
 * the phone sends over a channel (a photo face's wallpaper) is kept in `files`.
 */
package standin.watch;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wearable.Node;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.xiaomi.wear.datatransfer.WearNodeManager;
import com.xiaomi.wear.datatransfer.data.TransferFileType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import proto.payload.PayloadProto.Payload;

/**
 * Passes each phone message to protocol and posts the reply back to WearNodeManager on the main
 * looper, so the reply arrives after sendMessage returns; a message or file for another node id is
 * refused with false.
 */
public class StandInWearWatch implements Node, WearNodeManager.DataLayer {
    private final String id;
    private final String displayName;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Answers the requests (and holds the account the watch is bound to). */
    public final StandInWatch protocol;
    /** Paths of the messages the phone sent, in order. */
    public final List<String> paths = new ArrayList<>();
    /** The files the phone sent, by name, in order. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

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
        // Always true here, whereas the Wearable API's Node reports true only for a node directly
        // connected to this device.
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

    @Override
    public boolean sendFile(String nodeId, File file, TransferFileType type) {
        if (!id.equals(nodeId)) {
            return false;
        }
        try {
            files.put(file.getName(), Files.readAllBytes(file.toPath()));
            return true;
        } catch (IOException e) {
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
