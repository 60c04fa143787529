/*
 * Builds the log upload address and one-element lists of plain and TLS WebSocket speech addresses,
 * all on the same host and port.
 */
package com.xiaomi.ai.core;

import java.util.Collections;
import java.util.List;

/**
 * Addresses of the voice service, from the "aivs.server" setting (host and port, default
 * localhost:8080).
 */
public class ServerUrlBuilder {
    private final String server;

    public ServerUrlBuilder(AivsConfig config) {
        String value = config.getString("aivs.server");
        // An unset or empty setting falls back to the default, so every built address has a host.
        server = value == null || value.isEmpty() ? "localhost:8080" : value;
    }

    public String getLogUploadUrl() {
        return "http://" + server + "/log/upload";
    }

    public List<String> buildWsUrls() {
        return Collections.singletonList("ws://" + server + "/speech/v1.0/ws");
    }

    public List<String> buildWssUrls() {
        return Collections.singletonList("wss://" + server + "/speech/v1.0/ws");
    }
}
