// Stand-in for the account SDK's account manager
// (com.xiaomi.passport.accountmanager.MiAccountManager). No account service is reachable: the
// vendor account ("com.xiaomi") is kept in the platform AccountManager, a service token is a
// random token stored there per service id, and adding an account signs in a local user
// without the vendor's sign-in pages.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.passport.servicetoken.ServiceTokenFuture;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MiAccountManager {
    public static final String ACCOUNT_TYPE = "com.xiaomi";
    private static final String LOCAL_USER = "local_user";
    private static MiAccountManager instance;

    private final Context context;
    private final AccountManager accountManager;
    private final SharedPreferences prefs;

    private MiAccountManager(Context context) {
        this.context = context.getApplicationContext();
        this.accountManager = AccountManager.get(this.context);
        this.prefs = this.context.getSharedPreferences("mi_account_manager", Context.MODE_PRIVATE);
    }

    public static synchronized MiAccountManager get(Context context) {
        if (instance == null) {
            instance = new MiAccountManager(context);
        }
        return instance;
    }

    public Account[] getAccounts() {
        return accountManager.getAccounts();
    }

    public Account[] getAccountsByType(String accountType) {
        return accountManager.getAccountsByType(accountType);
    }

    public void invalidateAuthToken(String accountType, String authToken) {
        accountManager.invalidateAuthToken(accountType, authToken);
    }

    public Account getXiaomiAccount() {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public boolean isUseLocal() {
        return prefs.getBoolean("use_local", false);
    }

    public boolean isUseSystem() {
        return !isUseLocal();
    }

    public void setUseLocal() {
        prefs.edit().putBoolean("use_local", true).apply();
    }

    public void setUseSystem() {
        prefs.edit().putBoolean("use_local", false).apply();
    }

    public AccountFuture<XmAccountVisibility> canAccessAccount(Context context) {
        return new AccountFuture<>(() -> {
            Account account = getXiaomiAccount();
            if (account == null) {
                return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NO_ACCOUNT, null, false, null, null);
            }
            return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NONE, null, true, account, null);
        });
    }

    public ServiceTokenFuture getServiceToken(Context context, String sid) {
        return new ServiceTokenFuture(() -> {
            Account account = getXiaomiAccount();
            if (account == null) {
                return new ServiceTokenResult(sid, null, null, ServiceTokenResult.ErrorCode.ERROR_NO_ACCOUNT,
                        "no account", null, null, null);
            }
            String token = accountManager.peekAuthToken(account, sid);
            if (token == null) {
                token = UUID.randomUUID().toString();
                accountManager.setAuthToken(account, sid, token);
            }
            String security = accountManager.getUserData(account, "security");
            if (security == null) {
                security = UUID.randomUUID().toString();
                accountManager.setUserData(account, "security", security);
            }
            return new ServiceTokenResult(sid, token, security, ServiceTokenResult.ErrorCode.ERROR_NONE,
                    null, null, account.name, account.name);
        });
    }

    public ServiceTokenFuture invalidateServiceToken(Context context, ServiceTokenResult result) {
        return new ServiceTokenFuture(() -> {
            if (result.serviceToken != null) {
                accountManager.invalidateAuthToken(ACCOUNT_TYPE, result.serviceToken);
            }
            return result;
        });
    }

    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] features,
                                                   Bundle options, Activity activity,
                                                   AccountManagerCallback<Bundle> callback, Handler handler) {
        Bundle result = new Bundle();
        Account account = getXiaomiAccount();
        if (account != null) {
            result.putBoolean("booleanResult", false);
            result.putInt("errorCode", 4);
        } else {
            boolean added = accountManager.addAccountExplicitly(new Account(LOCAL_USER, accountType), null, null);
            result.putBoolean("booleanResult", added);
            if (added) {
                setUseLocal();
            }
        }
        return done(result, callback, handler);
    }

    public AccountManagerFuture<Bundle> removeXiaomiAccount(AccountManagerCallback<Bundle> callback, Handler handler) {
        Account account = getXiaomiAccount();
        if (account != null) {
            return accountManager.removeAccount(account, null, callback, handler);
        }
        Bundle result = new Bundle();
        result.putBoolean("booleanResult", true);
        return done(result, callback, handler);
    }

    private AccountManagerFuture<Bundle> done(Bundle result, AccountManagerCallback<Bundle> callback, Handler handler) {
        AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isDone() {
                return true;
            }

            public Bundle getResult() {
                return result;
            }

            public Bundle getResult(long timeout, TimeUnit unit) {
                return result;
            }
        };
        if (callback != null) {
            Runnable run = () -> callback.run(future);
            if (handler != null) {
                handler.post(run);
            } else {
                new Handler(context.getMainLooper()).post(run);
            }
        }
        return future;
    }
}
