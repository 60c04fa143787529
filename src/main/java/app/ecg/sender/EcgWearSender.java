/*
 * Sends an ECG control request to a connected watch and reports the reply asynchronously.
 * sendRequest converts the request into Options, wraps it in an Event2 inside a Payload and hands
 * it to the device session with a 15 second timeout. The session's result is then parsed back into
 * an EcgResponseData through the converter, but only when the transport result is ok and every
 * nested reply level is present.
 */
package app.ecg.sender;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.util.concurrent.TimeUnit;

import device.base.DeviceModel2;
import app.ecg.convert.EcgProtoConverter;
import ecg.listener.EcgRequestSender;
import app.ecg.sender.model.EcgRequestData;
import app.ecg.sender.model.EcgResponseData;
import app.ecg.sender.model.EcgResultCallback;
import app.wear.transport.DeviceConnection;
import proto.payload.MessageTypes.Event2;
import proto.payload.MessageTypes.Options;
import proto.payload.MessageTypes.Status2;
import proto.payload.PayloadProto.Payload;

public class EcgWearSender implements EcgRequestSender {

    private static final String TAG = "EcgWearSender";

    /**
     * 15 seconds becomes 15000 ms, which fits easily in an int.
     */
    private static final int TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);

    private final DeviceModel2 wearService;

    public EcgWearSender(@NonNull DeviceModel2 wearService) {
        this.wearService = wearService;
    }

    @Override
    public void sendRequest(@NonNull EcgRequestData requestData, EcgResultCallback callback) {
        Payload propPayload = new Payload();
        propPayload.count = 32;
        // Kind 8 is also the only kind parseEcgResponse accepts on the reply.
        propPayload.kind = 8;

        Options options = EcgProtoConverter.toRequestProto(requestData);
        Event2 event2 = new Event2();
        event2.setOptions(options);
        propPayload.setValueTypeTen(event2);

        // The callback gets the result code whenever the session answers, with null response data
        // if the result is not ok or parsing stops early. A null callback only skips the
        // notification.
        sendPacket(propPayload, true, result -> {
            FitnessLogger.logInfo(TAG, "sendEcgRequestToDevice resultCode = " + result.getCode());
            EcgResponseData responseData = result.isOk()
                    ? parseEcgResponse(result.getPacket()) : null;
            if (callback != null) {
                callback.onResult(result.getCode(), responseData);
            }
        });
    }

    /**
     * Descends Payload, then Event2, then Status2. A null packet, a kind other than 8 or a missing
     * level logs a warning and returns null instead of throwing.
     */
    private EcgResponseData parseEcgResponse(Payload wearPacket) {
        if (wearPacket == null) {
            FitnessLogger.logWarn(TAG, "wearPacket is null");
            return null;
        }
        if (wearPacket.kind != 8) {
            FitnessLogger.logWarn(TAG, "not fitness response type");
            return null;
        }

        Event2 fitnessProto = wearPacket.getValueTypeTen();
        if (fitnessProto == null) {
            FitnessLogger.logWarn(TAG, "no fitness proto");
            return null;
        }
        Status2 status2 = fitnessProto.getStatus();
        if (status2 == null) {
            FitnessLogger.logWarn(TAG, "no fitness sport response proto");
            return null;
        }
        EcgResponseData data = EcgProtoConverter.toResponseData(status2);
        FitnessLogger.logVerbose(TAG, "response data: " + data);

        return data;
    }

    private void sendPacket(Payload payload, boolean validation,
                            DeviceConnection.ResultCallback resultCallback) {
        // Without a device model or session the packet is not sent and resultCallback is never
        // called.
        if (wearService == null || wearService.getSession() == null) {
            return;
        }
        wearService.getSession().sendPacketWithTimeout(payload, validation, resultCallback, TIMEOUT_MS);
    }

}
