/*
 * Makes one server call when created and then ends itself, so the caller only sees the result that
 * onChecked or onFailed sets. The request runs on an I/O thread and the answer is handled on the
 * main thread, where setResult and finish run. onDestroy disposes the subscription, so an answer
 * that arrives after the screen is gone no longer reaches it.
 */
package com.miui.tsmclient.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.LogUtils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks the signed-in user's identity for a card business ("business", e.g. "mifare", and its
 * "mifare_type") with the TSM server. On success it answers RESULT_OK with the server's
 * "authentication_code", which issuing takes as its token; otherwise RESULT_CANCELED with
 * "result_code" and "result_msg".
 */
public class IdentityCheckActivity extends Activity {
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras the call still goes out, with business "" and mifareType "0".
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("business", extras.getString("business", ""));
        // The extra is an int while the server parameter is its decimal string; for example, 3
        // becomes "3".
        params.put("mifareType", String.valueOf(extras.getInt("mifare_type", 0)));
        mDisposable = Observable.fromCallable(() -> new TSMAuthManager().call(this, "api/%s/identity/check", params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChecked, this::onFailed);
    }

    private void onChecked(JSONObject answer) {
        Intent data = new Intent();
        // A missing code comes back as a null extra, still under RESULT_OK.
        data.putExtra("authentication_code", answer.optString("authenticationCode", null));
        setResult(RESULT_OK, data);
        finish();
    }

    private void onFailed(Throwable throwable) {
        LogUtils.e("identity check failed", throwable);
        Intent data = new Intent();
        // Any other failure, such as a runtime error, gives RESULT_CANCELED with no code or
        // message.
        if (throwable instanceof AuthApiException) {
            data.putExtra("result_code", ((AuthApiException) throwable).mErrorCode);
            data.putExtra("result_msg", ((AuthApiException) throwable).mErrorMsg);
        }
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
