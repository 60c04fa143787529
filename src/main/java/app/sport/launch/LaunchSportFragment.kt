/*
 * A start screen for a workout: the user picks one of four sport tabs, the choice becomes a
 * numeric sport type, and the go button opens the sporting screen once device and GPS checks pass.
 * initView looks up the connected band, starts heart-rate measurement and loads a stored config
 * record. onDestroy stops the measurement again. The shared sportType field is written by tab
 * selection and read by the settings and go buttons when they build their bundles. Two flags taken
 * from the loaded record also go into the bundle for the sporting screen.
 */
package app.sport.launch

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.hm.health.bt.sdk.NormezoDevice
import com.xiaomi.wearable.common.db.table.ConfigRecord
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper
import com.xiaomi.wearable.fitness.utils.FitnessLogger
import com.xiaomi.wearable.home.widget.GPSView
import com.xiaomi.wearable2.R
import app.sport.zilong.ZiLongSportingFragment
import fitness.sport.pace.SportService
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.DeviceManager as BandDeviceRegistry
import normezo.device.sync.NormezoWearDevice
import app.config.IdRes.ViewIds
import app.realm.schema.DatabaseProvider

class LaunchSportFragment : BaseSportMapFragment() {
    /**
     * Set only when the current device is a NormezoWearDevice; otherwise it stays null.
     */
    var normezoDevice: NormezoDevice? = null
    /**
     * Detached copy of the first ConfigRecord whose level equals sportType at load time; when none
     * matched it stays null and both flags at the end read false.
     */
    var sportConfigModel: ConfigRecord? = null
    private val tag = "NormezoLaunchSportFragment"
    /**
     * Defaults to 1, the code for tab 0 (outdoor run), whose text is styled as selected in
     * initSubViews.
     */
    override var sportType = 1

    override fun initSubViews() {
        val tabs = listOf(
            resources.getString(R.string.data_type_run_outdoor),
            resources.getString(R.string.data_type_run_indoor),
            resources.getString(R.string.data_type_walk_outdoor),
            resources.getString(R.string.data_type_cycling_outdoor)
        )
        // Tabs are added in list order, so tab positions line up with the branches in
        // onTabSelected.
        for (tabStr in tabs) {
            requireView().findViewById<TabLayout>(ViewIds.tablayout).run {
                addTab(createTab(tabStr))
            }
        }

        // The selection listener is attached only after this, so the first tab's selected styling
        // is applied here directly.
        setTabText(requireView().findViewById<TabLayout>(ViewIds.tablayout).getTabAt(0), true)
        requireView().findViewById<TabLayout>(ViewIds.tablayout).setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.black_00_transparent)))
        requireView().findViewById<TabLayout>(ViewIds.tablayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabText(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabText(tab, true)
                // Each selection first restores the map layout; only the indoor branch hides GPS
                // again and shows the no-map overlay.
                requireView().findViewById<ConstraintLayout>(ViewIds.noMapSport).visibility = View.GONE
                requireView().findViewById<GPSView>(ViewIds.gps_view).visibility = View.VISIBLE
                // Tab order: outdoor run, indoor run, outdoor walk, outdoor cycling
                when (tab?.position) {
                    // Positions and type codes differ: position 2 (outdoor walk) gives 2, position
                    // 1 gives 3 and position 3 gives 6.
                    0 -> {
                        setLocationStyle()
                        sportType = 1
                    }
                    1 -> {
                        requireView().findViewById<GPSView>(ViewIds.gps_view).visibility = View.INVISIBLE
                        // Indoor running also turns off the map's my-location layer.
                        map?.isMyLocationEnabled = false
                        requireView().findViewById<ConstraintLayout>(ViewIds.noMapSport).visibility = View.VISIBLE
                        sportType = 3
                    }
                    2 -> {
                        setLocationStyle()
                        sportType = 2
                    }
                    3 -> {
                        setLocationStyle()
                        sportType = 6
                    }
                }
            }
        })
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Returning true consumes every touch on the overlay, so gestures do not reach the map
        // beneath it.
        requireView().findViewById<ConstraintLayout>(ViewIds.noMapSport).setOnTouchListener { _, _ -> true }
        DeviceManager.getInstance().getCurrentDevice()?.let {
            if (it is NormezoWearDevice) {
                normezoDevice = BandDeviceRegistry.getInstance().getDevice(it.getMac())
            }
        }
        // Paired with stopHrMeasure in onDestroy.
        SportService.getInstance().startHrMeasure()
        // Uses the sportType in force at this moment (1 on first init); later tab changes do not
        // reload the record.
        loadSportConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        SportService.getInstance().stopHrMeasure()
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<Button>(ViewIds.sport_set).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("titleBundle", sportType)
            gotoPage(SportSetFragment::class.java, bundle)
        }
        requireView().findViewById<Button>(ViewIds.go_btn).setOnClickListener {
            // Checks run in order: connection, then an already running sport, then GPS; only the
            // first failing check shows a toast.
            val config = HrZoneHelper.getSportDataConfig()
            val deviceConnected = config.isConnected()
            FitnessLogger.logVerbose(tag, "deviceConnected:$deviceConnected")
            if (!deviceConnected) {
                ToastUtil.showToast(getString(R.string.ecg_device_disconnect))
            } else if (config.isSportRunning()) {
                ToastUtil.showToast(getString(R.string.device_start_sport))
            } else {
                // Indoor running (3) can start without a GPS signal
                if (!hasGps && sportType != 3) {
                    ToastUtil.showToast(context?.getString(R.string.gps_no_signal))
                } else {
                    // The sporting screen receives the current type plus both config flags.
                    gotoPage(ZiLongSportingFragment::class.java, Bundle().apply {
                        putInt("SPORT_TYPE", sportType)
                        putBoolean("IS_SCREEN_LIGHT", isScreenLight);
                        putBoolean("IS_NOTIFY_KM", isNotifyKm);
                    })
                }
            }
        }
    }

    private fun loadSportConfig() {
        val realm = DatabaseProvider.getRealm()
        // The level column is matched against sportType.
        val model = realm.where(ConfigRecord::class.java).equalTo("level", sportType).findFirst()
        if (model != null) {
            // copyFromRealm detaches the record, so it stays readable after the realm is closed
            // below.
            sportConfigModel = realm.copyFromRealm(model)
        }
        realm.close()
    }

    /**
     * The notify-per-km flag is read from the record's isLocked field; it is false when no record
     * was loaded.
     */
    private val isNotifyKm : Boolean get() = if (sportConfigModel == null) false else sportConfigModel?.isLocked!!

    /**
     * The screen-light flag is read from the record's enabled field; it is false when no record
     * was loaded.
     */
    private val isScreenLight : Boolean get() = if (sportConfigModel == null) false else sportConfigModel?.enabled!!
}
