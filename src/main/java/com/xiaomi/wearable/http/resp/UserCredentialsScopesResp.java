/*
 * Scopes response; oK() checks only that status equals "ok" and ignores error, and a null status
 * gives false. error defaults to 0, which getCode returns when it is unset.
 */
package com.xiaomi.wearable.http.resp;

import java.util.List;

public class UserCredentialsScopesResp extends BaseResp{

    public String code;

    public int error;

    public List<Scope> scope;

    public String status;

    public String error_description;



    public static class Scope{
        public int id;
        public String name;
        public String description;
    }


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
        return "ok".equals(status);
    }
}
