/*
 * Encodes an EID as URL-safe Base64 of its UTF-8 bytes, with no line breaks, and turns null into
 * an empty string.
 */
package com.garvidor.wear.watch.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The EID as the report server takes it: URL-safe Base64 of its text.
 */
public class EidCodec {
    private EidCodec() {
    }

    public static String encode(String eid) {
        if (eid == null) {
            return "";
        }
        return Base64.encodeToString(eid.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
