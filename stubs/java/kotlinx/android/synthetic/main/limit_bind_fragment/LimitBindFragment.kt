// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout limit_bind_fragment: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.limit_bind_fragment

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.common.widget.set.SetSwitchView
import com.xiaomi.wearable2.R

val Activity.limitBindTipTV: TextView
    get() = findViewById<TextView>(R.id.limitBindTipTV)!!

/**
 * Throws where the plugin gives null: view not yet created, or id missing.
 */
val Fragment.limitBindTipTV: TextView
    get() = requireView().findViewById<TextView>(R.id.limitBindTipTV)!!

val Activity.limitBindSwitchView: SetSwitchView
    get() = findViewById<SetSwitchView>(R.id.limitBindSwitchView)!!

val Fragment.limitBindSwitchView: SetSwitchView
    get() = requireView().findViewById<SetSwitchView>(R.id.limitBindSwitchView)!!
