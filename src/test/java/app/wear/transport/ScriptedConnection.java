/*
 * Subclasses DeviceConnection from within its package so it can override the package-private
 * enqueueRequest, recording every packet and answering each with the scripted reply.
 */
package app.wear.transport;

import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;

import proto.payload.PayloadProto.Payload;

/**
 * Test side of a watch link: records each packet sent and answers it at once with the reply the
 * test set (sent back through dispatch, as a transport does when the watch answers).
 */
public class ScriptedConnection extends DeviceConnection {
    public final List<Payload> sent = new ArrayList<>();
    /**
     * While null, requests are recorded but never answered.
     */
    public Payload reply;

    public ScriptedConnection() {
        super(null, "node");
    }

    @Override
    void enqueueRequest(Request2 request) {
        // The base enqueue runs first, so the request is queued before its reply is dispatched;
        // the same reply answers every request until the test changes it.
        super.enqueueRequest(request);
        sent.add(request.getPacket());
        if (reply != null) {
            dispatch(0, MessageNano.toByteArray(reply));
        }
    }
}
