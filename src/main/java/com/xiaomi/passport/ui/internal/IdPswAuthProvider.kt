/*
 * Handles sign-in with an id and password. It creates a PswSignInFragment for a sid, gives that
 * fragment a PswSignInPresenter, and turns a credential into an account-service Source.
 * attachPresenter reads the fragment's context, so it must run after the fragment is attached.
 */
package com.xiaomi.passport.ui.internal

import android.content.Context
import com.xiaomi.accountsdk.account.data.AccountInfo

class IdPswAuthProvider : BaseAuthProvider("ID_PSW_AUTH_PROVIDER") {

    override fun createFragment(sid: String): BaseSignInFragment {
        return PswSignInFragment.create(sid)
    }

    override fun attachPresenter(sid: String, fragment: BaseSignInFragment) {
        (fragment as PswSignInFragment).let {
            // Throws if the fragment has no context yet.
            val context = fragment.context!!
            it.setPresenter(PswSignInPresenter(context, sid, fragment as PswSignInContract.View))
        }
    }

    /**
     * Only PswAuthCredential and OtherAuthCredential are accepted; any other credential type
     * throws IllegalStateException.
     */
    override fun buildSource(context: Context, credential: AuthCredential): Source<AccountInfo> {
        return when (credential) {
            is PswAuthCredential -> accountService().authenticate(credential)
            is OtherAuthCredential -> accountService().authenticate(credential)
            else -> throw IllegalStateException("not support originAuthCredential:$credential")
        }
    }

    /**
     * Same as createFragment, but also passes a userId to the fragment.
     */
    fun createFragmentForUser(sid: String, userId: String): BaseSignInFragment {
        return PswSignInFragment.create(sid, userId)
    }
}
