/*
 * Runs the exchange after authentication, using the bytes passed to handle as the cipher key. The
 * steps chain strictly through callbacks: read and decrypt the device id, read and decrypt the
 * token, ask the server for a serial, then either write a newly issued id back to the device or
 * skip that write, ask the server to bind, and finally write an encrypted result code so the
 * listener gets onReady or an error. Each BLE callback checks transport.isCancelled before
 * continuing, and subscription holds the pending server call so that cancel can dispose it.
 */
package com.xiaomi.miot.core.bluetooth.ble.handshake2;

import android.text.TextUtils;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.miot.ble.security.BLECipher;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.bluetooth.ble.BleOperation;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

import app.log2.BleConstants;
import app.bridge.MiioApiHelper;
import app.bluetooth.core.BleBridge;
import product.cache.ProductCache;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class Handshaker implements PacketHandler {

    /**
     * Codes that sendResult encrypts with the key and writes to tell the device the outcome.
     */
    private static final int RESULT_SUCCESS = -1402883792;
    private static final int RESULT_FAILURE = -381567184;

    private final int pid;
    private final String mac;
    private final String secret;

    private ConnectResultListener listener;
    private BleOperation transport;
    private Disposable subscription;

    /**
     * Filled along the chain: key comes from handle, while deviceId and token come from the reads
     * or from the server, and they may stay unset when a read fails.
     */
    private byte[] key;
    private byte[] token;
    private byte[] deviceId;

    Handshaker(int pid, String mac, String secret) {
        this.pid = pid;
        this.mac = mac;
        this.secret = secret;
    }

    /**
     * Empty input gives an empty string instead of a hex or text form.
     */
    private String encodeHex(byte[] bytes) {
        if (ByteUtils.isEmpty(bytes)) {
            return "";
        }
        return ByteUtils.bytesToHex(bytes);
    }

    private String decodeText(byte[] bytes) {
        if (ByteUtils.isEmpty(bytes)) {
            return "";
        }
        return new String(bytes);
    }

    private String keyText() {
        return encodeHex(key);
    }

    private String tokenText() {
        return encodeHex(token);
    }

    private String deviceIdText() {
        return decodeText(deviceId);
    }

    /**
     * The listener is told the outcome whether or not the write succeeds, so the caller sees the
     * server's verdict, not the write status: success becomes onReady and failure becomes error
     * -22.
     */
    private void sendResult(final boolean success) {
        int code = success ? RESULT_SUCCESS : RESULT_FAILURE;
        byte[] data = BLECipher.crypt(key, ByteUtils.intToBytes(code));
        BleBridge.getInstance().writeCharacteristic(mac, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16, data, new BleCallback<Void>() {
            @Override
            public void onResponse(Void result) {
                notifyResult();
            }

            @Override
            public void onFailure(int code) {
                notifyResult();
            }

            // A cancelled exchange reports nothing.
            private void notifyResult() {
                if (transport.isCancelled()) {
                    return;
                }
                if (success) {
                    listener.onReady();
                } else {
                    listener.onError(-22);
                }
            }
        });
    }

    /**
     * Sends the device id, key and token to the server and reports its verdict to the device.
     */
    private void checkBinding() {
        // Any error from the call is reported to the device as failure.
        subscription = MiioApiHelper.bindDevice(deviceIdText(), keyText(), tokenText(), secret)
                .subscribe(new Consumer<CommonResult<Boolean>>() {
                                   @Override
                                   public void accept(CommonResult<Boolean> result) throws Exception {
                                       sendResult(result.result);
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       sendResult(false);
                                   }
                               }
                );
    }

    private void fetchSerial() {
        // The model is looked up by pid and sent with the current id and key; the server's answer
        // decides whether an id is written or binding starts directly.
        String model = ProductCache.getInstance().getProductModel(pid);
        subscription = MiioApiHelper.applyDeviceSN(deviceIdText(), model, mac, keyText())
                .subscribe(new Consumer<CommonResult<DeviceModel.ApplyDeviceSN>>() {
                               @Override
                               public void accept(CommonResult<DeviceModel.ApplyDeviceSN> result) throws Exception {
                                   if (result.result == null || TextUtils.isEmpty(result.result.did)) {
                                       sendResult(false);
                                       return;
                                   }
                                   byte[] newDeviceId = result.result.did.getBytes();
                                   // Three cases: the device had no id and the server issued one,
                                   // which is padded with leading zeros to 20 bytes (a 17-byte id
                                   // gains three zero bytes), encrypted and written back; the
                                   // device id equals the server's id, so binding goes ahead; any
                                   // other combination ends in the throw below.
                                   if (ByteUtils.isEmpty(deviceId) && !ByteUtils.isEmpty(newDeviceId)) {
                                       deviceId = newDeviceId;
                                       byte[] packet = ByteUtils.padLeft(deviceId, 20, (byte) 0);
                                       byte[] data = BLECipher.crypt(key, packet);
                                       writeKey(data);
                                   } else if (!ByteUtils.isEmpty(deviceId) && ByteUtils.equals(deviceId, newDeviceId)) {
                                       checkBinding();
                                   } else {
                                       throw new IllegalStateException("strange exception");
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                sendResult(false);
                            }
                        }
                );
    }

    /**
     * Writes the encrypted id to the same characteristic it is read from. A failed write ends the
     * exchange with error -21, and no result code is sent to the device.
     */
    private void writeKey(byte[] data) {
        BleBridge.getInstance().writeCharacteristic(mac, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_19, data, new BleCallback<Void>() {
            @Override
            public void onResponse(Void result) {
                if (transport.isCancelled()) {
                    return;
                }
                checkBinding();
            }

            @Override
            public void onFailure(int code) {
                if (transport.isCancelled()) {
                    return;
                }
                listener.onError(-21);
            }
        });
    }

    /**
     * A failed read, an empty value or a decrypted value of all 0xFF bytes leaves deviceId unset,
     * which makes the server issue a new id later. Leading zero padding is stripped, and an id
     * without the prefix tested below is cleared with the same effect.
     */
    private void readDeviceId() {
        BleBridge.getInstance().readCharacteristic(mac, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_19, new BleCallback<byte[]>() {
            @Override
            public void onResponse(byte[] result) {
                if (transport.isCancelled()) {
                    return;
                }
                if (!ByteUtils.isEmpty(result)) {
                    byte[] data = BLECipher.crypt(key, result);
                    if (!ByteUtils.isAllFF(data)) {
                        deviceId = ByteUtils.trimLeading(data, (byte) 0);
                        if (!new String(deviceId).startsWith("blt.")) {
                            deviceId = ByteUtils.EMPTY;
                        }
                    }
                }
                readToken();
            }

            @Override
            public void onFailure(int code) {
                if (transport.isCancelled()) {
                    return;
                }
                readToken();
            }
        });
    }

    private void readToken() {
        BleBridge.getInstance().readCharacteristic(mac, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_20, new BleCallback<byte[]>() {
            @Override
            public void onResponse(byte[] result) {
                if (transport.isCancelled()) {
                    return;
                }
                // An empty value leaves token unset, and the chain still moves on to fetchSerial.
                if (!ByteUtils.isEmpty(result)) {
                    token = BLECipher.crypt(key, result);
                }
                fetchSerial();
            }

            @Override
            public void onFailure(int code) {
                if (transport.isCancelled()) {
                    return;
                }
                // continue to fetch SN when reading token failed
                fetchSerial();
            }
        });
    }

    /**
     * The parameter named token is stored as the cipher key. The op and listener saved here are
     * used by every later callback, so handle must run before any other step.
     */
    @Override
    public void handle(byte[] token, BleOperation op, ConnectResultListener resultListener) {
        this.key = token;
        this.transport = op;
        this.listener = resultListener;

        readDeviceId();
    }

    /**
     * Only the pending server call is disposed; BLE reads and writes already in flight still call
     * back and stop by checking transport.isCancelled.
     */
    @Override
    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }
}
