/*
 * Drives a live workout screen for a connected wearable. It starts or resumes a sport through
 * FitnessSportManager and shows a countdown, then renders streamed WearSportData either as ECG
 * heart-rate statistics or as steps, calories and map views, depending on whether the sport config
 * reports ECG. Listeners on the manager are added in onResume and removed in onStop and
 * onDestroyView, and a trail map child fragment is added when the view is created and removed when
 * it is destroyed. When the device reports the sport's data ids, a sync starts, and its result
 * either closes the screen or opens the sport end page. Start, pause, resume and finish requests
 * share one callback that closes the screen on a failed response.
 */
package app.sport.zilong

import android.animation.Animator
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.WearableApplication
import device.sync.DeviceDataSyncResultListener
import device.sync.DeviceEventBus
import device.base.DeviceModel2 as IDeviceModel
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.LaunchSportEvent
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper
import ecg.manager.DeviceTypeChecker
import fitness.sport.pace.BaseSportManager
import fitness.sport.pace.FitnessSportManager
import fitness.sport.data.WearSportData
import m4.l.m.e.d.u.model.SportRequestCallback
import m4.l.m.e.d.u.model.SportResponseData
import m4.l.m.e.sync.DeviceSyncManager
import com.xiaomi.wearable.fitness.utils.FitnessLogger
import app.home.sport.SportPageHelper
import com.xiaomi.wearable.home.sport.SportEndFragment
import com.xiaomi.wearable.home.sport.`interface`.ISportStateOnViewCallback
import app.sport.fragment.BaseSportFragment
import app.sport.fragment.TrailMapFragment
import com.xiaomi.wearable.home.widget.GPSView
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_zilong_sport.*

@EventSubscriber
class ZiLongSportingFragment : BaseSportFragment(), DeviceDataSyncResultListener, ISportStateOnViewCallback {

    // Chooses between the ECG layout and the distance/map layout; onResume sets it from the sport
    // config's hasEcg just before setViewStatus reads it.
    var isSupportEcg: Boolean = false
    var mapRl: RelativeLayout? = null
    var backView: TextView? = null
    // Running sum and count behind the ECG average heart rate; both reset to zero whenever a
    // sample arrives with a max heart rate of 0. For samples of 70 then 80 the sum is 150, the
    // count 2 and the shown average 75.
    var heartRateSum = 0
    var heartRateNum = 0
    // Extremes shown in the ECG layout; 0 means not yet set, so the next sample's value replaces
    // it whatever the comparison says.
    var maxHeartRate = 0
    var minHeartRate = 0
    private var fallOffAlertDialog: MLAlertDialog? = null
    // Gate so the fall-off dialog is built only once per fall-off; it turns false when the dialog
    // is shown and back to true only through dismissEcgDeviceFallOff.
    private var needShowFallOffDialog = true
    // Used by the heart-rate view and by the pause, resume and finish requests: any response that
    // is not ok closes the screen, while ok responses are only logged.
    val mFinishCallback: SportRequestCallback = SportRequestCallback { sportState, sportResponseData ->
        FitnessLogger.logInfo(logTag, "sport request sportState = $sportState, $sportResponseData")
        if (!sportResponseData.isOk) {
            finish()
        }
    }

    // Duration in milliseconds for sliding the trail map in and out; bindViews passes 0 instead so
    // the out state applies at once.
    val trailAnimatiorDuration: Long = 500
    var beginTransaction: FragmentTransaction? = null
    var trailFragment: TrailMapFragment? = null

    // Must run after bindViews has created beginTransaction; if that transaction is null, the add
    // and commit are skipped and the map is never attached. When the map reports it is finished,
    // it slides out.
    private fun addTrailMapFragment() {
        trailFragment = TrailMapFragment()
        trailFragment?.finishSport(object : TrailMapFragment.OnFinishListener {
            override fun onFinish() {
                mapOutAnimator(trailAnimatiorDuration)
            }
        })
        beginTransaction?.add(R.id.frame_trail, trailFragment!!)
        beginTransaction?.commit()
    }


