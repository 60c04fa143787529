/*
 * Shows a pace reminder as a switch, a seek bar and a text label, kept in step with the config
 * record in sportDB. Seek bar progress maps to a pace in seconds through toSecond, second2Progress
 * and progress2Pace. setSportConfigModel loads the record into the views. After that, the switch
 * callback writes isActive and the seek bar listener writes index when a drag ends. Switching off
 * detaches the listener, blocks touches and shows a shadow over the bar.
 */
package com.xiaomi.wearable.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.xiaomi.hm.health.bt.sdk.NormezoDevice
import app.config.IdRes
import com.xiaomi.wearable.common.db.table.ConfigRecord as SportConfigModel
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.DeviceManager as HuamiDeviceManager
import normezo.device.sync.NormezoWearDevice
import com.xiaomi.wearable.home.sport.`interface`.HuamiPaceConfig
import com.xiaomi.wearable2.R

open class PaceRemindView(context: Context, attrs: AttributeSet?) :
        ConstraintLayout(context, attrs), HuamiPaceConfig {

    open var sportDB: SportConfigModel? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Seconds used in place of a stored index of 0; 360 maps to progress 36, shown as 6'0''.
     */
    val defaultSpeed = MAX_ANGLE

    /**
     * At 5 seconds per step, the top value 84 reaches 180 + 420 = 600 seconds.
     */
    var maxProgress = 84
    open var listener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        // Runs on every change, including programmatic ones, so the label follows the thumb while
        // the record is written only when tracking stops.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            setSeekBarTitle(progress)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            sportDB?.index = toSecond(seekBar.progress)
        }
    }
    var normezoDevice: NormezoDevice? = null


    // Each progress step is 5 seconds, starting at 3 minutes
    override fun toSecond(progress: Int): Int {
        // Example: progress 12 gives 60 seconds, so sec 0 and min 1, returning (1 + 3) * 60 = 240.
        val speed = progress * 5
        val sec = speed % 60
        val min = speed / 60
        return (min + 180 / 60) * 60 + sec
    }

    override fun second2Progress(second: Int): Int {
        // Inverse of toSecond: 240 gives 12; integer division drops any remainder, and values
        // under 180 give a negative progress.
        return (second - 180) / 5
    }

    override fun progress2Pace(progress: Int): String {
        val value = progress * 5
        val sec = value % 60
        val min = (value / 60) + 180 / 60
        // Example: progress 13 gives min 4 and sec 5, formatted as 4'5''; the plural form is
        // chosen by the minute count.
        return String.format(resources.getQuantityString(R.plurals.min_km, min), "$min'$sec''")
    }

    private fun setListener() {
        (getCachedView(IdRes.ViewIds.speed_switch) as SportSwitchView).getswitchButton()
                .setOnCheckedChangeCallback(object : ISwitchButton.OnCheckedChangeCallback{
                    override fun onCheckedChanged(isChecked: Boolean, button: ISwitchButton?) {
                        sportDB?.isActive = isChecked
                        if (isChecked) {
                            setSeekBarCanTouch()
                        } else {
                            setSeekBarNotCanTouch()
                        }
                    }
                })
    }

    fun setSeekBarCanTouch() {
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).setOnSeekBarChangeListener(listener)
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).setOnTouchListener(null)
        getCachedView(IdRes.ViewIds.pace_shadow_view)!!.visibility = View.GONE
    }

    /**
     * Detaching the listener stops index updates, and NoTouchListener consumes touches so the
     * thumb cannot be dragged.
     */
    fun setSeekBarNotCanTouch() {
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).setOnSeekBarChangeListener(null)
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).setOnTouchListener(NoTouchListener)
        getCachedView(IdRes.ViewIds.pace_shadow_view)!!.visibility = View.VISIBLE
    }

    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        // A null entry, from an id missing in the layout, is looked up again on each call rather
        // than served from the cache.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun clearCache() {
        viewCache?.clear()
    }

    fun setTitle(title: String) {
        (getCachedView(IdRes.ViewIds.speed_switch) as SportSwitchView).setTitle(title)
    }

    fun setDetail(detail: String) {
        (getCachedView(IdRes.ViewIds.speed_switch) as SportSwitchView).setDetail(detail)
    }

    open fun setSeekBarTitle(progress: Int) {
        val progressText = progress2Pace(progress)
        (getCachedView(IdRes.ViewIds.speed_tv) as TextView).text = progressText
    }

    open fun setSportConfigModel(sportConfigModel: SportConfigModel) {
        sportDB = sportConfigModel
        if ((getCachedView(IdRes.ViewIds.speed_switch) as SportSwitchView?) == null) {
            return
        }
        val button = (getCachedView(IdRes.ViewIds.speed_switch) as SportSwitchView)
                .getswitchButton()
        button.setChecked(sportDB!!.isActive)
        if (sportDB!!.isActive) {
            setSeekBarCanTouch()
        } else {
            setSeekBarNotCanTouch()
        }
        val index = if (sportDB!!.index == 0) defaultSpeed else sportDB!!.index
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).progress = second2Progress(index)
        // The title is set directly because, with the switch off, no listener is attached to react
        // to the progress change above.
        setSeekBarTitle(second2Progress(if (sportDB!!.index == 0) defaultSpeed else sportDB!!.index))
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_speed_remind, this)
        // Both calls look up views, so they must follow the inflate; in SpeedRemindView their
        // overrides run here, before that subclass's own property initializers.
        setListener()
        initMaxData()
        val device = DeviceManager.getInstance().currentDevice
        // normezoDevice stays null for any other device type.
        if (device is NormezoWearDevice) {
            this.normezoDevice = HuamiDeviceManager.getInstance().getDevice(device.mac)
        }
    }

    override fun initMaxData() {
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).max = maxProgress
    }

    companion object {

        const val MAX_ANGLE = 360
    }
}
