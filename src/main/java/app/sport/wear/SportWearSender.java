/*
 * Sends phone-side sport traffic to one wearable as kind 8 packets and turns the watch's replies
 * into model objects for the caller. The three SportSyncListener callbacks each build a packet
 * with its own count: 26 for a sync request, 27 for live phone data, 29 for a status query. Every
 * send goes through sendPacket with a 15 second timeout. The request and the status query ask for
 * a reply, whose packet is checked step by step and converted by SportDataMapper before the
 * caller's callback runs.
 */
package app.sport.wear;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.util.concurrent.TimeUnit;

import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import device.base.DeviceModel2;
import fitness.sport.data.PhoneSportData;
import m4.l.m.e.d.u.convert.SportDataMapper;
import m4.l.m.e.d.u.model.SportDataCallback;
import m4.l.m.e.d.u.model.SportRecord;
import m4.l.m.e.d.u.model.SportRequestCallback;
import m4.l.m.e.d.u.model.SportResponseData;
import m4.l.m.e.d.u.model.SportStatus;
import m4.l.m.e.d.u.model.SportSyncListener;
import proto.payload.MessageTypes;
import proto.payload.PayloadProto;

/**
 * 发送数据给手表
 */

public class SportWearSender implements SportSyncListener {
    private static final String TAG = "SportWearSender";
    /**
     * 发送请求的超时时间，15s
     */
    private static final int TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);
    private final DeviceModel2 wearable;

    public SportWearSender(@NonNull DeviceModel2 wearable) {
        this.wearable = wearable;
    }

    private void sendPacket(PayloadProto.Payload payload,
                            boolean requiredResp, DeviceConnection.ResultCallback sender) {
        // A missing session drops the packet, and the callback is then never invoked.
        if (wearable != null && wearable.getSession() != null) {
            wearable.getSession().sendPacketWithTimeout(payload, requiredResp, sender, TIMEOUT_MS);
        }
    }

    @Override
    public void onSyncRequest(@NonNull SportRecord record, SportRequestCallback callback) {
        sendPhoneSportRequest(record, callback);
    }

    @Override
    public void onSyncData(@NonNull PhoneSportData phoneData, DeviceConnection.ResultCallback callback) {
        sendWearSportData(phoneData, callback);
    }

    @Override
    public void onSyncResult(@NonNull SportDataCallback callback) {
        // Queries the watch's sport status with an empty Event2 and requires a reply.
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = 29;

        MessageTypes.Event2 op = new MessageTypes.Event2();
        payload.setValueTypeTen(op);

        sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(@NonNull Response result) {
                FitnessLogger.logInfo(TAG, "getWearSportStatus resultCode = " + result.getCode());
                // A failed send yields an empty SportStatus, while an OK reply that fails parsing
                // passes null to the callback.
                SportStatus response = result.isOk() ? parseWearSportStatus(result.getPacket())
                        : new SportStatus();
                callback.onSportData(response);
            }
        });
    }

    private SportStatus parseWearSportStatus(PayloadProto.Payload packet) {
        String errMsg = "";
        // The do-while(false) is a block that break can leave: the first failed check stores its
        // message, which is logged before null is returned.
        do {
            if (packet == null) {
                errMsg = "handleWearSportStatus -- wearPacket is null";
                break;
            }
            if (packet.kind != 8) {
                errMsg = "handleWearSportStatus -- not fitness response type";
                break;
            }
            final MessageTypes.Event2 fitnessProto = packet.getValueTypeTen();
            if (fitnessProto == null) {
                errMsg = "handleWearSportStatus -- no fitness proto";
                break;
            }
            final MessageTypes.Response sportStatus = fitnessProto.getResponse();
            if (sportStatus == null) {
                errMsg = "no fitness sportStatus proto";
                break;
            }
            SportStatus sport = SportDataMapper.fromSportDetailProto(sportStatus);
            FitnessLogger.logVerbose(TAG, "WearSportStatus: " + sport);
            return sport;
        } while (false);

        FitnessLogger.logWarn(TAG, errMsg);
        return null;
    }

    private void sendWearSportData(@NonNull PhoneSportData phoneSportData, DeviceConnection.ResultCallback callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = 27;

        final MessageTypes.Setting phoneSportInfo = SportDataMapper
                .toSettingProto(phoneSportData);

        MessageTypes.Event2 op = new MessageTypes.Event2();
        op.setSetting(phoneSportInfo);

        payload.setValueTypeTen(op);

        // Live data goes out without requesting a reply, so the caller's callback sees only the
        // send result.
        sendPacket(payload, false, callback);
    }

    private void sendPhoneSportRequest(@NonNull SportRecord sportRecord, SportRequestCallback callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = 26;

        MessageTypes.Event2 op = new MessageTypes.Event2();
        MessageTypes.Request2 phoneSportRequest = SportDataMapper.toSyncProto(sportRecord);
        op.setRequest(phoneSportRequest);
        payload.setValueTypeTen(op);

        // Maps the outcome to a SportResponseData code: an OK reply is parsed, falling back to
        // code 1 if parsing fails; a push result gives 7; any other result gives 1. The transport
        // code is attached in every case.
        sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(@NonNull Response result) {
                FitnessLogger.logInfo(TAG, "sendPhoneSportRequest resultCode = " + result.getCode());
                SportResponseData response;
                if (result.isOk()) {
                    response = parseSportResponse(result.getPacket());
                    if (response == null) {
                        response = new SportResponseData(1, null, null);
                    }
                } else if (result.isPush()) {
                    response = new SportResponseData(7, null, null);
                } else {
                    response = new SportResponseData(1, null, null);
                }
                response.setSentCode(result.getCode());

                // The callback is optional and receives the record's sportState together with the
                // response.
                if (callback != null) {
                    callback.onResponse(sportRecord.sportState, response);
                }
            }
        });
    }

    private SportResponseData parseSportResponse(PayloadProto.Payload packet) {
        String errMsg = "";
        // Uses the same breakable-block checks as parseWearSportStatus, but reads the Envelope
        // that carries the watch's answer to a request.
        do {
            if (packet == null) {
                errMsg = "handleSportRequestResponse -- wearPacket is null";
                break;
            }
            if (packet.kind != 8) {
                errMsg = "handleSportRequestResponse -- not fitness response type";
                break;
            }
            final MessageTypes.Event2 fitnessProto = packet.getValueTypeTen();
            if (fitnessProto == null) {
                errMsg = "handleSportRequestResponse -- no fitness proto";
                break;
            }

            final MessageTypes.Envelope response = fitnessProto.getEnvelope();
            if (response == null) {
                errMsg = "no fitness sport response proto";
                break;
            }

            final SportResponseData sportRsp = SportDataMapper.fromResponseProto(response);
            FitnessLogger.logVerbose(TAG, "response data: " + sportRsp);
            return sportRsp;
        } while (false);
        FitnessLogger.logWarn(TAG, errMsg);
        return null;
    }
}
