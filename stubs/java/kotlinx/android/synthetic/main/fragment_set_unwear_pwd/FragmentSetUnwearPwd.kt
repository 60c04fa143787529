// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_set_unwear_pwd: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_set_unwear_pwd

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xiaomi.wearable2.R

/**
 * !! throws when the id is missing; the plugin's property gives null.
 */
val Activity.alertView: TextView
    get() = findViewById<TextView>(R.id.alertView)!!

/**
 * requireView throws when there is no view; the plugin gives null.
 */
val Fragment.alertView: TextView
    get() = requireView().findViewById<TextView>(R.id.alertView)!!

val Activity.pwdView: EditText
    get() = findViewById<EditText>(R.id.pwdView)!!

val Fragment.pwdView: EditText
    get() = requireView().findViewById<EditText>(R.id.pwdView)!!

val Activity.showOrHidenPwdView: ImageView
    get() = findViewById<ImageView>(R.id.showOrHidenPwdView)!!

val Fragment.showOrHidenPwdView: ImageView
    get() = requireView().findViewById<ImageView>(R.id.showOrHidenPwdView)!!

val Activity.nextView: TextView
    get() = findViewById<TextView>(R.id.nextView)!!

val Fragment.nextView: TextView
    get() = requireView().findViewById<TextView>(R.id.nextView)!!

val Activity.cancleView: TextView
    get() = findViewById<TextView>(R.id.cancleView)!!

val Fragment.cancleView: TextView
    get() = requireView().findViewById<TextView>(R.id.cancleView)!!
