/*
 * Turns errors into text for the user. Known server codes map to resource strings, and exceptions
 * fall through a chain of message sources. The wallet app name is swapped for this app's name, and
 * messages containing "(02" are wrapped in a recharge-failure text. A device that is not connected
 * overrides every message with a no-connection text.
 */
package com.xiaomi.wearable.nfc;

import android.content.Context;
import android.text.TextUtils;

import com.miui.tsmclient.model.ErrorCode;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.util.ResUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.nfc.exception.NfcException;
import com.xiaomi.wearable2.R;

import java.util.concurrent.TimeoutException;

import app.bluetooth.connect.DeviceManager;

public class NfcErrorUtil {

    /**
     * Known codes map to resource strings, and 1007009 and 1007010 share the card-limit text. Any
     * other code gives null, so callers fall back to other sources.
     */
    public static String getErrorText(int code) {
        Context context = WearableApplication.getInstance();
        switch (code) {
            case 1090001:
                return ResUtils.getString(context, "error_server");
            case 1010033:
                return ResUtils.getString(context, "error_reboot");
            case 1007009:
            case 1007010:
                return context.getString(R.string.open_card_number_exceed_limit);
            default:
                return null;
        }
    }

    public static String replaceAppName(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        // Every occurrence of the wallet app name is replaced with this app's name.
        if (errorMsg.contains(WearableApplication.getInstance().getString(R.string.app_name_mi_wallet))) {
            return errorMsg.replace(WearableApplication.getInstance().getString(R.string.app_name_mi_wallet),
                    WearableApplication.getInstance().getString(com.hm.opuslib.R.string.app_name));
        }
        return errorMsg;
    }

    public static String getErrorMessage(Throwable e) {
        String ret = null;
        int errorCode = 0;
        // Only an AuthApiException sets errorCode. For any other throwable it stays 0 when the
        // code table is used below.
        if (e instanceof AuthApiException) {
            AuthApiException apiException = (AuthApiException) e;
            errorCode = apiException.mErrorCode;
            ret = getErrorText(errorCode);
            if (TextUtils.isEmpty(ret)) {
                ret = apiException.mErrorMsg;
            }
        } else if (e instanceof TimeoutException) {
            ret = WearableApplication.getInstance().getString(R.string.common_time_out);
        } else if (e instanceof NfcException) {
            ret = ((NfcException) e).errorMsg;
        }
        // The order of fallback is: specific text, then the exception message, then the ErrorCode
        // text for errorCode. Whatever is found has the app name replaced, and the result can
        // still be empty.
        if (TextUtils.isEmpty(ret)) {
            ret = e.getMessage();
        }
        if (TextUtils.isEmpty(ret)) {
            ret = ErrorCode.findText(WearableApplication.getInstance(), errorCode);
        }
        if (!TextUtils.isEmpty(ret)) {
            ret = replaceAppName(ret);
        }
        return ret;
    }

    private static boolean isServiceUnavailable() {
        return !DeviceManager.getInstance().isCurrentConnected();
    }

    public static String toUserMessage(String errorMsg) {
        // A device that is not connected overrides any message.
        if (isServiceUnavailable()) {
            return WearableApplication.getInstance().getString(R.string.nfc_open_service_error_no_connect);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            return WearableApplication.getInstance().getString(R.string.common_hint_server_unavailable);
        }
        // The message is split on closing parentheses. "fail (0201) retry" splits into two pieces,
        // so only "fail (0201" is wrapped. "(0201)" gives a single piece, so the whole message is
        // wrapped.
        if (errorMsg.contains("(02")) {
            String[] errorStrings = errorMsg.split("\\)");
            if (errorStrings.length >= 2) {
                errorMsg = WearableApplication.getInstance().getString(R.string.alert_msg_card_status_rechare_fail, errorStrings[0]);
            } else {
                errorMsg = WearableApplication.getInstance().getString(R.string.alert_msg_card_status_rechare_fail, errorMsg);
            }
        }
        return errorMsg;
    }

    /**
     * Only the throwable's message is used. A null message gives the server-unavailable text while
     * the device is connected.
     */
    public static String toUserMessage(Throwable throwable) {
        String errorMsg = throwable.getMessage();
        return toUserMessage(errorMsg);
    }
}
