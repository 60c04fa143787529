/*
 * Receives QQ login callbacks and reports each outcome through AuthStatusReporter. Error and
 * cancel also show a toast. On completion it passes the access token to the provider.
 */
package com.xiaomi.passport.ui.internal

import android.app.Activity
import android.widget.Toast
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

class QqAuthListener(
    val activity: Activity,
    private val authProvider: SNSAuthProvider) : IUiListener {

    override fun onError(error: UiError?) {
        Toast.makeText(activity, "onError", Toast.LENGTH_SHORT).show()
        AuthStatusReporter.report(activity, "error")
    }

    override fun onComplete(response: Any?) {
        // Non-JSON responses skip the token step but are still reported as ok; getString throws if
        // access_token is absent.
        if (response is JSONObject) {
            val accessToken = response.getString("access_token")
            authProvider.handleAccessToken(activity, accessToken)
        }
        AuthStatusReporter.report(activity, "ok")
    }

    override fun onCancel() {
        Toast.makeText(activity, "onCancel", Toast.LENGTH_SHORT).show()
        AuthStatusReporter.report(activity, "cancelled")
    }
}
