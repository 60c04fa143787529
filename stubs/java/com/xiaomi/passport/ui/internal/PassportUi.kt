// Stand-in for the passport UI SDK's sign-in pieces that the app's passport files build on: the
// add-account contract and host callback, credentials, auth providers (password and third-party),
// the sign-in page and its presenter, the account service that authenticates a credential, SNS
// bind pages, error handling and the region list. Sign-in is a service the app cannot reach here:
// the account service accepts the credential it is given and names its account.
package com.xiaomi.passport.ui.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.xiaomi.accountsdk.account.data.AccountInfo
import java.io.IOException
import java.util.Locale

interface AddAccountContract {
    interface AddAccountListener {
        fun onFragmentChanged(fragment: Fragment, addToBack: Boolean)
        fun onLoginSuccess(accountInfo: AccountInfo)
        fun onNeedBindSns(e: NeedBindSnsException)
        fun onNetworkError(e: IOException)
        fun onUrlLoaded(url: String)
        fun onError(tr: Throwable)
        fun onCancelled()
        fun releaseResources()
        fun initHelper()
    }
}

/** What the page hosting the add-account flow is told. */
interface AddAccountCallback {
    fun onFragmentChanged(fragment: Fragment, addToBack: Boolean)
    fun onLoginSuccess(accountInfo: AccountInfo)
    fun onCancelled()
}

/** Sign-in needs a third-party account bound first; url is the bind page. */
class NeedBindSnsException(val url: String) : Exception(url)

/** A page that loads one URL (the SNS bind page). */
class SnsBindFragment : Fragment() {
    val url: String? get() = arguments?.getString("url")
}

class SnsBindHelper {
    fun createFragment(e: NeedBindSnsException): Fragment = createFragment(e.url)

    fun createFragment(url: String): Fragment {
        val fragment = SnsBindFragment()
        fragment.arguments = Bundle().apply { putString("url", url) }
        return fragment
    }
}

class CommonErrorHandler {
    fun handleIOException(e: IOException, context: Context, layout: ConstraintLayout?) {
        Toast.makeText(context, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
    }

    fun handleError(tr: Throwable, context: Context) {
        Toast.makeText(context, tr.message ?: tr.toString(), Toast.LENGTH_SHORT).show()
    }
}

/** A credential for one provider, asked for one service id (sid). */
abstract class AuthCredential(val provider: String, val sid: String)

abstract class BaseCredential(provider: String, sid: String) : AuthCredential(provider, sid)

/** A credential of another provider, carried as the provider's token. */
class OtherAuthCredential(provider: String, val token: String, sid: String) : AuthCredential(provider, sid)

/** A sign-in result to be read once, on the caller's thread. */
class Source<T>(private val task: () -> T) {
    fun get(): T = task()
}

class AccountService {
    fun authenticate(credential: PswAuthCredential): Source<AccountInfo> =
        Source { AccountInfo(credential.userId, credential.sid) }

    fun authenticate(credential: OtherAuthCredential): Source<AccountInfo> =
        Source { AccountInfo(credential.token, credential.sid) }
}

abstract class BaseAuthProvider(val name: String) {
    abstract fun createFragment(sid: String): BaseSignInFragment
    abstract fun attachPresenter(sid: String, fragment: BaseSignInFragment)
    abstract fun buildSource(context: Context, credential: AuthCredential): Source<AccountInfo>

    fun accountService(): AccountService = AccountService()
}

open class BaseSignInFragment : Fragment()

interface PswSignInContract {
    interface View
}

class PswSignInPresenter(val context: Context, val sid: String, val view: PswSignInContract.View)

class PswSignInFragment : BaseSignInFragment(), PswSignInContract.View {
    var presenter: PswSignInPresenter? = null
        private set

    fun setPresenter(presenter: PswSignInPresenter) {
        this.presenter = presenter
    }

    companion object {
        fun create(sid: String, userId: String? = null): PswSignInFragment {
            val fragment = PswSignInFragment()
            fragment.arguments = Bundle().apply {
                putString("sid", sid)
                putString("userId", userId)
            }
            return fragment
        }
    }
}

/** A third-party provider that signs in with the access token it obtains. */
interface SNSAuthProvider {
    fun handleAccessToken(activity: Activity, accessToken: String)
}

abstract class BaseSnsAuthProvider : SNSAuthProvider {
    abstract fun getAppId(context: Context): String
    abstract fun login3(activity: Activity)
    abstract fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
    abstract val iconRes: Int
    abstract fun getLoginType(): Int

    var accessToken: String? = null
        private set

    override fun handleAccessToken(activity: Activity, accessToken: String) {
        this.accessToken = accessToken
    }
}

/** Keeps the last third-party sign-in status reported per activity. */
object AuthStatusReporter {
    private val statuses = HashMap<String, String>()

    fun report(activity: Activity, status: String) {
        statuses[activity.javaClass.name] = status
    }

    fun lastStatus(activity: Activity): String? = statuses[activity.javaClass.name]
}

/** The countries with their calling codes, named in the phone's language. */
object RegionData {
    class RegionEntry(val countryName: String, val dialCode: Int, val regionCode: String)

    @JvmStatic
    fun sorted_regions(context: Context): List<RegionEntry> {
        val locale = context.resources.configuration.locale ?: Locale.getDefault()
        val phoneNumbers = PhoneNumberUtil.getInstance()
        return phoneNumbers.supportedRegions
            .map { RegionEntry(Locale("", it).getDisplayCountry(locale), phoneNumbers.getCountryCodeForRegion(it), it) }
            .sortedBy { it.countryName }
    }
}
