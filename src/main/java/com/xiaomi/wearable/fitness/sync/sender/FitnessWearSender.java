/*
 * Drives a fitness-data sync with a connected wearable: it asks the device for today's data ids,
 * then for history ids, drops ids that already have a cache file or a synced upload record, and
 * sends the rest back to the device as a data request. Every message goes through sendMessage on
 * the session of the DeviceModel2 client, and each step's result arrives in a DeviceConnection
 * callback that starts the next step. Id filtering runs on one static single-thread executor
 * shared by all instances, off the callback thread and one job at a time. Outcomes reach the
 * caller through SyncCallback, with HistoryRequestCallback folding today's outcome into the
 * history outcome.
 */
package com.xiaomi.wearable.fitness.sync.sender;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.CloseUtils;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.BinaryRecord;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import m4.l.m.e.e.status.UploadRecordQuery;
import device.base.DeviceModel2;
import app.wear.transport.DeviceConnection;
import sdk.wear.protocol.nano.packet.BleResponse;
import proto.payload.PayloadProto;

public class FitnessWearSender {

    private static final String TAG = "FitnessWearSender";

    /**
     * Per-packet timeout of 60000 ms, one minute.
     */
    private static final int TIMEOUT_MS = 1000 * 60;

    /**
     * Static, so every sender queues its id filtering on the same worker thread, one job after
     * another.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set to null by cancel; from then on sendMessage sends nothing and no callback is called.
     */
    private DeviceModel2 client;
    private Context context;

    public FitnessWearSender(DeviceModel2 client) {
        this.client = client;
        context = WearableApplication.getInstance();
    }

    /**
     * Sends a request payload of kind 8 whose count carries the command; the sync chain uses 1 for
     * today's ids and 2 for history ids.
     */
    private void sendCommand(int command, DeviceConnection.ResultCallback callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = command;

        sendMessage(payload, true, callback);
    }

    /**
     * Second stage of startSync: an ok ids result goes to syncDataIds, with HistoryRequestCallback
     * wrapping the caller's callback so that hasTodayData decides whether an empty history still
     * ends in success.
     */
    private void syncHistoryData(String userId, SyncCallback callback, boolean hasTodayData) {
        FitnessLogger.logInfo(TAG, "getHistoryDataIds");
        sendCommand(2,
                result -> {
                    FitnessLogger.logInfo(TAG, "getHistoryDataIds resultCode = " + result.getCode());
                    if (result.isOk()) {
                        FitnessLogger.logInfo(TAG, "requestHistoryData");
                        BleResponse.DataIds response = result.getPacket().getDataIds();

                        syncDataIds(userId, response, new HistoryRequestCallback(this, callback, hasTodayData));
                    } else {
                        callback.onError(ErrorCode.ERROR_GET_HISTORY_IDS);
                    }
                }
        );
    }

    /**
     * A null response, or one with neither a single id nor an id list, ends in onNoData; when both
     * are present the id list is used.
     */
    private void syncDataIds(String userId, BleResponse.DataIds response, SyncCallback callback) {
        if (response == null || !(response.hasId() || response.hasIds())) {
            callback.onNoData();
        } else {
            byte[] data = response.hasIds() ?
                    response.getIds() : response.getId();
            requestDataByIds(userId, data, callback);
        }
    }

    /**
     * With no client or no session the payload is dropped and the callback never fires, so after
     * cancel the sync stops without reporting.
     */
    private void sendMessage(PayloadProto.Payload payload, boolean isReq, DeviceConnection.ResultCallback callback) {
        if (client != null && client.getSession() != null) {
            client.getSession().sendPacketWithTimeout(payload, isReq, callback, TIMEOUT_MS);
        }
    }

    /**
     * Items with dataType 0 always count as unsynced here; for the others, a missing upload record
     * means unsynced and a record whose type is 2 or more means synced.
     */
    private boolean isSynced(String userId, FdsQuery dataId) {
        if (dataId.dataType == 0) return false;

        BinaryRecord record = UploadRecordQuery.findByDataId(userId, dataId);
        if (record == null) {
            return false;
        }
        return record.getType() >= 2;
    }

    /**
     * Returns the ids still worth requesting as one concatenated array. Null or empty input gives
     * null; input of exactly one id length is checked as a single id; longer input is walked in
     * whole id-sized chunks, and trailing bytes shorter than an id are skipped, so two ids plus
     * three spare bytes yields at most the two ids. The result is empty when every id is filtered
     * out.
     */
    private byte[] filterUnsynced(String userId, byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        if (data.length == FdsQuery.DATA_ID_LENGTH) {
            return trySyncData(userId, data) ? data : null;
        } else {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int length = data.length;
            int start = 0;
            try {
                // start only counts consumed bytes; the buffer position advances in step with it
                // through get.
                while (start + FdsQuery.DATA_ID_LENGTH <= length) {
                    byte[] item = new byte[FdsQuery.DATA_ID_LENGTH];
                    byteBuffer.get(item);
                    if (trySyncData(userId, item)) {
                        byteArrayOutputStream.write(item);
                    }
                    start += FdsQuery.DATA_ID_LENGTH;
                }
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                FitnessLogger.logError(TAG, "getUnSyncedDataIds", e);
            } finally {
                CloseUtils.closeQuietly(byteArrayOutputStream);
            }
            return null;
        }
    }

