/*
 * Runs a firmware upgrade over the packet channel as a small state machine. start() listens for
 * packets and asks for parameters, the parameter reply triggers a size request, and each
 * transfer-info reply's bitmap picks the file blocks to read and send. Progress reports go to the
 * listener until one reaches 100; then a finish request is sent and completion reported. Outgoing
 * messages go out packet by packet in strict order, and onPacket reassembles incoming packets
 * before parsing. One handler timeout guards every wait for the device, and stop() sets cancelled
 * so that all later callbacks do nothing.
 */
package ota.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import app.wear.transport.BleTransport;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import ota.transfer.OtaProtocol.DataPacket;
import ota.transfer.OtaProtocol.ErrorReport;
import ota.transfer.OtaProtocol.FileChunk;
import ota.transfer.OtaProtocol.FinishRequest;
import ota.transfer.OtaProtocol.ProgressReport;
import ota.transfer.OtaProtocol.SizeRequest;
import ota.transfer.OtaProtocol.StartRequest;
import ota.transfer.OtaProtocol.TransferInfo;
import ota.transfer.OtaProtocol.TransferParams;
import rx.functions.Action0;

import static ota.transfer.OtaProtocol.CMD_REQUEST;
import static ota.transfer.OtaProtocol.buildChunks;
import static ota.transfer.OtaProtocol.parseMessage;
import static ota.transfer.OtaProtocol.parsePacket;
import static ota.transfer.OtaProtocol.splitPackets;

/**
 * 通过BLE分包协议传输OTA固件：先获取传输参数，再发送文件大小，
 * 按设备返回的位图发送数据块，进度满后发送结束命令。
 */
public class BleOtaTransfer extends OtaTask implements DeviceConnection.PacketListener {
    private static final String TAG = "b";
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_TRANSFERRING = 2;
    private static final int STATE_FINISHING = 3;
    /**
     * Filled from the device's parameter reply. The state checks let transfer-info replies through
     * only after the size request, which is sent only once params exist.
     */
    TransferParams params;
    /**
     * Used until the device's parameter reply replaces it with its own timeout.
     */
    private long timeoutMs = 5000;
    /**
     * Fragments of an incoming multi-packet message, keyed by packet index. SparseArray keeps keys
     * sorted, so valueAt order is index order when they are concatenated.
     */
    @SuppressWarnings("unchecked") private SparseArray<DataPacket> packets = new SparseArray<>();
    /**
     * Sum of buffered fragment lengths, which sizes the reassembled array.
     */
    private int totalLength = 0;
    /**
     * Set by stop() and cleared by start(); each callback checks it first, so work queued before a
     * stop has no effect.
     */
    boolean cancelled;
    /**
     * Allows one restart after a timeout. Every progress report sets it again, so each report
     * earns a new restart.
     */
    private boolean canRetry = true;
    private int state = STATE_IDLE;
    /**
     * Opened on the first transfer-info reply, reused for later bitmaps and closed in stop().
     */
    private RandomAccessFile randomAccessFile;
    /**
     * Timeouts, inter-chunk delays and retries all run on the looper of the thread that built this
     * object.
     */
    Handler handler = new TimeoutHandler(Looper.myLooper());
    private static final int MSG_TIMEOUT = 1;

    public BleOtaTransfer(BleTransport connection, File firmwareFile, DownloadListener fileListener) {
        super(connection, firmwareFile, fileListener);
    }

    /**
     * The listener hears the error before stop() sets cancelled, so only the first error of a run
     * is reported.
     */
    private void notifyResult(int code) {
        if (cancelled) return;
        listener.onError(code);
        stop();
    }

    /**
     * Device-reported errors end the transfer like local ones; the log line still runs because
     * cancelled is checked only on entry.
     */
    private void reportError(int code, String msg) {
        if (cancelled) return;
        notifyResult(code);
        LogUtils2.logDebug(TAG, "Ota error:" + code + ":" + msg);
    }

