/*
 * Authenticates a band over its auth characteristic and remembers the session that passed, so
 * later task requests can be checked against it. startTask subscribes to the characteristic's
 * notifications and feeds them into a blocking queue. It then runs bind, for pairing sessions
 * only, and proveKey. Each of these is built from request calls, and each request writes one
 * command and blocks until the matching answer arrives. The session is stored only after both
 * steps pass. The caller's thread can be blocked for up to 30 s on the tap wait and 10 s on each
 * other step.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs the band's tasks within one authenticated session: startTask opens it (each step goes to
 * the auth callback), handleTask accepts a task only for that same session.
 * The exchange on the band's auth characteristic (0x0009), each answered 0x10, the request's
 * first byte, a status (1 success) and its data: to bind, 1, 0 and the key (the band asks the
 * wearer to tap it, and answers once tapped), then 0x82, 0 (the band's salt and the hash of the
 * vendor key it trusts) and 0x83, 0 and the server's signature of the salt; then, bound or
 * reconnecting, 2, 0 (a random number) and 3, 0 and that number encrypted with the key
 * (AES-128 ECB), which the band checks against the key it holds.
 */
public class TaskRunner {
    private static final String TAG = "TaskRunner";
    /**
     * The band answers the key handover only after the wearer taps it, so this wait is longer than
     * the others.
     */
    private static final long KNOCK_TIMEOUT_MS = 30000;
    private static final long ANSWER_TIMEOUT_MS = 10000;

    private final BleDevice2 device;
    /**
     * Notifications arrive on another thread and are handed over through this queue. request
     * clears it before each write so that only answers arriving after that write are read.
     */
    private final LinkedBlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();
    /**
     * Set only at the end of a successful startTask; handleTask compares against it by identity.
     */
    private AuthSession session;

    public TaskRunner(BleDevice2 device) {
        this.device = device;
    }

    /** 1 when the band took the session's key on a connected link, else 0. */
    public int startTask(AuthSession session, AuthCallback authCallback) {
        // Cleared first, so a failed or interrupted run leaves no session that handleTask would
        // accept.
        this.session = null;
        BluetoothGattService service = device.getService(GattUuids.serviceUuid);
        BluetoothGattCharacteristic auth = service == null ? null : service.getCharacteristic(GattUuids.authUuid);
        // Connection and characteristic are checked before registering. If any check fails, the
        // method returns before the try, so the finally's unregister does not run.
        if (!device.isConnected() || auth == null || !device.registerNotifyListener(auth, answers::offer)) {
            return 0;
        }
        try {
            // Pairing sessions bind and then prove the key; reconnecting sessions only prove it.
            // Because && short-circuits, a failed bind skips proveKey.
            boolean ok = (!session.pair || bind(auth, session.sessionKey, authCallback)) && proveKey(auth, session.sessionKey);
            // After any KNOCK steps that bind reported, the callback hears exactly one final
            // SUCCESS or FAILED.
            authCallback.onAuthentication(new AuthResponse(ok ? AuthResponse.SUCCESS : AuthResponse.FAILED, null));
            if (ok) {
                this.session = session;
            }
            return ok ? 1 : 0;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the blocking poll cleared, so the caller's thread
            // still sees it.
            Thread.currentThread().interrupt();
            return 0;
        } finally {
            // Runs on every exit from the try, including interruption, so the queue stops
            // receiving answers after this call.
            device.unregisterNotifyListener(auth);
        }
    }

    /** The band is handed the key and waits for the wearer's tap; then the server signs its salt. */
    private boolean bind(BluetoothGattCharacteristic auth, byte[] key, AuthCallback authCallback) throws InterruptedException {
        // Sent before the write, so the wearer can be prompted to tap while request waits up to 30
        // s.
        authCallback.onAuthentication(new AuthResponse(AuthResponse.KNOCK, null));
        byte[] tapped = request(auth, concat(new byte[]{1, 0}, key), KNOCK_TIMEOUT_MS);
        // A null covers a failed write, a timeout and a refused status alike, and all three are
        // reported as DENY.
        if (tapped == null) {
            authCallback.onAuthentication(new AuthResponse(AuthResponse.DENY, null));
            return false;
        }
        authCallback.onAuthentication(new AuthResponse(AuthResponse.KNOCK_SUCCESS, null));
        byte[] salt = request(auth, new byte[]{(byte) 0x82, 0}, ANSWER_TIMEOUT_MS);
        // The salt answer must be longer than 16 bytes. For example, a 48-byte answer is split
        // into its first 16 bytes and the remaining 32 for onGetSignData.
        if (salt == null || salt.length <= 16) {
            return false;
        }
        byte[] sign = authCallback.onGetSignData(Arrays.copyOf(salt, 16), Arrays.copyOfRange(salt, 16, salt.length), 0);
        // A null signature skips the write. bind succeeds only when the band answers the signature
        // with status 1.
        return sign != null && request(auth, concat(new byte[]{(byte) 0x83, 0}, sign), ANSWER_TIMEOUT_MS) != null;
    }

    /**
     * Asks the band for a 16-byte challenge and sends it back encrypted with the session key;
     * returns true only when the band accepts it.
     */
    private boolean proveKey(BluetoothGattCharacteristic auth, byte[] key) throws InterruptedException {
        byte[] random = request(auth, new byte[]{2, 0}, ANSWER_TIMEOUT_MS);
        // Exactly one block is required: AES with ECB and no padding encrypts only whole 16-byte
        // blocks, producing the same length.
        if (random == null || random.length != 16) {
            return false;
        }
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            // A key whose length AES does not accept throws an InvalidKeyException here, which the
            // catch below logs before returning false.
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return request(auth, concat(new byte[]{3, 0}, aes.doFinal(random)), ANSWER_TIMEOUT_MS) != null;
        } catch (java.security.GeneralSecurityException e) {
            Logger2.info(TAG, "auth key: " + e);
            return false;
        }
    }

    /** Writes the request and waits for its answer: the answer's data when the band says success, else null. */
    private byte[] request(BluetoothGattCharacteristic auth, byte[] data, long timeoutMs) throws InterruptedException {
        // Drops answers left over from an earlier step or a late reply, so the poll below sees
        // only new ones.
        answers.clear();
        if (!device.write(auth, data)) {
            return null;
        }
        // Returns null once timeoutMs passes with no answer; an interrupt propagates as
        // InterruptedException.
        byte[] answer = answers.poll(timeoutMs, TimeUnit.MILLISECONDS);
        // The answer is accepted only as 0x10, then the echoed opcode, then status 1. For example,
        // writing {2, 0} expects {0x10, 2, 1, ...}. Both sides are signed bytes, so an opcode such
        // as 0x82 still matches its echo.
        if (answer == null || answer.length < 3 || answer[0] != 0x10 || answer[1] != data[0] || answer[2] != 1) {
            Logger2.info(TAG, "auth step " + data[0] + " refused");
            return null;
        }
        // Strips the three header bytes. A bare 3-byte answer gives an empty, non-null array,
        // which still counts as success wherever no data is checked.
        return Arrays.copyOfRange(answer, 3, answer.length);
    }

    /**
     * Returns head followed by tail. This write overload of ByteArrayOutputStream declares no
     * IOException, so no try is needed.
     */
    private static byte[] concat(byte[] head, byte[] tail) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        out.write(tail, 0, tail.length);
        return out.toByteArray();
    }

    /**
     * Accepts only the exact object that startTask stored, compared by identity rather than
     * equals, and only while the link is still up.
     */
    public boolean handleTask(AuthSession session) {
        return session != null && session == this.session && device.isConnected();
    }
}
