// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_heart_setting: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_heart_setting

import android.app.Activity
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.common.widget.set.SetRightArrowView
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable.common.widget.set.SetSwitchView
import com.xiaomi.wearable2.R

/**
 * The plugin caches views per Activity and returns null for a missing id; this stub looks up each
 * time and throws.
 */
val Activity.intervalView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.intervalView)!!

/**
 * requireView() throws when the fragment has no view, where the plugin's accessor would return
 * null.
 */
val Fragment.intervalView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.intervalView)!!

val Activity.modeView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.modeView)!!

val Fragment.modeView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.modeView)!!

val Activity.recycle_view: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recycle_view)!!

val Fragment.recycle_view: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recycle_view)!!

val Activity.warnView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.warnView)!!

val Fragment.warnView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.warnView)!!

val Activity.warnSwitch: SetSwitchView
    get() = findViewById<SetSwitchView>(R.id.warnSwitch)!!

val Fragment.warnSwitch: SetSwitchView
    get() = requireView().findViewById<SetSwitchView>(R.id.warnSwitch)!!

val Activity.pressureView: SetSwitchView
    get() = findViewById<SetSwitchView>(R.id.pressureView)!!

val Fragment.pressureView: SetSwitchView
    get() = requireView().findViewById<SetSwitchView>(R.id.pressureView)!!

val Activity.activeView: SetSwitchView
    get() = findViewById<SetSwitchView>(R.id.activeView)!!

val Fragment.activeView: SetSwitchView
    get() = requireView().findViewById<SetSwitchView>(R.id.activeView)!!
