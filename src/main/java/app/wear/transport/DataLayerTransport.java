/*
 * Sends requests to a watch as Wearable MessageApi messages through DataDispatcher. It registers
 * for messages from its node when constructed and unregisters in onStop. There is no queue: each
 * enqueued request is sent immediately on a path chosen from its packet kind, and the send result
 * finishes it unless it is keep-alive.
 */
package app.wear.transport;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.xiaomi.wear.datatransfer.TransferLogger;

import wear.binding.DataDispatcher;
import wear.binding.MessageListener;

public class DataLayerTransport extends DeviceConnection implements MessageListener {

    /**
     * With no device id the base class builds no data sink, so dispatch drops fitness data
     * arriving on this connection.
     */
    public DataLayerTransport(String nodeId) {
        this(null, nodeId);
    }

    public DataLayerTransport(String deviceId, String nodeId) {
        super(deviceId, nodeId);
        DataDispatcher.getInstance().addMessageListener(nodeId, this);
    }

    /**
     * Only type 0 requests get a path, chosen by packet kind; for example, kind 8 goes to
     * /fitness. Raw-byte requests and kinds not listed get null, and startRequest fails them with
     * -2.
     */
    private static String pathFor(Request2 request) {
        int type = request.getType();
        if (type == 0) {
            switch (request.getPacket().kind) {
                case 1:
                    return "/account";
                case 2:
                    return "/system";
                case 4:
                    return "/watchface";
                case 5:
                    return "/nfc";
                case 8:
                    return "/fitness";
                case 9:
                    return "/lpa";
                case 15:
                    return "/market";
                case 17:
                    return "/clock";
            }
        }
        return null;
    }

    @Override
    public void onMessage(String path, byte[] message) {
        int type;
        if (path.equals("/fitness/data")) {
            type = 1;
        } else {
            type = 0;
        }
        dispatch(type, message);
    }

    @Override
    void enqueueRequest(Request2 request) {
        // Nothing serializes requests here, so several can be waiting for replies at the same
        // time, and dispatch matches each reply to them by kind and count.
        super.enqueueRequest(request);
        startRequest(request);
    }

    @Override
    void startRequest(final Request2 request) {
        super.startRequest(request);
        String reqPath = pathFor(request);
        if (reqPath == null) {
            TransferLogger.log("path is null");
            request.finish(-2);
            return;
        }

        byte[] message = encodePayload(request);
        DataDispatcher.getInstance().sendMessage(getRemoteNodeId(), reqPath, message,
                new com.google.android.gms.common.api.ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult messageApiStatus) {
                        if (request.isCancelled()) {
                            return;
                        }
                        if (!messageApiStatus.getStatus().isSuccess()) {
                            request.finish(-2);
                        } else if (!request.isKeepAlive()) {
                            request.finish(0);
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // No onStart override registers the listener again, so a stopped instance receives no
        // further messages.
        DataDispatcher.getInstance().removeMessageListener(getRemoteNodeId(), this);
    }

    public String getRemoteNodeId() {
        return getNodeId();
    }
}
