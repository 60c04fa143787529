/*
 * Receives sport and ECG packets from one wearable and routes them to that device's
 * FitnessSportManager. getInstance keeps one receiver per DeviceModel2 in a shared map. init
 * registers the receiver for kind 8 packets on the device session; destroy unregisters it, tears
 * down the per-device sport and ECG managers and drops it from the map. onResponse dispatches on
 * the packet count: sync requests are stored and answered with the store's result code, stats are
 * converted to WearSportData, and ECG data and status are forwarded.
 */
package app.sport.wear;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.util.HashMap;
import java.util.Map;

import device.base.DeviceModel2;
import ecg.manager.FitnessEcgManager;
import app.wear.transport.DeviceConnection;
import fitness.sport.data.WearSportData;
import fitness.sport.pace.FitnessSportManager;
import m4.l.m.e.d.u.convert.SportDataMapper;
import m4.l.m.e.d.u.model.SportRecord;
import m4.l.m.e.d.u.model.SportRecordStore;
import proto.payload.MessageTypes;
import proto.payload.PayloadProto;

/**
 * 接收手表发过来的数据
 */
public class SportWearReceiver implements DeviceConnection.ResponseListener2 {

    private static final String TAG = "SportWearReceiver";
    /**
     * One receiver per device model; reads and writes are guarded by lock in getInstance and
     * destroy.
     */
    private static final Map<DeviceModel2, SportWearReceiver> receivers = new HashMap<>();
    private static final Object lock = new Object();
    private DeviceConnection packetRouter;
    private DeviceModel2 wearable;

    private SportWearReceiver(DeviceModel2 wearable) {
        this.wearable = wearable;
        // The session is read once here; if it is null, init, the unregister step in destroy and
        // sendPacket do nothing.
        packetRouter = wearable.getSession();
    }

    /**
     * The get inside the lock keeps two threads from creating two receivers for the same
     * model.
     */
    public static SportWearReceiver getInstance(@NonNull DeviceModel2 model) {
        synchronized (lock) {
            SportWearReceiver receiver = receivers.get(model);
            if (receiver == null) {
                receiver = new SportWearReceiver(model);
                receivers.put(model, receiver);
            }
            return receiver;
        }
    }

    private void sendResponse(int responseCode) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        // Answers with a kind 8, count 26 packet, the same count that onResponse routes to
        // handleSportRequest, carrying the result code in an Envelope; no reply is required and
        // the send result is only logged.
        payload.kind = 8;
        payload.count = 26;

        MessageTypes.Envelope response = SportDataMapper.createResponseProto(responseCode);
        MessageTypes.Event2 op = new MessageTypes.Event2();
        op.setEnvelope(response);
        payload.setValueTypeTen(op);

        sendPacket(payload, result -> FitnessLogger.logInfo(TAG, "handleSportResponse resultCode = " + result.getCode()));
    }

    private void sendEcgData(MessageTypes.Payload ecgData) {
        // A null payload is logged but still passed on to the manager.
        if (ecgData == null) {
            FitnessLogger.logWarn(TAG, "ecgData is null");
        }
        FitnessSportManager.getInstance(wearable).onEcgDataReceived(ecgData);
    }

    private void sendEcgStatus(MessageTypes.Mode ecgStatus) {
        // A null status is logged but still passed on to the manager.
        if (ecgStatus == null) {
            FitnessLogger.logWarn(TAG, "ecgStatus is null");
        }
        FitnessSportManager.getInstance(wearable).onEcgStatusChanged(ecgStatus);
    }

    private void handleSportRequest(MessageTypes.Request2 fitnessRequest) {
        if (fitnessRequest == null) {
            FitnessLogger.logWarn(TAG, "sportRequest is null");
            return;
        }
        SportRecord sportRecord = SportDataMapper.fromSyncProto(fitnessRequest);
        FitnessLogger.logInfo(TAG, "onReceiveSportRequest " + sportRecord);
        SportRecordStore sportRequestListener = FitnessSportManager.getInstance(wearable);
        // The store's result is sent back to the watch first; only a result of 0 then removes the
        // record.
        int requestResult = sportRequestListener.insertRecord(sportRecord);
        sendResponse(requestResult);
        if (requestResult == 0) {
            sportRequestListener.removeRecord(sportRecord);
        }
    }

    private void handleWearSportData(MessageTypes.Stats fitnessInfo) {
        if (fitnessInfo == null) {
            FitnessLogger.logWarn(TAG, "wearSportData is null");
            return;
        }
        WearSportData phoneSportInfo = SportDataMapper.toSessionModel(fitnessInfo);
        FitnessSportManager.getInstance(wearable).handleSession(phoneSportInfo);
    }

    private void sendPacket(PayloadProto.Payload payload, DeviceConnection.ResultCallback callback) {
        // With no session the packet is dropped and the callback is never called.
        if (packetRouter != null) {
            packetRouter.sendPacket(payload, false, callback);
        }
    }


    public void destroy() {
        FitnessLogger.logInfo(TAG, "destroy");
        // Without a session the managers are not destroyed either, but the receiver still leaves
        // the map.
        if (packetRouter != null) {
            FitnessLogger.logInfo(TAG, "unregisterPacketReceiver");
            packetRouter.removeResponseListener(8, this);
            FitnessSportManager.getInstance(wearable).destroy();
            FitnessEcgManager.forDevice(wearable).destroy();
        }

        synchronized (lock) {
            receivers.remove(wearable);
        }
    }

    @Override
    public void onResponse(int code, PayloadProto.Payload payload) {
        // Null payloads and packets of any other kind are ignored after a warning.
        if (payload == null || payload.kind != 8) {
            FitnessLogger.logWarn(TAG, "not fitness type");
            return;
        }

        final MessageTypes.Event2 fitnessProto = payload.getValueTypeTen();
        if (fitnessProto == null) {
            FitnessLogger.logWarn(TAG, "fitnessProto is null");
            return;
        }

        final int packetType = payload.count;

        // Counts other than 26, 28, 33 and 34 are dropped without a log.
        switch (packetType) {
            case 26:
                //收到邀请
                handleSportRequest(fitnessProto.getRequest());
                break;
            case 28:
                //收到手表心率步数数据
                handleWearSportData(fitnessProto.getStats());
                break;
            case 34:
                //收到心电数据
                sendEcgData(fitnessProto.getPayload());
                break;
            case 33:
                //收到心电状态
                sendEcgStatus(fitnessProto.getMode());
                break;
            default:
                break;
        }
    }

    public void init() {
        FitnessLogger.logInfo(TAG, "init");
        if (packetRouter != null) {
            FitnessLogger.logInfo(TAG, "registerPacketReceiver");
            // Must run after getInstance for onResponse to receive anything; kind 8 matches the
            // filter in onResponse and the removal in destroy.
            packetRouter.addResponseListener(8, this);
        }
    }
}
