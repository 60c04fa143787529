/*
 * Keeps the request bookkeeping shared by the transports. sendBytes and sendPacket create
 * requests, which sit in a pending list guarded by listLock and get a timeout on a main-thread
 * handler when a subclass starts them. Incoming bytes enter through dispatch, which finishes every
 * pending request the data answers, calls the subclass hooks and registered listeners, and then
 * removes the finished requests. Subclasses choose when and how a request is sent by overriding
 * enqueueRequest and startRequest, and must call super in the overrides marked for it.
 */
package app.wear.transport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import proto.payload.PayloadProto.Payload;

import m4.l.m.e.e.receiver.DataReceiver;

public abstract class DeviceConnection {

    /**
     * sendBytes and sendPacket use this value, while the WithTimeout variants accept any positive
     * one.
     */
    private static final int DEFAULT_TIMEOUT_MS = 8000;
    private static final int MSG_TIMEOUT = 0;

    private final Object listLock = new Object();
    private final String deviceId;
    private final String nodeId;
    /**
     * Runs on the main looper, so timeouts finish requests with -1 on the main thread. Each
     * message carries its request as obj, which lets removal drop one request's timeout alone.
     */
    private final Handler timeoutHandler;

    /**
     * Kept oldest first; peekRequest relies on that order.
     */
    @GuardedBy("mLock")
    private List<Request2> pendingRequests = new ArrayList<>();
    private SparseArray<List<ResponseListener2>> responseListeners = new SparseArray<>();
    private SparseArray<List<PacketListener>> packetListeners = new SparseArray<>();
    /**
     * Receives every type 1 payload. It is null when no device id was given, and such data is then
     * dropped.
     */
    private DataReceiver dataSink;

