/*
 * Shows the sport-end screen with the current time in 12-hour "hh:mm" form inside the today
 * string, the weekday name and the end label. Its finish button posts a LaunchSportEvent on the
 * default EventBus and then finishes the host activity.
 */
package com.xiaomi.wearable.home.sport

import android.view.View
import com.xiaomi.wearable.common.base.ui.BaseFragment
import com.xiaomi.wearable.common.event.LaunchSportEvent
import com.xiaomi.wearable2.R
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_sport_end.*
import org.greenrobot.eventbus.EventBus

class SportEndFragment : BaseFragment() {

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_sport_end
    }

    override fun initView(view: View?) {
        val date = Date()
        // "hh" gives hours 01 to 12 with no AM/PM marker, so 14:05 shows as "02:05".
        val sdf = SimpleDateFormat("hh:mm")
        time_tv.text =
                String.format(resources.getString(R.string.today), sdf.format(date))
        val weekFormat = SimpleDateFormat("EEEE")
        week.text = weekFormat.format(date)
        sport_end.text = resources.getString(R.string.sport_end)
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        finish_btn.setOnClickListener {
            EventBus.getDefault().post(LaunchSportEvent())
            mActivity.finish()
        }
    }
}