    /**
     * Sends packets from index onward, one at a time: the next send starts only in the previous
     * send's callback, so packets never overlap. A failed send ends the transfer with -1. The list
     * parameter shadows the reassembly field.
     */
    private void sendChunk(final int cmd, final List<DataPacket> packets, final int index, final Action0 onSubmitted) {
        if (cancelled) return;
        if (index >= packets.size()) {
            // Any pending timeout is removed first so only one is ever queued, and onSubmitted
            // runs after arming. sendCompleteRequest relies on stop() to clear the timer again.
            handler.removeMessages(MSG_TIMEOUT);  //向手表端发完所有的包后，开启超时接收
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs);
            if (onSubmitted != null) {
                onSubmitted.call();
            }
            return;
        }
        //逐次发送包，上一包发送成功后再发下一包
        final DataPacket packet = packets.get(index);
        byte[] buffer;
        try {
            buffer = packet.toBytes();
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(-1);
            return;
        }

        connection.sendBytes(cmd, buffer, false, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                if (cancelled) return;
                if (!response.isOk()) {
                    notifyResult(-1);
                    return;
                }
                sendChunk(cmd, packets, index + 1, onSubmitted);
            }
        });
    }

    /**
     * Sends chunk index, then waits params.delay ms on the handler before the next. Past the last
     * chunk it just returns, and the device's progress or transfer-info replies drive what
     * follows.
     */
    private void sendFileChunks(final List<FileChunk> fileChunks, final int index) {
        if (cancelled) return;
        if (index >= fileChunks.size()) {
            return;
        }
        // FINISHING still passes the transfer-info check, so the device can request more blocks
        // while chunks are going out.
        state = STATE_FINISHING;
        FileChunk fileChunk = fileChunks.get(index);
        try {
            sendChunk(CMD_REQUEST, splitPackets(fileChunk.readPacket()), 0, new Action0() {
                @Override
                public void call() {
                    if (cancelled) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendFileChunks(fileChunks, index + 1);
                        }
                    }, params.delay);
                }

            });
        } catch (IOException e) {
            e.printStackTrace();
            notifyResult(-1);
        }
    }

    /**
     * Any message that parses cancels the pending timeout. Unparsable data leaves the timeout
     * running.
     */
    private void dispatchResponse(byte[] message) {
        LogUtils2.logInfo(TAG, "dispatchResponse:" + ByteUtils.bytesToHex(message));
        if (cancelled) return;
        Object data = parseMessage(message);
        if (data != null) {
            handler.removeMessages(MSG_TIMEOUT);  //收到消息后取消超时发送
            if (data instanceof TransferParams) {
                params = (TransferParams) data;
                timeoutMs = params.timeout;
                if (state == STATE_STARTING) {  //发送拿参命令后，就发送读文件大小命令
                    sendSizeRequest();
                }
            } else if (data instanceof TransferInfo) {  //拿到查询传输消息后，将逻辑块信息拆成要发送的碎片，并依次发送
                // A bitmap that arrives before the size request has been sent is ignored.
                if (state != STATE_TRANSFERRING && state != STATE_FINISHING) {
                    return;
                }
                if (randomAccessFile == null) {
                    try {
                        randomAccessFile = new RandomAccessFile(firmwareFile, "rw");
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResult(-1);
                        return;
                    }
                }
                try {
                    List<FileChunk> fileChunks = buildChunks(randomAccessFile, params, (TransferInfo) data);
                    // An empty list means no bit was set for any block, and that is treated as a
                    // failure.
                    if (fileChunks != null && fileChunks.size() > 0) {
                        sendFileChunks(fileChunks, 0);
                    } else {
                        notifyResult(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(-1);
                }
            } else if (data instanceof ErrorReport) {  //接收到手表上报错误
                // Error reports arriving while idle, before start or after stop, are ignored.
                if (state != STATE_IDLE) {
                    reportError(((ErrorReport) data).code, ((ErrorReport) data).message);
                }
            } else if (data instanceof ProgressReport) { //接收到手表上报进度
                if (state == STATE_TRANSFERRING || state == STATE_FINISHING) {
                    canRetry = true;
                    int percent = ((ProgressReport) data).percent;
                    if (percent >= 100) {  // 上报进度满了，发结束命令
                        sendCompleteRequest();
                    } else {
                        reportProgress(percent);
                        // Receiving this report cancelled the timeout above, so it is armed again
                        // to wait for the next report.
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs);
                    }
                }
            }
        }
    }

    private void onTransferComplete() {
        if (cancelled) return;
        listener.onComplete();
        stop();
    }

    /**
     * Moves to FINISHING so later bitmaps and progress reports are still accepted.
     */
    private void reportProgress(int percent) {
        if (cancelled) return;
        state = STATE_FINISHING;
        listener.onProgress(percent);
    }

    /**
     * Also the retry entry point. The timeout is armed once the request's packets are sent, so a
     * missing parameter reply ends in a timeout.
     */
    private void sendStartRequest() {
        if (cancelled) return;
        state = STATE_STARTING;
        sendChunk(CMD_REQUEST, splitPackets(StartRequest.build()), 0, null);
    }

    private void sendCompleteRequest() {
        if (cancelled) return;
        sendChunk(CMD_REQUEST, splitPackets(FinishRequest.build()), 0, new Action0() {
            @Override
            public void call() {
                onTransferComplete();
            }
        });
    }

    /**
     * The state changes before sending so that the transfer-info reply passes the state check in
     * dispatchResponse.
     */
    private void sendSizeRequest() {
        if (cancelled) return;
        state = STATE_TRANSFERRING;
        sendChunk(CMD_REQUEST, splitPackets(SizeRequest.build(firmwareFile.length())), 0, null);
    }

    /**
     * Resets reassembly, unregisters the type-4 listener that start() added, drops the pending
     * timeout and closes the file. A close failure is only printed.
     */
    @Override
    public void stop() {
        state = STATE_IDLE;
        cancelled = true;
        totalLength = 0;
        packets.clear();
        connection.removePacketListener(4, this);
        handler.removeMessages(MSG_TIMEOUT);
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            randomAccessFile = null;
        }
    }

    /**
     * Packet types: 0 is a whole message, 1 starts a multi-packet message, 2 continues it, 3 ends
     * it and triggers reassembly.
     */
    @Override
    public void onPacket(int type, byte[] data) {
        if (cancelled) return;
        DataPacket dataPacket = parsePacket(data);  //还原成手表发的数据包
        if (dataPacket == null) {
            return;
        }
        if (dataPacket.type == 0) {
            dispatchResponse(dataPacket.data);
        } else if (dataPacket.type == 1) {
            packets.clear();
            // A start packet discards any half-built message.
            totalLength = dataPacket.data.length;
            packets.put(dataPacket.index, dataPacket);
            return;
        } else if (dataPacket.type == 2) {
            packets.put(dataPacket.index, dataPacket);
            totalLength += dataPacket.data.length;
            return;
        } else if (dataPacket.type == 3) {
            packets.put(dataPacket.index, dataPacket);
            totalLength += dataPacket.data.length;
            // For example, fragments of 4217, 4217 and 1566 bytes give totalLength 10000 and are
            // copied at offsets 0, 4217 and 8434.
            byte[] result = new byte[totalLength];
            int offset = 0;
            for (int i = 0; i < packets.size(); i++) {
                DataPacket eachPacket = packets.valueAt(i);
                System.arraycopy(eachPacket.data, 0, result, offset, eachPacket.data.length);
                offset += eachPacket.data.length;
            }
            dispatchResponse(result);
        } else {
            // Unknown types leave any partial message in the buffer.
            return;
        }
        // Runs only after a complete message (type 0 or 3) has been dispatched.
        packets.clear();
        totalLength = 0;
    }

    @Override
    public void start(BleDeviceModel deviceModel, DeviceModel.LatestVersion latestVersion) {
        // Resetting these lets the same object be started again after stop(). The listener is
        // registered before the request goes out so the reply cannot be missed.
        cancelled = false;
        state = STATE_IDLE;
        canRetry = true;
        connection.addPacketListener(4, this);
        sendStartRequest();
    }

    /**
     * Handles only MSG_TIMEOUT, on the looper chosen in the field initializer.
     */
    public class TimeoutHandler extends Handler {
        TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_TIMEOUT) { //接收超时
                // 自动从头开始发送一次
                if (!cancelled && canRetry) {
                    // The retry restarts the whole exchange from the parameter request. A second
                    // timeout with no progress report in between ends with -3.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            canRetry = false;  //给一次从头发送的机会，再次超时则报错
                            sendStartRequest();
                        }
                    });
                } else {
                    notifyResult(-3);
                }
            }
        }
    }
}
