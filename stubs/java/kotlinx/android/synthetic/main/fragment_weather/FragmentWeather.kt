// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_weather: each id the files use as a property doing findViewById.
// It names the settings rows' own view classes (SetSwitchView, SetRightArrowView), so it builds
// with them rather than among the stubs.
package kotlinx.android.synthetic.main.fragment_weather

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.common.widget.set.SetRightArrowView
import com.xiaomi.wearable.common.widget.set.SetSwitchView
import com.xiaomi.wearable2.R

/**
 * !! throws on a missing id, where the plugin's property gives null.
 */
val Activity.syncView: SetSwitchView
    get() = findViewById<SetSwitchView>(R.id.syncView)!!

/**
 * requireView throws without a view; the plugin gives null.
 */
val Fragment.syncView: SetSwitchView
    get() = requireView().findViewById<SetSwitchView>(R.id.syncView)!!

val Activity.cityView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.cityView)!!

val Fragment.cityView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.cityView)!!

val Activity.helpView: TextView
    get() = findViewById<TextView>(R.id.helpView)!!

val Fragment.helpView: TextView
    get() = requireView().findViewById<TextView>(R.id.helpView)!!
