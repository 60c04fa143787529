/*
 * Reads the four protocol fields once from a parsed JSON object, in the package-private
 * constructor, and exposes them read-only; ProtocolClient creates the instances from message text.
 */
package com.garvidor.wear.watch.protocol;

import org.json.JSONObject;

/**
 * One message of the phone-watch eSIM protocol: {"cls": 1 request / 2 response, "ins": instruction,
 * "code": status, "data": payload}.
 */
public class ProtocolBase {
    public static final int CLS_REQUEST = 1;
    public static final int CLS_RESPONSE = 2;

    protected int cls;
    protected int ins;
    protected int code;
    protected Object data;

    ProtocolBase(JSONObject json) {
        cls = json.optInt("cls");
        // Missing fields fall back to defaults: cls and code to 0, and ins to -1, which
        // RequestProtocol.isValid rejects. data stays null when absent.
        ins = json.optInt("ins", -1);
        code = json.optInt("code");
        data = json.opt("data");
    }

    public int getCls() {
        return cls;
    }

    public int getIns() {
        return ins;
    }

    public int getCode() {
        return code;
    }

    /** A JSONObject when the payload is an object, else its text. */
    public Object getData() {
        return data;
    }
}
