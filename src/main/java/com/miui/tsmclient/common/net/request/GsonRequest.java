/*
 * Marks the request NORMAL instead of BaseRequest's SECURE default; parsing is BaseRequest's Gson
 * parse into the given class or TypeToken type.
 */
package com.miui.tsmclient.common.net.request;

import com.google.gson.reflect.TypeToken;
import com.miui.tsmclient.common.net.ResponseListener;

/**
 * A request whose JSON answer Gson parses into the given class.
 */
public class GsonRequest<T> extends BaseRequest<T> {
    /**
     * Without a listener, enqueue's delivery calls nothing, so this form suits HttpClient.execute,
     * whose response is also kept in the request.
     */
    public GsonRequest(int method, String url, Class<T> clazz) {
        this(method, url, clazz, null);
    }

    public GsonRequest(int method, String url, Class<T> clazz, ResponseListener<T> listener) {
        super(method, url, clazz, listener);
        // Must come after super, which leaves the SECURE default in place.
        mRequestType = RequestType.NORMAL;
    }

    public GsonRequest(int method, String url, TypeToken<T> typeToken, ResponseListener<T> listener) {
        super(method, url, typeToken, listener);
        mRequestType = RequestType.NORMAL;
    }
}
