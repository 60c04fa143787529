/*
 * Process-wide single instance that holds the current diagnosis session id.
 */
package com.xiaomi.account.diagnosis;

import com.xiaomi.account.diagnosis.storage.DiagnosisPrefs;
import com.xiaomi.common.util.AppUtils;

import java.util.UUID;

/**
 * The account diagnosis session: while diagnosis is switched on (DiagnosisPrefs) it has an id,
 * under which the uploaded logs are filed; with diagnosis off there is no session (null).
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private String sessionId;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getSessionId() {
        // Checked on every call: switching diagnosis off clears the id, so switching it back on
        // starts a new session with a fresh 32-character hex id, a UUID without dashes.
        if (!DiagnosisPrefs.isEnabled(AppUtils.getApplication())) {
            sessionId = null;
        } else if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }
}
