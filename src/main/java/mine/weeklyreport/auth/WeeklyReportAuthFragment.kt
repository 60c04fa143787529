/*
 * Shows a consent screen for the weekly report. onCreate reads a pushed URL and a schema flag from
 * the arguments, initView binds the agree and cancel views, and setListener wires their clicks, so
 * initView must run before setListener. Agreeing stores the consent flag, finishes the host
 * activity and opens the report in a web view. When the screen was opened from a schema, back
 * press and the web view both lead to the Me tab.
 */
package mine.weeklyreport.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.app.main.MainActivity
import com.xiaomi.wearable.app.main.tab.model.MainTab
import com.xiaomi.wearable.common.base.ui.BaseFragment
import com.xiaomi.wearable.common.util.SessionManager
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig
import com.xiaomi.wearable.health.web.HealthWebViewActivity
import com.xiaomi.wearable2.R
import app.config.server.WebUrlProvider

class WeeklyReportAuthFragment : BaseFragment() {

    companion object {
        const val WEEKLY_REPORT_URL = "weekly_report_url"

        const val FLAG_SHOW = 1
    }


    lateinit var agreeTv: TextView
    lateinit var cancelTv: TextView

    /**
     * An empty value means the web view gets WebUrlProvider's default weekly report URL instead.
     */
    var pushUrl: String = ""

    /**
     * Comes from the is_from_schema argument and changes both back handling and the extras passed
     * to the web view.
     */
    var isFromSchema = false

    override fun initView(view: View) {
        agreeTv = view.findViewById(R.id.weekly_report_agree_tv)
        cancelTv = view.findViewById(R.id.weekly_report_cancel_tv)
    }

    /**
     * Returning true consumes back only in the schema case: logged-in users get a SWITCH_TAB
     * broadcast to the Me tab, and others go to splash. Returning false leaves back to the default
     * handling.
     */
    override fun onBackPressed(): Boolean {
        if (isFromSchema) {
            if (WearableApplication.getInstance().isLoggedIn) {
                val bundle = Bundle()
                bundle.putInt("key_tab", MainTab.Me.index)
                MainActivity.sendAction("wear.action.SWITCH_TAB", bundle)
            } else {
                SessionManager.getInstance().openSplashActivity()
            }
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pushUrl = it.getString(WEEKLY_REPORT_URL, "")
            isFromSchema = it.getBoolean("is_from_schema", false)
        }
    }


    override fun setLayoutResourceId(): Int = R.layout.fragment_weekly_report_auth

    override fun setListener() {
        //同意授权事件
        agreeTv.setOnClickListener {
            // Stores FLAG_SHOW (1) in shared prefs as the record that the user agreed.
            StartSharePrefConfig.getInstance().weeklyReportAuth = FLAG_SHOW

            // The host is finished first, and the web view below still launches only if activity
            // is non-null.
            mActivity.finish()

            val intent = Intent()
            activity?.let {
                intent.setClass(it, HealthWebViewActivity::class.java)
                intent.putExtra("Title", getString(R.string.mine_weekly_report))
                intent.putExtra("is_title_bar_show", true)
                // A non-empty pushUrl wins, and an empty one falls back to the provider's default
                // report URL.
                intent.putExtra("URL", if (TextUtils.isEmpty(pushUrl)) WebUrlProvider.getWeeklyReportUrl() else pushUrl)
                if (isFromSchema) {
                    intent.putExtra("back_main_tab", MainTab.Me.index)
                    intent.putExtra("is_from_schema", isFromSchema)
                }
                startActivity(intent)
            }
        }

        //拒绝授权事件，返回上一个页面
        cancelTv.setOnClickListener { goBack() }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
