/*
 * Token response; oK() is true only when error is null. getCode unboxes error, so call it only
 * after oK() returns false, or it throws NullPointerException.
 */
package com.xiaomi.wearable.http.resp;

public class UserCredentialsIssuedTokenResp extends BaseResp{

    public String access_token;

    public String refresh_token;

    public String mac_key;

    public String scope;

    public long expires_in;

    public String openId;

    public String mac_algorithm;

    public Integer error;

    public String error_description;

    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return error_description;
    }

    @Override
    public boolean oK() {
        return error == null;
    }
}
