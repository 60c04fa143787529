/*
 * Holds an operation's outcome as a result code with an optional message and data; the code starts
 * at -1, isSuccess treats 0 as success, and isNotExist checks for 2003.
 */
package com.miui.tsmclient.model;

public class BaseResponse {
    public int mResultCode;
    public String mMsg;
    public Object[] mDatas;

    public BaseResponse() {
        this.mResultCode = -1;
    }

    public BaseResponse(int resultCode, String msg, Object... datas) {
        this.mResultCode = -1;
        this.mResultCode = resultCode;
        this.mMsg = msg;
        this.mDatas = datas;
    }

    public BaseResponse(int resultCode, Object... datas) {
        this.mResultCode = -1;
        this.mResultCode = resultCode;
        this.mDatas = datas;
    }

    public boolean isSuccess() {
        return mResultCode == 0;
    }

    public boolean isNotExist() {
        return mResultCode == 2003;
    }
}
