/*
 * Common status fields for the face responses; a response counts as successful only when code is
 * 200.
 */
package com.xiaomi.wearable.http.resp.face;

import com.xiaomi.wearable.http.resp.BaseResp;

public abstract class FaceResp extends BaseResp {
    public int code;
    public String msg;
    public String err_msg;
    public long sys_time;

    @Override
    public boolean oK() {
        return code == 200;
    }

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Returns msg, not err_msg.
     */
    @Override
    public String getMsg() {
        return msg;
    }
}
