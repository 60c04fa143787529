/*
 * Sends an install request for a watch face, named only by its id, over a device connection and
 * reports the outcome to a callback. The payload has a fixed kind and count, and the id is wrapped
 * as the watch face message. A response that is present and ok goes to onInstalled, and anything
 * else goes to onFailed.
 */
package core.wear.module.feature.watch.service.face;

import app.wear.transport.DeviceConnection;
import core.wear.module.feature.watch.service.face.listener.InstallCallback;
import proto.payload.Messages2;
import proto.payload.PayloadProto;

/**
 * Installs a watch face the band already holds (after prepareInstallWatchFace and the transfer)
 * by its id: payload kind 4, count 5, the id as the watch face text.
 */
public class WatchFaceInstaller {
    private final DeviceConnection session;

    public WatchFaceInstaller(DeviceConnection session) {
        this.session = session;
    }

    /**
     * The callback runs from the response lambda, so it fires on whatever thread sendPacket
     * delivers on. A null response is reported as a failure with code 255, and any other failure
     * passes on the response's own code.
     */
    public void install(String id, InstallCallback callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 4;
        payload.count = 5;
        Messages2.Payload message = new Messages2.Payload();
        message.setText(id);
        payload.setWatchFace(message);
        session.sendPacket(payload, true, r -> {
            if (r != null && r.isOk()) {
                callback.onInstalled(id);
            } else {
                callback.onFailed(id, r != null ? r.getCode() : 255);
            }
        });
    }
}
