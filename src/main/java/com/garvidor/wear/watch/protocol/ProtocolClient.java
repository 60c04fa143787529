/*
 * A single shared instance. It turns outgoing fields into framed text through ProtocolEncoder, and
 * turns incoming text into ProtocolBase or RequestProtocol objects through the same toJson step.
 */
package com.garvidor.wear.watch.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the phone-watch eSIM protocol messages.
 */
public class ProtocolClient {
    private static final ProtocolClient INSTANCE = new ProtocolClient();

    private ProtocolClient() {
    }

    public static ProtocolClient getInstance() {
        return INSTANCE;
    }

    public String buildRequest(int cls, int ins, int code, String data) throws JSONException {
        return ProtocolEncoder.buildRequest(cls, ins, code, data);
    }

    /** Takes the JSON text, with or without its length prefix. */
    public ProtocolBase parseResponse(String message) throws JSONException {
        return new ProtocolBase(toJson(message));
    }

    public RequestProtocol parseRequest(String message) throws JSONException {
        return new RequestProtocol(toJson(message));
    }

    private static JSONObject toJson(String message) throws JSONException {
        // Everything before the first brace is dropped, so a length prefix such as the 38 in
        // "38{...}" never reaches the JSON parser. Text with no brace at all is rejected with
        // JSONException.
        int start = message.indexOf('{');
        if (start < 0) {
            throw new JSONException("no protocol message in " + message);
        }
        return new JSONObject(message.substring(start));
    }
}