    /**
     * Records the id with sync status 0 before it is requested, except for dataType 0 with
     * dailyType 5, which gets no record.
     */
    private void saveDataToDb(String userId, FdsQuery dataId) {
        if (dataId.dataType == 0 && dataId.dailyType == 5) {
            return;
        }
        UploadRecordQuery.updateSyncStatus(userId, dataId, 0);
    }

    /**
     * First stage of startSync: asks for today's ids and hands the callback built in startSync
     * straight to syncDataIds.
     */
    private void syncTodayData(String userId, SyncCallback callback) {
        FitnessLogger.logInfo(TAG, "getTodayDataIds");
        sendCommand(1,
                result -> {
                    FitnessLogger.logInfo(TAG, "getTodayDataIds resultCode = " + result.getCode());
                    if (result.isOk()) {
                        FitnessLogger.logInfo(TAG, "requestTodayData");
                        BleResponse.DataIds response = result.getPacket().getDataIds();

                        syncDataIds(userId, response, callback);
                    } else {
                        callback.onError(ErrorCode.ERROR_GET_TODAY_IDS);
                    }
                }
        );
    }

    /**
     * Filtering reads files and the database, so it runs on the executor. An empty result reports
     * onNoData; otherwise the remaining ids are sent, and an ok result becomes onSuccess and any
     * other result ERROR_REQUEST_DATA_IDS.
     */
    private void requestDataByIds(String userId, byte[] data, SyncCallback callback) {
        executor.submit(() -> {
            byte[] unsynced = filterUnsynced(userId, data);
            if (unsynced == null || unsynced.length == 0) {
                callback.onNoData();
                return;
            }
            sendSyncData(unsynced, result -> {
                FitnessLogger.logInfo(TAG, "requestData resultCode = " + result.getCode());
                if (result.isOk()) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.ERROR_REQUEST_DATA_IDS);
                }
            });
        });
    }

    /**
     * Decides whether one id should be requested and records it as a side effect: an existing
     * cache file or a synced record means no; otherwise the id is saved with status 0 and true is
     * returned.
     */
    private boolean trySyncData(String userId, byte[] id) {
        FdsQuery dataId = new FdsQuery(id);
        File cacheFile = FitnessFileUtils.getFitnessFile(context, userId, dataId);
        if (cacheFile.exists()) {
            FitnessLogger.logInfo(TAG, "has cache file, not sync again: " + dataId);
            return false;
        }

        boolean synced = isSynced(userId, dataId);
        if (!synced) {
            FitnessLogger.logInfo(TAG, "toSyncData: " + dataId);
            saveDataToDb(userId, dataId);
            return true;
        }
        return false;
    }

    /**
     * A filtering job already queued on the executor still runs, but its send is then dropped by
     * sendMessage.
     */
    public void cancel() {
        FitnessLogger.logInfo(TAG, "cancel");
        client = null;
    }

    /**
     * Acknowledges one received id: count 5, sent as a non-request message with the id's bytes in
     * the single-id field.
     */
    public void sendDataAck(FdsQuery dataId, DeviceConnection.ResultCallback callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        payload.count = 5;
        BleResponse.DataIds response = new BleResponse.DataIds();
        response.setId(dataId.toBytes());
        payload.setDataIds(response);

        sendMessage(payload, false, callback);
    }

    /**
     * Today's ids are synced first and history follows whether today had data or not; an error at
     * the today stage ends the sync without asking for history. The flag passed on lets an empty
     * history still end in onSuccess when today's data was requested.
     */
    public void startSync(@NonNull String userId, @NonNull SyncCallback callback) {
        syncTodayData(userId, new SyncCallback() {
            @Override
            public void onNoData() {
                FitnessLogger.logInfo(TAG, " no today data to sync");
                syncHistoryData(userId, callback, false);
            }

            @Override
            public void onError(ErrorCode code) {
                FitnessLogger.logInfo(TAG, "requestTodayData: " + code);
                callback.onError(code);
            }

            @Override
            public void onSuccess() {
                FitnessLogger.logInfo(TAG, "requestTodayData msg sent success !");
                syncHistoryData(userId, callback, true);
            }
        });
    }

    /**
     * Chooses the message by length: exactly one id length goes out as a single id with count 4,
     * any other length as an id list with count 3. data must not be null.
     */
    public void sendSyncData(byte[] data, DeviceConnection.ResultCallback callback) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 8;
        BleResponse.DataIds response = new BleResponse.DataIds();
        if (data.length == FdsQuery.DATA_ID_LENGTH) {
            payload.count = 4;
            response.setId(data);
        } else {
            payload.count = 3;
            response.setIds(data);
        }
        payload.setDataIds(response);

        sendMessage(payload, false, callback);
    }

    public enum ErrorCode {
        ERROR_GET_TODAY_IDS,
        ERROR_GET_HISTORY_IDS,

        ERROR_REQUEST_DATA_ID,
        ERROR_REQUEST_DATA_IDS
    }

    /**
     * A stage reports nothing left to request, a failure with that stage's code, or an ok result
     * for its data request.
     */
    public interface SyncCallback {
        void onNoData();

        void onError(ErrorCode error);

        void onSuccess();
    }
}
