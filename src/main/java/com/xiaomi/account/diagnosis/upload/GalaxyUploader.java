/*
 * Uploads one file to object storage through the FDS client, with a configuration built on each
 * call: HTTPS on, CDN upload off, fixed part size, and the region taken from the session id when
 * present. The region fallback, both credential parts and the bucket name come from decodeString,
 * which Base64-decodes its argument and passes the bytes through rc4Process. The put result is
 * returned, or null when the client throws.
 */
package com.xiaomi.account.diagnosis.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.infra.galaxy.fds.android.FDSClientConfiguration;
import com.xiaomi.infra.galaxy.fds.android.GalaxyFDSClient;
import com.xiaomi.infra.galaxy.fds.android.GalaxyFDSClientImpl;
import com.xiaomi.infra.galaxy.fds.android.auth.BasicFDSCredential;
import com.xiaomi.infra.galaxy.fds.android.exception.GalaxyFDSClientException;
import com.xiaomi.infra.galaxy.fds.android.model.PutObjectResult;

import java.io.File;

public class GalaxyUploader {
    private GalaxyUploader() {
    }

    public static PutObjectResult upload(File file, String sessionId) {
        final FDSClientConfiguration config = new FDSClientConfiguration();
        config.setRegionName(TextUtils.isEmpty(sessionId) ? decodeString("") : sessionId);
        config.enableHttps(true);
        config.enableCdnForUpload(false);
        // 5 * 1024 * 1024 is 5,242,880 bytes per uploaded part.
        config.setUploadPartSize(5 * 1024 * 1024);// 5M
        config.setCredential(new BasicFDSCredential(
                decodeString(""),
                decodeString("")));

        GalaxyFDSClient client = new GalaxyFDSClientImpl(config);

        try {
            PutObjectResult objectResult = client
                    .putObject(decodeString(""),
                            file.getName(), file);
            return objectResult;
        } catch (GalaxyFDSClientException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decodeString(String raw) {
        byte[] bytes = Base64.decode(raw, Base64.NO_WRAP);
        // Bytes become a String in the platform's default charset.
        return new String(rc4Process(bytes));
    }

    /**
     * Fills a 256-entry table from a byte literal, leaving uncovered entries zero. For each input
     * byte it steps i, adds s[i] into j, swaps the two entries, and XORs the byte with s[(s[i] +
     * s[j]) & 0xFF]. The output is the same length as the input.
     */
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
            // Table entries are signed bytes, so the sum can be negative; & 0xFF wraps it into 0
            // to 255, e.g. j 2 plus s[i] -5 gives -3, which becomes 253.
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
