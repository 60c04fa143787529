/*
 * Loads the stored settings record for one sport from Realm, binds it to the switch and reminder
 * views, and saves it back when the user presses back. initView takes the arguments bundle and
 * queries the ConfigRecord whose level equals the bundle's titleBundle int. If none is found it
 * creates a new record with count 0, then sets the two switches from enabled and isLocked and
 * hands the same record to the pace and heart-rate reminder views. setupSportViews then sets the
 * title and views for that level. The switch callbacks change sportDB in memory only, and nothing
 * is written until onBackPressed calls saveSportModelFromDB.
 */
package app.sport.launch

import android.os.Bundle
import android.view.View
import app.config.IdRes
import app.realm.schema.DatabaseProvider
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.common.db.table.ConfigRecord
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import com.xiaomi.wearable.home.widget.HeartRateRemindView
import com.xiaomi.wearable.home.widget.PaceRemindView
import com.xiaomi.wearable.home.widget.SpeedRemindView
import com.xiaomi.wearable.home.widget.SportSwitchView
import com.xiaomi.wearable2.R
import io.realm.Realm

class SportSetFragment : BaseTitleBarFragment() {

    companion object SportSetCompanion {
        const val TITLE_BUNDLE_KEY = "titleBundle"
    }

    var bundle: Bundle? = null

    var sportDB: ConfigRecord? = null

    /**
     * Returns a detached copy from copyFromRealm, so the record can still be read and edited after
     * the realm is closed below. It returns null when no record matches; with no bundle, the level
     * compared against is null.
     */
    private fun getSportModelFromDB(): ConfigRecord? {
        val realm: Realm = DatabaseProvider.getRealm()
        val configModel = realm.where(ConfigRecord::class.java)
                .equalTo("level", bundle?.getInt(TITLE_BUNDLE_KEY))
                .findFirst()
        val query = configModel?.let { realm.copyFromRealm(it) }
        realm.close()
        return query
    }

    /**
     * Writes the in-memory record with copyToRealmOrUpdate in an async transaction. The realm is
     * closed in both the success and the error callback, so it stays open until the transaction
     * ends. It does nothing when there is no record.
     */
    private fun saveSportModelFromDB() {
        sportDB ?: return
        val realm = DatabaseProvider.getRealm()
        sportDB?.run {
            realm.executeTransactionAsync({
                it.copyToRealmOrUpdate(this)
            },
                    {
                        realm.close()
                    },
                    {
                        realm.close()
                    })
        }
    }

    /**
     * The speed view starts hidden and the pace view shown, and then each level adjusts them:
     * level 2 hides the pace view and its divider line, and level 6 swaps the pace view for the
     * speed view and gives it the record. Any other level keeps the defaults and sets no title.
     * Writing level onto the record means a freshly created record carries the value that
     * getSportModelFromDB queries by.
     */
    private fun setupSportViews() {
        requireView().findViewById<SpeedRemindView>(IdRes.ViewIds.speed_remind2)
                ?.visibility = View.GONE
        requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind).visibility = View.VISIBLE
        when (bundle?.getInt(TITLE_BUNDLE_KEY)) {
            1 -> {
                sportDB?.level = 1
                setTitle(getString(R.string.data_type_run_outdoor_set))
                requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind)?.setTitle(getString(R.string.data_pace))
                requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind)?.setDetail(getString(R.string.speed_reminder_info))
            }
            2 -> {
                sportDB?.level = 2
                setTitle(getString(R.string.data_type_health_walk_set))
                requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind)?.visibility = View.GONE
                requireView().findViewById<View>(IdRes.ViewIds.speed_line).visibility = View.GONE
            }
            3 -> {
                sportDB?.level = 3
                setTitle(getString(R.string.data_type_treadmill_set))
                requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind)?.setTitle(getString(R.string.data_pace))
                requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind)?.setDetail(getString(R.string.speed_reminder_info))
            }
            6 -> {
                sportDB?.level = 6
                // INVISIBLE rather than GONE keeps the pace view's space in the layout while the
                // speed view takes its place.
                requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind)?.visibility = View.INVISIBLE
                requireView().findViewById<SpeedRemindView>(IdRes.ViewIds.speed_remind2)?.visibility = View.VISIBLE
                requireView().findViewById<SpeedRemindView>(IdRes.ViewIds.speed_remind2)?.setSportConfigModel(sportDB!!)
                setTitle(getString(R.string.data_type_cycling_outdoor_set))
                requireView().findViewById<SpeedRemindView>(IdRes.ViewIds.speed_remind2)?.setTitle(getString(R.string.speed_reminder))
                requireView().findViewById<SpeedRemindView>(IdRes.ViewIds.speed_remind2)?.setDetail(getString(R.string.speed_reminder_info_speed))
            }
            else -> Unit
        }
    }

    override fun initView(view: View?) {
        bundle = arguments
        sportDB = getSportModelFromDB()

        // No stored config for this sport yet: start from a fresh record
        if (sportDB == null) {
            sportDB = ConfigRecord()
            sportDB?.count = 0
        }

        requireView().findViewById<SportSwitchView>(IdRes.ViewIds.screen_light).getswitchButton().let {
            it.isChecked = sportDB?.enabled!!
        }
        requireView().findViewById<SportSwitchView>(IdRes.ViewIds.sport_notify_km).getswitchButton().let {
            it.isChecked = sportDB?.isLocked!!
        }
        requireView().findViewById<PaceRemindView>(IdRes.ViewIds.speed_remind)?.setSportConfigModel(sportDB!!)
        requireView().findViewById<HeartRateRemindView>(IdRes.ViewIds.hr_remind).setSportConfigModel(sportDB!!)
        // Runs after the record is loaded or created, so the level-specific steps, such as passing
        // the record to the speed view for level 6, act on that record.
        setupSportViews()
    }

    override fun onBackPressed(): Boolean {
        // The save only starts here; because it is asynchronous, it can finish after the base back
        // handling has run.
        saveSportModelFromDB()
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutResourceId() = R.layout.fragment_sport_set

    /**
     * These callbacks only update the in-memory record; the changes reach the database when
     * onBackPressed saves it.
     */
    override fun setListener() {
        requireView().findViewById<SportSwitchView>(IdRes.ViewIds.screen_light)
                .getswitchButton()
                .setOnCheckedChangeCallback(object : ISwitchButton.OnCheckedChangeCallback {
                    override fun onCheckedChanged(isChecked: Boolean, v: ISwitchButton?) {
                        sportDB?.enabled = isChecked
                    }
                })

        requireView().findViewById<SportSwitchView>(IdRes.ViewIds.sport_notify_km)
                .getswitchButton()
                .setOnCheckedChangeCallback(object : ISwitchButton.OnCheckedChangeCallback {
                    override fun onCheckedChanged(isChecked: Boolean, v: ISwitchButton?) {
                        sportDB?.isLocked = isChecked
                    }
                })
    }
}
