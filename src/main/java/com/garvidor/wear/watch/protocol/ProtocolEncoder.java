/*
 * Builds a request as a JSON object with cls, ins, code and data, prefixed by the text's character
 * count.
 */
package com.garvidor.wear.watch.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a protocol message as the watch reads it: the length of the JSON text, then the text.
 */
public class ProtocolEncoder {
    private ProtocolEncoder() {
    }

    public static String buildRequest(int cls, int ins, int code, String data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cls", cls);
        json.put("ins", ins);
        json.put("code", code);
        String trimmed = data == null ? "" : data.trim();
        // Data starting with a brace is parsed and nested as an object, and other text is stored
        // as a string; malformed object text throws JSONException.
        json.put("data", trimmed.startsWith("{") ? new JSONObject(trimmed) : trimmed);
        String text = json.toString();
        // The prefix counts UTF-16 chars, not bytes: a 38-char JSON text becomes "38" followed by
        // the text.
        return text.length() + text;
    }
}
