/*
 * Handshake whose transport is a ChallengeAuthenticator. When that transport delivers data, it
 * either finishes at once because the service check failed or passes the data on to the
 * Handshaker.
 */
package com.xiaomi.miot.core.bluetooth.ble.handshake2;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.bluetooth.ble.handshake.Authenticator;
import com.xiaomi.miot.core.bluetooth.ble.handshake.ChallengeAuthenticator;

public class SecureHandshake extends BaseHandshake {
    public SecureHandshake(int pid, String mac, String secret) {
        super(pid, mac, secret);
    }

    @NonNull
    @Override
    protected Authenticator createTransport(int pid, String mac) {
        return new ChallengeAuthenticator(pid, mac);
    }

    @Override
    public void onData(byte[] packet) {
        if (!isServiceReady()) {
            // the device id characteristics are missing, nothing more to exchange
            listener.onReady();
            return;
        }
        deliverPacket(packet);
    }
}
