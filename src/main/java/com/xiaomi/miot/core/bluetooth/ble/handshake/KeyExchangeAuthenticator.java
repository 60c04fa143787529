/*
 * Logs in with a key the caller already has: after connecting it listens on SERVICE_UUID_1,
 * enables that notification and writes KEY_REQUEST_CODE to SERVICE_UUID_16. The device's first
 * reply is mixed into the key to form mixedKey, a crypted KEY_RESPONSE_CODE is sent back, and the
 * second reply must come out as ACK_CODE before start finishes the login. Which of the two timeout
 * messages is pending tells the single listener which reply it is handling.
 */
package com.xiaomi.miot.core.bluetooth.ble.handshake;

import android.os.Message;

import app.log2.BleConstants;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.miot.ble.security.BLECipher;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

import java.util.Arrays;

/**
 * 基于密钥交换的设备登录
 */
public class KeyExchangeAuthenticator extends BaseAuthenticator {

    private static final int MSG_REQUEST_TIMEOUT = 1;
    private static final int MSG_RESPONSE_TIMEOUT = 2;

    private static final int KEY_REQUEST_CODE = -851198976;
    private static final int KEY_RESPONSE_CODE = -1816155127;
    private static final int ACK_CODE = 916084937;

    /**
     * Number of leading key bytes the first reply changes, and the shortest first reply accepted.
     */
    private static final int KEY_LENGTH = 4;

    /**
     * Session key with its first KEY_LENGTH bytes XORed with the crypted first reply; used for the
     * challenge and for checking the ACK.
     */
    private byte[] mixedKey;

    public KeyExchangeAuthenticator(int deviceType, String macAddress, byte[] key) {
        super(deviceType, macAddress, key);
    }

    @Override
    protected void startHandshake() {
        if (registerResponseNotify(new BleCallback<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                if (isCancelled()) {
                    return;
                }
                // First reply: accepted only while the request timeout is pending.
                if (handler.hasMessages(MSG_REQUEST_TIMEOUT)) {
                    handler.removeMessages(MSG_REQUEST_TIMEOUT);
                    // A null reply or one shorter than KEY_LENGTH bytes is retry -4.
                    if (data == null || data.length < KEY_LENGTH) {
                        connectListener.onConnectRetry(-4);
                        return;
                    }
                    byte[] base = BLECipher.crypt(sessionKey, data);
                    // A copy, so the session key itself stays unchanged; e.g. key byte 0x12 with
                    // base byte 0x34 becomes 0x26, and bytes from index 4 on are kept as they are.
                    mixedKey = Arrays.copyOfRange(sessionKey, 0, sessionKey.length);
                    for (int i = 0; i < KEY_LENGTH; i++) {
                        mixedKey[i] = (byte) (mixedKey[i] ^ base[i]);
                    }
                    // sendChallenge arms the response timeout, which switches the listener to the
                    // second phase.
                    sendChallenge(BLECipher.crypt(mixedKey, ByteUtils.intToBytes(KEY_RESPONSE_CODE)));
                } else if (handler.hasMessages(MSG_RESPONSE_TIMEOUT)) {
                    handler.removeMessages(MSG_RESPONSE_TIMEOUT);
                    // Only the first KEY_LENGTH bytes are compared; Arrays.copyOfRange pads a
                    // shorter result with zeros.
                    byte[] ack_info = Arrays.copyOfRange(BLECipher.crypt(mixedKey, data), 0, KEY_LENGTH);
                    if (ByteUtils.equals(ack_info, ByteUtils.intToBytes(ACK_CODE))) {
                        start();
                    } else {
                        // Retry codes: -2 listener or notification setup, -3 wrong ACK, -4 short
                        // first reply, -5 either timeout.
                        connectListener.onConnectRetry(-3);
                    }
                }
            }
            @Override
            public void onFailure(int code) {
            }
        })) {
            //注册数据回调后开启通知, 开启成功后发送密钥请求
            enableMainNotify(new BleCallback<Void>() {
                @Override
                public void onResponse(Void data) {
                    if (isCancelled()) {
                        return;
                    }
                    sendKeyRequest();
                }

                @Override
                public void onFailure(int code) {
                    if (isCancelled()) {
                        return;
                    }
                    connectListener.onConnectRetry(-2);
                }
            });
        } else {
            connectListener.onConnectRetry(-2);
        }
    }

    private void sendKeyRequest() {
        writeCharacteristic(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16,
                ByteUtils.intToBytes(KEY_REQUEST_CODE), new BleCallback<Void>() {
                    @Override
                    public void onResponse(Void data) {
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                });
        handler.removeMessages(MSG_REQUEST_TIMEOUT);
        // The timer is armed after the write is issued; the write's own result is ignored, so a
        // lost request surfaces as the -5 timeout 15 s later.
        handler.sendEmptyMessageDelayed(MSG_REQUEST_TIMEOUT, 15000);
    }

    private void sendChallenge(byte[] requestKey) {
        writeCharacteristic(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1,
                requestKey, new BleCallback<Void>() {
                    @Override
                    public void onResponse(Void data) {
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                });
        handler.removeMessages(MSG_RESPONSE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_RESPONSE_TIMEOUT, 15000);
    }

    @Override
    protected void onMessage(Message msg) {
        if (isCancelled()) {
            return;
        }
        if (msg.what == MSG_REQUEST_TIMEOUT || msg.what == MSG_RESPONSE_TIMEOUT) {
            connectListener.onConnectRetry(-5);
        }
    }
}
