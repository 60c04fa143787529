package com.xiaomi.wearable.common.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.http.api.AccountApi;

import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

/**
 * Asks the user to confirm a login that the watch requested (the "auth_login_url" extra, from a
 * scanned QR code or from the watch); confirming opens the login link in the app's web page with
 * the signed-in account, cancelling just closes. A link that is not on the account's host closes
 * at once.
 */
public class AuthLoginActivity extends Activity {
    public static final String EXTRA_AUTH_LOGIN_URL = "auth_login_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_AUTH_LOGIN_URL);
        if (TextUtils.isEmpty(url) || !url.startsWith(AccountApi.ACCOUNT_BASE_URL)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_auth_login);
        String host = Uri.parse(url).getHost();
        ((TextView) findViewById(R.id.auth_login_host)).setText(host == null ? url : host);
        findViewById(R.id.auth_login_confirm).setOnClickListener(v -> {
            SessionManager.getInstance().openWebPage(this, true, url);
            finish();
        });
        findViewById(R.id.auth_login_cancel).setOnClickListener(v -> finish());
    }
}
