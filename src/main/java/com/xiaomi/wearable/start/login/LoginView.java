/*
 * Callbacks the login presenter drives on its screen: showing accounts, region selection, profile
 * and login results, errors, network failures and launching intents.
 */
package com.xiaomi.wearable.start.login;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import app.config.mvp.MvpView;

public interface LoginView extends MvpView {
    void onProfileLoaded();

    void showAccount(boolean isClick, Account account);

    void showAccountExists();

    void showError(boolean showLoading, Throwable error);

    void showLoading2();

    void showLoginResult(boolean success, int code);

    void showNetworkError();

    void showRegionSelection(Bundle bundle);

    void startActivity(Intent intent);
}
