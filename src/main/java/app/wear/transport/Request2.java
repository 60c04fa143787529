/*
 * Describes one send: its type, a Payload or raw bytes, the keep-alive flag, callback, timeout and
 * owning connection. Whichever of a reply, send result, timeout or cancelAll reaches complete
 * first delivers the single callback, and later attempts are ignored; cancel delivers none.
 */
package app.wear.transport;

import proto.payload.PayloadProto.Payload;

public class Request2 {

    private final int type;
    private final boolean keepAlive;
    private final Payload packet;
    private final byte[] data;
    private final DeviceConnection.ResultCallback callback;
    private final int timeoutMs;
    private final DeviceConnection owner;

    /**
     * Set by cancel. The transports check it in their send callbacks so a cancelled request is not
     * finished afterwards.
     */
    private volatile boolean cancelled;
    private boolean finished;

    Request2(DeviceConnection owner, int type, Payload packet, byte[] data, boolean keepAlive,
             DeviceConnection.ResultCallback callback, int timeoutMs) {
        this.owner = owner;
        this.type = type;
        this.packet = packet;
        this.data = data;
        this.keepAlive = keepAlive;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        // Both being null is allowed. When both are set, the exception escapes newRequest before
        // enqueueing, so the half-built request is never queued.
        if (packet != null && data != null) {
            throw new IllegalArgumentException("either packet or data, only one is needed");
        }
    }

    /**
     * Results that carry a packet or bytes come from dispatch, which removes those requests itself
     * in bulk, so only bare codes remove the request here. Code -1 is the timeout, and force stops
     * the owner from dropping the message being handled.
     */
    private void complete(int code, Payload resultPacket, byte[] resultData) {
        if (finished) {
            return;
        }

        finished = true;
        if (callback != null) {
            callback.onResult(new Response(code, resultPacket, resultData));
        }

        if (resultPacket == null && resultData == null) {
            boolean force = code == -1;
            owner.removeRequest(this, force);
        }
    }

    /**
     * Synchronized with isCancelled. It removes the request from its owner without calling the
     * callback.
     */
    public synchronized void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        owner.removeRequest(this);
    }

    void finish(int code) {
        complete(code, null, null);
    }

    void finishWithPacket(int code, Payload resultPacket) {
        complete(code, resultPacket, null);
    }

    void finishWithData(byte[] data) {
        complete(0, null, data);
    }

    byte[] getData() {
        return data;
    }

    Payload getPacket() {
        return packet;
    }

    int getTimeoutMs() {
        return timeoutMs;
    }

    public int getType() {
        return type;
    }

    synchronized boolean isCancelled() {
        return cancelled;
    }

    boolean isKeepAlive() {
        return keepAlive;
    }
}
