/*
 * Collects integer status codes as named constants: the three-digit ones are standard HTTP
 * statuses, while the eight-digit ones group by their first three digits, such as the token and
 * login codes that all start with 401. Every field is a static final int set from a literal, so
 * the compiler copies the value into each class that reads it, and any changed value needs those
 * classes recompiled.
 */
package com.xiaomi.ai.api;

public class StdStatuses {
	/**
	 * Each 401-group code is distinct, so a caller comparing against ACCESS_TOKEN_EXPIRED does not
	 * match TOKEN_EXPIRED or REFRESH_TOKEN_EXPIRED.
	 */
	public static final int ACCESS_TOKEN_EXPIRED = 40110015;
	public static final int ASR_TIME_OUT = 50010004;
	public static final int BAD_FORMAT_CONTENT = 40010004;
	public static final int BAD_GATEWAY = 502;
	public static final int BAD_PARAMETER = 40010001;
	public static final int BAD_REQUEST = 400;
	public static final int CONNECTION_INTERRUPT = 40010008;
	/**
	 * Differs from CONNECTION_INTERRUPT above (50010006 against 40010008), so code checking for an
	 * interrupted connection must compare against the one it expects.
	 */
	public static final int CONNECTION_INTERRUPTED = 50010006;
	public static final int CONNECT_FAILED = 40010006;
	public static final int CONTENT_SENSITIVE = 40010005;
	public static final int DUPLICATED_PARAMETER = 40010003;
	public static final int FORBIDDEN = 403;
	public static final int FORBIDDEN_FOR_CLIENT_ID = 40110012;
	public static final int FORBIDDEN_ON_SCREEN_LOCKED = 40310005;
	public static final int GATEWAY_TIMEOUT = 504;
	public static final int INTERNAL_SERVER_ERROR = 500;
	public static final int INVALID_ACCESS_TOKEN = 40110014;
	public static final int INVALID_CLIENT_ID = 40110011;
	public static final int INVALID_KEY = 40110021;
	public static final int INVALID_REFRESH_TOKEN = 40110016;
	public static final int INVALID_SIGN = 40110013;
	public static final int INVALID_TOKEN = 40110019;
	public static final int LOGIN_REQUIRED = 40110001;
	public static final int MISSING_KEY = 40110022;
	public static final int MISSING_PARAMETER = 40010002;
	public static final int MISSING_TOKEN = 40110023;
	public static final int MIUI_TRIP_ACCESS_UNAUTHORIZED = 40110025;
	public static final int NETWORK_DISABLED = 40010007;
	public static final int NLP_TIME_OUT = 50010007;
	public static final int NOT_FOUND = 404;
	public static final int NOT_IMPLIMENTED = 501;
	public static final int NO_LINK_KKBOX_ACCOUNT_ERROR = 50010003;
	/**
	 * OK and SUCCESS both equal 200, so a switch on a status cannot list both as case labels,
	 * since duplicate labels do not compile.
	 */
	public static final int OK = 200;
	public static final int PUBKEY_EXPIRED = 40110020;
	public static final int QP_CONTAIN_SENSITIVE_WORD_ERROR = 40610103;
	public static final int QUICK_PHRASE_SERVER_ERROR = 50010101;
	public static final int REFRESH_TOKEN_EXPIRED = 40110017;
	public static final int RELOGIN_REQUIRED = 40110002;
	public static final int REPEAT_QUICK_PHRASE_NAME_ERROR = 40610102;
	public static final int RESOURCE_NOT_FOUND = 40410001;
	public static final int RESOURCE_PAYMENT_REQUIRED = 40310001;
	public static final int RESOURCE_UNAVAILABLE_FOR_CLIENT = 40410002;
	public static final int SERVICE_UNAVAILABLE = 503;
	public static final int SMART_DEVICE_CONTROL_UNAUTHORIZED = 40110024;
	public static final int SUCCESS = 200;
	public static final int THIRD_PARTY_FAIL = 50010002;
	public static final int THIRD_PARTY_RESOURCE_NOT_FOUNT = 40410003;
	public static final int THIRD_PARTY_RESOURCE_UNAVAILABLE_FOR_CLIENT = 40410004;
	public static final int THIRD_PARTY_TIMEOUT = 50010001;
	public static final int TOKEN_EXPIRED = 40110018;
	public static final int TOO_MANY_QUICK_PHRASES_ERROR = 40610101;
	public static final int TOO_MANY_REQUEST_BY_DAY = 42910002;
	/**
	 * The per-minute and per-day limits differ only in the last digit, 42910001 against 42910002.
	 */
	public static final int TOO_MANY_REQUEST_BY_MINUTE = 42910001;
	public static final int TRANSLATION_REQUEST_ERROR = 40610105;
	public static final int TTS_TIME_OUT = 50010005;
	public static final int UNAUTHORIZED = 401;
	public static final int UNSUPPORTED_DIALOG_TRANSLATION = 40610104;
	public static final int UPGRADE_REQUIRED = 426;
	public static final int USER_PRIVACY_WAKEUP_REQUIRED = 40310007;
	public static final int USER_RESOURCE_EXPIRED = 40310002;
	public static final int USER_RESOURCE_FORBIDDEN_FOR_CLIENT = 40310003;
	public static final int USER_RESOURCE_FORBIDDEN_ON_DEVICE = 40310004;
	public static final int USER_VOICEPRINT_RESOURCE_OVERLIMIT = 40310006;
	/**
	 * The 401-group codes run from 40110001 to 40110026 with a gap, nothing between 40110002 and
	 * 40110011, so a range check over them would also accept unlisted values.
	 */
	public static final int XIAOMI_ACCOUNT_PASSWORD_CHANGED = 40110026;
}
