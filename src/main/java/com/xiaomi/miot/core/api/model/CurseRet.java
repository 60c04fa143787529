package com.xiaomi.miot.core.api.model;

/**
 * ret carries the operation outcome, and id identifies the affected record.
 */
public class CurseRet extends CurseBaseRes {

    public Result result;

    public static class Result {
        public String id;
        public boolean ret;
    }
}
