/*
 * Sends each diagnostic message through PassportEnvEncryptUtils before it is written to both the
 * LogWriter file sink and Android logcat. send is the entry point: it calls encrypt and then
 * printLog for the message, and again for the stack trace when a throwable is given. If encryption
 * throws, the plain text is logged instead, after a warning.
 */
package com.xiaomi.account.diagnosis.logger;

import android.util.Base64;
import android.util.Log;

import com.xiaomi.account.diagnosis.log.LogFormatter;
import com.xiaomi.account.diagnosis.log.LogLevel;
import com.xiaomi.account.diagnosis.log.LogWriter;
import com.xiaomi.accountsdk.utils.AccountLogger;
import com.xiaomi.passport.utils.PassportEnvEncryptUtils;

class EncryptLogSender {
    private static final String TAG = "EncryptLogSender";

    private EncryptLogSender() {
    }

    /**
     * Writes the formatted level and tag prefix plus the message to LogWriter first, then returns
     * the byte count that Log.println reports.
     */
    private static int printLog(int priority, String tag, String msg) {
        LogWriter.write(LogFormatter.format(LogLevel.fromInt(priority), tag) + msg);
        return Log.println(priority, tag, msg);
    }

    public static EncryptLogSender create() {
        return new EncryptLogSender();
    }

    private String encrypt(String msg) {
        try {
            PassportEnvEncryptUtils.EncryptResult result = PassportEnvEncryptUtils.encrypt(msg);
            // Flag 10 is Base64.NO_WRAP (2) plus Base64.URL_SAFE (8), so the output is one line
            // with no '+' or '/'.
            String rc4Str = Base64.encodeToString(result.encryptedData, 10);

            String temp = "";
            return String.format(temp, result.encryptedKey, rc4Str, result.keyVersion);
        } catch (PassportEnvEncryptUtils.EncryptException e) {
            AccountLogger.warn(TAG, "encrypt failed: ", e);

            return msg;
        }
    }

    int send(int priority, String tag, String msg, Throwable tr) {
        int retVal = 0;
        // The result is the sum of each printLog byte count, so a throwable adds its stack-trace
        // write to the total.
        retVal += printLog(priority, tag, encrypt(msg));
        if (tr != null) {
            retVal += printLog(priority, tag, encrypt(Log.getStackTraceString(tr)));
        }
        return retVal;
    }
}
