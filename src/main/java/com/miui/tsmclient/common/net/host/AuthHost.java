/*
 * A static holder that cannot be instantiated; HttpClient calls getServerOnline on every request
 * without a stored server_url, so a new SERVER_ONLINE applies to the next such request.
 */
package com.miui.tsmclient.common.net.host;

import com.miui.tsmclient.common.net.HttpClient;

/**
 * The TSM server the client talks to when the "tsm_server" setting names none. The environment
 * switch (staging/preview) sets SERVER_ONLINE.
 */
public final class AuthHost {
    private static String SERVER_ONLINE = HttpClient.DEFAULT_SERVER_URL;

    private AuthHost() {
    }

    public static String getServerOnline() {
        return SERVER_ONLINE;
    }
}
