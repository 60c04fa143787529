/*
 * Runs the Alipay account-binding flow for an AliPayView. author asks the server for an auth query
 * string, then runs the Alipay SDK's AuthTask on a new thread and posts the raw result to the
 * caller's Handler, tagged with AlipayFragment's message code. The receiver of that message passes
 * msg.obj to parseAlipay, which calls bindAlipay only when the status and code both match.
 * loadBindStatus and unBind read and remove the binding. All server calls share one
 * CompositeDisposable that onDestroy disposes, and every server response or error hides the
 * loading dialog.
 */
package com.xiaomi.wearable.mine.access

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.AuthTask
import app.bridge.MiioApiHelper
import com.xiaomi.miot.core.api.model.MiscModel
import app.config.mvp.BasePresenter
import com.xiaomi.wearable.common.util.JsonUtils
import io.reactivex.disposables.CompositeDisposable

class AlipayPresent : BasePresenter<AliPayView>() {

    private val compositeDisposable = CompositeDisposable()

    fun author(activity: Activity, handler: Handler) {
        compositeDisposable.add(
            MiioApiHelper.bindWechat(JsonUtils.toJson(MiscModel.AlipayQueryQuest.create()))
                .subscribe({
                    view?.hideLoadingDialog()
                    // Authorization starts only on a zero code with a non-null query; anything
                    // else, including a null result, is reported through bindError.
                    if (it.code == 0 && it.result?.let { bindResult -> bindResult.query != null } == true) {
                        // AuthTask blocks, so it runs on its own thread and posts the result to the handler
                        Thread(Runnable {
                            // authV2 returns a Map<String, String>, which is the type parseAlipay
                            // casts msg.obj to when the handler passes it on.
                            val result = AuthTask(activity).authV2(it.result.query, true)
                            val msg = Message()
                            msg.what = AlipayFragment.getAuthMessageCode()
                            msg.obj = result
                            handler.sendMessage(msg)
                        }).start()
                    } else {
                        view?.hideLoadingDialog()
                        view?.bindError(null)
                    }

                }, {
                    view?.hideLoadingDialog()
                    view?.bindError(null)
                })
        )
    }

    fun parseAlipay(msg: Any) {
        val result = AuthResult(msg as Map<String, String>, true)
        val resultStatus = result.resultStatus
        // Only resultStatus "9000" together with resultCode "200" leads to binding;
        // TextUtils.equals returns false when only one side is null, so a missing status also ends
        // in bindError.
        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
            val authCode = result.authCode
            val userId = result.userId
            // The first attempt passes forceBind false, so the server's isBindOther answer can
            // reach the view before anything is forced.
            bindAlipay(authCode, userId, false)
        } else {
            view?.hideLoadingDialog()
            view?.bindError(null)
        }
    }

    fun bindAlipay(authCode: String, userId: String, forceBind: Boolean) {
        // These keys become the JSON request body, with force_bind serialized as a boolean.
        val jsonObject =
            mapOf(
                "auth_code" to authCode,
                "third_user_id" to userId,
                "force_bind" to forceBind
            )
        compositeDisposable.add(
            MiioApiHelper.bindAlipay(JsonUtils.toJson(jsonObject))
                .subscribe({
                    view?.hideLoadingDialog()
                    if (it.isSuccess) {
                        val result = it.result
                        // The view receives authCode and userId here so it can decide whether to
                        // call bindAlipay again with the same credentials.
                        if (result.isBindOther()) {
                            view?.showBindOtherDialog(authCode, userId)
                        } else {
                            view?.setBind(result.isBind)
                        }
                    } else {
                        view?.bindError(null)
                    }
                }, {
                    view?.hideLoadingDialog()
                    view?.bindError(null)
                })
        )
    }

    override fun onDestroy() {
        // After dispose, RxJava's CompositeDisposable disposes anything later passed to add at
        // once, so calls made after destruction deliver no callbacks.
        compositeDisposable.dispose()
    }

    override fun onInit() {

    }

    fun loadBindStatus() {
        view?.showLoadingDialog()
        compositeDisposable.add(
            MiioApiHelper.getAlipayBindInfo().subscribe({
                view?.hideLoadingDialog()
                if (it.isSuccess) {
                    val result = it.result
                    view?.setBind(result.isBind)
                } else {
                    view?.loadStatusError()
                }
            }, {
                view?.hideLoadingDialog()
                view?.loadStatusError()
            })
        )
    }

    fun unBind() {
        view?.showLoadingDialog()
        compositeDisposable.add(
            MiioApiHelper.bindAlipayDelete().subscribe({
                view?.hideLoadingDialog()
                // Unbinding counts only when the response succeeds and result.ret is true; the
                // view then shows the unbound state.
                if (it.isSuccess && it.result.ret) {
                    view?.setBind(false)
                } else {
                    view?.unBindError()
                }
            }, {
                view?.hideLoadingDialog()
                view?.unBindError()
            })
        )
    }

    companion object {
        val appId: String = "YOUR_ALIPAY_APP_ID"
    }

}