    private fun alertEcgDeviceFallOff() {
        if (!needShowFallOffDialog) {
            return
        }
        needShowFallOffDialog = false
        // The dialog cannot be cancelled, so only its button closes it. The button only dismisses
        // it and leaves the gate closed, so the dialog does not come back until a non-zero sample
        // reopens the gate.
        fallOffAlertDialog = MLAlertDialog.Builder(context)
                .setHint(R.string.ecg_fall_off_title)
                .setMessage(R.string.ecg_fall_off_content)
                .setLayoutResId(17)
                .setCancelable(false)
                .setPositiveButton(R.string.ecg_fall_off_action, DialogInterface.OnClickListener { di, _ -> di.dismiss() })
                .setAccentColor(80)
                .create()
        fallOffAlertDialog?.show()
    }

    // Called for every non-zero ECG sample once a sum exists, so it reopens the gate even when no
    // dialog is showing.
    private fun dismissEcgDeviceFallOff() {
        needShowFallOffDialog = true
        fallOffAlertDialog?.dismiss()
    }

    // Shared by both start paths. With isStart true it sends a start request for the type and
    // hands the response to startSport; with isStart false (already recording) it only restores
    // the title. Types 1, 2, 6 and 8 each pick a title string. Any other type, including the 0
    // returned when there is no manager, leaves the title alone and sends nothing.
    private fun startMySport(sportType: Int, isStart:Boolean) {
        heart_rate_view?.setSportState(1)
        // initSport reaches here again through initDeviceSport, which has set the manager first.
        if (sportManager == null) initSport()
        when (sportType) {
            1 -> {
                if (isStart) {
                    (sportManager as FitnessSportManager)?.onSpeedUpdate(1) { sportState, sportResponseData ->
                        FitnessLogger.logInfo(logTag, "request sport sportState = $sportState, responseCode = $sportResponseData")
                        startSport(sportResponseData)
                    }
                }
                title_bar.setValue(resources.getString(R.string.data_type_run_outdoor))
            }
            2 -> {
                if (isStart) {
                    (sportManager as FitnessSportManager)?.onSpeedUpdate(2) { sportState, sportResponseData ->
                        FitnessLogger.logInfo(logTag, "request sport sportState = $sportState, responseCode = $sportResponseData")
                        startSport(sportResponseData)
                    }
                }
                title_bar.setValue(resources.getString(R.string.data_type_walk_outdoor))
            }
            6 -> {
                if (isStart) {
                    (sportManager as FitnessSportManager)?.onSpeedUpdate(6) { sportState, sportResponseData ->
                        FitnessLogger.logInfo(logTag, "request sport sportState = $sportState, responseCode = $sportResponseData")
                        // Only type 6 hides this view, and only after its start response arrives.
                        steb.visibility = View.GONE
                        startSport(sportResponseData)
                    }
                }
                title_bar.setValue(resources.getString(R.string.data_type_cycling_outdoor))
            }
            8 -> {
                if (isStart) {
                    (sportManager as FitnessSportManager)?.onSpeedUpdate(8) { sportState, sportResponseData ->
                        FitnessLogger.logInfo(logTag, "request sport sportState = $sportState, responseCode = $sportResponseData")
                        startSport(sportResponseData)
                    }
                }
                title_bar.setValue(resources.getString(R.string.home_sport_train))
            }
            else -> {
            }
        }
    }
    /*判断用户是否启动运动*/
    private fun startSport(sportResponseData: SportResponseData) {
        // Stored so onResume can tell a successful start from none. An ok response plays the
        // countdown, whose end hides it and runs the entrance animation; a failed one shows a
        // toast and closes the screen.
        sportResponse = sportResponseData
        if (sportResponseData.isOk) {
            countdown_lottie.visibility = View.VISIBLE
            countdown_lottie.playAnimation()
        } else {
            Toast.makeText(context, resources.getString(R.string.start_sport_error), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    // Reached from onDataReceived. Only a valid sport with at least one data id is synced. An
    // invalid sport, null ids or an empty array instead shows a dialog that cannot be cancelled,
    // whose confirm button closes the screen.
    private fun showFinishDialog(validSport: Boolean, ids: ByteArray?) {
        if (validSport && ids != null && ids.size != 0) {
            syncSportReportAndRecordFiles(ids)
        } else {
            val builder = MLAlertDialog.Builder(context)
                    .setMessage(resources.getString(R.string.sport_time))
                    .setPositiveButton(R.string.common_complete, DialogInterface.OnClickListener { _, _ -> finish() })
                    .setAccentColor(80)
                    .setCancelable(false)
            builder.create().show()
        }
    }

    private fun syncSportReportAndRecordFiles(dataIds: ByteArray) {
        showLoading(R.string.data_sport_generate_report)
        // This fragment is the sync listener, so the result arrives in onSyncSuccess or
        // onSyncError, which both cancel the loading shown above; onDestroyView unregisters it.
        DeviceSyncManager.getInstance().syncDataIds(HrZoneHelper.getSportDataConfig(), dataIds, this)
    }

    // Same start logic as initDeviceSport, but keyed on the sport config rather than the current
    // device model, and it also records ECG support. Without a config nothing happens. A sport
    // that is not yet recording and has no arguments returns without starting.
    private fun initSportFromConfig() {
        val config = HrZoneHelper.getSportDataConfig()
        if (config != null) {
            isSupportEcg = config.hasEcg()
            val sportType: Int
            var isStart = false
            if (FitnessSportManager.getInstance(config).isRecording) {
                countdown_lottie.visibility = View.GONE
                sportType = getCurrentSportType()
            } else {
                val bundle = arguments ?: return
                sportType = bundle.getInt("SPORT_TYPE")
                isStart = true
            }
            startMySport(sportType, isStart)
        }
    }

    // The two branches mirror each other: ECG hides GPS, map, distance, steps and speed and shows
    // calories plus current, max and min heart rate, and the other branch does the reverse. Only
    // the ECG branch retitles the heart-rate view to average heart rate.
    private fun setViewStatus() {
        if (isSupportEcg) {
            gpsView?.visibility = View.GONE
            mapRl?.visibility = View.GONE
            distance?.visibility = View.GONE
            steb?.visibility = View.GONE
            speedLl?.visibility = View.GONE
            ecg_calorie?.visibility = View.VISIBLE
            layout_max_min_hr?.visibility = View.VISIBLE
            current_heart_rate?.visibility = View.VISIBLE
            max_hr_view?.visibility = View.VISIBLE
            min_hr_view?.visibility = View.VISIBLE
            heart_rate_view.setTitle(getString(R.string.sport_summary_avg_hrm))
        } else {
            gpsView?.visibility = View.VISIBLE
            mapRl?.visibility = View.VISIBLE
            distance?.visibility = View.VISIBLE
            steb?.visibility = View.VISIBLE
            speedLl?.visibility = View.VISIBLE
            ecg_calorie?.visibility = View.GONE
            layout_max_min_hr?.visibility = View.GONE
            current_heart_rate?.visibility = View.GONE
            max_hr_view?.visibility = View.GONE
            min_hr_view?.visibility = View.GONE
        }
    }

    override fun isConnected2(): Boolean {
        return true
    }

    // Forwards the new connection state to the base class dialog and reports the event as handled.
    override fun onConnectStatusChanged(event: ConnectStatusChangeEvent?): Boolean {
        setconnectStatusDialog(event!!.isConnected)
        return true
    }

    // Each of these three callbacks sets the heart-rate view state; the workout and disconnect
    // callbacks start the loop message, while connect removes the duration message.
    override fun onWorkoutEvent(startTime: Int, timeZone: Int, sportType: Int) {
        startLoopMsg()
        heart_rate_view?.setSportState(1)
    }

    override fun onConnected() {
        removeUpdateDurationMsg()
        heart_rate_view?.setSportState(2)
    }

    override fun onDisconnected() {
        startLoopMsg()
        heart_rate_view?.setSportState(3)
    }

    override fun onSyncStarted(deviceModel: IDeviceModel?) {
    }

    override fun onSyncFinished(deviceModel: IDeviceModel?, isSuccess: Boolean) {
    }

    // A failed data sync closes the screen without opening the end page.
    override fun onSyncError(deviceModel: IDeviceModel?, syncData: Int) {
        cancelLoading()
        finish()
    }

    override fun onSyncSuccess(deviceModel: IDeviceModel?, syncData: Int, syncDataResult: Any?) {
        cancelLoading()
        // Motion-type devices close the screen after a successful sync; other devices go on to the
        // sport end page.
        if (DeviceTypeChecker.getInstance().isMotionType(deviceModel?.getModel())) {
            finish()
        } else {
            gotoPage(SportEndFragment::class.java, null)
        }
    }

    // Each of these three sends its request for the manager's current sport type through the
    // FitnessSportManager method shown, and relies on mFinishCallback to close the screen on
    // failure.
    override fun pauseSport() {
        (sportManager as FitnessSportManager)?.onCalorieUpdate(sportManager?.sportType!!, mFinishCallback)
    }

    override fun resumeSport() {
        (sportManager as FitnessSportManager)?.onPaceUpdate(sportManager?.sportType!!, mFinishCallback)
    }

    override fun finishSport() {
        (sportManager as FitnessSportManager)?.onGpsDataUpdate(sportManager?.sportType!!, mFinishCallback)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        bindViews(rootView)
        // The manager is assigned before the heart-rate view receives it, and bindViews runs
        // before addTrailMapFragment because it creates the transaction that method uses.
        sportManager = FitnessSportManager.getInstance(currentDeviceModel!!)
        sportManager?.let {
            heart_rate_view.setSportManager(it, mFinishCallback)
        }
        heart_rate_view?.setOnSportStateOnViewListener(this)
        addTrailMapFragment()
    }

    private fun bindViews(view: View?) {
        // These views live inside the title bar, so they are looked up there rather than through
        // the fragment's own layout.
        gpsView = title_bar.findViewById<GPSView>(R.id.gps_tv)
        backView = title_bar.findViewById(R.id.back_tv)
        mapRl = title_bar.findViewById(R.id.mapRl)
        SportPageHelper.initScale(WearableApplication.getInstance())
        SportPageHelper.scaleView(rootView)

        // A single transaction is kept and used to add the trail map; onDestroyView removes it
        // with a new transaction.
        beginTransaction = fragmentManager?.beginTransaction()

        mapOutAnimator(0)
    }

    override fun onResume() {
        super.onResume()
        val config = HrZoneHelper.getSportDataConfig()
        if (config != null) {
            // If this screen got an ok start response but the manager is no longer recording, the
            // screen closes instead of listening. Otherwise a disconnected config raises the
            // connection dialog and the listeners are added. onStop removes them, so each resume
            // adds them exactly once.
            var hasStart: Boolean = FitnessSportManager.getInstance(config).isRecording
            isSupportEcg = config.hasEcg()
            setViewStatus()
            if (!hasStart && sportResponse != null && sportResponse!!.isOk) {
                finish()
            } else {
                if (!config.isConnected) {
                    setconnectStatusDialog(config.isConnected)
                }
                sportManager?.addStateListener(this)
                sportManager?.addDataListener(this)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume, so data and state callbacks stop while the screen is not visible.
        if (null != sportManager) {
            sportManager?.removeStateListener(this)
            sportManager?.removeDataListener(this)
        }
    }

    override fun onSportLocationData(wearData: WearSportData) {
        // The fall-off check runs only once heartRateSum is non-zero, and before this sample is
        // added. An all-zero sample shows the dialog and, through its zero max, resets the sum, so
        // further all-zero samples skip the check. The first non-zero sample after that only
        // rebuilds the sum; the one after it dismisses the dialog.
        if (isSupportEcg) {
            if (heartRateSum != 0) {
                // all-zero heart rate data means the device has come off
                if (wearData.maxHeartRate == 0 && wearData.minHeartRate == 0 && wearData.heartRate == 0) {
                    alertEcgDeviceFallOff()
                } else {
                    dismissEcgDeviceFallOff()
                }
            }
            // Min example: with a min of 60, a sample min of 0 sets it to 0, and the next sample
            // with a min of 65 replaces that because 0 counts as unset.
            if (wearData.maxHeartRate > maxHeartRate || maxHeartRate == 0) {
                maxHeartRate = wearData.maxHeartRate
            }
            if (wearData.minHeartRate < minHeartRate || minHeartRate == 0) {
                minHeartRate = wearData.minHeartRate
            }
            var avgHeartRate: Int
            // A zero max heart rate restarts the average, so readings before and after such a
            // sample are never averaged together.
            if (wearData.maxHeartRate == 0) {
                heartRateSum = 0
                heartRateNum = 0
                avgHeartRate = 0
            } else {
                heartRateSum += wearData.heartRate
                heartRateNum++
                avgHeartRate = heartRateSum / heartRateNum
            }

            current_heart_rate?.setValue(wearData.heartRate.toString())
            max_hr_view?.setValue(maxHeartRate.toString())
            min_hr_view?.setValue(minHeartRate.toString())
            heart_rate_view?.setHr(avgHeartRate.toString())
            heart_rate_view.setHrType(wearData.heartRate)
            ecg_calorie?.setValue(wearData.calories.toString())
        } else {
            // The calorie unit comes from a plural resource chosen by the calorie count, and a
            // zero heart rate shows as a placeholder rather than 0.
            steb?.setValue(wearData.steps.toString())
            val calString = resources.getQuantityText(R.plurals.common_unit_calorie, wearData.calories).toString()
            calorie?.setValueWithUnit(wearData.calories.toString(), calString)
            var heartRateValue: String = if (wearData.heartRate == 0) {
                "--"
            } else {
                wearData.heartRate.toString()
            }
            heart_rate_view?.setHr(heartRateValue)
            heart_rate_view.setHrType(wearData.heartRate)
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_zilong_sport
    }

    override fun setListener() {
        super.setListener()
        // The countdown is made visible and played only by startSport after an ok start; when it
        // ends, it is hidden and the entrance animation runs.
        countdown_lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                countdown_lottie.visibility = View.GONE
                admissionAnimator()
            }

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
        // Tapping the map area in the title bar slides the trail map in; the back key or the map's
        // finish listener slides it out.
        mapRl?.setOnClickListener { view ->
            mapInAnimator(trailAnimatiorDuration)
        }
    }

    // Back is always consumed, so the back key never leaves this screen; it only closes the trail
    // map or shows a toast.
    override fun onBackPressed(): Boolean {
        if (isTrailFragmentVisible) {
            mapOutAnimator(trailAnimatiorDuration)
        } else {
            ToastUtil.showToast(resources.getString(R.string.finish_sprot_toast))
        }
        return true
    }

    // Releases everything registered elsewhere: the manager listeners (the manager is also set to
    // null), the sync listener from syncSportReportAndRecordFiles, the heart-rate view and the
    // event bus callback. The trail map is removed with commitAllowingStateLoss, which does not
    // throw when the state is already saved.
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != sportManager) {
            sportManager?.removeStateListener(this)
            sportManager?.removeDataListener(this)
            sportManager = null
        }
        DeviceSyncManager.getInstance().removeSyncListener(this)
        heart_rate_view?.onDestroy()
        DeviceEventBus.getInstance().removeResultCallback(this)
        trailFragment?.let{
            fragmentManager?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
        }
    }

    // Called when the device delivers the sport's data ids; duration updates stop before the
    // finish dialog or sync begins.
    override fun onDataReceived(validSport: Boolean, ids: ByteArray?) {
        removeUpdateDurationMsg()
        showFinishDialog(validSport, ids)
    }

    // Any launch-sport event closes this screen; other message events are ignored.
    override fun onMessageEvent(event: MessageEvent?) {
        if (event is LaunchSportEvent) {
            finish()
        }
    }

    // Returns 0 when no manager is set, and startMySport treats 0 as an unknown type.
    fun getCurrentSportType(): Int {
        return sportManager?.sportType ?: 0
    }

    // Two paths driven by the current device model. If the manager is already recording, the
    // countdown is hidden and the sport resumes without a start request; otherwise SPORT_TYPE from
    // the arguments is started. Without arguments, the manager is returned and nothing starts.
    override fun initDeviceSport(): BaseSportManager? {
        sportManager = FitnessSportManager.getInstance(currentDeviceModel!!)
        var isStart: Boolean
        var type: Int
        if (FitnessSportManager.getInstance(currentDeviceModel!!).isRecording) {
            countdown_lottie.visibility = View.GONE
            type = getCurrentSportType()
            isStart = false
            startMySport(type, isStart)
        } else {
            var bundle: Bundle = arguments ?: return sportManager
            type = bundle.getInt("SPORT_TYPE")
            isStart = true
            startMySport(type, isStart)
            // 开始运动,执行start
        }
        return sportManager
    }
}
