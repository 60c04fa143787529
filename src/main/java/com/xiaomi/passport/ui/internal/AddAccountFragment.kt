/*
 * Hosts add-account screens and relays AddAccountContract events to the attached host's
 * AddAccountCallback. SNS binding needs and loaded URLs become new fragments from snsHelper, which
 * the host pushes onto the back stack. Network and other errors go to errorHandler, and a loading
 * dialog is shown by initHelper and dismissed by releaseResources. The host is bound in onAttach
 * and cleared in onDetach, so any forwarding before attach or after detach does nothing.
 */
package com.xiaomi.passport.ui.internal

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.xiaomi.accountsdk.account.data.AccountInfo
import com.xiaomi.passport.ui.R
import java.io.IOException

open class AddAccountFragment : Fragment(), AddAccountContract.AddAccountListener {

    /**
     * Non-null only between onAttach and onDetach; events arriving outside that window are
     * dropped.
     */
    var listener: AddAccountCallback? = null
    private val helper = ProgressDialogHelper()

    internal var snsHelper = SnsBindHelper()

    val errorHandler = CommonErrorHandler()

    //----------------------- 处理callback ------------------

    override fun onFragmentChanged(fragment: Fragment, addToBack: Boolean) {
        listener?.onFragmentChanged(fragment, addToBack)
    }

    override fun onLoginSuccess(accountInfo: AccountInfo) {
        listener?.onLoginSuccess(accountInfo)
    }

    override fun onNeedBindSns(e: NeedBindSnsException) {
        // Passing true keeps the previous screen on the back stack, so Back returns to it.
        listener?.onFragmentChanged(snsHelper.createFragment(e), true)
    }

    override fun onNetworkError(e: IOException) {
        // With no context, such as after detaching, the error is silently ignored.
        context?.let {
            // The layout is looked up only if the view exists, so the handler may receive null.
            errorHandler.handleIOException(e, it, view?.findViewById<ConstraintLayout>(R.id.fragment_main))
        }
    }

    override fun onUrlLoaded(url: String) {
        listener?.onFragmentChanged(snsHelper.createFragment(url), true)
    }

    override fun onError(tr: Throwable) {
        context?.let {
            errorHandler.handleError(tr, it)
        }
    }

    override fun onCancelled() {
        listener?.onCancelled()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement AddAccountCallback makes attaching fail with a
        // RuntimeException.
        if (context is AddAccountCallback) {
            listener = context
        } else throw RuntimeException("${context!!} must implement AddAccountListener")
    }

    override fun onDestroyView() {
        // Dismisses the loading dialog before the view is torn down, so it does not outlive its
        // screen.
        releaseResources()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun releaseResources() {
        helper.dismissDialog()
    }

    override fun initHelper() {
        context?.let {
            helper.showLoading(it)
        }
    }
}
