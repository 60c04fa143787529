/*
 * Sends NFC wallet commands to a connected wearable over its device session. Each method builds a
 * Payload of kind 5, where the count picks the operation and the seventh value carries the
 * argument, then sends it through the DeviceConnection held in sdkApi. Query methods block the
 * calling thread on a CountDownLatch until the session's callback delivers the Response, then turn
 * it into a status code, a ReceivedPacket, a Batch, a card id or a MifareTag. Adding, deleting and
 * syncing cards are sent without waiting. sendApdu and processRequest fetch the session again from
 * DeviceManager when sdkApi is null, and clear drops it.
 */
package com.xiaomi.wearable.nfc.card3;

import android.text.TextUtils;

import com.tsmclient.smartcard.Coder;
import com.miui.tsmclient.entity.MifareTag;
import com.tsmclient.smartcard.exception.NfcEeIOException;
import com.tsmclient.smartcard.terminal.response.ScResponse;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.mitsmsdk.ChannelImpl;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;
import com.xiaomi.wearable.nfc.exception.NfcException;
import com.xiaomi.wearable2.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import device.base.DeviceModel2;
import app.bluetooth.connect.DeviceManager;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Request2;
import app.wear.transport.Response;
import proto.payload.PayloadProto.Payload;
import proto.payload.ProtoConstants2;
import proto.payload.ProtoConstants2.Packet.Batch;
import proto.payload.ProtoConstants2.Counter;
import proto.payload.ProtoConstants2.Credentials;
import proto.payload.ProtoConstants2.Record.Group;
import proto.payload.ProtoConstants2.Settings2;
import proto.payload.ProtoConstants2.Value;

class NfcChannel extends BaseCardService {
    /**
     * Timeouts in milliseconds passed to sendPacketWithTimeout. sendApdu picks DEFAULT, TAG or PIN
     * by channel and command, processRequest uses EE, openSession uses CONFIG, readMifareTag uses
     * READ (also as the bound of its own wait), and getDefaultCardAid, registerListener and
     * setDefaultCard use QUERY.
     */
    private static final int DEFAULT_TIMEOUT = 8000;
    private static final int TAG_TIMEOUT = 60000;
    private static final int EE_TIMEOUT = 120000;
    private static final int PIN_TIMEOUT = 300000;
    private static final int CONFIG_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 60000;
    private static final int QUERY_TIMEOUT = 30000;
    /**
     * Session to the device. It is null after clear, or if the model gave none; then most methods
     * send nothing.
     */
    private DeviceConnection sdkApi;
    /**
     * Written by a send callback and read by the waiting thread once the latch opens; volatile so
     * that thread sees the callback's write. Both sendApdu and processRequest reset and read it.
     */
    private volatile Response lastResponse;
    /**
     * Requests that release cancels if they are still reachable; held weakly so a finished request
     * can be collected.
     */
    private List<WeakReference<Request2>> listeners = new ArrayList<>();

    /**
     * Takes the session from the model once, at construction; it is only looked up again by
     * sendApdu or processRequest when sdkApi is null.
     */
    NfcChannel(DeviceModel2 deviceModel2) {
        super(deviceModel2);
        this.sdkApi = deviceModel2.getSession();
    }

    /**
     * Asks the device for the status of the card with this AID and blocks until the callback runs.
     * The result starts at -1 and stays there with no session or when the reply gives no integer
     * label. A packet of valid type gives 0; otherwise an OK reply's label is parsed, so a label
     * "3" returns 3.
     */
    @Override
    public int getCardStatus(String cardAid) {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicInteger result = new AtomicInteger(-1);
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 9;
        Value value = new Value();
        value.setLabel(cardAid);
        payload.setValueSeven(value);
        if (sdkApi != null) {
            sdkApi.sendPacketWithTimeout(payload, true, r -> {
                ReceivedPacket rp = new ReceivedPacket(r);
                if (rp.isValidType()) {
                    result.set(0);
                } else if (r != null && r.isOk()) {
                    if (r.getPacket() != null && r.getPacket().getValueSeven() != null) {
                        String s = r.getPacket().getValueSeven().getLabel();
                        NfcLogger.info("setConfig result = " + s);
                        try {
                            // Integer.valueOf throws on a null or non-numeric label; the exception
                            // is dropped, so the -1 default stays.
                            result.set(Integer.valueOf(s));
                        } catch (Exception ignored) {
                        }
                    }
                }
                latch.countDown();
            }, 60_000);
        } else {
            latch.countDown();
        }
        try {
            // No time limit here; the method returns only once the callback or the no-session
            // branch has counted down.
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the error is logged and the current value, possibly still -1, is
            // returned.
            NfcLogger.error("setConfig sync error ", e);
        }
        return result.get();
    }