    public DeviceConnection(@Nullable String deviceId, @NonNull String nodeId) {
        this.deviceId = deviceId;
        this.nodeId = nodeId;
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    Request2 request = (Request2) msg.obj;
                    request.finish(-1);
                }
            }
        };

        if (!TextUtils.isEmpty(deviceId)) {
            dataSink = new DataReceiver(this, shouldCreateSink());
        }
    }

    /**
     * A timeout of zero or less is rejected before the request exists, so every request built here
     * gets a timeout message in startRequest. Enqueueing hands the request to the subclass, which
     * may start it before this returns.
     */
    private Request2 newRequest(int type, Payload packet, byte[] data, boolean keepAlive,
                                ResultCallback callback, int timeoutMs) {
        if (timeoutMs <= 0) {
            throw new IllegalArgumentException("timeout should larger than 0");
        }
        Request2 request = new Request2(this, type, packet, data, keepAlive, callback, timeoutMs);
        enqueueRequest(request);
        return request;
    }

    private void notifyResponseListeners(int type, Payload packet) {
        List<ResponseListener2> listeners = responseListeners.get(type);
        if (listeners != null) {
            // The loop runs over a copy, so a listener may add or remove listeners of the same
            // type from inside its callback; the same holds for packet listeners below.
            List<ResponseListener2> snapshot = new ArrayList<>(listeners);
            for (ResponseListener2 responseListener : snapshot) {
                responseListener.onResponse(type, packet);
            }
        }
    }

    private void notifyPacketListeners(int type, byte[] data) {
        List<PacketListener> listeners = packetListeners.get(type);
        if (listeners != null) {
            List<PacketListener> snapshot = new ArrayList<>(listeners);
            for (PacketListener packetListener : snapshot) {
                packetListener.onPacket(type, data);
            }
        }
    }

    /**
     * Type 0 requests are sent as a serialized Payload, and every other type sends its raw bytes
     * unchanged.
     */
    static byte[] encodePayload(Request2 request) {
        return request.getType() == 0 ? MessageNano.toByteArray(request.getPacket()) : request.getData();
    }

    final String getNodeId() {
        return nodeId;
    }

    public final Request2 sendBytes(int type, byte[] data, boolean keepAlive, ResultCallback callback) {
        return sendBytesWithTimeout(type, data, keepAlive, callback, DEFAULT_TIMEOUT_MS);
    }

    public final Request2 sendBytesWithTimeout(int type, byte[] data, boolean keepAlive,
                                                ResultCallback callback, int timeoutMs) {
        return newRequest(type, null, data, keepAlive, callback, timeoutMs);
    }

    /**
     * Packets always use type 0, which is how dispatch matches replies to them by kind and count.
     */
    public final Request2 sendPacket(Payload packet, boolean keepAlive, ResultCallback callback) {
        return sendPacketWithTimeout(packet, keepAlive, callback, DEFAULT_TIMEOUT_MS);
    }

    public final Request2 sendPacketWithTimeout(Payload packet, boolean keepAlive,
                                        ResultCallback callback, int timeoutMs) {
        return newRequest(0, packet, null, keepAlive, callback, timeoutMs);
    }

    protected void onResponse(int type, Payload packet) {
        // override me
    }

    protected void onDataReceived(int type, byte[] data) {
        // override me
    }

    /**
     * Listeners are keyed by transport type, and adding the same listener twice for one type keeps
     * a single entry.
     */
    public void addPacketListener(int type, PacketListener listener) {
        List<PacketListener> listeners = packetListeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<>();
            packetListeners.put(type, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Keyed by packet kind rather than transport type, because dispatch notifies these with the
     * kind it parsed.
     */
    public void addResponseListener(int type, ResponseListener2 listener) {
        List<ResponseListener2> listeners = responseListeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<>();
            responseListeners.put(type, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Works on a copy of the pending list and prunes it down to the requests the data answers. The
     * pruned copy is the finished list handed to removeRequests, which also lets a subclass start
     * its next request.
     */
    protected final void dispatch(int type, byte[] data) {
        // Type 1 data never completes a request and only goes to the data sink.
        if (type == 1) {
            if (dataSink != null) {
                dataSink.receive(data);
            }
            return;
        }

        List<Request2> snapshot;
        List<Request2> finished;
        synchronized (listLock) {
            snapshot = new ArrayList<>(pendingRequests);
            finished = snapshot;
        }
        // requests left in the snapshot are the finished ones and get removed below
        Iterator<Request2> iterator = snapshot.iterator();
        if (type == 0) {
            try {
                // One reply finishes every pending packet request with the same kind and count.
                // For example, with pending [A kind 2 count 5, B raw type 3, C kind 2 count 5], a
                // kind 2 count 5 reply finishes A and C and leaves B pending.
                Payload packet = Payload.parseFrom(data);
                while (iterator.hasNext()) {
                    Request2 request = iterator.next();
                    if (request.getType() != 0 || (request.getPacket().kind != packet.kind ||
                            request.getPacket().count != packet.count)) {
                        iterator.remove();
                        continue;
                    }

                    int code;
                    // A nonzero integer value in the reply becomes the result code; otherwise the
                    // code is 0, so a reply carrying 0 or no integer reads as isOk.
                    if (packet.isIntValue() && packet.getIntValue() != 0) {
                        code = packet.getIntValue();
                    } else {
                        code = 0;
                    }
                    request.finishWithPacket(code, packet);
                }

                // The hooks run for every parsed packet, matched or not, so they also see packets
                // nobody asked for.
                onResponse(packet.kind, packet);
                notifyResponseListeners(packet.kind, packet);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
                // If parsing fails, nothing is finished, removed or notified, and the pending
                // requests wait for another reply or their timeout.
                finished.clear();
            }

        } else {

            // Raw replies match on transport type alone, so data of type 3 finishes every pending
            // type 3 request at once.
            while (iterator.hasNext()) {
                Request2 request = iterator.next();
                if (type != request.getType()) {
                    iterator.remove();
                } else {
                    request.finishWithData(data);
                }
            }
            onDataReceived(type, data);
            notifyPacketListeners(type, data);
        }

        if (!finished.isEmpty()) {
            removeRequests(finished);
        }
    }

    /**
     * Drops each request's timeout message along with its pending entry. A late -1 would be
     * ignored by Request2 anyway, because it was already finished.
     */
    @CallSuper
    void removeRequests(List<Request2> requests) {
        synchronized (listLock) {
            pendingRequests.removeAll(requests);
        }
        for (Request2 req : requests) {
            timeoutHandler.removeMessages(MSG_TIMEOUT, req);
        }
    }

    @CallSuper
    void removeRequest(Request2 request) {
        synchronized (listLock) {
            pendingRequests.remove(request);
        }
        timeoutHandler.removeMessages(MSG_TIMEOUT, request);
    }

    @CallSuper
    void removeRequest(Request2 request, boolean force) {
        synchronized (listLock) {
            pendingRequests.remove(request);
        }
        // when force is set the timeout message is left in the queue
        if (!force) {
            // Request2 sets force only for code -1, which comes from handling this request's own
            // timeout message, so there is no later message left to drop.
            timeoutHandler.removeMessages(MSG_TIMEOUT, request);
        }
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public void onStart() {
        // override me
    }

    /**
     * Drops every timeout message and pending request without finishing them, so those callbacks
     * are never called. All listeners of every type are removed as well.
     */
    @CallSuper
    public void onStop() {
        timeoutHandler.removeMessages(MSG_TIMEOUT);

        synchronized (listLock) {
            pendingRequests.clear();
        }
        responseListeners.clear();
        packetListeners.clear();
    }

    @CallSuper
    public void cancelAll() {
        // Works on a copy because each finish removes its request from pendingRequests through
        // removeRequest.
        List<Request2> finished = new ArrayList<>();
        synchronized (listLock) {
            finished.addAll(pendingRequests);
        }
        for (Request2 r : finished) {
            r.finish(-3);
        }
        finished.clear();
    }

    /**
     * Called from the constructor to choose the flag given to DataReceiver, so an override runs
     * before the subclass's own fields are set.
     */
    protected boolean shouldCreateSink() {
        return true;
    }

    public void removePacketListener(int type, PacketListener listener) {
        List<PacketListener> listeners = packetListeners.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void removeResponseListener(int type, ResponseListener2 listener) {
        List<ResponseListener2> listeners = responseListeners.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @CallSuper
    void enqueueRequest(Request2 request) {
        synchronized (listLock) {
            pendingRequests.add(request);
        }
    }

    /**
     * Returns the oldest pending request without removing it; BleTransport uses it to pick the
     * next request to write.
     */
    Request2 peekRequest() {
        synchronized (listLock) {
            return pendingRequests.isEmpty() ? null : pendingRequests.get(0);
        }
    }

    /**
     * Subclasses call this before sending so the timeout covers both the send and the reply. The
     * positive check always passes for requests built by newRequest.
     */
    @CallSuper
    void startRequest(Request2 request) {
        int timeoutMs = request.getTimeoutMs();
        if (timeoutMs > 0) {
            Message msg = timeoutHandler.obtainMessage(MSG_TIMEOUT, request);
            timeoutHandler.sendMessageDelayed(msg, timeoutMs);
        }
    }

    public interface PacketListener {
        void onPacket(int type, byte[] data);
    }

    public interface ResponseListener2 {
        void onResponse(int type, Payload packet);
    }

    public interface ResultCallback {
        void onResult(Response result);
    }
}
