/*
 * Event-name constants for analytics, grouped by the login flow they track: SMS ticket sending and
 * login, resending the ticket, password login and sign-up, phone auth-method lookup, and a shared
 * return-button click. Each name is a short prefix joined to a suffix. Every public field is a
 * compile-time constant, so its value is copied into the calling classes when they compile, and
 * changing a value means recompiling those callers. Match events by their string values, which do
 * not always follow the field names.
 */
package com.xiaomi.passport.ui.common;

public class AnalyticsKeys {
    /**
     * Prefix for all SMS-flow keys, including those built from SMS_GET_PHONE_AUTHMETHOD and
     * SMS_SEND_TICKET further down.
     */
    private static final String SMS_PREFIX = "sms_";
    public static final String SMS_SEND_TICKET_IO_EXCEPTION = SMS_PREFIX + "send_ticket_io_exception";
    /**
     * Yields "sms_send_ticket_reachlimit_exception", with no underscore inside reachlimit, while
     * the resend variant below uses "reach_limit".
     */
    public static final String SMS_SEND_TICKET_REACH_LIMIT_EXCEPTION = SMS_PREFIX + "send_ticket_reachlimit_exception";
    public static final String SMS_SEND_TICKET_INVALID_PHONENUM_EXCEPTION = SMS_PREFIX + "send_ticket_invalid_phonenum_exception";
    public static final String SMS_SEND_TICKET_TOKEN_EXPIRED_EXCEPTION = SMS_PREFIX + "send_ticket_tokenexpired_exception";
    /**
     * The value ends in "unknow_error", not "unknown_error"; every *_UNKNOWN_ERROR field here
     * keeps that spelling.
     */
    public static final String SMS_SEND_TICKET_UNKNOWN_ERROR = SMS_PREFIX + "send_ticket_unknow_error";
    public static final String SMS_CLICK_NEXT_AFTER_GET_TICKET = SMS_PREFIX + "click_next_after_get_ticket";
    /**
     * Ticket-login keys: a single success event plus one event for each failure type.
     */
    public static final String SMS_TICKET_LOGIN_SUCCESS = SMS_PREFIX + "ticket_login_success";
    public static final String SMS_TICKET_LOGIN_IO_EXCEPTION = SMS_PREFIX + "ticket_login_io_exception";
    public static final String SMS_TICKET_LOGIN_NEED_NOTIFICATION_EXCEPTION = SMS_PREFIX + "ticket_login_need_notification_exception";
    public static final String SMS_TICKET_LOGIN_INVALID_VERIFYCODE_EXCEPTION = SMS_PREFIX + "ticket_login_invalid_verifycode_exception";
    public static final String SMS_TICKET_LOGIN_INVALID_PHONENUM_EXCEPTION = SMS_PREFIX + "ticket_login_invalid_phonenum_exception";
    public static final String SMS_TICKET_LOGIN_USER_RESTRICTED_EXCEPTION = SMS_PREFIX + "ticket_login_user_restricted_exception";
    public static final String SMS_TICKET_LOGIN_TOKEN_EXPIRED_EXCEPTION = SMS_PREFIX + "ticket_login_token_expired_exception";
    public static final String SMS_TICKET_LOGIN_NEED_SET_PSW_EXCEPTION = SMS_PREFIX + "ticket_login_need_set_psw_exception";
    public static final String SMS_TICKET_LOGIN_SET_PSW_ILLEGAL_EXCEPTION = SMS_PREFIX + "ticket_login_set_psw_illegal_exception";
    public static final String SMS_TICKET_LOGIN_UNKNOWN_ERROR = SMS_PREFIX + "ticket_login_unknow_error";
    public static final String SMS_TICKET_LOGIN_PHONE_RECYCLE_EXCEPTION = SMS_PREFIX + "ticket_login_phone_recycle_exception";
    /**
     * The resend keys use "regain_send_ticket", so they stay separate from the first send under
     * "send_ticket".
     */
    public static final String SMS_CLICK_REGAIN_SEND_TICKET = SMS_PREFIX + "click_regain_send_ticket";
    public static final String SMS_REGAIN_SEND_TICKET_SUCCESS = SMS_PREFIX + "regain_send_ticket_success";
    public static final String SMS_REGAIN_SEND_TICKET_CAPTCHA_EXCEPTION = SMS_PREFIX + "regain_send_ticket_captcha_exception";
    public static final String SMS_REGAIN_SEND_TICKET_IO_EXCEPTION = SMS_PREFIX + "regain_send_ticket_io_exception";
    public static final String SMS_REGAIN_SEND_TICKET_REACH_LIMIT_EXCEPTION = SMS_PREFIX + "regain_send_ticket_reach_limit_exception";
    public static final String SMS_REGAIN_SEND_TICKET_INVALID_PHONENUM_EXCEPTION = SMS_PREFIX + "regain_send_ticket_invalid_phonenum_exception";
    public static final String SMS_REGAIN_SEND_TICKET_TOKEN_EXPIRED_EXCEPTION = SMS_PREFIX + "regain_send_ticket_token_expired_exception";
    public static final String SMS_REGAIN_SEND_TICKET_UNKNOWN_ERROR = SMS_PREFIX + "regain_send_ticket_unknow_error";
    /**
     * Keys that any flow may log; this prefix has only the return-button click so far.
     */
    private static final String COMMON_PREFIX = "common_";
    public static final String COMMON_CLICK_RETURN_BUTTON = COMMON_PREFIX + "click_return_button";

