/*
 * A subclass constructor builds a request, and addParams fills it before it is handed to
 * HttpClient. HttpClient calls addExtraParams, getPath, getMethod and getParams to build the call,
 * parse to read the body, and setResponse to store the outcome. getListener and isCanceled decide
 * whether the listener hears of it.
 */
package com.miui.tsmclient.common.net.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.tsmclient.common.net.Response;
import com.miui.tsmclient.common.net.ResponseListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the TSM server: method (0 GET, 1 POST), path, parameters, the type its JSON answer
 * parses into, and the listener that gets it. HttpClient runs it and keeps the response here.
 */
public abstract class BaseRequest<T> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public enum RequestType {
        NORMAL, SECURE
    }

    /**
     * SECURE unless a subclass changes it; GsonRequest switches it to NORMAL and SecureRequest
     * sets it back to SECURE.
     */
    protected RequestType mRequestType = RequestType.SECURE;
    private final int mMethod;
    private final String mUrl;
    private final Type mType;
    private final ResponseListener<T> mListener;
    /**
     * Insertion order is kept, so form bodies and query strings list parameters in the order
     * added; adding a key again replaces its value but keeps its first place.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private boolean mPersistence;
    /**
     * volatile because cancel may run on one thread while deliver reads the flag on the main
     * thread.
     */
    private volatile boolean mCanceled;
    /**
     * Null until HttpClient.execute finishes, so getResult returns null and isSuccess false before
     * then.
     */
    private Response<T> mResponse;

    protected BaseRequest(int method, String url, Type type, ResponseListener<T> listener) {
        mMethod = method;
        mUrl = url;
        mType = type;
        mListener = listener;
    }

    protected BaseRequest(int method, String url, TypeToken<T> typeToken, ResponseListener<T> listener) {
        this(method, url, typeToken.getType(), listener);
    }

    public BaseRequest<T> addParams(String key, String value) {
        // Null keys or values are dropped without error instead of reaching the map, so callers
        // may pass optional values as they are.
        if (key != null && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    /** Parameters that need I/O (the card's SE, the account) are added here, off the main thread. */
    public void addExtraParams() throws IOException {
    }

    public void setPersistence() {
        mPersistence = true;
    }

    public boolean isPersistence() {
        return mPersistence;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public int getMethod() {
        return mMethod;
    }

    /** The path with its API version filled in. */
    public String getPath() {
        // Any path holding %s goes through String.format with one argument, so it must contain no
        // other format specifiers; "api/%s/card" becomes "api/v1/card".
        return mUrl.contains("%s") ? String.format(mUrl, "v1") : mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public ResponseListener<T> getListener() {
        return mListener;
    }

    public T parse(String body) {
        // A new Gson per call parses into mType; an empty body gives null, and malformed JSON
        // throws JsonSyntaxException, which HttpClient turns into an IOException.
        return new Gson().fromJson(body, mType);
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setResponse(Response<T> response) {
        mResponse = response;
    }

    public T getResult() {
        return mResponse == null ? null : mResponse.getResult();
    }

    public boolean isSuccess() {
        // False before a response is stored; afterwards it follows Response.isSuccess.
        return mResponse != null && mResponse.isSuccess();
    }
}
