/*
 * Wraps one integer passport error code and turns it into a string resource for display. The code
 * is fixed at construction and defaults to NO_ERROR. getErrorMessageRes maps each named code to
 * its message through a switch.
 */
package com.xiaomi.passport.ui.settings;

import com.xiaomi.wearable2.R;

/**
 * Error code of a passport settings operation, mapped to a message resource.
 */
public class PassportErrorCode {
    /**
     * Codes run consecutively from 0 to 17; the numbers the switch does not name are marked
     * RESERVED.
     */
    static final int NO_ERROR = 0;
    static final int BAD_AUTHENTICATION = 1;
    static final int NETWORK_ERROR = 2;
    static final int SERVER_ERROR = 3;
    static final int ACCESS_DENIED = 4;
    /**
     * Reserved codes have no case in getErrorMessageRes, so they show the unknown-error message
     * while hasError still reports true.
     */
    static final int RESERVED_5 = 5;
    static final int SNS_ACCESS_TOKEN_EXPIRED = 6;
    static final int WRONG_VCODE = 7;
    static final int DUP_BINDED_EMAIL = 8;
    static final int INVALID_BIND_ADDRESS = 9;
    static final int PHONE_VERIFYCODE_EXCEED_LIMIT = 10;
    static final int EXCEED_BINDED_PHONE_TIMES = 11;
    static final int WRONG_CAPTCHA = 12;
    static final int RESEND_EMAIL_REACH_LIMIT = 13;
    static final int DEVICE_ID_ERROR = 14;
    static final int RESERVED_15 = 15;
    static final int RESERVED_16 = 16;
    static final int WRONG_PHONE_NUMBER_FORMAT = 17;

    /**
     * Any int is accepted, including values outside 0..17; no range check is made.
     */
    private int errorCode;

    public PassportErrorCode() {
        errorCode = NO_ERROR;
    }

    public PassportErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns 0 for NO_ERROR, which is not a valid resource id, so a result of 0 means there is
     * nothing to show. Example: new PassportErrorCode(15) matches no case and yields
     * passport_error_unknown, and so do -1 and 18.
     */
    public int getErrorMessageRes() {
        int result;
        switch (errorCode) {
            case NO_ERROR:
                result = 0;
                break;
            case BAD_AUTHENTICATION:
                result = R.string.passport_bad_authentication;
                break;
            case NETWORK_ERROR:
                result = R.string.passport_error_network;
                break;
            case SERVER_ERROR:
                result = R.string.passport_error_server;
                break;
            case ACCESS_DENIED:
                result = R.string.passport_access_denied;
                break;
            case SNS_ACCESS_TOKEN_EXPIRED:
                result = R.string.sns_access_token_expired_warning;
                break;
            case WRONG_VCODE:
                result = R.string.passport_wrong_vcode;
                break;
            case DUP_BINDED_EMAIL:
                result = R.string.error_dup_binded_email;
                break;
            case INVALID_BIND_ADDRESS:
                result = R.string.error_invalid_bind_address;
                break;
            case PHONE_VERIFYCODE_EXCEED_LIMIT:
                result = R.string.get_phone_verifycode_exceed_limit;
                break;
            case EXCEED_BINDED_PHONE_TIMES:
                result = R.string.exceed_binded_phone_times_notice;
                break;
            case WRONG_CAPTCHA:
                result = R.string.passport_wrong_captcha;
                break;
            case RESEND_EMAIL_REACH_LIMIT:
                result = R.string.resend_email_reach_limit_message;
                break;
            case DEVICE_ID_ERROR:
                result = R.string.passport_error_device_id;
                break;
            case WRONG_PHONE_NUMBER_FORMAT:
                result = R.string.passport_wrong_phone_number_format;
                break;
            // Covers the reserved codes 5, 15 and 16 and every value not named above.
            default:
                result = R.string.passport_error_unknown;
        }
        return result;
    }

    public boolean hasError() {
        // True for every code other than 0, including reserved and unknown codes.
        return errorCode != NO_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
