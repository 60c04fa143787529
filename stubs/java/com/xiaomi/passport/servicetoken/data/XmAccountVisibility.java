// Stand-in for the account SDK's account-visibility answer
// (com.xiaomi.passport.servicetoken.data.XmAccountVisibility): whether the system account may
// be read by this app, and the chooser intent that asks the user when it may not.
package com.xiaomi.passport.servicetoken.data;

import android.accounts.Account;
import android.content.Intent;

public class XmAccountVisibility {
    public enum ErrorCode {
        ERROR_NONE, ERROR_NOT_SUPPORT, ERROR_NO_ACCOUNT, ERROR_NO_PERMISSION, ERROR_EXECUTION,
        ERROR_CANCELLED, ERROR_PRE_ANDROID_O
    }

    public final ErrorCode errorCode;
    public final String errorMsg;
    public final boolean visible;
    public final Account account;
    public final Intent newChooseAccountIntent;

    public XmAccountVisibility(ErrorCode errorCode, String errorMsg, boolean visible, Account account,
                               Intent newChooseAccountIntent) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.visible = visible;
        this.account = account;
        this.newChooseAccountIntent = newChooseAccountIntent;
    }
}
