/*
 * Shows one symptom row: a title and a radio group of three severity buttons whose title and
 * backgrounds depend on the factor chosen by an XML attribute. User selections are forwarded to a
 * single outside listener. check sets the selection from a stored value while muting that
 * listener, so only user-driven changes reach it.
 */
package com.xiaomi.wearable.data.curse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.data.curse.data.CurseFactor
import com.xiaomi.wearable2.R

class SymptomItem @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {
    val attr: AttributeSet? = attr
    private var type = 0
    private var listener: RadioGroup.OnCheckedChangeListener? = null
    /**
     * Gate for forwarding checked changes; false while the selection is being changed from code.
     */
    private var notify = false

    /**
     * 0 and 1 map to their factors; any other value, including out-of-range ones, gives Motion.
     */
    private fun toFactor(value: Int) = when (value) {
        0 -> CurseFactor.Blood
        1 -> CurseFactor.Hurt
        else -> CurseFactor.Motion
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.curse_layout_symptom_view, this, true)
        val typedArray = context.resources.obtainAttributes(attr, R.styleable.SymptomItem)
        val p = DensityUtils.dp2px(20f)
        setPadding(p, 0, p, 0)
        // Reads the first attribute of the SymptomItem styleable, defaulting to 0, which toFactor
        // maps to Blood.
        type = typedArray.getInt(0, 0)
        typedArray.recycle()
        setResource(toFactor(type))
        // The group always gets this internal listener, which relays to whatever listener was set
        // later, so setOnCheckedChangeListener may be called at any time.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            if (notify) {
                listener?.onCheckedChanged(group, checkedId)
            }
        }
        notify = true
    }

    private fun setResource(status: CurseFactor) {
        // Sets the title and returns three drawable ids, destructured as the backgrounds of the
        // little, middle and bad buttons.
        val (l, m, b) = if (status is CurseFactor.Blood) {
            findViewById<TextView>(R.id.typeView).setText(R.string.curse_hurt)
            intArrayOf(R.drawable.symptom_hurt_little, R.drawable.symptom_hurt_middle, R.drawable.symptom_hurt_bad)
        } else if (status is CurseFactor.Hurt) {
            findViewById<TextView>(R.id.typeView).setText(R.string.curse_blood)
            intArrayOf(R.drawable.symptom_blood_little, R.drawable.symptom_blood_middle, R.drawable.symptom_blood_bad)
        } else {
            findViewById<TextView>(R.id.typeView).setText(R.string.curse_motion)
            intArrayOf(R.drawable.symptom_motion_little, R.drawable.symptom_motion_middle, R.drawable.symptom_motion_bad)
        }
        findViewById<RadioButton>(R.id.little).setBackgroundResource(l)
        findViewById<RadioButton>(R.id.middle).setBackgroundResource(m)
        findViewById<RadioButton>(R.id.bad).setBackgroundResource(b)
    }

    /**
     * 255 is the empty-day value used by RecordLevelView and clears the group; 0 selects little, 1
     * middle and any other value bad.
     */
    fun check(value: Int) {
        notify = false
        if (value == 255) {
            findViewById<RadioGroup>(R.id.radioGroup).clearCheck()
        } else {
            findViewById<RadioGroup>(R.id.radioGroup).check(when (value) {
                0 -> R.id.little
                1 -> R.id.middle
                else -> R.id.bad
            })
        }
        // Re-enabled only after the group has changed, so the change above is never reported to
        // the outside listener.
        notify = true
    }

    fun setOnCheckedChangeListener(listener: RadioGroup.OnCheckedChangeListener) {
        this.listener = listener
    }
}
