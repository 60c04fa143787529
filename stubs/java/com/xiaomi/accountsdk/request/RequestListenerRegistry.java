// Stand-in for the account SDK's registry of the request listener.
package com.xiaomi.accountsdk.request;

public final class RequestListenerRegistry {
    private static RequestListener listener;

    public static void setListener(RequestListener requestListener) {
        listener = requestListener;
    }

    public static RequestListener getListener() {
        return listener;
    }
}
