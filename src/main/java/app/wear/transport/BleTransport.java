/*
 * Sends requests to a watch over one Bluetooth LE service that is split into up to five channels,
 * and builds each channel only when its UUIDs are present. Bytes arriving on a channel go to the
 * shared dispatch with a fixed type: main 0, fitness 1, voice 2, OTA 4. Outgoing requests go out
 * one at a time. enqueueRequest starts a request only when none is current, and each way the
 * current request leaves the pending list starts the head of that list next. onStart opens the
 * channels and gives them the link MTU, while onStop and cancelAll clear the current request and
 * reset the channels.
 */
package app.wear.transport;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;

import app.calremex.engine.AivsEngine;
import app.bluetooth.connect.DeviceManager;
import app.bluetooth.core.BleBridge;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.xiaomi.miot.ble.channel.ChannelDataListener;
import com.xiaomi.miot.ble.channel.WritableChannel;
import com.xiaomi.miot.ble.channel.WriteCallback;
import com.xiaomi.miot.core.bluetooth.ble.session.BleChannel;
import com.xiaomi.miot.core.bluetooth.ble.session.DualChannel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.home.devices.ble.sync.BleSyncManager;
import com.xiaomi.wearable.home.devices.ble.sync.DeviceRingtonePlayer;

import device.base.DeviceModel2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import proto.payload.CacheProto.Record;
import proto.payload.PayloadProto.Payload;

import wearable.media.sync.MusicSyncManager;

public class BleTransport extends DeviceConnection {

    /**
     * The request whose write or reply is outstanding. While it is null, enqueueRequest starts a
     * new request immediately instead of leaving it to wait in the pending list.
     */
    @GuardedBy("mPendingLock") private volatile Request2 currentRequest;
    /**
     * Makes the null check of currentRequest and the choice of the next request one step, so two
     * threads enqueueing at once cannot both see null and start two writes.
     */
    private final Object syncLock = new Object();

    /**
     * True from the first onStart until the next onStop, so repeated starts do not open the
     * channels twice.
     */
    private boolean initialized = false;
    /**
     * Each channel stays null when its UUIDs are missing, and every helper below skips null
     * channels.
     */
    private BleChannel fitnessChannel;
    private BleChannel voiceChannel;
    private BleChannel massChannel;
    private DualChannel mainChannel;
    private DualChannel otaChannel;

    public BleTransport(String deviceId, String nodeId, ProductModel.PrivateUUID uuids) {
        super(deviceId, nodeId);
        // With no service UUID no channel is built, so startRequest later ends every request with
        // code -2.
        if (uuids == null || TextUtils.isEmpty(uuids.service)) {
            return;
        }

        UUID serviceUuid = UUID.fromString(uuids.service);
        // The main and OTA channels need both a TX and an RX characteristic, and the channel stays
        // null if either one is missing.
        if (!TextUtils.isEmpty(uuids.protoTX) && !TextUtils.isEmpty(uuids.protoRX)) {
            mainChannel = new DualChannel(nodeId, false, serviceUuid, UUID.fromString(uuids.protoTX),
                    UUID.fromString(uuids.protoRX), new ChannelDataListener() {
                @Override
                public void onData(byte[] value, int errorCode) {
                    dispatch(0, value);
                }
            });
        }
        if (!TextUtils.isEmpty(uuids.fitness)) {
            fitnessChannel = new BleChannel(nodeId, false, serviceUuid, UUID.fromString(uuids.fitness), new ChannelDataListener() {
                @Override
                public void onData(byte[] value, int errorCode) {
                    dispatch(1, value);
                }
            });
        }
        if (!TextUtils.isEmpty(uuids.voice)) {
            voiceChannel = new BleChannel(nodeId, false, serviceUuid, UUID.fromString(uuids.voice), new ChannelDataListener() {
                @Override
                public void onData(byte[] value, int errorCode) {
                    dispatch(2, value);
                }
            });
        }
        if (!TextUtils.isEmpty(uuids.mass)) {
            // This channel has no listener, so nothing it receives reaches dispatch. It only
            // serves as the target of type 3 requests.
            massChannel = new BleChannel(nodeId, false, serviceUuid, UUID.fromString(uuids.mass), null);
        }
        if (!TextUtils.isEmpty(uuids.otaTX) && !TextUtils.isEmpty(uuids.otaRX)) {
            otaChannel = new DualChannel(nodeId, false, serviceUuid, UUID.fromString(uuids.otaTX),
                    UUID.fromString(uuids.otaRX), new ChannelDataListener() {
                @Override
                public void onData(byte[] value, int errorCode) {
                    dispatch(4, value);
                }
            });
        }
        // Hands the current link MTU to the channels right away, and onStart does so again on
        // every start.
        saveDeviceDump();
    }

