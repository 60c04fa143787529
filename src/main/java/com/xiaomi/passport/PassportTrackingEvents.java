/*
 * Holds event name strings as public constants, with no logic or state. Most values are lower-case
 * snake_case names. The V4_ group spells its prefix inside each literal, and the SUFFIX_ values
 * begin with an underscore so they can be appended to another name. Two constants with the same
 * value produce the same string, so anything keyed on the value sees them as one event.
 */
package com.xiaomi.passport;

public class PassportTrackingEvents {
    /**
     * This private constant holds the same text that the V4_ constants below spell out literally.
     * Those values are plain literals, so changing this one alters none of them.
     */
    private static final String V4_PREFIX = "V4_";
    public static final String RECYCLED_PAGE_CLICK_REG_BTN = "recycled_page_click_reg_btn";
    public static final String NEED_STEP2 = "need_step2";
    public static final String LOGIN_BY_REGISTERED_NOT_RECYCLED_PHONE = "login_by_registered_not_recycled_phone";
    public static final String CLICK_STEP2_LOGIN_BTN = "click_step2_login_btn";
    public static final String LOGIN_SUCCESS_BY_REGISTERED_NOT_RECYCLED_PHONE = "login_success_by_registered_not_recycled_phone";
    public static final String LOGIN_STEP2_SUCCESS = "login_step2_success";
    public static final String VISIT_EMAIL_REG_PAGE = "visit_email_reg_page";
    /**
     * Keeps the capital V of its prefix, unlike the lower-case names around it. String comparison
     * in Java is case-sensitive, so v4_password_login_failure would be a different key.
     */
    public static final String V4_PASSWORD_LOGIN_FAILURE = "V4_password_login_failure";
    public static final String V4_EMAIL_REG = "V4_email_reg";
    public static final String V4_PHONE_REG_FAILURE = "V4_phone_reg_failure";
    public static final String CLICK_EMAIL_REG_BTN = "click_email_reg_btn";
    public static final String V4_EMAIL_REG_FAILURE = "V4_email_reg_failure";
    public static final String EMAIL_REGISTERED = "email_registered";
    public static final String V4_VERIFY_PHONE_FAILURE = "V4_verify_phone_failure";
    public static final String EMAIL_REG_SUCCESS_BUT_UNACTIVATED = "email_reg_success_but_unactivated";
    public static final String PASSWORD_ERROR = "password_error";
    public static final String EMAIL_REG_SUCCESS_AND_ACTIVATED = "email_reg_success_and_activated";
    public static final String NETWORK_ERROR = "network_error";
    public static final String NEED_IDENTIFICATION = "need_identification";
    public static final String SERVER_ERROR = "server_error";
    public static final String DO_IDENTIFICATION_SUCCESS = "do_identification_success";
    public static final String ACCESS_DENIED = "access_denied";
    public static final String V4_PASSWORD_LOGIN = "V4_password_login";
    public static final String CAPTCHA_ERROR = "captcha_error";
    public static final String V4_SNS_LOGIN = "V4_sns_login";
    public static final String ILLEGAL_DEVICE_ID = "illegal_device_id";
    public static final String SNS_BIND = "sns_bind";
    /**
     * Has the same value as the deprecated SSL_HANDSHAKE_EXCEPTION below, so both constants yield
     * one identical event string.
     */
    public static final String SSL_HAND_SHAKE_EXCEPTION = "ssl_hand_shake_exception";
    public static final String CLICK_WECHAT_LOGIN = "click_wechat_login";
    /**
     * Only an alias, since its value equals SSL_HAND_SHAKE_EXCEPTION, so moving references to that
     * constant changes no string. Compile-time constant strings are inlined into callers, so
     * removing it breaks only sources that still name it.
     */
    @Deprecated
    public static final String SSL_HANDSHAKE_EXCEPTION = "ssl_hand_shake_exception";
    public static final String CLICK_FACEBOOK_LOGIN = "click_facebook_login";
    public static final String AUTHENTICATION_FAILURE = "authentication_failure";
    public static final String CLICK_GOOGLE_LOGIN = "click_google_login";
    public static final String INVALID_PHONE = "invalid_phone";
    public static final String CLICK_BIND = "click_bind";
    public static final String INVALID_VERIFY_CODE = "invalid_verify_code";
    public static final String CLICK_UNBIND = "click_unbind";
    public static final String REACH_LIMIT = "reach_limit";
    public static final String UNBIND_SUCCESS = "unbind_success";
    public static final String RESTRICTED = "restricted";
    public static final String START_BIND = "start_bind";
    public static final String CLICK_REG_BTN = "click_reg_btn";
    public static final String AUTHORIZED_SUCCESS = "authorized_success";
    public static final String REG_SUCCESS = "reg_success";
    public static final String H5_SHOW = "h5_show";
    public static final String V4_ACTIVATOR_PHONE = "V4_activator_phone";
    public static final String BIND_FAILED = "bind_failed";
    public static final String GET_ACTIVATOR_PHONE = "get_activator_phone";
    public static final String WECHAT_AUTHORIZED_SUCCESS = "wechat_authorized_success";
    public static final String SUCCESS_TO_GET_ACTIVATOR_PHONE = "success_to_get_activator_phone";
    public static final String GOOGLE_AUTHORIZED_SUCCESS = "google_authorized_success";
    public static final String NO_ACTIVATOR_PHONE = "no_activator_phone";
    public static final String FACEBOOK_AUTHORIZED_SUCCESS = "facebook_authorized_success";
    public static final String SWITCH_ACTIVATOR_PHONE_LOGIN_PAGE = "switch_activator_phone_login_page";
    public static final String V4_ADD_ACCOUNT = "V4_add_account";
    /**
     * Starts with an underscore, as every SUFFIX_ value here does, so concatenating a base name
     * with it keeps snake case. For example, "sns" + SUFFIX_BINDED_ACCOUNT gives
     * "sns_binded_account".
     */
    public static final String SUFFIX_BINDED_ACCOUNT = "_binded_account";
    public static final String SWITCH_ACTIVATOR_PHONE_REG_PAGE = "switch_activator_phone_reg_page";
    public static final String V4_PHONE_REG = "V4_phone_reg";
    /**
     * The bare word success, separate from longer keys such as LOGIN_SUCCESS and
     * SUCCESS_SET_PASSWORD, which never equal it.
     */
    public static final String SUCCESS = "success";
    public static final String VERIFY_ACTIVATOR_PHONE = "verify_activator_phone";
    public static final String HAS_SIM_CARD = "has_sim_card";
    public static final String SUFFIX_BIND_FINISH = "_bind_finish";
    public static final String SUCCESS_TO_VERIFY_ACTIVATOR_PHONE = "success_to_verify_activator_phone";
    public static final String NO_SIM_CARD = "no_sim_card";
    /**
     * The leading underscore makes this differ from LOGIN_SUCCESS at the end of the class, so the
     * two are not interchangeable.
     */
    public static final String SUFFIX_LOGIN_SUCCESS = "_login_success";
    public static final String LOGIN_OTHER_ACCOUNT = "login_other_account";
    public static final String ACTIVATED_SIM_CARD = "activated_sim_card";
    /**
     * Paired with LOGIN_EXCEPTION below. A base of x gives x_login_exception here, never the bare
     * login_exception.
     */
    public static final String SUFFIX_LOGIN_EXCEPTION = "_login_exception";
    public static final String QUERY_PHONE_INFO = "query_phone_info";
    public static final String NOT_REGISTERED_PHONE = "not_registered_phone";
    /**
     * Mirrors IO_EXCEPTION further down with a leading underscore added, as
     * SUFFIX_RUNTIME_EXCEPTION does for RUNTIME_EXCEPTION.
     */
    public static final String SUFFIX_IO_EXCEPTION = "_io_exception";
    public static final String FAILED_TO_QUERY_PHONE_INFO = "failed_to_query_phone_info";
    public static final String REGISTERED_NOT_RECYCLED_PHONE = "registered_not_recycled_phone";
    public static final String SUFFIX_RUNTIME_EXCEPTION = "_runtime_exception";
    /**
     * Last of the V4_ literals. Like the others, it does not build on V4_PREFIX, so its text must
     * be edited directly.
     */
    public static final String V4_PHONE_TICKET = "V4_phone_ticket";
    public static final String REGISTERED_POSSIBLY_RECYCLED_PHONE = "registered_possibly_recycled_phone";
    public static final String SUFFIX_NEED_NOTIFICATION_EXCEPTION = "_need_notification_exception";
    public static final String VISIT_SMS_LOGIN_PAGE = "visit_sms_login_page";
    public static final String REG_RESTRICTED_PHONE = "reg_restricted_phone";
    public static final String SUFFIX_BIND_LIMIT_EXCEPTION = "_bind_limit_exception";
    public static final String CLICK_GO_PASSWORD_LOGIN_BTN = "click_go_password_login_btn";
    public static final String CLICK_SEND_SMS_CODE_BTN = "click_send_sms_code_btn";
    public static final String SUFFIX_LOGIN_CANCEL = "_login_cancel";
    public static final String QUERY_PHONE_LOGIN_CONFIG = "query_phone_login_config";
    public static final String AUTO_FILL_SMS_CODE = "auto_fill_sms_code";
    /**
     * Bare form of SUFFIX_LOGIN_EXCEPTION. Used on its own, it yields exactly login_exception,
     * with no underscore at the start.
     */
    public static final String LOGIN_EXCEPTION = "login_exception";
    public static final String TICKET_LOGIN_PREFERENCE = "ticket_login_preference";
    public static final String CLICK_RESEND_SMS_CODE_BTN = "click_resend_sms_code_btn";
    /**
     * Bare form of SUFFIX_IO_EXCEPTION. A value built from a base plus that suffix never equals
     * this one.
     */
    public static final String IO_EXCEPTION = "io_exception";
    public static final String PASSWORD_LOGIN_PREFERENCE = "password_login_preference";
    public static final String CLICK_CHECK_VERIFY_CODE_BTN = "click_check_verify_code_btn";
    public static final String RUNTIME_EXCEPTION = "runtime_exception";
    public static final String PHONE_PASSWORD_CLICK_LOGIN_BTN = "phone_password_click_login_btn";
    public static final String DOWN_VERIFY_PHONE_SUCCESS = "down_verify_phone_success";
    public static final String VISIT_LOGIN_PAGE_FROM_REG_SUCCESS = "visit_login_page_from_reg_success";
    public static final String PHONE_PASSWORD_LOGIN_SUCCESS = "phone_password_login_success";
    public static final String UP_VERIFY_PHONE_SUCCESS = "up_verify_phone_success";
    public static final String AUTO_LOGIN_SUCCESS_FROM_REG_SUCCESS = "auto_login_success_from_reg_success";
    public static final String SWITCH_TO_REG = "switch_to_reg";
    /**
     * The mixed case inside the value (upLink) is part of the key, so a lower-case uplink string
     * would not match it. The same holds for the downLink values below.
     */
    public static final String CLICK_UPLINK_REG_BTN = "click_upLink_reg_btn";
    public static final String VISIT_LOGIN_PAGE = "visit_login_page";
    public static final String VISIT_PASSWORD_LOGIN_PAGE = "visit_password_login_page";
    public static final String UPLINK_ACTIVATE_SUCCESS = "upLink_activate_success";
    /**
     * Its value has no login_page_ part and equals CLICK_FORGOT_PASSWORD_BTN. An event sent
     * through either constant therefore produces the same string, and the login page source is not
     * kept in it.
     */
    public static final String LOGIN_PAGE_CLICK_FORGOT_PASSWORD_BTN = "click_forgot_password_btn";
    public static final String VISIT_DOWNLINK_REG_PAGE = "visit_downLink_reg_page";
    public static final String CHECK_FIND_DEVICE_STATUS_SUCCESS = "check_find_device_status_success";
    public static final String UPLINK_VISIT_PASSWORD_PAGE = "upLink_visit_password_page";
    public static final String CLICK_LOGIN_BTN = "click_login_btn";
    public static final String DOWNLINK_VISIT_PASSWORD_PAGE = "downLink_visit_password_page";
    public static final String CLICK_ACTIVATE_ACCOUNT_BTN = "click_activate_account_btn";
    /**
     * Shares its value with LOGIN_PAGE_CLICK_FORGOT_PASSWORD_BTN above, so renaming either string
     * alone would split what is now one key.
     */
    public static final String CLICK_FORGOT_PASSWORD_BTN = "click_forgot_password_btn";
    public static final String LOGIN_SUCCESS_BY_OPEN_FIND_DEVICE_ACCOUNT = "login_success_by_open_find_device_account";
    public static final String CLICK_SET_PASSWORD_BTN = "click_set_password_btn";
    public static final String PROVISION_CLICK_SKIP_LOGIN_BTN = "provision_click_skip_login_btn";
    public static final String SUCCESS_SET_PASSWORD = "success_set_password";
    public static final String PROVISION_CLICK_CONFIRM_SKIP_LOGIN_BTN = "provision_click_confirm_skip_login_btn";
    public static final String PASSWORD_PAGE_CLICK_CONFIRM_BTN = "password_page_click_confirm_btn";
    public static final String PHONE_LOGIN_CLICK_USE_OTHER_WAYS_BTN = "phone_login_click_use_other_ways_btn";
    public static final String RECYCLED_PAGE_CLICK_LOGIN_BTN = "recycled_page_click_login_btn";
    /**
     * Bare login_success. Concatenating a base with SUFFIX_LOGIN_SUCCESS gives a different string;
     * for example, "phone" + SUFFIX_LOGIN_SUCCESS yields phone_login_success.
     */
    public static final String LOGIN_SUCCESS = "login_success";
}
