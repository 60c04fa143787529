/*
 * Extends GsonRequest only to reuse its constructors and parsing, then sets the type back to
 * SECURE.
 */
package com.miui.tsmclient.common.net.request;

import com.google.gson.reflect.TypeToken;
import com.miui.tsmclient.common.net.ResponseListener;

/**
 * A request sent with the account's service token (RequestType.SECURE).
 */
public class SecureRequest<T> extends GsonRequest<T> {
    /**
     * Listener-less form for HttpClient.execute, as in GsonRequest.
     */
    public SecureRequest(int method, String url, Class<T> clazz) {
        this(method, url, clazz, null);
    }

    public SecureRequest(int method, String url, Class<T> clazz, ResponseListener<T> listener) {
        super(method, url, clazz, listener);
        // Must follow super, since GsonRequest's constructor sets NORMAL; without this line every
        // SecureRequest would report NORMAL.
        mRequestType = RequestType.SECURE;
    }

    public SecureRequest(int method, String url, TypeToken<T> typeToken, ResponseListener<T> listener) {
        super(method, url, typeToken, listener);
        mRequestType = RequestType.SECURE;
    }
}
