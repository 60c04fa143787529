// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_normezo_alarmnotify: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_normezo_alarmnotify

import android.app.Activity
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.common.widget.set.SetSwitchView
import com.xiaomi.wearable2.R

val Activity.alarmNotifyView: SetSwitchView
    get() = findViewById<SetSwitchView>(R.id.alarmNotifyView)!!

/**
 * requireView() throws if no view exists; the plugin gives null.
 */
val Fragment.alarmNotifyView: SetSwitchView
    get() = requireView().findViewById<SetSwitchView>(R.id.alarmNotifyView)!!
