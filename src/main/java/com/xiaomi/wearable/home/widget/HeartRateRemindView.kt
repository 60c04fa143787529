/*
 * Shows a seek bar for choosing a heart-rate reminder threshold between half and all of the
 * age-based maximum heart rate, with a switch that turns the reminder on or off. The user's age is
 * read from the profile at construction, and that age fixes the range. setSportConfigModel must
 * then supply the ConfigRecord that holds the switch state in isVisible and the chosen heart rate
 * in count. Seek-bar progress is an offset above half the maximum, converted to and from heart
 * rate by hr2Progress and progress2Hr.
 */
package com.xiaomi.wearable.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.config.IdRes.ViewIds
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.DeviceManager as HuamiDeviceManager
import normezo.device.sync.NormezoWearDevice
import app.prefs.UserInfoManager
import app.util.date.DateHelper
import com.xiaomi.hm.health.bt.sdk.NormezoDevice
import com.xiaomi.wearable.common.db.table.ConfigRecord
import com.xiaomi.wearable2.R
import kotlin.math.roundToInt

class HeartRateRemindView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)  {
    //均匀分五段着色
    var everyRect = 0
    /**
     * This equals half the maximum heart rate, rounded; progress runs from 0 up to this value.
     */
    var progressMax = 0

    //年龄
    var age = 0.0f

    //默认心率
    var defaultHr = 0

    // 最大心率(按照220递减)
    var maxHr = 0.0f

    //数据库存储的对象
    private var sportDB: ConfigRecord? = null

    //华米设备对象
    private var normezoDevice: NormezoDevice? = null

