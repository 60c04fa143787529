// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_unwear_setting: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_unwear_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xiaomi.wearable2.R

/**
 * !! throws NullPointerException when the id is missing; the plugin's property gives null instead.
 */
val Activity.bigIconView: ImageView
    get() = findViewById<ImageView>(R.id.bigIconView)!!

/**
 * requireView throws IllegalStateException before the view exists or after it is destroyed; the
 * plugin gives null.
 */
val Fragment.bigIconView: ImageView
    get() = requireView().findViewById<ImageView>(R.id.bigIconView)!!

val Activity.unEnableContainnerView: LinearLayout
    get() = findViewById<LinearLayout>(R.id.unEnableContainnerView)!!

val Fragment.unEnableContainnerView: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.unEnableContainnerView)!!

val Activity.setPwdView: TextView
    get() = findViewById<TextView>(R.id.setPwdView)!!

val Fragment.setPwdView: TextView
    get() = requireView().findViewById<TextView>(R.id.setPwdView)!!

val Activity.enableContainnerView: LinearLayout
    get() = findViewById<LinearLayout>(R.id.enableContainnerView)!!

val Fragment.enableContainnerView: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.enableContainnerView)!!

val Activity.updatePwdView: TextView
    get() = findViewById<TextView>(R.id.updatePwdView)!!

val Fragment.updatePwdView: TextView
    get() = requireView().findViewById<TextView>(R.id.updatePwdView)!!

val Activity.closePwdView: TextView
    get() = findViewById<TextView>(R.id.closePwdView)!!

val Fragment.closePwdView: TextView
    get() = requireView().findViewById<TextView>(R.id.closePwdView)!!