    /**
     * Password flow keys, covering the clicks on login, forgot-password and sign-up plus the
     * results of login and sign-up.
     */
    private static final String PASSWORD_PREFIX = "password_";
    public static final String PASSWORD_CLICK_LOGIN = PASSWORD_PREFIX + "click_login";
    public static final String PASSWORD_CLICK_FORGOT_PASSWORD = PASSWORD_PREFIX + "click_forgot_password";
    public static final String PASSWORD_CLICK_SIGN_UP = PASSWORD_PREFIX + "click_sign_up";
    public static final String PASSWORD_SIGN_UP_SUCCESS = PASSWORD_PREFIX + "sign_up_success";
    public static final String PASSWORD_LOGIN_SUCCESS = PASSWORD_PREFIX + "login_success";
    public static final String PASSWORD_IO_EXCEPTION = PASSWORD_PREFIX + "io_exception";
    public static final String PASSWORD_NEED_NOTIFICATION_EXCEPTION = PASSWORD_PREFIX + "need_notification_exception";
    public static final String PASSWORD_INVALID_USER_NAME_EXCEPTION = PASSWORD_PREFIX + "invalid_user_name_exception";
    public static final String PASSWORD_INVALID_CREDENTIAL_EXCEPTION = PASSWORD_PREFIX + "invalid_credential_exception";
    public static final String PASSWORD_CAPTCHA_EXCEPTION = PASSWORD_PREFIX + "captcha_exception";
    public static final String PASSWORD_NEED_VERIFICATION_EXCEPTION = PASSWORD_PREFIX + "need_verification_exception";
    public static final String PASSWORD_UNKNOWN_ERROR = PASSWORD_PREFIX + "unknow_error";

    public static final String SMS_CLICK_NEXT_AFTER_GET_PHONE = SMS_PREFIX + "click_next_after_get_phone";
    public static final String SMS_GET_PHONE_AUTHMETHOD = SMS_PREFIX + "get_phone_authmethod";
    /**
     * Built on the SMS_GET_PHONE_AUTHMETHOD base, for example "sms_get_phone_authmethod" plus
     * "_success" gives "sms_get_phone_authmethod_success".
     */
    public static final String SMS_GET_PHONE_AUTHMETHOD_SUCCESS = SMS_GET_PHONE_AUTHMETHOD + "_success";
    public static final String SMS_GET_PHONE_AUTHMETHOD_SMS = SMS_GET_PHONE_AUTHMETHOD + "_sms";
    /**
     * The _sms and _psw events record which auth method the phone lookup returned.
     */
    public static final String SMS_GET_PHONE_AUTHMETHOD_PSW = SMS_GET_PHONE_AUTHMETHOD + "_psw";
    public static final String SMS_GET_PHONE_AUTHMETHOD_IO_EXCEPTION = SMS_GET_PHONE_AUTHMETHOD + "_io_exception";
    public static final String SMS_GET_PHONE_AUTHMETHOD_INVALID_PHONENUM_EXCEPTION = SMS_GET_PHONE_AUTHMETHOD + "_invalid_phonenum_exception";
    public static final String SMS_GET_PHONE_AUTHMETHOD_UNKNOWN_ERROR = SMS_GET_PHONE_AUTHMETHOD + "_unknow_error";
    /**
     * Base name for the send-ticket success and captcha events below; the send-ticket keys at the
     * top spell out the same "sms_send_ticket_" text in full instead of using this base.
     */
    public static final String SMS_SEND_TICKET = SMS_PREFIX + "send_ticket";
    public static final String SMS_SEND_TICKET_SUCCESS = SMS_SEND_TICKET + "_success";
    public static final String SMS_SEND_TICKET_CAPTCHA_EXCEPTION = SMS_SEND_TICKET + "_captcha_exception";
}
