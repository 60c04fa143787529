// Stand-in for the account SDK's registry of the request hook.
package com.xiaomi.accountsdk.request;

public final class RequestHookRegistry {
    private static RequestHook hook;

    public static void setHook(RequestHook requestHook) {
        hook = requestHook;
    }

    public static RequestHook getHook() {
        return hook;
    }
}