    /**
     * Sends one APDU on the given channel and blocks until the device answers; synchronized, so
     * one instance has at most one APDU in flight. It returns the ReceivedPacket when its type is
     * valid. It throws NfcException with the unconnected-device text on no reply or a non-OK
     * reply, and with the error text plus the type for other types, except the transfer-out case
     * below.
     */
    @Override
    public synchronized ReceivedPacket sendApdu(int channel, byte[] apdu) throws Exception {
        // A null session, for example after clear, is replaced by the current device's session
        // when one is connected; otherwise IOException is thrown.
        if (sdkApi == null) {
            if (DeviceManager.getInstance().isCurrentConnected() && DeviceManager.getInstance().getCurrentDevice() != null) {
                sdkApi = DeviceManager.getInstance().getCurrentDevice().getSession();
            }
            if (sdkApi == null) {
                NfcLogger.warn("ChannelImpl sendCommand failed: api call not ready");
                throw new IOException("api call not ready");
            }
        }
        // A null APDU is sent as a frame with length 0 and no body.
        int len = apdu == null ? 0 : apdu.length;
        // Frame: channel (4 bytes), APDU length (2 bytes), then the APDU itself.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2 + 4 + len);
        byteBuffer.putInt(channel);
        byteBuffer.putShort((short) len);
        if (apdu != null) {
            byteBuffer.put(apdu);
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Cleared before sending so a reply left from an earlier call is not read as this call's
        // answer.
        lastResponse = null;
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 0;
        Value value = new Value();
        value.setBytes(byteBuffer.array());
        // Hex text of the APDU, used for the log and to choose the timeout; a null APDU is
        // formatted as an empty array.
        String apduHexString = Coder.byteArrayToString((apdu == null ? new byte[0] : apdu), true);
        payload.setValueSeven(value);

        int timeout = DEFAULT_TIMEOUT;
        // On channel 194 an APDU whose hex starts with 8050 gets PIN_TIMEOUT (300 s) and any
        // other, including a null one, gets TAG_TIMEOUT (60 s). Every other channel uses
        // DEFAULT_TIMEOUT (8 s).
        if (channel == 194) {
            if (apdu != null && apduHexString.startsWith("8050")) {
                timeout = PIN_TIMEOUT;
            } else {
                timeout = TAG_TIMEOUT;
            }
        }
        NfcLogger.warnFormat("Sender send" + "    data = %s, timeout = %d", apduHexString, timeout);
        sdkApi.sendPacketWithTimeout(payload, true, r -> {
            lastResponse = r;
            countDownLatch.countDown();
        }, timeout);
        // No time limit here; the call proceeds only after the callback has stored the reply.
        countDownLatch.await();
        if (lastResponse == null || !lastResponse.isOk()) {
            throw new NfcException(WearableApplication.getInstance().getString(R.string.common_hint_device_unconnect));
        } else {
            ReceivedPacket packet = new ReceivedPacket(lastResponse);
            // An invalid packet type is logged, then turned into an error unless the transfer-out
            // case applies.
            if (!packet.isValidType()) {
                NfcLogger.warn("sendCommand result:" + packet.type);
                // During a transfer out, result 226 is answered as "app not exists".
                if (ChannelImpl.isTransferOutOption && packet.type == 226) {
                    packet.payload = ScResponse.STATUS_APP_NOTE_EXISTS.toBytes();
                    return packet;
                }
                throw new NfcException(WearableApplication.getInstance().getString(R.string.error_nfc_message) + "-" + packet.type);
            } else {
                return packet;
            }
        }
    }

    /**
     * Asks the device for the default card's id. Returns null with no session, and an empty string
     * when nothing arrives within 30 seconds or the reply has no usable value. The reply's string
     * value is preferred; if it is empty, a valid packet's payload bytes are returned as hex.
     */
    @Override
    public String getDefaultCardAid() throws Exception {
        if (sdkApi == null) {
            return null;
        }
        CountDownLatch latch = new CountDownLatch(1);
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 6;
        payload.setValueSeven(new Value());
        // One-slot array so the callback lambda can write the result, which is read after the
        // latch wait.
        String[] retArr = new String[1];
        sdkApi.sendPacketWithTimeout(payload, true, response -> {
            if (response != null && response.getPacket() != null && response.getPacket().getValueSeven() != null) {
                retArr[0] = response.getPacket().getValueSeven().getString();
            }
            if (TextUtils.isEmpty(retArr[0])) {
                ReceivedPacket packet = new ReceivedPacket(response);
                if (packet.isValidType()) {
                    retArr[0] = com.tsmclient.smartcard.Coder.bytesToHexString(packet.payload);
                }
            }
            latch.countDown();
        }, QUERY_TIMEOUT);
        // Waits at most 30 seconds, the same as QUERY_TIMEOUT. The await result is ignored, so a
        // reply that arrives later leaves the empty-string return.
        latch.await(30, TimeUnit.SECONDS);
        return retArr[0] == null ? "" : retArr[0];
    }

    /**
     * Sends a Batch of secure-element commands as one count-16 packet with EE_TIMEOUT and returns
     * the Batch in the device's reply. A missing or non-OK reply throws NfcEeIOException, whose
     * message ends in true only when the reply's code is 1. An OK reply with no packet or value
     * also throws.
     */
    @Override
    public Batch processRequest(Batch request) throws Exception {
        if (sdkApi == null) {
            if (DeviceManager.getInstance().isCurrentConnected() && DeviceManager.getInstance().getCurrentDevice() != null) {
                sdkApi = DeviceManager.getInstance().getCurrentDevice().getSession();
            }
            if (sdkApi == null) {
                NfcLogger.warn("ChannelImpl sendCommand failed: api call not ready");
                throw new IOException("api call not ready");
            }
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        lastResponse = null;
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 16;
        Value value = new Value();
        value.setBatch(request);
        payload.setValueSeven(value);
        sdkApi.sendPacketWithTimeout(payload, true, r -> {
            lastResponse = r;
            countDownLatch.countDown();
        }, EE_TIMEOUT);
        countDownLatch.await();
        if (lastResponse == null || !lastResponse.isOk()) {
            throw new NfcEeIOException("api call failed, time out = " + (lastResponse != null && lastResponse.getCode() == 1));
        } else if (lastResponse.getPacket() == null || lastResponse.getPacket().getValueSeven() == null) {
            NfcLogger.warn("sendCommand result null");
            throw new NfcEeIOException("api call result is not ok");
        } else {
            return lastResponse.getPacket().getValueSeven().getBatch();
        }
    }

    /**
     * Sends a count-1 settings packet and returns the session's Request2, or null with no session.
     * The arguments shift fields: timeout goes to level, level to mode, salt to comment and pin to
     * label. Both active and the boolean passed to sendPacketWithTimeout are true only when a
     * callback is given.
     */
    @Override
    public Request2 openSession(int timeout, int level, String salt, String pin, DeviceConnection.ResultCallback resultCall) {
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 1;
        Value value = new Value();
        Settings2 settings2 = new Settings2();
        settings2.level = timeout;
        settings2.mode = level;
        settings2.active = resultCall != null;
        settings2.comment = salt;
        settings2.label = pin;
        value.setSettings(settings2);
        payload.setValueSeven(value);
        if (sdkApi != null) {
            return sdkApi.sendPacketWithTimeout(payload, resultCall != null, resultCall, CONFIG_TIMEOUT);
        }
        return null;
    }

    /**
     * Sends a count-7 Counter holding the name and total; replies go to consumer with
     * QUERY_TIMEOUT. Nothing is sent without a session, and the returned request is not kept.
     */
    @Override
    public void registerListener(String listenerName, int total, DeviceConnection.ResultCallback consumer) {
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 7;
        Value value = new Value();
        Counter counter = new Counter();
        counter.name = listenerName;
        counter.total = total;
        value.setCounter(counter);
        payload.setValueSeven(value);
        if (sdkApi != null) {
            sdkApi.sendPacketWithTimeout(payload, true, consumer, QUERY_TIMEOUT);
        }
    }

    /**
     * Sent exactly as addCard, as a count-2 record packet.
     */
    @Override
    public void updateCard(ProtoConstants2.Record record) {
        addCard(record);
    }

    /**
     * Sends the whole list as a Group in a count-4 packet through sendPacket with no callback, so
     * nothing waits for an answer; reset goes into the group's flag.
     */
    @Override
    public void syncCardList(boolean reset, ProtoConstants2.Record[] recordArray) {
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 4;
        Value value = new Value();
        final Group group = new Group();
        group.flag = reset;
        group.children = recordArray;
        value.setGroup(group);
        payload.setValueSeven(value);
        if (sdkApi != null) {
            sdkApi.sendPacket(payload, false, null);
        }
    }

    /**
     * Sets the default card by name in a count-5 packet and returns whether the reply's packet has
     * a valid type. With no session the latch is released at once and false is returned.
     */
    @Override
    public boolean setDefaultCard(String name, int listener) throws Exception {
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 5;
        Value value = new Value();
        value.setString(name);
        payload.setValueSeven(value);
        AtomicBoolean b = new AtomicBoolean();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        if (sdkApi != null) {
            sdkApi.sendPacketWithTimeout(payload, true, r -> {
                ReceivedPacket receivedPacket = new ReceivedPacket(r);
                b.set(receivedPacket.isValidType());
                countDownLatch.countDown();
            }, QUERY_TIMEOUT);
        } else {
            countDownLatch.countDown();
        }
        // No time limit here; returns after the callback runs.
        countDownLatch.await();
        return b.get();
    }

    /**
     * Asks the device to read a tag with a count-1 settings packet (level 0, mode 0, active true),
     * the same kind openSession sends, and waits at most READ_TIMEOUT. Returns null with no
     * session, when no reply arrives in time, or when an OK reply carries neither credentials nor
     * bytes.
     */
    @Override
    public MifareTag readMifareTag() throws Exception {
        if (sdkApi == null) {
            return null;
        }
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 1;
        Value value = new Value();
        Settings2 settings2 = new Settings2();
        settings2.level = 0;
        settings2.mode = 0;
        settings2.active = true;
        value.setSettings(settings2);
        payload.setValueSeven(value);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference<Response> result = new AtomicReference<>();

        Request2 request = sdkApi.sendPacketWithTimeout(payload, true, r -> {
            result.set(r);
            countDownLatch.countDown();
        }, READ_TIMEOUT);
        try {
            countDownLatch.await(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Cancels the pending request before the interrupt is rethrown.
            request.cancel();
            throw e;
        }
        Response taskResult = result.get();
        if (taskResult != null && taskResult.isOk() && taskResult.getPacket() != null && taskResult.getPacket().getValueSeven() != null) {
            Value ov = taskResult.getPacket().getValueSeven();
            // Tag fields are taken from Credentials fields: salt as hex UID, version as size, the
            // low 16 bits of iterations as hex SAK, hash as hex ATQA, and algorithm as block
            // content.
            if (ov.getCredentials() != null) {
                MifareTag tag = new MifareTag();
                Credentials credentials = ov.getCredentials();
                tag.setUid(com.tsmclient.smartcard.Coder.bytesToHexString(credentials.salt));
                tag.setSize(credentials.version);
                tag.setSak(com.tsmclient.smartcard.Coder.bytesToHexString(com.tsmclient.smartcard.Coder.shortToByte((short) credentials.iterations)));
                tag.setAtqa(com.tsmclient.smartcard.Coder.bytesToHexString(credentials.hash));
                tag.setBlockContent(credentials.algorithm);
                return tag;
            } else if (ov.getBytes() != null) {
                throw new NfcException(WearableApplication.getInstance().getResources().getString(R.string.reading_tag_error));
            }
        } else if (taskResult != null && taskResult.getCode() == 1) {
            throw new NfcException(WearableApplication.getInstance().getResources().getString(R.string.reading_tag_time_out));
        }
        return null;
    }

    /**
     * Sends the label in a count-3 packet through sendPacket with no callback; nothing is sent
     * without a session.
     */
    @Override
    public void deleteCard(String label, int timeout) {
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 3;
        Value value = new Value();
        value.setString(label);
        payload.setValueSeven(value);
        if (sdkApi != null) {
            sdkApi.sendPacket(payload, false, null);
        }
    }

    /**
     * Sends the record in a count-2 packet with no callback; nothing is sent without a session.
     */
    @Override
    public void addCard(ProtoConstants2.Record record) {
        Payload payload = new Payload();
        payload.kind = 5;
        payload.count = 2;
        Value value = new Value();
        value.setRecord(record);
        payload.setValueSeven(value);
        if (sdkApi != null) {
            sdkApi.sendPacket(payload, false, null);
        }
    }

    /**
     * The parent runs release and drops the model, then the session is dropped. After that,
     * sendApdu and processRequest look up a session again, and the other methods send nothing.
     */
    @Override
    public void clear() {
        super.clear();
        sdkApi = null;
    }

    /**
     * Cancels every listener request still reachable and empties the list, then the parent quits
     * the SE scheduler thread.
     */
    @Override
    public void release() {
        for (WeakReference<Request2> req : listeners) {
            if (req.get() != null) {
                req.get().cancel();
            }
        }
        listeners.clear();
        super.release();
    }
}
