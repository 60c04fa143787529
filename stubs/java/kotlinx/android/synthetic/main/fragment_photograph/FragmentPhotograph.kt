// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_photograph: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_photograph

import android.app.Activity
import androidx.fragment.app.Fragment
import android.widget.TextView
import com.xiaomi.wearable2.R

val Activity.photographBottomView: TextView
    get() = findViewById<TextView>(R.id.photographBottomView)!!

/**
 * Throws where the plugin gives null: view not yet created, or id missing.
 */
val Fragment.photographBottomView: TextView
    get() = requireView().findViewById<TextView>(R.id.photographBottomView)!!

val Activity.photographTipView: TextView
    get() = findViewById<TextView>(R.id.photographTipView)!!

val Fragment.photographTipView: TextView
    get() = requireView().findViewById<TextView>(R.id.photographTipView)!!
