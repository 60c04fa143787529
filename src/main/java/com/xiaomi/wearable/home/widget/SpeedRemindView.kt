/*
 * Reuses the pace reminder's switch and shadow handling but edits a speed instead. Progress maps
 * to a speed, and the speed is stored in sportDB.scale as seconds per unit of distance. When a
 * drag finishes, that value is also sent to normezoDevice if one is set.
 */
package com.xiaomi.wearable.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import app.config.IdRes
import com.xiaomi.wearable.common.db.table.ConfigRecord as SportConfigModel
import com.xiaomi.wearable.home.sport.`interface`.HuamiSpeedConfig
import com.xiaomi.wearable2.R

class SpeedRemindView(context: Context, attrs: AttributeSet?) :
        PaceRemindView(context, attrs), HuamiSpeedConfig {

    /**
     * Separate cache used by the override below; the parent's viewCache stays unused.
     */
    private var viewCache11: HashMap<Int, View?>? = null

    override var listener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            setSeekBarTitle(progress)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val speed = progress2Speed(seekBar.progress)
            sportDB?.scale = toSecond(speed)
            // toInt truncates, so a speed of 35 (102.857... seconds) is sent as 102.
            normezoDevice?.sportNotifyPace(toSecond(speed).toInt())
        }
    }

    // Each progress step is 0.5, starting at a speed of 10
    override fun progress2Speed(progress: Int): Float {
        // Progress 0 gives 10, and the maximum of 60 gives 40.
        return progress / 2.0f + 10f
    }

    override fun second2Progress(second: Float): Float {
        // Inverse of the two mappings: scale 180 gives 3600 / 180 = 20, then (20 - 10) * 2 = 20.
        return (3600 / second - 10) * 2
    }

    // Converts a speed per hour into seconds per unit of distance
    override fun toSecond(speed: Float): Float {
        return 3600 / speed
    }

    override fun getCachedView(id: Int): View? {
        if (viewCache11 == null) {
            viewCache11 = HashMap()
        }
        var view: View? = viewCache11!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache11!![id] = view
        }
        return view
    }

    override fun clearCache() {
        viewCache11?.clear()
    }

    override fun initMaxData() {
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).max = 60
    }

    override fun setSportConfigModel(sportConfigModel: SportConfigModel) {
        // The parent sets progress from index; this then overwrites it from scale, with a scale of
        // 0 mapping to progress 0, a speed of 10.
        super.setSportConfigModel(sportConfigModel)
        (getCachedView(IdRes.ViewIds.speed_seekbar) as AppCompatSeekBar).progress =
                if (sportDB!!.scale == 0f) 0 else second2Progress(sportDB!!.scale).toInt()
        setSeekBarTitle(if (sportDB!!.scale == 0f) 0 else second2Progress(sportDB!!.scale).toInt())
    }

    override fun setSeekBarTitle(progress: Int) {
        val speed = progress2Speed(progress)
        // The plural form is picked from the truncated speed, while the text shows the float; for
        // example, progress 5 gives 12.5.
        val speedText =
            String.format(resources.getQuantityString(R.plurals.sport_unit_speed_plurals, speed.toInt()), speed)
        (getCachedView(IdRes.ViewIds.speed_tv) as TextView).text = speedText
    }
}
