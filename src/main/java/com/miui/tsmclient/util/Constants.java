/*
 * Gathers the shared intent actions, extra and preference keys, package and class names, URIs and
 * numeric codes, so that code that sends intents and extras and code that reads them use the same
 * literals. Nested holders group permission names and NFC execution-environment status codes. The
 * TrafficType enum maps two-character transaction type codes to description strings looked up
 * through ResUtils. All members are static, and private constructors stop the holders from being
 * instantiated.
 */
package com.miui.tsmclient.util;

import android.content.Context;

public class Constants {

    /**
     * Action values are matched as exact strings, so the mixed com.miui and com.xiaomi prefixes in
     * this group are part of each value and cannot be made uniform without changing which intents
     * match.
     */
    public static final String ACTION_NOTIFY_PAY_RESULT = "com.miui.tsmclient.action.NOTIFY_PAY_RESULT";
    public static final String ACTION_FINISH = "com.xiaomi.tsmclient.action.FINISH";
    public static final String ACTION_CACHE_CARD_ART = "com.miui.tsmclient.action.CACHE_CARD_ART";
    public static final String ACTION_UPDATE_CARD_INFO = "com.xiaomi.tsmclient.action.UPDATE_CARD_INFO";
    public static final String ACTION_UPDATE_CARD_LIST = "com.xiaomi.tsmclient.action.UPDATE_CARD_LIST";
    public static final String ACTION_REQUEST_INAPP_TRANSACTION = "com.miui.tsmclient.action.REQUEST_INAPP_TRANSACTION";
    public static final String ACTION_PAY_TOOL = "com.miui.tsmclient.action.PAY_TOOL";
    public static final String ACTION_QUERY_CARDS = "com.miui.tsmclient.action.QUERY_CARDS";
    public static final String ACTION_REQUEST_PIN = "com.miui.tsmclient.action.REQUEST_PIN";
    public static final String ACTION_ENTRY_NEXTPAY_WEBVIEW = "com.miui.nextpay.intent.action.WEBVIEW";

    /**
     * Same value as the platform's Settings.ACTION_NFC_SETTINGS, the action that opens the system
     * NFC settings screen.
     */
    public static final String INTENT_ACTION_NFC_SETTINGS = "android.settings.NFC_SETTINGS";
    public static final String ACTION_ENTRY_NEXTPAY_HYBRID = "com.miui.nextpay.intent.action.HYBRID";
    public static final String ACTION_ENTRY_NEXTPAY_COMMUNITY_CARD_APPLY = "com.miui.nextpay.intent.action.COMMUNITY_CARD_APPLY";

    public static final String NORLATIX_WALLET_HOME_PAGE = "com.norlatix.wallet.ui.NorlatixEntryActivity";
    public static final String NORLATIX_WALLET_HOME_PAGE_ACTION = "com.xiaomi.action.VIEW_NORLATIX_WALLET";
    public static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * A concatenation of two compile-time constants is itself a constant, so this fully qualified
     * class name is inlined wherever it is used, and changing SETTINGS_PACKAGE changes it too.
     */
    public static final String SETTINGS_FINGERPRINT_CLASS_NAME = SETTINGS_PACKAGE + ".NewFingerprintActivity";

    public static final String PACKAGE_NAME_WALLET = "com.norlatix.wallet";
    public static final String PACKAGE_NAME_NEXTPAY = "com.miui.nextpay";
    public static final String PACKAGE_NAME_TSMCLIENT = "com.miui.tsmclient";
    public static final String PACKAGE_NAME_UNIONPAY = "com.unionpay.tsmservice.mi";

    /**
     * Bundle and extra keys mix several naming styles (key_ prefix, camelCase, plain words), and
     * each one is matched only by exact text on the reading side.
     */
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_EXTRA = "extras";
    public static final String KEY_PAY_TITLE = "key_pay_title";
    public static final String KEY_PAY_ENTRY_STRING = "key_pay_entry_string";
    public static final String KEY_PAY_TYPE = "key_pay_type";
    public static final String KEY_PAY_AMOUNT = "key_pay_amount";
    public static final String KEY_KEY_ALG = "keyAlg";
    public static final String KEY_CPU_MODEL = "cpuModel";
    public static final String KEY_DEVICE_MODEL = "deviceModel";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_PACKAGE_NAME = "pkgName";
    public static final String KEY_INTENT_FROM = "key_intent_from";
    public static final String KEY_ENCRYPT_CARDINFO = "key_encrypt_card_info";
    public static final String KEY_TZID = "tzId";
    public static final String KEY_UPGRADE_FLAG = "key_upgrade_flag";
    public static final String KEY_EVENT_SOURCE = "event_source";
    public static final String KEY_EVENT_SOURCE_TYPE = "event_source_type";
    public static final String KEY_FEATURE_TRANSFER = "feature_transfer";
    public static final String KEY_UPGRADE_FRONT_CONFIG_JSON = "key_upgrade_config_json";
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_CHANNEL_TSM = "tsmclient";
    public static final String KEY_BUSINESS_TYPE = "key_business_type";
    public static final String KEY_INTENT_URI = "intentUri";
    public static final String KEY_INTENT = "key_intent";
    public static final String KEY_PKY = "pkY";
    public static final String KEY_PKX = "pkX";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_TYPE = "type";
    public static final String KEY_RESULT = "key_result";
    public static final String KET_SWITCH_PAGE_DATA = "switch_page_data";
    public static final String KET_ERROR_CODE = "error_code";
    public static final String KET_ERROR_DESC = "error_desc";

