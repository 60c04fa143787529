/*
 * Counts account verification retries per watch address in a static map, so each new UserVerifier
 * for the same address continues the shared count. retry schedules the next attempt on the main
 * thread after a delay, or gives up once the limit is passed, and resets the count.
 */
package com.xiaomi.wearable.common.device.model.ble;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Retries of the account verification with one watch. The tries are counted per address, so the
 * verifier made for each try shares the count: after MAX_RETRIES retries the next failure gives
 * up, and the count starts again.
 */
class UserVerifier {
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 1000L;
    /**
     * Shared by all verifiers and guarded by synchronizing on the map itself, since verifiers may
     * run on different threads.
     */
    private static final Map<String, Integer> retries = new HashMap<>();
    /**
     * Retries are posted to the main looper, so the next attempt always runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String mac;
    boolean canRetry;

    UserVerifier(String mac) {
        this.mac = mac;
        synchronized (retries) {
            Integer count = retries.get(mac);
            // A new verifier may retry while fewer than MAX_RETRIES tries are recorded: with
            // counts 0 to 2 it may, and with 3 it may not.
            canRetry = count == null || count < MAX_RETRIES;
        }
    }

    /**
     * Runs again after a short delay while tries are left, else giveUp at once.
     */
    void retry(Runnable again, Runnable giveUp) {
        boolean retry;
        synchronized (retries) {
            Integer count = retries.get(mac);
            // Trace: the first failure stores 1 and retries, and so do the second and third. The
            // fourth computes 4, which exceeds 3, so the address is removed and giveUp runs.
            int next = count == null ? 1 : count + 1;
            retry = next <= MAX_RETRIES;
            if (retry) {
                retries.put(mac, next);
            } else {
                retries.remove(mac);
            }
        }
        // Each verifier offers at most one retry; the next try is made by a fresh verifier.
        canRetry = false;
        if (retry) {
            // The attempt runs 1000 ms later; giveUp, by contrast, runs on the calling thread at
            // once.
            handler.postDelayed(again, RETRY_DELAY_MS);
        } else {
            giveUp.run();
        }
    }

    /**
     * This verifier offers no more retries; one already scheduled still runs.
     */
    void cancel() {
        canRetry = false;
    }
}
