/*
 * Declares the account operations the payment code relies on, with signatures matching
 * android.accounts.AccountManager calls: adding accounts, listing them, fetching and invalidating
 * auth tokens, plus a flag reported by the implementation. Add and token requests return an
 * AccountManagerFuture of a Bundle and can also report through a callback.
 */
package com.norlatix.ucashier;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public interface INorlatixAccountProvider {

    AccountManagerFuture<Bundle> addAccount(String type, String authTokenType, String[] requiredFeatures, Bundle addAccountOptions, Activity activity,
        AccountManagerCallback<Bundle> callback, Handler handler);

    Account[] getAccounts();

    Account[] getAccountsByType(String type);

    AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType,
        Bundle loginOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType,
        Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler);

    void invalidateAuthToken(String accountType, String authToken);

    boolean isUseSystem();
}
