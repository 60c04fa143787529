/*
 * Holds the outcome of a sync step: the code constructor derives isSuccess and isDataParseError
 * from ResultCodes, and toString reports success or the code and message.
 */
package com.xiaomi.wearable.fitness.sync.uploader.data;

public class SyncResult {

    public final boolean isSuccess;
    public final boolean isDataParseError;

    private int code;
    private String message;

    public SyncResult(int code, String message) {
        this.isSuccess = code == ResultCodes.OK;
        this.isDataParseError = code == ResultCodes.ERROR_DATA_PARSE;
        this.code = code;
        this.message = message;
    }

    /**
     * Leaves code at 0 and message null, so a failed result prints failed, code = 0, msg = null.
     */
    public SyncResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
        this.isDataParseError = false;
    }

    @Override
    public String toString() {
        if (isSuccess) {
            return "success";
        } else {
            return isDataParseError ? "dataParseError, code = " + code + ", msg = " + message :
                    "failed, code = " + code + ", msg = " + message;

        }
    }

    /**
     * Only ERROR_DATA_PARSE is visible outside SyncResult; the private constants are still
     * readable by the enclosing class.
     */
    public class ResultCodes {
        private static final int OK = 0;
        private static final int ERROR_UNKNOWN = -1;
        private static final int ERROR_INVALID_PARAM = -2;
        private static final int ERROR_NO_DEVICE = -3;
        private static final int ERROR_BUSY = -4;
        private static final int ERROR_TRANSFER = -5;
        private static final int ERROR_CANCELLED = -6;
        private static final int ERROR_DATA = -7;
        public static final int ERROR_DATA_PARSE = -8;
        private static final int ERROR_TOO_LARGE = -12;
    }
}
