/*
 * Wraps a parsed message and treats it as a request only when cls is 1 and ins was present and not
 * negative.
 */
package com.garvidor.wear.watch.protocol;

import org.json.JSONObject;

/**
 * A request the watch sends to the phone (cls 1), for example ins 15: make this HTTP request.
 */
public class RequestProtocol extends ProtocolBase {
    RequestProtocol(JSONObject json) {
        super(json);
    }

    public boolean isValid() {
        return cls == CLS_REQUEST && ins >= 0;
    }
}