    /**
     * Status 0 starts the device ringtone player for this device and any other value stops it.
     * onResponse drives this from kind 2 count 17 packets.
     */
    private void setSyncEnabled(int status) {
        if (status == 0) {
            DeviceRingtonePlayer.start(getDeviceId());
        } else {
            DeviceRingtonePlayer.stopForDevice(getDeviceId());
        }
    }


    /**
     * Passes one value to configure on the main, mass and OTA channels only, leaving fitness and
     * voice untouched. It receives either the link MTU from saveDeviceDump or the mode carried by
     * kind 13 packets.
     */
    private void dispatchToChannels(int data) {
        if (mainChannel != null) {
            mainChannel.configure(data);
        }
        if (massChannel != null) {
            massChannel.configure(data);
        }
        if (otaChannel != null) {
            otaChannel.configure(data);
        }
    }

    private void saveDumpFile(final Record record) {
        if (record == null) {
            return;
        }
        new Thread(() -> {
            FileOutputStream outputStream = null;
            try {
                File sdcard = WearableApplication.getInstance().getExternalFilesDir("dump");
                if (!sdcard.exists()) {
                    sdcard.mkdir();
                }
                String fileName = record.name;
                if (fileName.indexOf(File.separator) > 0) {
                    String subDir = record.name.substring(0, record.name.lastIndexOf(File.separator));
                    sdcard = new File(sdcard, subDir);
                    if (!sdcard.exists()) {
                        sdcard.mkdirs();
                    }
                    fileName = record.name.substring(record.name.lastIndexOf(File.separator) + 1);
                }

                File file = new File(sdcard, Uri.encode(fileName));
                outputStream = file.exists() && record.enabled ?
                        new FileOutputStream(file, true) :
                        new FileOutputStream(file, false);
                outputStream.write(record.data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Maps a request type to the channel it is written on. Type 1, unknown types and types whose
     * channel was never built all give null, and startRequest then ends the request with -2.
     */
    private WritableChannel channelFor(Request2 request) {
        switch (request.getType()) {
            case 0:
                return mainChannel;
            case 2:
                return voiceChannel;
            case 3:
                return massChannel;
            case 4:
                return otaChannel;
        }
        return null;
    }

    private void openChannels() {
        if (mainChannel != null) {
            mainChannel.open();
        }
        if (fitnessChannel != null) {
            fitnessChannel.open();
        }
        if (voiceChannel != null) {
            voiceChannel.open();
        }
        if (massChannel != null) {
            massChannel.open();
        }
        if (otaChannel != null) {
            otaChannel.open();
        }
    }

    private void resetChannels() {
        if (mainChannel != null) {
            mainChannel.reset();
        }
        if (fitnessChannel != null) {
            fitnessChannel.reset();
        }
        if (voiceChannel != null) {
            voiceChannel.reset();
        }
        if (massChannel != null) {
            massChannel.reset();
        }
        if (otaChannel != null) {
            otaChannel.reset();
        }
    }

    /**
     * Callers reach this after super has already taken the finished request out of the pending
     * list, so the head is the oldest request still waiting. When nothing is left, currentRequest
     * returns to null and the next enqueueRequest starts at once.
     */
    private void sendNextRequest() {
        Request2 next = peekRequest();
        if (next != null) {
            startRequest(next);
        } else {
            currentRequest = null;
        }
    }

    private void closeChannels() {
        if (mainChannel != null) {
            mainChannel.close();
        }
        if (fitnessChannel != null) {
            fitnessChannel.close();
        }
        if (voiceChannel != null) {
            voiceChannel.close();
        }
        if (massChannel != null) {
            massChannel.close();
        }
        if (otaChannel != null) {
            otaChannel.close();
        }
    }

    /**
     * Reads the MTU that BleBridge reports for the remote node and pushes it to the channels
     * through dispatchToChannels.
     */
    private void saveDeviceDump() {
        dispatchToChannels(BleBridge.getInstance().getMtu(getRemoteNodeId()));
    }

    /**
     * dispatch calls this for every parsed main-channel packet after matching it against pending
     * requests, so packets that answered a request and packets that did not both land here. The
     * switch keys on packet kind and each branch on count, and pairs not listed are ignored. For
     * example, kind 13 count 2 carrying a mode value reconfigures the channels with that mode.
     */
    @Override
    protected void onResponse(int type, Payload payload) {
        switch (type) {
            case 2:
                if (payload.count == 17 && payload.getValueTypeFour() != null) {
                    setSyncEnabled(payload.getValueTypeFour().getIntValue());
                }
                break;
            // The count 5 branch uses LocalBroadcastManager, so only receivers registered with it
            // inside this process get the broadcast.
            case 7:
                if (payload.count == 2) {
                    DateUtils2.endCall(WearableApplication.getInstance());
                } else if (payload.count == 5) {
                    LocalBroadcastManager.getInstance(WearableApplication.getInstance())
                            .sendBroadcast(new Intent("com.xiaomi.wearable.home.devices.ble.sync.SILENCE_RINGER"));
                }
                break;
            // Each sync branch builds its own BleSyncManager and cancels it once its callback
            // fires, so no manager is shared between syncs.
            case 10:
                if (payload.count == 3) {
                    BleSyncManager sync = new BleSyncManager(WearableApplication.getInstance());
                    sync.syncWeatherForDid(getDeviceId(), true, i -> sync.cancel());
                }
                break;
            case 11:
                if (payload.count == 5) {
                    BleSyncManager sync = new BleSyncManager(WearableApplication.getInstance());
                    sync.syncStockForDid(getDeviceId(), true, i -> sync.cancel());
                }
                break;
            case 12:
                if (payload.count == 2) {
                    BleSyncManager sync = new BleSyncManager(WearableApplication.getInstance());
                    sync.syncCalendarForDid(getDeviceId(), true, i -> sync.cancel());
                }
                break;
            case 13:
                if (payload.count == 2 && payload.getValueTypeFifteen() != null) {
                    dispatchToChannels(payload.getValueTypeFifteen().getMode());
                }
                break;
            // Count 0 asks for a text sync with true and 0, and count 1 passes false together with
            // the value carried in the packet.
            case 16:
                if (payload.count == 0) {
                    BleSyncManager sync = new BleSyncManager(WearableApplication.getInstance());
                    sync.syncTextToDevice(getDeviceId(), true, 0, i -> sync.cancel());
                } else if (payload.count == 1 && payload.getValueTypeEighteen() != null) {
                    BleSyncManager sync = new BleSyncManager(WearableApplication.getInstance());
                    sync.syncTextToDevice(getDeviceId(), false, payload.getValueTypeEighteen().getValue(),
                            i -> sync.cancel());
                }
                break;
            // Count 0 asks MusicSyncManager to sync this device, and count 2 hands it the packet's
            // control value.
            case 18:
                if (payload.count == 0) {
                    MusicSyncManager.getInstance().syncDevice(getDeviceId());
                } else if (payload.count == 2) {
                    MusicSyncManager.getInstance().applyControl(payload.getValueTypeTwenty());
                }
                break;
        }
    }

    /**
     * dispatch calls this with every request that a reply finished. If the in-flight request is
     * among them, the next waiting one starts; without that the queue would stall, because nothing
     * else starts a request while currentRequest is set.
     */
    @Override
    void removeRequests(List<Request2> requests) {
        super.removeRequests(requests);
        synchronized (syncLock) {
            if (requests.contains(currentRequest)) {
                sendNextRequest();
            }
        }
    }

    /**
     * Request2.cancel reaches this. Cancelling the in-flight request moves the queue on, and its
     * write callback still fires later but returns early because the request is marked cancelled.
     */
    @Override
    final void removeRequest(Request2 request) {
        super.removeRequest(request);
        synchronized (syncLock) {
            if (currentRequest == request) {
                sendNextRequest();
            }
        }
    }

    /**
     * Reached when a request finishes with a bare code: a failed or completed write, a timeout
     * (force true) or cancelAll.
     */
    @Override
    final void removeRequest(Request2 request, boolean force) {
        super.removeRequest(request, force);
        synchronized (syncLock) {
            if (currentRequest == request) {
                sendNextRequest();
            }
        }
    }

    /**
     * Only voice-channel bytes (type 2) are used. They go to the AivsEngine instance built from
     * the client id, secret and redirect URL of this device's model, and are dropped when the
     * model is unknown or hasXiaoAi is false.
     */
    @Override
    protected void onDataReceived(int type, byte[] data) {
        if (type == 2) {
            DeviceModel2 model = DeviceManager.getInstance().getDeviceModel(getDeviceId());
            if (model != null && model.hasXiaoAi()) {
                ProductModel.XiaoAi xiaoAi = model.getXiaoAi();
                AivsEngine.getInstance(xiaoAi.clientId, xiaoAi.clientSecret, xiaoAi.redirectUrl)
                        .sendData(getDeviceId(), data);
            }
        }
    }

    /**
     * The request joins the pending list first, so if another is in flight it waits there until
     * sendNextRequest takes it in order.
     */
    @Override
    void enqueueRequest(Request2 request) {
        super.enqueueRequest(request);
        synchronized (syncLock) {
            if (currentRequest == null) {
                startRequest(request);
            }
        }

    }

    /**
     * super arms the timeout before the write, so a write that never completes still ends the
     * request with -1. A missing channel ends it with -2 at once, which removes it and starts the
     * next one. For example, with pending [A type 1, B type 0], A fails and B starts within the
     * same call. After a good write, a keep-alive request stays current until a reply or the
     * timeout, and any other request finishes with 0.
     */
    @Override
    void startRequest(final Request2 request) {
        super.startRequest(request);
        currentRequest = request;
        WritableChannel channel = channelFor(request);
        if (channel == null) {
            request.finish(-2);
        } else {
            channel.write(encodePayload(request), 0, new WriteCallback() {
                @Override
                public void onComplete(int errorCode) {
                    if (request.isCancelled()) {
                        return;
                    }
                    if (errorCode != 0) {
                        request.finish(-2);
                    } else if (!request.isKeepAlive()) {
                        request.finish(0);
                    }
                }
            });
        }
    }

    @Override
    @CallSuper
    public void onStart() {
        // Channels are opened once until onStop. The link MTU is handed to them on every start.
        if (!initialized) {
            openChannels();
            initialized = true;
        }
        saveDeviceDump();
    }

    @Override
    public void onStop() {
        // super drops all pending requests and timeouts without calling their callbacks. Clearing
        // initialized lets the next onStart reopen the channels, while the reset below runs even
        // if the channels were never opened.
        super.onStop();
        synchronized (syncLock) {
            currentRequest = null;
        }
        if (initialized) {
            closeChannels();
            initialized = false;
        }
        resetChannels();
    }

    @Override
    @CallSuper
    public void cancelAll() {
        // super finishes every pending request with -3. Clearing currentRequest afterwards lets
        // the next enqueued request start immediately on the reset channels.
        super.cancelAll();
        synchronized (syncLock) {
            currentRequest = null;
        }
        resetChannels();
    }

    public String getRemoteNodeId() {
        return getNodeId();
    }
}
