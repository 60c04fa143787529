/*
 * Base fragment for a live sport screen that shows elapsed time, distance, pace or speed and GPS
 * signal, and drives its entry and map-panel animations. Subclasses supply the sport manager
 * through initDeviceSport, which initView reaches through initSport once the views are bound. The
 * duration display refreshes through a main-looper Handler that reposts a single message once a
 * second while the manager's state allows it. The listener callbacks write straight into the bound
 * views.
 */
package app.sport.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.wearable.common.base.ui.BaseFragment
import device.base.DeviceModel2 as IDeviceModel
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper
import com.xiaomi.wearable.data.util.FitnessUtils
import fitness.sport.pace.BaseSportManager
import fitness.sport.data.SportDataListener
import fitness.sport.data.SportEventListener
import fitness.sport.data.PhoneSportData
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult
import m4.l.m.e.d.u.model.SportResponseData
import com.xiaomi.wearable.fitness.utils.FitnessLogger
import com.xiaomi.wearable.home.widget.GPSView
import com.xiaomi.wearable.home.widget.HeartRateView
import com.xiaomi.wearable.home.widget.LaunchSportTitleBarView
import com.xiaomi.wearable.home.widget.SportDataView
import app.config.IdRes.ViewIds
import com.xiaomi.wearable2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

