/*
 * Gson fills both fields from the errCode and errDesc keys of the server's JSON, and isSuccess
 * reads only the code.
 */
package com.miui.tsmclient.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every TSM server answer: an error code (0 is success) and its description.
 */
public class CommonResponseInfo {
    /**
     * Starts at -1, so a body without errCode is never taken as success; Gson leaves this default
     * when the key is absent.
     */
    @SerializedName("errCode")
    protected int mErrorCode = -1;

    @SerializedName("errDesc")
    protected String mErrorDesc;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    public boolean isSuccess() {
        return mErrorCode == 0;
    }
}
