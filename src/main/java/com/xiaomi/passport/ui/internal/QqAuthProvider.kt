/*
 * Starts QQ sign-in through the Tencent SDK with the app id from resources. Activity results are
 * sent back through a QqAuthListener bound to this provider, which forwards the token to
 * handleAccessToken.
 */
package com.xiaomi.passport.ui.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.tauth.Tencent
import com.xiaomi.passport.common.R

class QqAuthProvider : BaseSnsAuthProvider() {
    override fun getAppId(context: Context): String {
        return context.getString(R.string.qq_application_id)
    }

    override fun login3(activity: Activity) {
        val mTencent = Tencent.createInstance(
            getAppId(activity),
            activity
        )
        mTencent.login(activity, "", QqAuthListener(activity, this))
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // A new listener is built for each result; it holds only the activity and this provider,
        // so it behaves the same as the one used at login.
        Tencent.onActivityResultData(requestCode, resultCode, data, QqAuthListener(activity, this))
    }

    override val iconRes: Int
        get() = R.drawable.sns_qq_logo

    override fun getLoginType(): Int {
        return 11101
    }
}