    public static final String ENTRY_TYPE_APP = "APP";
    public static final String ENTRY_TYPE_WEB = "WEB";

    public static final String EXTRA_SP_TOKEN = "extra_sp_token";
    public static final String EXTRA_AUTHENTICATION_CODE = "authentication_code";
    public static final String EXTRA_ACCOUNT_CARDS_TYPE = "account_cards_type";
    public static final String EXTRA_VALUE_ACCOUNT_TRANSIT_CARDS = "account_transit_cards";
    public static final String EXTRA_RECHARGE_AMOUNT = "recharge_amount";
    public static final String EXTRA_BUSINESS_ID = "business_id";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_CARD_TYPE = "card_type";
    public static final String EXTRA_OUT_OPERATION = "out_operation";
    public static final String EXTRA_TIME = "extra_time";
    public static final String EXTRA_DATA = "extra_data";

    public static final String EXTRA_CITY_ID = "extra_city_id";
    public static final String EXTRA_MIFARE_TYPE = "extra_mifare_type";
    public static final String EXTRA_SOURCE_CHANNEL = "extra_source_channel";

    public static final String EXTRA_PRE_LOAD = "pre_load";
    public static final String EXTRA_VERSION_CONTROL_ID = "version_control_id";
    public static final String EXTRA_DO_RECHARGE = "do_recharge";
    public static final String EXTRA_CARD_INFO = "card_info";
    public static final String EXTRA_CARD_LIST = "card_list";
    public static final String EXTRA_FROM_COMMUNITY_APPLY = "from_community_apply";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_RESULT_MSG = "result_msg";
    public static final String EXTRA_APPLY_REFUND_AMOUNT = "apply_refund_amount";

    public static final String EXTRA_DOOR_CARD_BUSINESS_ID = "door_card_business_id";
    public static final String EXTRA_MIFARE_CPU_CARD_APPLY_CHANNEL = "extra_mifare_cpu_card_apply_channel";
    public static final String EXTRA_DOOR_CARD_PRODUCT_ID = "extra_door_card_product_id";
    public static final String EXTRA_MIFARE_DOOR_CARD_ISSUER_TOKEN = "extra_mifare_door_card_issuer_token";
    public static final String EXTRA_MIFARE_TAG = "extra_mifare_tag";
    public static final String EXTRA_LOADING_CACHE_ON_ACTIVITY = "loading_cache_on_activity";

    /**
     * Kept as two-character strings, so comparisons are case-sensitive and the leading zero
     * matters; CONSUMPTION_UNKNOWN is the uppercase pair FF.
     */
    public static final String GET_ON = "03";
    public static final String GET_OFF = "04";
    public static final String CONSUMPTION_UNKNOWN = "FF";

    /**
     * Three distinct int values, so a single int extra can select issue, recharge or removal.
     */
    public static final int PARAM_ACTION_TYPE_ISSUE = 1;
    public static final int PARAM_ACTION_TYPE_RECHARGE = 2;
    public static final int PARAM_ACTION_TYPE_REMOVE = 3;

    public static final String URI_AUTHORITY_NORLATIX = "wallet.example";

    public static final String NEXTPAY_WEBVIEW_EXTRA_KEY_SHOW_PROTOCOL = "show_protocol";
    public static final String NEXTPAY_WEBVIEW_EXTRA_URL = "com.miui.nextpay.webView.extra.URL";
    /**
     * Uses the tsmclient scheme, while the wallet links below use https with the
     * URI_AUTHORITY_NORLATIX host and an id query parameter that names the page.
     */
    public static final String NORLATIX_BANK_CARD_LIST_ACTION = "tsmclient://card?type=BANKCARD&action=norlatix_list";
    public static final String NORLATIX_WALLET_BANK_CARD_LIST_ACTION = "https://wallet.example?id=norlatix.bankCardList&miref=tsm";
    public static final String URI_WALLET_HOME = "https://wallet.example?id=norlatix.home";
    public static final String KEY_CUSTOMER_SERVICE_PHONE = "customer_service_phone";