abstract class BaseSportFragment : BaseFragment(), SportDataListener,
    SportEventListener, Handler.Callback {
    /**
     * Stays null until startLoopMsg runs, so every duration post or removal before that does
     * nothing.
     */
    var mHandler: Handler? = null
    var sportManager: BaseSportManager? = null
    private var durationView: SportDataView? = null
    var distanceView: SportDataView? = null
    var paceView: SportDataView? = null
    var sportResponse: SportResponseData? = null
    private var titleBar: LaunchSportTitleBarView? = null
    open var gpsView: GPSView? = null

    var isTrailFragmentVisible = false

    private var connectStatusDialog: MLAlertDialog? = null

    open var currentDeviceModel: IDeviceModel? = null

    private val msgWhatUpdateDuration = 1

    val logTag = "BaseSportFragment"

    /**
     * Shared by every duration update; the GMT zone is only set in initMyView, so formatting
     * before initView uses the device zone.
     */
    private val durationFormat = SimpleDateFormat("HH:mm:ss")


    /**
     * Returns true when there is no device model, after triggering the left-image action instead
     * of creating a manager; initView ignores this result.
     */
    protected fun initSport(): Boolean {
        currentDeviceModel = HrZoneHelper.getSportDataConfig()
        if (currentDeviceModel == null) {
            FitnessLogger.logInfo(logTag, "current device model is null")
            onLeftImageClick()
            return true
        }
        sportManager = initDeviceSport()
        return false
    }

    private fun initMyView(view: View?) {
        durationView = view?.findViewById(R.id.length_of_time)
        distanceView = view?.findViewById(R.id.distance)
        paceView = view?.findViewById(R.id.pace_view)
        titleBar = view?.findViewById(R.id.title_bar)
        gpsView = titleBar?.findViewById(R.id.gps_tv)
        // Durations are formatted as elapsed time, so no local offset may apply
        durationFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
    }

    /**
     * Slides the view from tranY pixels below its current offset back to that offset while fading
     * alpha from 0.5 to 1, with both animations on one decelerate curve.
     */
    private fun addAnimatorForView(
        view: View, tranY: Float, tranYDuration: Long, tranYDelay: Long, alphaDuration: Long,
        alphaDelay: Long
    ) {
        val translationAnimator = ObjectAnimator.ofFloat(
            view, "translationY", view.translationY + tranY, view.translationY
        )
        translationAnimator.duration = tranYDuration

        val alphaAnimator = ObjectAnimator.ofFloat(
            view, "alpha", 0.5f, 1.0f
        )
        alphaAnimator.duration = alphaDuration

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationAnimator, alphaAnimator)
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.start()
    }

    /**
     * Formats the seconds as a time of day in GMT, so 3725 becomes "01:02:05".
     */
    private fun updateSportDuration(durationInSec: Long) {
        val durationText = durationFormat.format(Date(durationInSec * 1000))
        durationView?.setValue(durationText)
    }

    fun getSportDuration(): Long = sportManager?.currentTimeMillis ?: 0L

    abstract fun initDeviceSport(): BaseSportManager?

    fun getCurrentSportState(): Int = sportManager?.sportState ?: 0

    /**
     * Clearing first keeps at most one duration message queued. The loop continues only while the
     * state is 1 or 3, and any other state stops it after the current tick.
     */
    open fun loopUpdateDurationMsg() {
        removeUpdateDurationMsg()
        val state = getCurrentSportState()
        if (state == 1 || state == 3) {
            mHandler?.sendEmptyMessageDelayed(msgWhatUpdateDuration, 1000)
        }
    }

    fun removeUpdateDurationMsg() {
        mHandler?.removeMessages(msgWhatUpdateDuration)
    }

    /**
     * Creates the handler with this fragment as its callback, paints the current duration at once
     * and then starts the one-second loop.
     */
    protected fun startLoopMsg() {
        mHandler = Handler(Looper.getMainLooper(), this)
        updateSportDuration(getSportDuration())
        loopUpdateDurationMsg()
    }

    fun mapInAnimator(duration: Long) {
        // The flag changes when the animation starts, not when it ends.
        isTrailFragmentVisible = true
        // Slides the trail frame in from a full screen width to the right to its resting position.
        val translationX = ObjectAnimator.ofFloat(
            view?.findViewById<FrameLayout>(ViewIds.frame_trail), "translationX",
            DensityUtils.getScreenWidth().toFloat(), 0f
        )
        translationX.duration = duration
        translationX.start()
    }

    fun mapOutAnimator(duration: Long) {
        isTrailFragmentVisible = false
        // The reverse of mapInAnimator, moving the trail frame from 0 to a full screen width to
        // the right.
        val translationX = ObjectAnimator.ofFloat(
            view?.findViewById<FrameLayout>(ViewIds.frame_trail), "translationX",
            0f, DensityUtils.getScreenWidth().toFloat()
        )
        translationX.duration = duration
        translationX.start()
    }

    override fun onLocationResult(locationResult: SportLocationResult) {
        // Only signal values 0 to 3 are passed on, and any other value returns without touching
        // the GPS view.
        val signal = when (locationResult.signal) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> return
        }
        gpsView?.setSignal(signal)
    }

    fun setconnectStatusDialog(isConnected: Boolean?) {
        // The dialog is built on the first call and reused afterwards. It can't be cancelled, so
        // only its button, which dismisses it and finishes, closes it other than a later connected
        // call.
        if (connectStatusDialog == null) {
            connectStatusDialog = MLAlertDialog.Builder(context)
                .setHint(R.string.break_link)
                .setTitle2(R.string.reconnect)
                .setLayoutResId(17)
                .setCancelable(false)
                .setPositiveButton(R.string.finish_sport,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    })
                .setAccentColor(80)
                .create()
        }

        // A null argument throws a NullPointerException at the !! operator.
        if (isConnected!!) {
            connectStatusDialog?.dismiss()
        } else {
            connectStatusDialog?.show()
        }
    }

    /**
     * requireView throws if the fragment has no view. The heart rate view slides up 300 pixels and
     * the other four views 457, each with a 383 ms slide and a 267 ms fade.
     */
    protected fun admissionAnimator() {
        val timeText = requireView().findViewById<SportDataView>(ViewIds.length_of_time)
        addAnimatorForView(timeText, 457.0f, 383, 67, 267, 67)

        val distanceText = requireView().findViewById<SportDataView>(ViewIds.distance)
        addAnimatorForView(distanceText, 457.0f, 383, 0, 267, 0)


        val calText = requireView().findViewById<SportDataView>(ViewIds.steb)
        addAnimatorForView(calText, 457.0f, 383, 33, 267, 33)

        val speedRate = requireView().findViewById<LinearLayout>(ViewIds.speedLl)
        addAnimatorForView(speedRate, 457.0f, 383, 33, 267, 33)

        val hrView = requireView().findViewById<HeartRateView>(ViewIds.heart_rate_view)
        addAnimatorForView(hrView, 300.0f, 383, 67, 267, 67)
    }

    override fun onPhoneSportData(sportData: PhoneSportData) {
        // The resource lookups below need an attached fragment, so data that arrives after
        // detachment is dropped.
        if (!isAdded) {
            return
        }
        val speedPace = PaceFormatter.formatHms(sportData.pace)

        if (sportManager?.sportType == 6) {
            // This sport type shows a speed instead of a pace
            var speeddata = if (sportData.pace == 0) 0f else sportData.pace / 1000f
            if (sportData.pace != 0) {
                speeddata = Math.round(3.6f / speeddata * 100) / 100f
                paceView?.setValueWithUnit(
                    speeddata.toString(), resources.getString(
                        R.string.sport_unit_speed
                    )
                )
            }
        } else {
            paceView?.setValue(speedPace)
        }

        val distanceValue = FitnessUtils.formatCalories(sportData.distance)
        // At 1000 or more the kilometer plural is chosen. The plural quantity is the raw distance
        // value, not the formatted one.
        val distanceUnit = if (sportData.distance >= 1000) {
            resources.getQuantityText(R.plurals.common_unit_kilometer, sportData.distance) as String
        } else {
            resources.getQuantityText(R.plurals.common_unit_meter, sportData.distance) as String
        }
        distanceView?.setValueWithUnit(distanceValue, distanceUnit)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Each tick repaints the duration and schedules the next one, so the loop keeps itself
        // going without an external timer.
        if (msg.what == msgWhatUpdateDuration) {
            updateSportDuration(getSportDuration())
            loopUpdateDurationMsg()
            return true
        }
        return false
    }

    override fun initView(view: View?) {
        initMyView(view)
        initSport()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the pending message stops the loop from writing into views that belong to a
        // destroyed view hierarchy.
        removeUpdateDurationMsg()
    }
}
