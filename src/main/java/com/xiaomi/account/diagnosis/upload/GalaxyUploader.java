package com.xiaomi.account.diagnosis.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.infra.galaxy.fds.android.exception.GalaxyFDSClientException;
import com.xiaomi.infra.galaxy.fds.c.b;
import com.xiaomi.infra.galaxy.fds.c.c;
import com.xiaomi.infra.galaxy.fds.c.d.d;
import com.xiaomi.infra.galaxy.fds.c.e.g;

import java.io.File;

public class GalaxyUploader {
    private GalaxyUploader() {
    }

    public static g upload(File file, String sessionId) {
        final com.xiaomi.infra.galaxy.fds.c.a config = new com.xiaomi.infra.galaxy.fds.c.a();
        config.c(TextUtils.isEmpty(sessionId) ? decodeString("") : sessionId);
        config.d(true);
        config.c(false);
        config.g(5 * 1024 * 1024);// 5M
        config.a(new d(
                decodeString(""),
                decodeString("")));

        b client = new c(config);

        try {
            g objectResult = client
                    .b(decodeString(""),
                            file.getName(), file);
            return objectResult;
        } catch (GalaxyFDSClientException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decodeString(String raw) {
        byte[] bytes = Base64.decode(raw, Base64.NO_WRAP);
        return new String(rc4Process(bytes));
    }

    private static byte[] rc4Process(byte[] bytes) {
        byte[] s = new byte[256];
        for (int i = 0; i < "".getBytes().length; i++) {
            s[i] = "".getBytes()[i % "".getBytes().length];
        }
        int i = 0;
        int j = 0;
        int keySize = bytes.length;
        byte[] keyStream = new byte[keySize];
        for (int k = 0; k < keySize; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            final byte tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
            final int shift = (s[i] + s[j]) & 0xFF;
            keyStream[k] = (byte) (bytes[k] ^ s[shift]);
        }
        return keyStream;
    }
}
