/*
 * Entry activity for incoming deep-link URIs that finishes at once. When logged in it routes the
 * URI now. Otherwise it stores the URI with PendingSchema and opens the privacy screen, and
 * PendingSchema.dispatchPending can route the URI later.
 */
package com.xiaomi.wearable.push.schema;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.wearable.common.util.SessionManager;

import app.prefs.LoginHelper;

public class SchemaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent without data does nothing beyond finishing.
        if(intent != null && intent.getData() != null){
            boolean login = LoginHelper.isLoginTag();
            Uri uri = intent.getData();
            if(login){
                PendingSchema.dispatch(this, uri);
            } else {
                PendingSchema.setPending(uri);
                SessionManager.getInstance().openPrivacyActivity();
            }
        }
        // finish() runs on every path, so the activity never stays on screen.
        finish();
    }
}
