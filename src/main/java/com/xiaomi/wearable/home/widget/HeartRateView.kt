/*
 * Shows a sport screen's live heart rate, its zone labels, a pause/resume button and a
 * hold-to-finish button. The init block inflates the layout, then initView looks up the children
 * and setListeners wires the touch handlers. Those handlers report pause, resume and finish to the
 * callback given through setOnSportStateOnViewListener. Finishing needs a hold: a 200 ms shrink of
 * the finish button, then a 1000 ms timer on the CircularProgressLayout, whose end calls
 * finishSport and vibrates. Releasing early cancels the timer and scales the button back from
 * currentValue. setSportState swaps the action icon and slides the progress ring by the screen
 * width.
 */
package com.xiaomi.wearable.home.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.data.sportmodel.sport.data.HrZoneLevel
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper
import com.xiaomi.wearable.data.view.CircularProgressLayout
import fitness.sport.pace.BaseSportManager
import m4.l.m.e.d.u.model.SportRequestCallback
import com.xiaomi.wearable.home.sport.`interface`.ISportStateOnViewCallback
import com.xiaomi.wearable2.R

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.layout_sport_heart_rate.view.*

class HeartRateView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val TAG = "HeartRateView"
    private var actionImgView: ImageView? = null
    private var sportManager: BaseSportManager? = null
    private var finishSportActionImgView: ImageView? = null
    var mFinishCircleView: CircularProgressLayout? = null
    var mFinishRingBgView: ImageView? = null
    // One second converted to 1000 ms; initView hands it to the ring as its total timer length.
    private val finishCircleTotalTime = TimeUnit.SECONDS.toMillis(1)

    var finishStartAnimatorSet: AnimatorSet? = null
    // Last scaleX written by the press animation, somewhere between 1 and 0.8. finishStopAnimator
    // starts from it so the button grows back from where the shrink stopped. It stays 1.1 until
    // the first update arrives.
    var currentValue = 1.1f
    private val finishStartAnimatorTime = 800L

    // Written by setSportState only; the pause/resume touch handler asks sportManager for the
    // state instead of reading this field.
    private var sportState = 1

    init {
        // Inflating must come first, because initView and the synthetic view properties need the
        // children to exist.
        LayoutInflater.from(context).inflate(R.layout.layout_sport_heart_rate, this)
        initView()
        setListeners()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateTranslationX(startPosition: Float, endPosition: Float) {
        // Moves mFinishCircleView over 800 ms. Each call builds and starts a fresh animator.
        val finishRingBgViewAnimator =
            ObjectAnimator.ofFloat(mFinishCircleView, "translationX", startPosition, endPosition);
        finishRingBgViewAnimator.duration = finishStartAnimatorTime
        finishRingBgViewAnimator.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startFinishAnimator() {
        mFinishRingBgView?.visibility = View.VISIBLE
        // Each press replaces the field, so the cancel in the release handler and in onDestroy
        // reach only the latest set.
        finishStartAnimatorSet = AnimatorSet()
        val firstImage = ObjectAnimator.ofFloat(finishSportActionImgView, "scaleX", 1f, 0.8f)
        val twoImage = ObjectAnimator.ofFloat(finishSportActionImgView, "scaleY", 1f, 0.8f)

        val animSetTmp0 = finishStartAnimatorSet
        // The 200 ms set duration applies to both children, which shrink X and Y together from 1
        // to 0.8.
        animSetTmp0?.duration = 200
        finishStartAnimatorSet?.interpolator = DecelerateInterpolator();
        finishStartAnimatorSet?.play(firstImage)?.with(twoImage)
        finishStartAnimatorSet?.start()

        val homeAnimTmp = firstImage
        homeAnimTmp?.addUpdateListener { animator -> currentValue = (animator?.animatedValue as Float) }

        val animListenTmp = finishStartAnimatorSet
        animListenTmp?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // The progress ring starts once the press animation has finished
            override fun onAnimationEnd(animation: Animator?) {
                // Android also delivers onAnimationEnd after cancel(), so this line runs on an
                // early release as well, just before the ACTION_UP branch checks isTimerRunning.
                mFinishCircleView?.startTimer()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun finishStopAnimator() {
        // Cancelling first stops the press animation from writing scale values while the reverse
        // animation runs.
        finishStartAnimatorSet?.cancel()
        // Example: a release at currentValue 0.8 animates both axes from 0.8 back to 1 over 200
        // ms.
        val starX = ObjectAnimator.ofFloat(finishSportActionImgView, "scaleX", currentValue, 1f)
        val starY = ObjectAnimator.ofFloat(finishSportActionImgView, "scaleY", currentValue, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = DecelerateInterpolator();
        animatorSet.playTogether(starX, starY)
        animatorSet.duration = 200
        animatorSet.start()
    }

    private fun initView() {
        initLottie()
        actionImgView = findViewById(R.id.sport_action_img)

        finishSportActionImgView = findViewById(R.id.finish_sport_action)
        mFinishCircleView = findViewById(R.id.finish_circle_view)
        mFinishRingBgView = findViewById(R.id.finish_ring_progress_bg)
        mFinishCircleView?.setTotalTime(finishCircleTotalTime)
        // The ring's progress colour matches the red of the finish and pause icons.
        mFinishCircleView?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fb324a))
    }

    private fun initLottie() {
        // Loads the animation from the app's assets and starts it at once; onDestroy cancels it.
        heart_rate_lottie.setAnimation("lottie/heart_rate.json")
        heart_rate_lottie.playAnimation()
    }

    @SuppressLint("ClickableViewAccessibility", "ObjectAnimatorBinding")
    private fun setListeners() {
        finishSportActionImgView?.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_sport_finish_fb324a
            )
        )
        actionImgView?.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_sport_pause_fb324a
            )
        )
        // Acts only on ACTION_DOWN. Returning true for every event consumes the whole gesture, so
        // the view gets no click.
        actionImgView?.setOnTouchListener { _, event ->
            if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                // State 2: the sport is paused, so this press resumes it
                if (sportManager?.getSportState() == 2) {
                    sportStateListener?.resumeSport()
                    actionImgView?.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_sport_pause_fb324a
                        )
                    )
                } else {
                    sportStateListener?.pauseSport()
                    actionImgView?.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_sport_restart_fb324a
                        )
                    )
                }
            }
            true
        }
        // Holding the finish button runs the progress ring; releasing it early stops the ring
        finishSportActionImgView!!.setOnTouchListener { _, event ->
            val action = event?.actionMasked
            if (action == MotionEvent.ACTION_DOWN) {
                startFinishAnimator()
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                finishStartAnimatorSet?.cancel()
                // The ring background is hidden on any release or cancel, whether or not the timer
                // started.
                mFinishRingBgView?.visibility = View.GONE
                // The reverse scale animation runs only when the timer is still running, so a hold
                // that already completed the timer skips it.
                if (mFinishCircleView!!.isTimerRunning()) {
                    mFinishCircleView?.stopTimer()
                    finishStopAnimator()
                }
            }
            true
        }
        // Fires when the ring timer ends, after a hold that lasts past the 200 ms shrink and the
        // 1000 ms timer.
        mFinishCircleView?.setOnTimerFinishedListener {
            sportStateListener?.finishSport()
            val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // A 100 ms buzz confirms the finish.
            vibrator.vibrate(100)

        }
    }

    fun onDestroy() {
        // Dropping the listeners keeps onAnimationEnd from starting the ring timer after the view
        // is torn down.
        finishStartAnimatorSet?.removeAllListeners()
        heart_rate_lottie.cancelAnimation()
    }

    // Paints all five zone labels with the neutral colour; setHrType then whitens at most one of
    // them.
    fun resetLabelColors() {
        label0.setBackgroundColor(ContextCompat.getColor(context, R.color.sport_label))
        label1.setBackgroundColor(ContextCompat.getColor(context, R.color.sport_label))
        label2.setBackgroundColor(ContextCompat.getColor(context, R.color.sport_label))
        label3.setBackgroundColor(ContextCompat.getColor(context, R.color.sport_label))
        label4.setBackgroundColor(ContextCompat.getColor(context, R.color.sport_label))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // On attach, the ring view slides from 0 to one screen width to the right;
        // setSportState(2) slides it back.
        animateTranslationX(0.0f, DensityUtils.getScreenWidth().toFloat())


    }

    // Only the manager is kept; requestCallback is not used.
    fun setSportManager(manager: BaseSportManager, requestCallback: SportRequestCallback?) {
        sportManager = manager
    }

    fun setHr(hr: String) {
        heart_rate_tv.text = hr
    }

    fun setHrType(type: Int) {
        // The zone text becomes visible on every call, even when no zone matches.
        sport_type.visibility = View.VISIBLE
        resetLabelColors()
        // Each zone whitens its own label: warm-up label0 through extreme label4. Smooth shows
        // "--" with no label lit, and any other level leaves the text unchanged and every label
        // reset.
        when (HrZoneHelper.getHrZoneLevel(type)) {
            HrZoneLevel.smooth -> sport_type.text = "--"
            HrZoneLevel.warmUp -> {
                sport_type.text =
                    resources.getString(R.string.rate_dist_warm_up)
                label0.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white))
            }
            HrZoneLevel.fatBurning -> {
                sport_type.text =
                    resources.getString(R.string.rate_dist_fat_burning)
                label1.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white))
            }
            HrZoneLevel.aerobic -> {
                sport_type.text =
                    resources.getString(R.string.heart_rate_distribute_aerobic)
                label2.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white))
            }
            HrZoneLevel.anaerobic -> {
                sport_type.text =
                    resources.getString(R.string.heart_rate_distribute_anaerobic)
                label3.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white))
            }
            HrZoneLevel.extreme -> {
                sport_type.text =
                    resources.getString(R.string.rate_dist_extreme)
                label4.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white))
            }
            else -> {
            }
        }
    }

    private var sportStateListener: ISportStateOnViewCallback? = null
    fun setOnSportStateOnViewListener(iSportStateOnViewListener: ISportStateOnViewCallback) {
        sportStateListener = iSportStateOnViewListener
    }

    fun setSportState(state: Int) {
        sportState = state
        // State 1 sets the pause icon without sliding. State 2 slides the ring in and shows the
        // restart icon. State 3 slides it out and shows pause. Any other value maps to -1, which
        // leaves the icon as it is.
        val drawableId: Int = when (sportState) {
            1 ->
                R.drawable.ic_sport_pause_fb324a
            2 -> {
                animateTranslationX(DensityUtils.getScreenWidth().toFloat(), 0.0f)
                R.drawable.ic_sport_restart_fb324a
            }
            3 -> {
                animateTranslationX(0.0f, DensityUtils.getScreenWidth().toFloat())
                R.drawable.ic_sport_pause_fb324a
            }
            else ->
                -1
        }
        if (drawableId != -1) {
            // Loads the drawable through the theme-less Resources.getDrawable, unlike the
            // ContextCompat calls used elsewhere.
            actionImgView?.setImageDrawable(resources?.getDrawable(drawableId))
        }
    }

    fun setTitle(title: String){
        // Replaces the heading text above the heart-rate value.
        heart_rate_title.text = title
    }

}
