/*
 * A sport launch screen with three tabs that choose sportType for outdoor run, walk and cycling,
 * and a go button that opens ZiLongSportingFragment. initSubViews builds the tabs, styles the
 * first one as selected and keeps sportType in step with tab selection. The go button checks the
 * device connection and GPS, then passes sportType in a bundle under SPORT_TYPE. sportType,
 * createTab, setTabText and gotoPage are reached through BaseSportMapFragment.
 */
package app.sport.launch

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.config.IdRes
import app.sport.zilong.ZiLongSportingFragment
import com.google.android.material.tabs.TabLayout
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.common.util.DateUtils2
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper
import com.xiaomi.wearable2.R

class ZiLongLaunchSportFragment : BaseSportMapFragment() {

    override fun initSubViews() {
        var list = listOf<String>(
                resources.getString(R.string.data_type_run_outdoor),
                resources.getString(R.string.data_type_walk_outdoor),
                resources.getString(R.string.data_type_cycling_outdoor)
        )
        for (name in list) {
            requireView().findViewById<TabLayout>(IdRes.ViewIds.tablayout).addTab(
                    createTab(name))
        }
        // TabLayout selects the first tab added to an empty layout, before the listener below is
        // attached, so its text is styled here by hand. sportType is not set here and keeps its
        // value until a tab is picked.
        setTabText(requireView().findViewById<TabLayout>(IdRes.ViewIds.tablayout).getTabAt(0), true)
        // A transparent ripple color removes the touch highlight on the tabs.
        requireView().findViewById<TabLayout>(IdRes.ViewIds.tablayout).setTabRippleColor(
                ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.black_00_transparent)))
        requireView().findViewById<TabLayout>(IdRes.ViewIds.tablayout)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        setTabText(tab, true)
                        // Tab position -> sport type: outdoor run, outdoor walk, outdoor cycling
                        when (tab?.position) {
                            0 -> {
                                // The values 1, 2 and 6 are the same level numbers that
                                // SportSetFragment switches on.
                                sportType = 1
                            }
                            1 -> {
                                sportType = 2
                            }
                            2 -> {
                                sportType = 6
                            }
                            else -> {

                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        setTabText(tab, false)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                })
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The settings button from the base layout is hidden on this screen.
        requireView().findViewById<Button>(IdRes.ViewIds.sport_set).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()

        requireView().findViewById<Button>(IdRes.ViewIds.go_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each check shows a toast and returns, so the sporting screen opens only
                        // when the device is connected and GPS is on. The connection is checked
                        // first.
                        val header = HrZoneHelper.getSportDataConfig()
                        if (!header.isConnected) {
                            ToastUtil.showShort(resources.getString(R.string.common_hint_device_connect_failed))
                            return
                        }
                        if (!DateUtils2.isGpsEnabled(context)) {
                            ToastUtil.showShort(
                                    resources.getString(R.string.apply_location)
                            )
                            return
                        }
                        // sportType is read at click time, so it reflects the last tab selected:
                        // choosing the cycling tab and then go sends 6.
                        val bundle = Bundle().apply {
                            putInt(
                                    "SPORT_TYPE",
                                    sportType
                            )
                        }
                        gotoPage(ZiLongSportingFragment::class.java, bundle)
                    }
                })
    }
}
