/*
 * Logs in with a challenge: after connecting it writes HELLO_CODE to SERVICE_UUID_16, listens on
 * SERVICE_UUID_1, sends a fresh session key in crypted form using a key derived from the MAC and
 * device type, and waits up to 15 s for the device's reply. The reply is checked against that
 * session key; on a match a crypted ACK_CODE is written and the base class's start finishes the
 * login. The pending timeout message doubles as the state saying a reply is expected.
 */
package com.xiaomi.miot.core.bluetooth.ble.handshake;

import android.os.Message;

import app.log2.BleConstants;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.miot.ble.security.BLECipher;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

/**
 * 基于挑战应答的设备登录
 */
public class ChallengeAuthenticator extends BaseAuthenticator {

    private static final int MSG_TIMEOUT = 1;

    private static final int HELLO_CODE = -561657200;
    private static final int ACK_CODE = -95114350;

    public ChallengeAuthenticator(int deviceType, String macAddress) {
        // No key is passed in; sendToken creates the session key before any reply can be accepted.
        super(deviceType, macAddress, null);
    }

    @Override
    protected void startHandshake() {
        writeCharacteristic(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16,
                ByteUtils.intToBytes(HELLO_CODE), new BleCallback<Void>() {
                    @Override
                    public void onResponse(Void data) {
                        if (isCancelled()) {
                            return;
                        }
                        // Listening starts only after the hello write succeeded.
                        listenForResponse();
                    }

                    @Override
                    public void onFailure(int code) {
                        if (isCancelled()) {
                            return;
                        }
                        // Retry codes: -1 hello write, -2 listener or notification setup, -3 reply
                        // mismatch, -5 timeout, -6 ACK write.
                        connectListener.onConnectRetry(-1);
                    }
                });
    }

    private void listenForResponse() {
        if (registerResponseNotify(new BleCallback<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                if (isCancelled()) {
                    return;
                }
                // A reply counts only while the 15 s timeout is pending: before sendToken or after
                // expiry it is ignored, and removing the message makes any second reply ignored
                // too.
                if (handler.hasMessages(MSG_TIMEOUT)) {
                    handler.removeMessages(MSG_TIMEOUT);
                    byte[] secretKey = BLECipher.deriveKey(macAddress, deviceType);
                    // The reply goes through BLECipher.crypt with the derived secret, then the
                    // result with the derived token; the outcome must equal the session key sent
                    // in sendToken.
                    byte[] newKey = BLECipher.crypt(secretKey, data);
                    byte[] token = BLECipher.crypt(BLECipher.deriveToken(macAddress, deviceType), newKey);
                    if (ByteUtils.equals(token, sessionKey)) {
                        sendAck();
                    } else {
                        connectListener.onConnectRetry(-3);
                    }
                }
            }

            @Override
            public void onFailure(int code) {
            }
        })) {
            // The listener is registered before the notification is enabled, so it exists before
            // the token that prompts the reply is sent.
            enableMainNotify(new BleCallback<Void>() {
                @Override
                public void onResponse(Void data) {
                    if (isCancelled()) {
                        return;
                    }
                    sendToken();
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

    private void sendToken() {
        // A new key from BLECipher.generateKey replaces any earlier one, and the device receives
        // it only after crypt with the derived key.
        sessionKey = BLECipher.generateKey();
        byte[] token = BLECipher.crypt(BLECipher.deriveKey(macAddress, deviceType), sessionKey);
        writeCharacteristic(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1,
                token, new BleCallback<Void>() {
                    @Override
                    public void onResponse(Void data) {
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                });
        // The timeout is armed right after the write is issued and any older one is removed, so
        // exactly one is pending; the write's own result is ignored.
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000);
    }

    private void sendAck() {
        byte[] ack_info = ByteUtils.intToBytes(ACK_CODE);
        // ACK_CODE is run through crypt with the new session key before it is written.
        byte[] ack_code = BLECipher.crypt(sessionKey, ack_info);
        writeCharacteristic(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1,
                ack_code, new BleCallback<Void>() {
                    @Override
                    public void onResponse(Void data) {
                        if (isCancelled()) {
                            return;
                        }
                        // Only after the ACK is written does the base class read SERVICE_UUID_4
                        // and publish the key.
                        start();
                    }

                    @Override
                    public void onFailure(int code) {
                        if (isCancelled()) {
                            return;
                        }
                        connectListener.onConnectRetry(-6);
                    }
                });
    }

    @Override
    protected void onMessage(Message msg) {
        if (isCancelled()) {
            return;
        }
        if (msg.what == MSG_TIMEOUT) {
            connectListener.onConnectRetry(-5);
        }
    }
}
