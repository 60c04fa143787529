/*
 * View holder for the home-page card of a given day. Its title depends on the user's profile and
 * its description comes from CurseManager for that day's start. The card is set up by calling
 * bind.
 */
package com.xiaomi.wearable.data.homepage.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.prefs.UserInfoManager
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.getMills
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable2.R
import org.joda.time.LocalDate

class CurseHolder(private val rootView: View, private val context: Context) : BaseViewHolder(rootView) {
    /**
     * The profile is read once, on the first bind, and then kept for the life of this holder, so
     * later profile changes are not seen here.
     */
    private val profile by lazy {
        UserInfoManager.getInstance().userProfile
    }

    fun getView(): View = rootView

    fun getContext(): Context = context

    fun bind(date: LocalDate) {
        // Only the exact value "male" picks the partner title; any other value falls back to the
        // normal data-type title.
        rootView.findViewById<TextView>(R.id.nameView)
                .setText(if (profile.sex == "male") R.string.curse_lover_health else R.string.data_type_curse)
        LogUtils2.logInfo("CurseHolder", "bind: date = $date")
        // The date becomes epoch millis and is normalized to the start of the day before the
        // description lookup.
        rootView.findViewById<TextView>(R.id.descView)
                .setText(CurseManager.getDesc(getDayStart(date.getMills())))
    }
}