    /**
     * Evaluates to 10,800,000, which is three hours when read as milliseconds; all factors are int
     * but the product fits, so there is no overflow before widening to long.
     */
    public static final long TIME_OFFSET = 3 * 60 * 60 * 1000;
    public static final int TRANS_CARD_BALANCE_NOTIFICATION_QUOTA = 700;
    public static final String NORLATIX_USER_TERMS = "http://static-content.example/wallet/bankCard/protocol/privacy_protocol.html";

    public static final String URI_TSMCLIENT = "https://cardservice.example";

    public static final String NEXTPAY_EXTRA_KEY_DEFAULT_TITLE = "default_title";
    public static final String NEXTPAY_EXTRA_KEY_LOCK_DEFAULT_TITLE = "lock_default_title";
    public static final String PREFIX_VAID = "vaid_";

    public static final int UNIONPAY_SUPPORT_TRADING_RECORD_VERSION = 18;
    public static final String URI_PARAMETER_OCR_KEY_ID = "id";
    public static final String URI_PARAMETER_OCR_VALUE = "norlatix.ocr";
    public static final String URI_SCHEME = "https";


    public static final String EVENT_SOURCE_KEY_DOUBLE_CLICK = "key_double_click";
    public static final String EVENT_SOURCE_KEY_RF_ON = "key_rf_on";

    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_CASHIER_LIST = "key_cashier_list";

    public static final String EXTRAS_KEY_WITHDRAW = "extras_key_withdraw";

    public static final String KEY_ENTRY = "entry";


    /**
     * A notification is identified by its id for later update or cancel, so this value must not
     * collide with other notification ids the app posts.
     */
    public static final int SERVICE_NOTIFICATION_ID = 1001;
    /**
     * public transport balance threshold.
     */
    public static final int BALANCE_THRESHOLD_LOWER_LIMIT = 1;
    /**
     * Paired with BALANCE_THRESHOLD_LOWER_LIMIT, this bounds the balance threshold to values from
     * 1 to 100.
     */
    public static final int BALANCE_THRESHOLD_UPPER_LIMIT = 100;

    private Constants() {
    }

    /**
     * Permission names are compared as exact strings, so each value has to match its declaration
     * character for character.
     */
    public static class Permission {
        public static final String TSM_GROUP = "com.miui.tsmclient.permission.TSM_GROUP";
        public static final String HCI_EVENT = "com.miui.nfc.permission.HCI_EVENT";

        private Permission() {
        }
    }

    /**
     * 0 means normal, -1 is an unrecognised error, and 1 to 3 each name a specific condition (NFC
     * off, secure element restricted, eSE routing off) that blocks use.
     */
    public static class NfcEEStatus {
        public static final int NFC_EE_ERROR_UNKNOWN = -1;
        public static final int NFC_EE_NORMAL = 0;
        public static final int NFC_DISABLED = 1;
        public static final int SE_RESTRICTED = 2;
        public static final int ESE_ROUTE_DISABLED = 3;

        private NfcEEStatus() {
        }
    }

    /**
     * Each constant pairs a two-digit type code with the name of a string resource; the ten codes
     * 00 to 09 are distinct, so a lookup matches at most one constant.
     */
    public enum TrafficType {
        TRAFFIC_UNKNOWN("00", "trade_type_unknown"),
        SUBWAY("01", "trade_type_subway"),
        BUS("02", "trade_type_bus"),
        TRAIN("03", "trade_type_train"),
        MAGLEV("04", "trade_type_maglev"),
        LIGHT_RAIL("05", "trade_type_light_trail"),
        TAXI("06", "trade_type_taxi"),
        FERRYBOAT("07", "trade_type_ferry"),
        BRT("08", "trade_type_brt"),
        CONVENIENCE_STORE("09", "trade_type_convenience_store");

        /**
         * Holds a string resource name, not an int id; getTypeDesc resolves it through
         * ResUtils.getString with the caller's context.
         */
        private String mTypeDescResId;
        private String mType;

        TrafficType(String trafficType, String trafficTypeDesc) {
            mType = trafficType;
            mTypeDescResId = trafficTypeDesc;
        }

        /**
         * A linear scan that calls equals on each stored code, so matching is case-sensitive, a
         * null transType matches nothing, and any unlisted code, such as 0A or 1, falls back to
         * TRAFFIC_UNKNOWN.
         */
        public static TrafficType getTrafficType(String transType) {
            for (TrafficType tt : TrafficType.values()) {
                if (tt.mType.equals(transType)) {
                    return tt;
                }
            }
            return TRAFFIC_UNKNOWN;
        }

        public String getType() {
            return mType;
        }

        /**
         * Looks up the description on every call with the supplied context instead of caching it
         * in the enum.
         */
        public String getTypeDesc(Context context) {
            return ResUtils.getString(context, mTypeDescResId);
        }
    }

    /**
     * Direction codes kept as two-character strings, so callers must compare with equals on the
     * exact text, including the leading zero.
     */
    public static final String OUTBOUUND = "01";
    public static final String INBOUNT = "00";
    public static final String ONEWAY = "02";

}