    /**
     * The thumb and the heart-rate text follow every progress change, but the record's count is
     * written only when the drag ends.
     */
    private var seekBarListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateThumb(progress, seekBar)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sportDB?.count = progress2Hr(seekBar.progress)
            }
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_heart_rate_remind, this)
        val userInfo = UserInfoManager.getInstance()
        //设置的年龄
        age = DateHelper.getAge(DateHelper.parseDate(userInfo.getUserProfile().birth, "yyyy-MM-dd")).toFloat()
        //获取当前设备
        val deviceManager = DeviceManager.getInstance()
        val device = deviceManager.getCurrentDevice()
        // normezoDevice is set only for this device type; for any other device it stays null.
        if (device is NormezoWearDevice) {
            //设置huami_device
            normezoDevice = HuamiDeviceManager.getInstance().getDevice(device.getMac())
        }
        initHrRange()
    }

    private fun updateThumb(progress: Int, seekBar: SeekBar) {
        seekBar.progress = progress
        // The ranges share their end points and the first match wins, so progress 19 with
        // everyRect 19 gets the warm-up thumb. Progress above everyRect * 5, which is possible
        // when progressMax is not a multiple of 5, matches no branch and keeps the current thumb.
        if (progress in 0..everyRect) {
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.arrow_warm_up) //热身活动
        } else if (progress in everyRect..everyRect * 2) {
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.arrow_fat) //燃脂
        } else if (progress in everyRect * 2..everyRect * 3) {
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.arrow_cardiopulmonary) //心肺
        } else if (progress in everyRect * 3..everyRect * 4) {
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.arrow_endurance) //耐力
        } else if (progress in everyRect * 4..everyRect * 5) {
            seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.arrow_anaerobic) //无氧
        }
        //显示心率
        val hrStatus = "${progress2Hr(progress)}${
            resources.getQuantityString(
                R.plurals.common_unit_heart_rate,
                0
            )
        }"
        findViewById<TextView>(ViewIds.hr_tv).text = hrStatus
    }

    /**
     * For age 30, this gives maxHr 190, progressMax 95, everyRect 19 and defaultHr 58, so progress
     * 0..95 maps to heart rates 95..190.
     */
    private fun initHrRange() {
        //计算最大心率
        maxHr = (220 - age).toFloat()
        //进度条最大值
        progressMax = (maxHr - maxHr * 0.5f).roundToInt()
        //五段心率
        everyRect = progressMax / 5
        // 默认心率
        defaultHr = everyRect * 3 + 1
        val seekBar = findViewById<AppCompatSeekBar>(ViewIds.hr_seekbar)
        seekBar.max = progressMax
        val hrStatus = "${defaultHr}${
            resources.getQuantityString(
                R.plurals.common_unit_heart_rate,
                defaultHr
            )
        }"
        findViewById<TextView>(ViewIds.hr_tv).text = hrStatus
        // Toggling the switch stores its state in the record and swaps the seek bar between
        // enabled and blocked.
        findViewById<SportSwitchView>(ViewIds.hr_switch).getswitchButton().setOnCheckedChangeCallback { on, _ ->
            sportDB?.isVisible = on
            if (on) {
                enableSeekBar()
            } else {
                disableSeekBar()
            }
        }
    }

    private fun enableSeekBar() {
        findViewById<AppCompatSeekBar>(ViewIds.hr_seekbar).setOnSeekBarChangeListener(seekBarListener)
        findViewById<AppCompatSeekBar>(ViewIds.hr_seekbar).setOnTouchListener(null)
        findViewById<View>(ViewIds.hr_shadow_view).isGone = true

        // When the record holds no heart rate yet, the heart rate at the default progress is saved
        // on enabling.
        if (sportDB!!.count == DEFAULT_VALUE) sportDB?.count = progress2Hr(defaultHr)
    }

    private fun disableSeekBar() {
        findViewById<AppCompatSeekBar>(ViewIds.hr_seekbar).setOnSeekBarChangeListener(null)
        // Removing the change listener alone would not stop dragging, so a touch blocker consumes
        // every touch while the shadow view is shown.
        findViewById<AppCompatSeekBar>(ViewIds.hr_seekbar).setOnTouchListener(TouchBlocker)
        findViewById<View>(ViewIds.hr_shadow_view).isVisible = true
    }

    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) = true
    }

    /**
     * hr2Progress -> 心率转换成progress
     *
     * @param hr 心率
     * @return int 进度条
     */
    private fun hr2Progress(hr: Int): Int {
        // This is the inverse of progress2Hr: with maxHr 190, a heart rate of 150 gives progress
        // 55. Any fraction is dropped by toInt.
        return ((hr - maxHr * 0.5f)).toInt()
    }

    /**
     * progress2Hr -> progress转换成心率
     *
     * @param progress 进度条
     * @return int 心率
     */
    private fun progress2Hr(progress: Int): Int {
        return (maxHr * 0.5f + progress).toInt()
    }

    fun setSportConfigModel(sportConfigModel: ConfigRecord) {
        sportDB = sportConfigModel
        //伴随视图未初始化, 不能操作
        if (findViewById<SportSwitchView>(ViewIds.hr_switch) == null) {
            // If the switch view is not found, the record is only stored and the views are left
            // unchanged.
            return
        }
        //设置可见
        if (!sportDB!!.isVisible) {
            disableSeekBar() //显示制空
        } else {
            enableSeekBar() //功能打开
        }
        //同步视图的按钮状态
        findViewById<SportSwitchView>(ViewIds.hr_switch).getswitchButton().setChecked(sportDB!!.isVisible)
        // A count equal to DEFAULT_VALUE means no heart rate has been saved, so the default
        // progress (everyRect * 3 + 1) is used instead.
        val value = if (sportDB!!.count != DEFAULT_VALUE) {
            hr2Progress(sportDB!!.count)
        } else {
            everyRect * 3 + 1 //默认心率
        }

        //更新滑动条
        val seekBar = findViewById<AppCompatSeekBar>(ViewIds.hr_seekbar)
        // This sets progress, thumb and heart-rate text together; when the listener is attached,
        // the progress change also reaches onProgressChanged.
        updateThumb(value, seekBar)
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
